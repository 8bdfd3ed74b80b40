/*
 * Shows a suggestion sentence built from a template whose printf-style placeholders ("%s" or
 * "%1$s") are replaced one by one with values, each drawn in a highlight color.
 * setCategoryTemplate parses the template into items keyed by argument position, each holding the
 * placeholder's start offset in type and end offset in count. setItemText swaps one placeholder
 * for its value, shifts the offsets of later items and colors the values again. setTemplate moves
 * the values already set into another template, and onDraw fits the top padding to the line count.
 */
package app.scm.main.welcome;

import android.content.Context;
import android.graphics.Canvas;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import app.scm.R;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

public class Welcome$SuggestionTextView extends TextView {
    /**
     * Card whose template is shown; read only by the error log in setItemText.
     */
    private WelcomeCategory category;

    /**
     * Items by zero-based argument position; setCategoryTemplate must create this map before any
     * other item method runs, and the loops below read keys 0..size()-1, so the keys are expected
     * to run without gaps.
     */
    TreeMap items;
    /**
     * Current text with its color spans; toString returns its plain text.
     */
    private SpannableString spannable;

    private int lineCount;

    public Welcome$SuggestionTextView(Context context) {
        super(context);
    }

    public Welcome$SuggestionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Welcome$SuggestionTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Marks the item enabled even for a null or empty value, which only clears its label and
     * leaves the text as it is. Example with "%1$s at %2$s": setting item 0 to "Office" replaces
     * offsets 0..4, count becomes 6, the gap is 2, and item 1 moves from 8..12 to 10..14.
     */
    public void setItemText(int type, String string) {
        WelcomeItem item = (WelcomeItem) items.get(type);
        if (item == null) {
            Log.e("Welcome", "InvalidValue - type : "+ category.name() + ", index : " + type + ", string : " + string);
            return;
        }
        item.enabled = true;
        item.label = string;
        if (string == null || string.equals("")) {
            item.label = null;
        } else {
            int strLength = string.length() < 0 ? 0 : string.length();

            int start = item.type;
            int end = item.count;
            item.count = item.type + strLength;
            // A StringBuffer keeps only characters, so every color span is lost here and set again
            // below.
            StringBuffer buffer = new StringBuffer(this.spannable).replace(item.type, end, string);
            this.spannable = new SpannableString(buffer);

            // Shift the items placed after the replaced one
            int substitutionGap = item.count - end;
            Set set = this.items.keySet();
            Iterator it = set.iterator();
            while (it.hasNext()) {
                int next = ((Integer) it.next()).intValue();
                CharSequence nextString = getItemText(next);
                if (nextString != null) {
                    WelcomeItem itemNext = (WelcomeItem) this.items.get(next);
                    // Only items starting after the replaced one move; the replaced item has type
                    // equal to start and keeps it.
                    if (itemNext.type > start) {
                        itemNext.type += substitutionGap;
                        itemNext.count += substitutionGap;
                    }
                }
            }

            for (int i = 0; i < this.items.size(); i++) {
                if (getItemText(i) != null) {
                    WelcomeItem itemI = (WelcomeItem) this.items.get(i);
                    if (itemI.value != null) {
                        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at a span's
                        // edges is not colored.
                        this.spannable.setSpan(itemI.value, itemI.type, itemI.count, 33);
                    }
                }
            }

            setText(this.spannable);
        }
    }

    public void setItemChecked(int type, boolean enabled) {
        ((WelcomeItem) items.get(type)).checked = enabled;
    }

    /**
     * Makes template using category's suggestion
     */
    public void setCategoryTemplate(WelcomeCategory category, String template) {
        // Each placeholder becomes an item with a color span, checked set and its own text as
        // label: digit n after the percent sign gives key n-1 and a width of 4, anything else key
        // 0 and a width of 2. Example: "%1$s at %2$s" yields key 0 at 0..4 and key 1 at 8..12.
        this.category = category;
        this.spannable = new SpannableString(template);
        this.items = new TreeMap();

        int valueColor = getResources().getColor(R.color.welcome_suggestion_variable_text);

        int id = 0;
        int index = 0;
        WelcomeItem item;

        while (true) {
            index = template.indexOf("%", id);
            if (index < 0) {
                return;
            }
            item = new WelcomeItem();
            item.value = new ForegroundColorSpan(valueColor);
            item.type = index;
            int skipLength;
            if (Character.isDigit(template.charAt(index +1))) {
                id = Integer.valueOf(Character.toString(template.charAt(index+1))).intValue() - 1;
                skipLength = 4;
            } else {
                id = 0;
                skipLength = 2;
            }
            item.count = (item.type + skipLength);
            item.label = template.subSequence(item.type, item.count).toString();
            item.checked = true;

            this.items.put(id, item);

            // id doubles as the search position, so the next scan starts right after this
            // placeholder.
            id = item.count;
        }
    }

    /**
     * Makes template using dynamic contents
     */
    public void setTemplate(String template) {
        // The new placeholders are parsed as in setCategoryTemplate; old items with non-null text
        // are paired in key order with them, passing on span and checked flag, then every old
        // value is written again. Example: old items 0, 1, 2 with 1 empty put the two new
        // placeholders under keys 0 and 2.
        this.spannable = new SpannableString(template);

        TreeMap templates = new TreeMap();
        int id = 0;
        int index = 0;
        WelcomeItem item;

        while (true) {
            index = template.indexOf("%", id);
            if (index < 0) {
                break;
            }
            item = new WelcomeItem();

            item.type = index;
            int skipLength;

            if (Character.isDigit(template.charAt(index + 1))) {
            }
            if (Character.isDigit(template.charAt(index + 1))) {
                id = Integer.valueOf(Character.toString(template.charAt(index + 1))).intValue() - 1;
                skipLength = 4;
            } else {
                id = 0;
                skipLength = 2;
            }
            item.count = (item.type + skipLength);
            item.label = template.subSequence(item.type, item.count).toString();

            templates.put(Integer.valueOf(id), item);

            id = item.count;
        }

        // Cloned because the loop below replaces entries of items while walking the old ones.
        TreeMap oldItems = (TreeMap) this.items.clone();
        Set set = oldItems.keySet();
        Iterator it = set.iterator();

        Set setT = templates.keySet();
        Iterator itT = setT.iterator();

        while (it.hasNext()) {
            Integer key = (Integer) it.next();
            WelcomeItem itemI = (WelcomeItem) oldItems.get(key);
            if (itemI.toString() == null) {
                continue;
            }
            if (itT.hasNext()) {
                WelcomeItem itemT = (WelcomeItem) templates.get(itT.next());
                itemT.value = itemI.value;
                itemT.checked = itemI.checked;
                this.items.put(key, itemT);
            } else {
                Log.e("Welcome" , "wrong suggestion string");
                break;
            }
        }

        for (int i = 0; i < oldItems.size(); i++) {
            setItemText(i, ((WelcomeItem) oldItems.get(Integer.valueOf(i))).toString());
        }
    }

    /**
     * True when every item has been set, also with a null value; true for an empty map.
     */
    public boolean isAllEnabled() {
        for (int i = 0; i < this.items.size(); i++) {
            WelcomeItem item = (WelcomeItem) this.items.get(i);
            if (item.enabled == false) {
                return false;
            }
        }
        return true;
    }

    public boolean isItemChecked(int type) {
        return ((WelcomeItem) items.get(type)).checked;
    }

    /**
     * The item's toString(); callers treat null as no value.
     */
    public String getItemText(int type) {
        return ((WelcomeItem) items.get(type)).toString();
    }

    /**
     * A draw that changes the top padding returns without drawing, since setPadding lays the view
     * out again and the next draw shows the text. The briefing card drops the top padding; other
     * cards use a dimension for 1 or 2 lines and none for more.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (Welcome.suggestionList.current() == WelcomeCategory.TODAY_BRIEFING) {
            if (getPaddingTop() != 0) {
                this.lineCount = 3;
                setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
                return;
            }
        } else {
            int line = getLineCount();
            if (line != this.lineCount) {
                this.lineCount = line;

                int padding;
                if (this.lineCount == 1) {
                    padding = (int) getResources().getDimension(R.dimen.welcome_top_padding_1line);
                } else if (this.lineCount == 2) {
                    padding = (int) getResources().getDimension(R.dimen.welcome_top_padding_2line);
                } else {
                    padding = 0;
                }

                setPadding(getPaddingLeft(), padding, getPaddingRight(), getPaddingBottom());
                return;
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Plain text of the sentence, which Welcome speaks.
     */
    @Override
    public String toString() {
        return this.spannable.toString();
    }
}
