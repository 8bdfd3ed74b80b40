package com.belviren.client.parse;

/**
 * The recognition result of one utterance: its words and the URL the server gave with it, if any.
 */
public class ResultList
{
  private final Utterance text;
  private final String url;

  ResultList(Utterance text, String url)
  {
      this.text = text;
      this.url = url;
  }

  public boolean isEmpty()
  {
      return text.size == 0;
  }

  /** The words; toString() gives the transcript. */
  public Utterance getText()
  {
      return text;
  }

  public String getUrl()
  {
      return url;
  }

  public String toString()
  {
      return "Result: " + text.getText() + (url != null ? " url=" + url : "");
  }
}
