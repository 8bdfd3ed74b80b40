/*
 * Splits a string into space-separated words while keeping the original text and a score. Its
 * public flags are read by Word.needsSpace to suppress the space before a word.
 */
package com.belviren.client.parse;

public class Phrase
{
  public String[] words;
  public String text;
  public int score;
  public boolean blockAll = false;
  public boolean blockNumeric = false;
  public boolean marked = false;

  public Phrase(String str, int score)
  {
	  char[] buf = str.toCharArray();
	  // The string length is an upper bound on the word count, because each word takes at least
	  // one character.
	  String[] keys = new String[str.length()];
	  int istart = 0;
	  int iend = 0;
	  int ilast = 0;
	  
	  int iString = 0;
	  
	  this.text = str;
	  
	  // Only ' ' separates words; runs of spaces produce no empty words. For example, "  to  be"
	  // skips to index 2, copies "to", skips to 6, then copies "be", so words is {"to","be"}.
	  while (istart < str.length()) 
	  {
		  // Scan through the string, looking for spaces
		  for (ilast = istart; ilast < str.length(); ilast++) 
		  {
			  if (buf[ilast] == ' ') 
			  {
				  iend = ilast; 
				  break;
			  }
		  }
		  
		  if (ilast == str.length()) 
		  {
			  iend = ilast;
		  }
		  
		  // Copy the characters into the array
		  if (iend > istart) 
		  {
			  String key = new String(buf,istart,iend-istart);
			  keys[iString++] = key;
		  }
		  
		  istart = iend;
		  while (istart < str.length()) 
		  {
			  if (buf[istart] != ' ') break;
			  istart++;

		  }
	  }
	  // Trims the oversized scratch array down to the number of words actually found.
	  this.words = new String[iString];
	  for (ilast = 0; ilast < iString; ilast++) 
	  {
		  this.words[ilast] = keys[ilast];
	  }
	  this.score = score;
  }
}
