/*
 * Carries the outcome of one parse on top of the base Response: a ResultList, a label and
 * partial/complete flags, all filled through setters. hasResult lets callers test for a usable
 * list before calling getResult, and toString appends the list, or a placeholder, after the base
 * response text.
 */
package com.belviren.client.parse;

import com.belviren.client.response.xml.Response;

public class ParseResult extends Response
{
  private ResultList result = null;
  private String label;
  private boolean partial;
  private boolean complete;

  public void setResult(ResultList result) 
  {
      this.result = result;    
  }

  public void setLabel(String label) 
  {
      this.label = label;    
  }

  /**
   * Null and empty lists are treated alike, so a false answer covers both cases.
   */
  public boolean hasResult()
  {
      if ((result == null) || (result.isEmpty() == true))
      {
          return false;
      }
      return true;
  }

  /** A partial result: more results for the same utterance follow. */
  public void setPartial(boolean partial)
  {
      this.partial = partial;
  }

  /** The final result of the utterance, with or without words. */
  public void setComplete(boolean complete)
  {
      this.complete = complete;
  }

  public boolean isPartial()
  {
      return partial;
  }

  public boolean isComplete()
  {
      return complete;
  }

  public ResultList getResult()
  {
      return result;
  }

  public String getLabel()
  {
      return label;
  }

  public String toString()
  {
      StringBuffer sb = new StringBuffer();

      sb.append(super.toString());
      // A result that was never set prints as the placeholder instead of failing.
      if (result != null)
      {
        sb.append(result.toString());
      } 
      else
      {
        sb.append("<no results>");
      }
      sb.append("\n");
      return sb.toString();
  }
}
