/*
 * Represents one recognized word with a set of alternative phrases, repeat bounds, children and a
 * mark range. addPhrase fills a fixed-size phrases array and takes its text from the first phrase.
 * findMatch chooses matchIndex, and needsSpace uses that phrase's block flags, or the word-level
 * flags when there are no phrases, to decide whether a space goes before this word. Utterance
 * relies on needsSpace when it builds text.
 */
package com.belviren.client.parse;

public class Word
{

  public int index = -1;
  public int matchIndex = 0;
  public int minRepeat = 1;
  public int maxRepeat = 1;
  public Word[] children = null;
  public boolean blockBefore = false;
  public boolean blockBeforeNumeric = false;
  public boolean ending = false;

  public Phrase[] phrases = null;
  public int phraseCount = 0;
  public String text;

  public int markStart = -1;
  public int markEnd = -1;
  public int markLevel = -1;

  public Word()
  {
  }

  /**
   * The phrase capacity is fixed here; addPhrase refuses any phrase beyond it.
   */
  public Word(int count)
  {
      phrases = new Phrase[count];
	  text = "";
      phraseCount = 0;
      markStart = -1;
      markEnd = -1;
      markLevel = -1;
  }

  /**
   * phrases stays null, so needsSpace falls back to blockBefore and blockBeforeNumeric.
   */
  public Word(String str)
  {
      this.text = str;
      phraseCount = 0;
      markStart = -1;
      markEnd = -1;
      markLevel = -1;
  }
  
  /**
   * Counts a string as numeric when it contains only digits and commas: "1,000" passes, but "12.5"
   * fails on the '.'.
   */
  private boolean isNumeric(String str)  
  {  
    for (int i = 0; i < str.length(); i++)  
    {  
      char c = str.charAt(i);
      if (Character.isDigit(c) == false) 
      {
        if (c != ',')
        {
          return false;  
        }
      }
    }  
    return true;  
  }  

  /**
   * Needs the phrases array, so it works only on words built with Word(int). It returns null once
   * the array is full. Only the first added phrase sets text.
   */
  public Phrase addPhrase(String str, int score)
  {
      Phrase p = null;

      if (phraseCount < phrases.length)
      {
          // Add the phrase to the list
          p = new Phrase(str, score);
          phrases[phraseCount] = p;

          // Set the text to that phrase the first time.
          if (phraseCount == 0) 
          {
        	  setText(str);
          }
          phraseCount++;
      }
      return p;
  }
  /**
   * The phrases array is shared rather than copied, marks are reset, and minRepeat, maxRepeat and
   * children keep their default values.
   */
  public Word copy()
  {
      Word wc = new Word();
      wc.index = index;
      wc.phraseCount = phraseCount;
      wc.text = text;
      wc.phrases = phrases;
      wc.matchIndex = matchIndex;
      wc.resetMarks();
      wc.blockBefore = blockBefore;
      wc.blockBeforeNumeric = blockBeforeNumeric;
      wc.ending = ending;
      return wc;
  }

  public void setText(String str)
  {
	  this.text = str;
  }

  /**
   * Treats only closing marks and the dash as punctuation; opening brackets still get a space
   * before them.
   */
  public boolean isPunctuation(char ch)
  {
	  return ((ch == '.') || (ch == ',') || (ch == '!') || (ch == '?') ||
			  (ch == ':') || (ch == ';') || (ch == ')') || (ch == ']') ||
			  (ch == '}') || (ch == '-'));
  }

  /**
   * Decides whether a space goes between previous and this word; there is never a space before the
   * first word. For example, "hello" followed by "," gets no space because ',' is punctuation.
   */
  public boolean needsSpace(Word previous)
  {
      boolean space = false;
      if (previous == null)
      {
          return space;
      }
      String str = text;
      String prev = previous.text;

      // Empty strings always report a space.
      if ((str.length() == 0) || (prev.length() == 0))
      {
          space = true;
      } 
      else if (phrases != null)
      {
    	  // Uses the phrase chosen by findMatch; matchIndex defaults to 0, so the first phrase
    	  // applies when findMatch has not run.
    	  Phrase phrase = phrases[matchIndex];
    	  if (phrase.blockAll == true)
    	  {
    		  space = false;
    	  }
    	  else if ((phrase.blockNumeric == true) && (isNumeric(prev) == true))
    	  {
    		  space = false;
    	  }
    	  else
    	  {
    		  char cPrev = prev.charAt(prev.length() - 1);
    		  char cCurr = str.charAt(0);
          
    		  // A newline on either side, or leading punctuation on this word, suppresses the
    		  // space.
    		  if ((cPrev != '\n') && (cCurr != '\n') && 
    				  (isPunctuation(cCurr) == false))    	  
    		  {
    			  space = true;
    		  }
    	  }
      } 
      else if (blockBefore == true)
      {
          space = false;
      } 
      else if ((blockBeforeNumeric == true) && (isNumeric(prev) == true))
      {
          space = false;
      } 
      else 
      {
    	  char cPrev = prev.charAt(prev.length() - 1);
    	  char cCurr = str.charAt(0);
          
    	  if ((cPrev != '\n') && (cCurr != '\n') && 
    			  (isPunctuation(cCurr) == false) )    	  
    	  {
    		  space = true;
    	  }
      }
      return space;
  }
  
  public void resetMarks()
  {
	  markStart = -1;
	  markEnd = -1;
	  markLevel = -1;
  }

  public String getText()
  {
      return text;
  }

  /**
   * Makes two passes: the first prefers a one-word phrase equal to text, and the second accepts
   * any phrase whose first word equals text. For example, text "new" with phrases ["new
   * york","new"] picks index 1. On no match it returns false and leaves matchIndex unchanged.
   */
  public boolean findMatch()
  {
      boolean ret = false;
      for (int i = 0; i < phraseCount; i++)
      {
          Phrase p = phrases[i];
          if (text.equals(p.words[0]) && (p.words.length == 1))
          {
        	  ret = true;
        	  matchIndex = i;
        	  break;
          }
      }
      if (ret == false)
      {
          for (int i = 0; i < phraseCount; i++)
          {
              Phrase p = phrases[i];
              if (text.equals(p.words[0])) 
              {
                  ret = true;
                  matchIndex = i;
                  break;
              }
          }
      }
      return ret;
  }

  public String toString()
  {
	  StringBuffer buf = new StringBuffer();
	  
	  buf.append("<");
	  buf.append(text);
	  buf.append("|");
	  // Shows the phrase capacity (the array length), not phraseCount.
	  buf.append((phrases != null)?phrases.length:0);
	  buf.append(">");
	  
	  return (buf.toString());
  }
}
