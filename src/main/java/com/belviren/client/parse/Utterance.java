/*
 * Keeps an ordered, growable array of Word objects and joins them into display text. insertWord
 * opens a slot through makeRoom. textLength and writeTo apply the same spacing rule (the next
 * word's needsSpace), so a buffer sized by one fits exactly what the other writes. getText caches
 * the joined string, and getPhraseTexts renders phraseGroups group by group or falls back to the
 * full text.
 */
package com.belviren.client.parse;

import com.belviren.client.logging.Logger;

public class Utterance
{
  private static Logger log = Logger.getLogger(Utterance.class);

  /**
   * Only the first size entries are valid; later slots may hold leftovers or null.
   */
  private Word[] items;

  /**
   * The cached string from the last getText, and the hash sum it was built for.
   */
  private String cachedText = null;
  private int cachedHash = 0;

  public int size = 0;
  public int capacity;

  public Word[] words = null;
  public Word[][] phraseGroups = null;
  public float[] weights = null;
  public String[] labels = null;
  public int selected = -1;
  public String name;

  public Word first = null;
  public Word last = null;

  public Utterance(int cap, String name)
  {
      items = new Word[cap];
      this.name = name;
  }

  /**
   * Copies only the first size entries, so newCapacity must be at least size.
   */
  private void resize(int newCapacity) 
  {
      int i;
      Word[] newItems = new Word[newCapacity];

      for (i = 0; i < size; i++) 
      {
          newItems[i] = items[i];
      }
      items = null;
      items = newItems;
  }

  /**
   * Shifts items [position, size) up by additional places and grows size. For example, with size
   * 3, position 1 and additional 1, items[3]=items[2] and items[2]=items[1], which leaves slot 1
   * free for the caller.
   */
  private void makeRoom(int position, int additional)
  {
      int i;
      int previousSize = size;

      // Grow the array allocations if necessary.
      if ((size + additional) > items.length)
      {
          // Doubles the required size so that repeated inserts do not reallocate every time.
          resize((size + additional) * 2);
      }

      // Copy each item back from the end.
      previousSize += additional - 1;
      for (i = previousSize; i >= position + additional; i--)
      {
          items[i] = items[i - additional];
      }
      size += additional;
  }

  /**
   * Must count exactly what writeTo writes, including one space wherever the following word's
   * needsSpace says so, because getText sizes its buffer with this value.
   */
  public int textLength()
  {
      int len = 0;
      Word w;
      String text;

      for (int i = 0; i < size; i++)
      {
          w = items[i];
          text = w.getText();
          len += text.length();
          if (i < size - 1)
          {
              Word nextWord = items[i + 1];
              if (nextWord.needsSpace(w))
              {
                  len++;
              }
          }
      }
      return len;
  }

  /**
   * chars must be at least textLength() long; returns the number of characters written.
   */
  public int writeTo(char[] chars)
  {
      Word w = null;
      Word nextWord = null;
      int start = 0;
      int end = 0;
      String text;

      for (int i = 0; i < size; i++)
      {
          w = items[i];
          text = w.getText();
          start = end;
          end = start + text.length();
          text.getChars(0, text.length(), chars, start);

          if (i < size - 1)
          {
              nextWord = items[i + 1];
              if (nextWord.needsSpace(w))
              {
                  start = end;
                  end = start + 1;
                  chars[start] = ' ';
              }
          }
      }
      return end;
  }

  /**
   * index must be between 0 and size; makeRoom grows the array again if this early resize was not
   * enough.
   */
  public void insertWord(int index, Word word)
  {
      if (size + 1 >= items.length)
      {
          resize(size * 2);
      }
      makeRoom(index, 1);
      items[index] = word;
  }

  /**
   * The cache key is the sum of each word's text hashCode; when it equals the stored sum, the
   * cached string is returned without rebuilding.
   */
  public String getText()
  {
      String text = "";
      if (size != 0)
      {
          int hash = 0;
          char[] chars;
          Word w;
          for (int i = 0; i < size; i++)
          {
              w = items[i];
              hash += w.getText().hashCode();
          }
          if ((cachedText != null) && (hash == cachedHash))
          {
              text = cachedText;
          } 
          else
          {
              text = "";
              chars = new char[textLength()];
              int end = writeTo(chars);
              text = new String(chars,0,end);
              cachedText = text;
              cachedHash = hash;
          }
      }
      return text;
  }
  
  public String[] getPhraseTexts()
  {
	  String[] ret = null;
	  
	  // Each group becomes one string of its words joined by single spaces, without applying
	  // needsSpace.
	  if ((phraseGroups != null) && (phraseGroups.length > 0))
	  {
		  Word[][] pgs = phraseGroups;
		  int lim = pgs.length;
		  String[] phrases = new String[lim];
		  StringBuffer buf = new StringBuffer();
		  
		  for (int i = 0; i < lim; i++)
		  {
			  buf.setLength(0);
			  Word[] pg = pgs[i];
			  // A null group ends the call with null rather than a partly filled array.
			  if (pg == null) return ret;
			  
			  if (pg.length > 0)
			  {
				  buf.append(pg[0].getText());
				  for (int k = 1; k < pg.length; k++)
				  {
					  buf.append(" ");
					  buf.append(pg[k].getText());
				  }
			  }
			  phrases[i] = buf.toString();
		  }
		  ret = phrases;
	  }
	  else 
	  {
		  // Without phrase groups, callers still get one entry holding the full text.
		  ret = new String[1];
		  ret[0] = getText();
	  }
	  return ret;
  }

  public String toString()
  {
      return this.getText();
  }
}
