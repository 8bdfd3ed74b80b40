/*
 * Puts ByteLengthInputFilter(10, "UTF-8") on a Robolectric EditText and checks that set, appended
 * and replaced text is cut to ten encoded bytes.
 */
package app.scm.main.message;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ByteLengthInputFilterTest {

    @Test
    public void capsTypedTextByEncodedBytes() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[] { new ByteLengthInputFilter(10, "UTF-8") });
        field.setText("abcdefghijklmnop");
        assertEquals("abcdefghij", field.getText().toString());
        field.setText("");
        // "é" takes two bytes in UTF-8, so seven of them make 14 bytes, and only five, 10 bytes,
        // fit.
        field.append("ééééééé");
        assertEquals(10, field.getText().toString().getBytes().length);
    }

    @Test
    public void replacingTheWholeTextKeepsTheCapAndLaterKeysStillWork() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[] { new ByteLengthInputFilter(10, "UTF-8") });
        field.setText("abcdefghij");
        // Replaces all ten characters with sixteen. The filter keeps the first ten, so the cap
        // holds for a whole-range replacement too.
        field.getText().replace(0, 10, "klmnopqrstuvwxyz");
        assertEquals("klmnopqrst", field.getText().toString());
        // The field is already at ten bytes, so one more byte is refused and the text is
        // unchanged.
        field.append("a");
        assertEquals("klmnopqrst", field.getText().toString());
    }
}
