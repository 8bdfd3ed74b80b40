package com.belviren.client.parse;

import com.belviren.client.response.xml.Response;

public class ParseResult extends Response
{
  private ResultList result = null;
  private String label;

  /**
   * hasResult reports false for a null list.
   */
  public void setResult(ResultList result) 
  {
      this.result = result;    
  }

  public void setLabel(String label) 
  {
      this.label = label;    
  }

  /**
   * True only when a list is set and holds entries.
   */
  public boolean hasResult()
  {
      if ((result == null) || (result.isEmpty() == true))
      {
          return false;
      }
      return true;
  }

  public ResultList getResult()
  {
      return result;
  }

  public String getLabel()
  {
      return label;
  }

  /**
   * The base Response text comes first; the output always ends with a newline.
   */
  public String toString()
  {
      StringBuffer sb = new StringBuffer();

      sb.append(super.toString());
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
