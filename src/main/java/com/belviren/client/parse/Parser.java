/*
 * Wraps a ResponseParser that gets a ParseListener bound to this Parser at construction. parse
 * runs raw text through the engine into a fresh ParseResult, getResult returns the engine's
 * current response, and the two index methods delegate to tagId and attrId.
 */
package com.belviren.client.parse;

import com.belviren.client.logging.Logger;
import com.belviren.client.response.xml.ResponseParser;

public class Parser 
{
  ResponseParser engine = null;
  private static Logger log = Logger.getLogger(Parser.class);

  public Parser()
  {
      engine = new ResponseParser();
      // The listener receives this Parser as a back-reference.
      engine.addHandler(new ParseListener(this));
  }

  public ParseResult getResult()
  {
      return (ParseResult)engine.getResponse();
  }

  public ParseResult parse(String rawResult)
  {
      return (ParseResult)engine.parse(rawResult, new ParseResult());
  }

  public int firstIndex(String buffer)
  {
    return engine.tagId(buffer);
  }

  public int lastIndex(String buffer)
  {
    return engine.attrId(buffer);
  }
}
