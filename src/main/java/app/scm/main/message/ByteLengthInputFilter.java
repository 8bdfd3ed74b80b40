/*
 * Input filter that limits a field's text by its encoded byte length in a given charset, not by
 * its character count. filter builds the text as it would read after the edit and estimates the
 * room left with remainingBytes. Separately, fitLength shrinks the typed source until its bytes
 * fit. filter then accepts the edit (null), drops it (empty string) or keeps a prefix of the
 * source.
 */
package app.scm.main.message;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

public class ByteLengthInputFilter
     implements InputFilter {

    protected int maxBytes;
    private final String charsetName;

    public ByteLengthInputFilter(int maxBytes, String charsetName) {
        this.maxBytes = maxBytes;
        this.charsetName = charsetName;
    }

    /**
     * Returns 0 when the charset name is not supported, after printing the stack trace.
     */
    private int byteLength(String str) {
        int bl = 0;
        try {
            bl = str.getBytes(charsetName).length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bl;
    }

    /**
     * Gives maxBytes minus the bytes beyond one per character. With maxBytes 10 in UTF-8, "ab"
     * gives 10 and "é" gives 9. A string that encodes to no bytes gives 0.
     */
    protected int remainingBytes (String originalString) {
        return byteLength(originalString) == 0 ? 0 : maxBytes -
               (byteLength(originalString) -
                originalString.length());
    }

    /**
     * Drops characters from the end of the source until its bytes fit in maxBytes minus the
     * destination's bytes. It returns 0 when nothing fits, including when the destination alone is
     * over maxBytes.
     */
    protected int fitLength(String destinationString, String sourceString, int start) {
        int srcLen = sourceString.length() - start;
        // check if destinationString exceeds maxBytes
        int availableSpace = maxBytes - byteLength(destinationString.toString());
        // check if sourceString fits into available space
        while (srcLen > 0 && byteLength(sourceString.substring(start,start+srcLen).toString()) > availableSpace) {
            srcLen --;
        }
        return srcLen;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {

        String destinationString = "" + dest.subSequence(0, dstart);
        destinationString += source.subSequence(start, end);
        destinationString += dest.subSequence(dend, dest.length());

        // Subtracting the characters kept from dest leaves the room for the new text. For dest
        // "ab" with "cde" typed after it, maxBytes 4 in UTF-8 gives 4 - 2 = 2.
        int remainingLength = remainingBytes(destinationString) -
                (dest.length()-(dend-dstart));

        if (remainingLength < 0) {
            remainingLength = 0;
        }

        int fitLength = fitLength("" + dest.subSequence(0, dstart) + dest.subSequence(dend, dest.length()), source.subSequence(0, end).toString(), start);

        // In that example 2 is less than 3 typed characters, and fitLength is 2 ("cd" fits in 2
        // bytes), so the last branch returns "cd".
        if (remainingLength <= 0 && fitLength <= 0) {

            return "";
        } else if (remainingLength >= end - start) {
            return null; // keep original
        }else if (dest.length() == 0 && fitLength <=0) {
            return source.subSequence(start, start + remainingLength);
        } else if (fitLength <= 0){ // nothing fits
            return "";
        } else {
            return source.subSequence(start, start + fitLength);
        }
    }
}
