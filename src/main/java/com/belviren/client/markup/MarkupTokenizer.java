package com.belviren.client.markup;

import com.belviren.client.util.IntMap;
import com.belviren.client.util.IntMapFactory;

import java.util.Vector;

public class MarkupTokenizer {

    private static final IntMap defaultEntities = IntMapFactory.create();

    private MarkupHandler handler = null;

    private IntMap entityLookup = null;

    private IntMap entities = null;

    protected int pos;

    protected int end;

    private int state;

    protected int textStart;

    protected int textEnd;

    protected int nameStart;

    protected int nameEnd;

    private int attrNameStart;

    private int attrNameEnd;

    private int attrValueStart;

    private int attrValueEnd;

    private boolean opening;

    private boolean endSlash;

    private AttributeList attributes = null;

    private boolean decodeEntities = true;

    private boolean sawSpace = false;

    private boolean textPending = false;

    private boolean collapseWhitespace = false;

    private int pendingCode = 255;

    private char[] pendingText = null;

    private AttributeList pendingAttributes = null;

    private char[] buffer;

    int last = 0;

    public MarkupTokenizer(
        char buffer[],
        int offset,
        int length,
        MarkupHandler handler,
        IntMap entityLookup,
        IntMap entities,
        boolean decodeEntities,
        boolean collapseWhitespace) {
        this.buffer = buffer;
        pos = offset;
        end = (pos + length) - 1;
        this.handler = handler;
        this.entityLookup = entityLookup;
        this.decodeEntities = decodeEntities;
        this.collapseWhitespace = collapseWhitespace;
        state = 0;
        this.entities = (entities == null ? IntMapFactory.create() : entities);
    }

    private static char decodeEntityChar(char buffer[], int offset, int length) {
        char entChar = ' ';
        String entityName = String.valueOf(buffer, offset + 1, length - 2);
        if (entityName.startsWith("#")) {
            entChar = (char) Integer.parseInt(entityName.substring(1));
        }
        else if (defaultEntities.containsKey(entityName)) {
            entChar = (char) defaultEntities.get(entityName);
        }
        return entChar;
    }

    private static int adjustOffset(Vector entities, int offset) {
        for (int i = 0; i < entities.size(); i++) {
            int range[] = (int[]) entities.elementAt(i);
            offset -= (range[1] - 1);
        }
        return offset;
    }

    private static int findEntityEnd(char buffer[], int offset, int length, int chStart) {
        int result = -1;
        int end = offset + length;
        if (chStart < end) {
            int curPos = chStart;
            int count = 0;
            while ((curPos < end) && (count < 7)) {
                switch (buffer[curPos]) {
                    case '&' :
                        count = 1000;
                        break;
                    case ';' :
                        count = 1000;
                        result = curPos;
                    default :
                        curPos++;
                        count++;
                        break;
                }
            }
        }
        return result;
    }

    public static String decodeString(char buffer[], int offset, int length, boolean decodeEntities) {
        String result = null;
        if (decodeEntities) {
            char decoded[] = decode(buffer, offset, length, decodeEntities, true);
            if (decoded != null) {
                result = String.valueOf(decoded);
            }
        }
        if (result == null) {
            result = String.valueOf(buffer, offset, length);
        }
        return result;
    }

    private static Vector addRange(Vector ranges, int tagStart, int tagEnd) {
        int entityRange[] = { tagStart, tagEnd };
        if (ranges == null) {
            ranges = new Vector();
        }
        ranges.addElement(entityRange);
        return ranges;
    }

    private static char[] decodeRanges(Vector ranges, char buffer[], int offset, int length) {
        int newLength = adjustOffset(ranges, length);
        char newBuffer[] = new char[newLength];
        int rangeIdx = 0;
        int pos = offset;
        for (int i = 0; i < ranges.size(); i++) {
            int range[] = (int[]) ranges.elementAt(i);
            System.arraycopy(buffer, pos, newBuffer, rangeIdx, range[0] - pos);
            rangeIdx += range[0] - pos;
            char entChar = decodeEntityChar(buffer, range[0], range[1]);
            // the decoded character replaces the entity's last char in the source, so the next copy starts with it
            pos = range[1] + range[0] - 1;
            buffer[pos] = entChar;
        }
        if (rangeIdx < newLength) {
            System.arraycopy(buffer, pos, newBuffer, rangeIdx, newLength - rangeIdx);
        }
        return newBuffer;
    }

    public static char[] decode(
        char buffer[],
        int offset,
        int length,
        boolean decodeEntities,
        boolean returnNullIfUnchanged) {
        char decoded[] = null;
        if (decodeEntities) {
            int chStart = offset;
            int chEnd = 0;
            Vector ranges = null;
            while (chStart != -1) {
                chStart = findAmpersand(buffer, offset, length, chStart);
                if (chStart != -1) {
                    chEnd = findEntityEnd(buffer, offset, length, chStart + 1);
                    if (chEnd != -1) {
                        ranges = addRange(ranges, chStart, (chEnd - chStart) + 1);
                        chStart = chEnd;
                    }
                    else {
                        chStart++;
                    }
                }
            }
            if (ranges != null) {
                return decodeRanges(ranges, buffer, offset, length);
            }
            if (returnNullIfUnchanged) {
                return decoded;
            }
        }
        decoded = new char[length];
        System.arraycopy(buffer, offset, decoded, 0, length);
        return decoded;
    }

    private int lookupEntity(char buffer[], int offset, int length) {
        int entNum = 0;
        String name = String.valueOf(buffer, offset, length);
        if (entityLookup.containsKey(name)) {
            entNum = entityLookup.get(name);
        }
        return entNum;
    }

    private static int findAmpersand(char str[], int offset, int length, int chStart) {
        int result = -1;
        int end = offset + length;
        if (chStart < end) {
            int amp = chStart;
            for (int pos = amp; pos < end; pos++) {
                switch (str[pos]) {
                    case '&' :
                        amp = pos;
                        pos = end;
                        result = amp;
                        break;
                    default :
                        break;
                }
            }
        }
        return result;
    }

    private int seekTagStart() {
        int result = 5;
        while (pos <= end) {
            switch (buffer[pos]) {
                case '<' :
                    result = 1;
                    return result;
            }
            pos++;
        }
        return result;
    }

    private int skipComment() {
        int result = 5;
        int dashCount = 0;
        while (pos <= end) {
            switch (buffer[pos]) {
                case '-' :
                    dashCount++;
                    break;
                case '>' :
                    if (dashCount >= 2) {
                        result = 4;
                        pos++;
                        return result;
                    }
                    break;
                default :
                    dashCount = 0;
                    break;
            }
            pos++;
        }
        return result;
    }

    private int scanAfterTag() {
        int result = 5;
        while (pos <= end) {
            char ch = buffer[pos];
            if (ch == '<') {
                result = 1;
                break;
            }
            else if (ch == 0) {
                break;
            }
            else if (ch >= ' ') {
                result = 3;
                break;
            }
            pos++;
        }
        return result;
    }

    private int scanTagName() {
        int result = 5;
        opening = true;
        endSlash = false;
        nameStart = -1;
        nameEnd = -1;
        while (pos <= end) {
            switch (buffer[pos]) {
                case '/' :
                    if (nameStart < 0) {
                        opening = false;
                    }
                    endSlash = true;
                    if ((nameEnd < 0) && (nameStart > 0)) {
                        nameEnd = pos;
                    }
                    break;
                case '>' :
                    if ((nameEnd < 0) && (nameStart >= 0)) {
                        nameEnd = pos;
                    }
                    emitTag();
                    pos++;
                    return 4;
                case '"' :
                case '\'' :
                case '<' :
                    break;
                case ' ' :
                    if ((nameEnd < 0) && (nameStart >= 0)) {
                        nameEnd = pos;
                        scanAttributes();
                        if (this.sawSpace) {
                            this.sawSpace = false;
                        }
                    }
                    break;
                case '!' :
                    return 6;
                default :
                    if (nameStart < 0) {
                        nameStart = pos;
                    }
                    break;
            }
            pos++;
        }
        return result;
    }

    private void resetAttribute() {
        attrNameStart = -1;
        attrNameEnd = -1;
        attrValueStart = -1;
        attrValueEnd = -1;
    }

    private void emitAttribute() {
        if ((attrNameStart >= 0) && (attrNameEnd >= 0)) {
            int len = attrNameEnd - attrNameStart;
            int vLen = attrValueEnd - attrValueStart;
            if (attrValueStart == -1) {
                attrValueStart = 0;
                attrValueEnd = 0;
                vLen = 0;
            }
            if (attributes == null) {
                attributes = new AttributeList(this.entities);
            }
            byte code = attributes.lookupEntity(buffer, attrNameStart, len);
            String value = decodeString(buffer, attrValueStart, vLen, this.decodeEntities || this.sawSpace);
            attributes.add(code, value);
        }
    }

    private void scanAttributes() {
        resetAttribute();
        boolean inQuote = false;
        boolean doubleQuote = false;
        while (pos <= end) {
            switch (buffer[pos]) {
                case '/' :
                case '>' :
                    if (!inQuote) {
                        pos--;
                        return;
                    }
                    // inside quotes these are ordinary value characters
                    if (attrValueStart < 0) {
                        attrValueStart = pos;
                    }
                    break;
                case '\'' :
                    if (inQuote && !doubleQuote) {
                        attrValueEnd = pos;
                        emitAttribute();
                        doubleQuote = false;
                        inQuote = false;
                        resetAttribute();
                    }
                    else if (inQuote && doubleQuote) {
                    }
                    else {
                        doubleQuote = false;
                        inQuote = true;
                    }
                    break;
                case '=' :
                    if (!inQuote) {
                        attrNameEnd = pos;
                    }
                    break;
                case '"' :
                    if (inQuote && doubleQuote) {
                        attrValueEnd = pos;
                        emitAttribute();
                        doubleQuote = false;
                        inQuote = false;
                        resetAttribute();
                    }
                    else if (inQuote && !doubleQuote) {
                    }
                    else {
                        doubleQuote = true;
                        inQuote = true;
                    }
                    break;
                case ' ' :
                    break;
                default :
                    if (!inQuote && (attrNameStart < 0)) {
                        attrNameStart = pos;
                    }
                    else if (inQuote && (attrValueStart < 0)) {
                        attrValueStart = pos;
                    }
                    break;
            }
            pos++;
        }
    }

    private int scanText() {
        int result = 5;
        if (collapseWhitespace) {
            while ((pos <= end) && (buffer[pos] <= ' ')) {
                pos++;
            }
        }
        textEnd = pos;
        textStart = textEnd;
        int wsStart = -1;
        boolean spacesOnly = true;
        while (pos <= end) {
            switch (buffer[pos]) {
                case '<' :
                    if (collapseWhitespace && (wsStart > -1)) {
                        this.textEnd = wsStart;
                    }
                    else {
                        this.textEnd = pos;
                    }
                    if (!collapseWhitespace || !spacesOnly) {
                        emitText();
                    }
                    if (textPending) {
                        textPending = false;
                    }
                    result = 1;
                    return result;
                case '\u0000' :
                    if (collapseWhitespace && (wsStart > -1)) {
                        textEnd = wsStart;
                    }
                    else {
                        textEnd = pos;
                    }
                    if (!collapseWhitespace || !spacesOnly) {
                        emitText();
                    }
                    if (textPending) {
                        textPending = false;
                    }
                    result = 5;
                    return result;
                case '\r' :
                case '\n' :
                case '\t' :
                case '\f' :
                case '\u000B' :
                    buffer[pos] = ' ';
                case ' ' :
                    if (wsStart == -1) {
                        wsStart = pos;
                    }
                    break;
                default :
                    spacesOnly = false;
                    wsStart = -1;
                    break;
            }
            pos++;
        }
        if (collapseWhitespace && (wsStart > -1)) {
            textEnd = wsStart;
        }
        else {
            textEnd = pos;
        }
        if (!collapseWhitespace || !spacesOnly) {
            emitText();
        }
        return result;
    }

    private void emitTag() {
        int len = nameEnd - nameStart;
        // an opening tag is reported once its text (if any) is known, i.e. at the next tag
        if (pendingCode != 255) {
            try {
                handler.startElement(pendingCode, pendingAttributes, pendingText, last);
            } finally {
                pendingCode = 255;
                pendingAttributes = null;
                pendingText = null;
            }
        }
        if (nameStart > 0) {
            char tag[] = new char[len];
            System.arraycopy(buffer, nameStart, tag, 0, len);
            int code = lookupEntity(buffer, nameStart, len);
            if (endSlash) {
                if (opening) {
                    handler.startElement(code, attributes, null, nameEnd);
                }
                handler.endElement(code, nameStart - 2);
            }
            else if (opening) {
                pendingCode = code;
                last = pos + 1;
                if (attributes != null) {
                    pendingAttributes = attributes;
                }
            }
        }
        attributes = null;
    }

    private void emitText() {
        int len = textEnd - textStart;
        if (pendingCode != 255) {
            pendingText = decode(buffer, textStart, len, this.decodeEntities || this.textPending, false);
        }
        else {
            char text[] = decode(buffer, textStart, len, this.decodeEntities || this.textPending, false);
            if (text != null) {
                handler.characters(text);
            }
        }
    }

    public void parse() {
        // states: 0 start, 1 tag, 3 text, 4 after a tag, 6 comment, 5 done
        while (state != 5) {
            try {
                switch (state) {
                    case 0 :
                        handler.startDocument();
                        state = seekTagStart();
                        break;
                    case 1 :
                        state = scanTagName();
                        break;
                    case 3 :
                        state = scanText();
                        break;
                    case 4 :
                        state = scanAfterTag();
                        break;
                    case 6 :
                        state = skipComment();
                        break;
                    default :
                        break;
                }
            }
            catch (Throwable t) {
                t.printStackTrace();
            }

        }
        if (pendingCode != 255) {
            handler.startElement(pendingCode, pendingAttributes, pendingText, last);
            pendingCode = 255;
        }
        handler.endDocument();
    }

    static {
        defaultEntities.put("quot", 34);
        defaultEntities.put("amp", 38);
        defaultEntities.put("apos", 39);
        defaultEntities.put("lt", 60);
        defaultEntities.put("gt", 62);
        defaultEntities.put("nbsp", 32);
        defaultEntities.put("excl", 33);
        defaultEntities.put("sol", 47);
        defaultEntities.put("equals", 61);
        defaultEntities.put("lsqb", 91);
        defaultEntities.put("rsqb", 93);
        defaultEntities.put("trade", 8482);
    }

}
