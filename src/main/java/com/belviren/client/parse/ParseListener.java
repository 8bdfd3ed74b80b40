/*
 * A BaseHandler for the Result element of a response. The constructor looks up the tag and
 * attribute ids from the parser once. startElement on a Result starts a new Utterance, records its
 * url and id and marks the ParseResult as partial or complete. Each later Word with text is
 * appended with its score. endElement on that Result wraps the words and url in a ResultList,
 * stores it on the ParseResult and resets the parser.
 */
package com.belviren.client.parse;

import com.belviren.client.markup.AttributeList;
import com.belviren.client.response.xml.BaseHandler;

/**
 * Reads the result element of a recognition response:
 * {@code <Result id="utterance id" final="1|0" url="..."><Word s="score">text</Word>...</Result>}.
 * final="1" marks the complete result, final="0" a partial one; a Result without words is a
 * complete result that matched nothing.
 */
class ParseListener extends BaseHandler
{
  private final int resultTag;
  private final int wordTag;
  private final int idAttr;
  private final int finalAttr;
  private final int urlAttr;
  private final int scoreAttr;

  private Utterance utterance;
  private String url;

  ParseListener(Parser parser)
  {
      super(parser.engine);
      resultTag = parser.firstIndex("Result");
      wordTag = parser.firstIndex("Word");
      idAttr = parser.lastIndex("id");
      finalAttr = parser.lastIndex("final");
      urlAttr = parser.lastIndex("url");
      scoreAttr = parser.lastIndex("s");
  }

  @Override
  public boolean accepts(int tagId)
  {
      return tagId == resultTag;
  }

  @Override
  public void startElement(int tagId, AttributeList attrs, char[] data, int start)
  {
      // attrs is null for an element without attributes.
      ParseResult response = (ParseResult) parser.getResponse();
      if (tagId == resultTag)
      {
          utterance = new Utterance(8, "result");
          url = attrs == null ? null : attrs.findValue(urlAttr);
          response.setLabel(attrs == null ? null : attrs.findValue(idAttr));
          // Only a literal "0" marks a partial result; a missing final attribute or any other
          // value counts as complete.
          if (attrs != null && "0".equals(attrs.findValue(finalAttr)))
          {
              response.setPartial(true);
          }
          else
          {
              response.setComplete(true);
          }
      }
      else if (tagId == wordTag && utterance != null && data != null)
      {
          String text = String.valueOf(data).trim();
          // Words that are empty or only whitespace are dropped.
          if (text.length() > 0)
          {
              int score = 0;
              try
              {
                  String s = attrs == null ? null : attrs.findValue(scoreAttr);
                  // A Word with no s attribute scores 0.
                  score = s == null ? 0 : Integer.parseInt(s);
              }
              catch (NumberFormatException e)
              {
                  // an unreadable score counts as 0
              }
              Word word = new Word(1);
              word.addPhrase(text, score);
              // Inserting at the current size appends, so the words stay in document order.
              utterance.insertWord(utterance.size, word);
          }
      }
  }

  @Override
  public void endElement(int tagId, int start)
  {
      if (tagId == resultTag)
      {
          ((ParseResult) parser.getResponse()).setResult(new ResultList(utterance, url));
          // Clearing this makes Word elements that come after the Result closes be ignored.
          utterance = null;
          parser.reset();
      }
  }
}
