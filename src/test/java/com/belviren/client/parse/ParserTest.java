/*
 * Feeds hand-written XML recognition responses to Parser.parse and checks the ParseResult it
 * builds. That covers the transcript built from Word elements, the completeness flag from the
 * final attribute, the action list with its Param values, and how Warning is told apart from
 * Error.
 */
package com.belviren.client.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The recognition response format: status messages, the result and the action list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParserTest {

    @Test
    public void resultWordsFormTheTranscriptAndActionsCarryTheirParams() {
        // The first Word carries an extra s attribute, and the who Param has padding inside its
        // text, so both must be handled.
        ParseResult r = new Parser().parse("<?xml version=\"1.0\"?><Response>"
                + "<Status><Message>OK</Message><Code>0</Code></Status>"
                + "<Result id=\"utt-7\" final=\"1\"><Word s=\"900\">call</Word><Word>john</Word></Result>"
                + "<ActionList><Action n=\"dial\"><Param n=\"number\" v=\"5551234\"/><Param n=\"who\"> John </Param></Action></ActionList>"
                + "</Response>");
        assertTrue(r.hasResult());
        assertTrue(r.isComplete());
        assertFalse(r.isPartial());
        // The label is taken from the Result element's id attribute.
        assertEquals("utt-7", r.getLabel());
        // The words are joined with single spaces, so "call" and "john" become "call john".
        assertEquals("call john", r.getResult().getText().toString());
        assertEquals(1, r.getActions().count());
        assertEquals("dial", r.getActions().get(0).getName());
        // A Param's value can come from its v attribute...
        assertEquals("5551234", r.getActions().get(0).getValue("number"));
        // ...or from its element text, trimmed, so " John " becomes "John".
        assertEquals("John", r.getActions().get(0).getValue("who"));
        assertFalse(r.hasError());
        assertFalse(r.hasWarning());
    }

    /**
     * The timeout makes a parse that stalls on the long phrase fail instead of hanging the run.
     */
    @Test(timeout = 10000)
    public void aLongPhraseAndABlankOrEmptyParamParseWhole() {
        ParseResult r = new Parser().parse("<Response><Result id=\"u\" final=\"1\">"
                + "<Word>text john i am on my way and will be there soon</Word></Result>"
                + "<ActionList><Action n=\"dial\"><Param n=\"who\">   </Param><Param n=\"x\"/><Param n=\"number\" v=\"1\"/></Action></ActionList>"
                + "</Response>");
        assertEquals("text john i am on my way and will be there soon", r.getResult().getText().toString());
        // Whitespace-only text trims down to the empty string.
        assertEquals("", r.getActions().get(0).getValue("who"));
        // A param placed after the blank one and the empty one (x) is still read, so empty params
        // do not end the action's parsing.
        assertEquals("1", r.getActions().get(0).getValue("number"));
    }

    @Test
    public void resultWithoutWordsIsCompleteButEmptyAndPartialIsMarked() {
        // final="1" with no Word marks the result complete, yet hasResult stays false.
        ParseResult none = new Parser().parse("<Response><Result id=\"u\" final=\"1\"/></Response>");
        assertTrue(none.isComplete());
        assertFalse(none.hasResult());

        // final="0" marks a partial result even though it has a word.
        ParseResult partial = new Parser().parse("<Response><Result id=\"u\" final=\"0\"><Word>call</Word></Result></Response>");
        assertTrue(partial.isPartial());
        assertFalse(partial.isComplete());
    }

    @Test
    public void warningAndErrorAreToldApart() {
        ParseResult warning = new Parser().parse("<Response><Warning><Message>slow</Message></Warning></Response>");
        assertTrue(warning.hasWarning());
        assertFalse(warning.hasError());

        ParseResult error = new Parser().parse("<Response><Error><Message>bad</Message>"
                + "<Details><Message>no grammar</Message><Code>E12</Code></Details></Error></Response>");
        assertTrue(error.hasError());
        assertFalse(error.hasWarning());
        // The full message joins the error's own message and its detail message with ": ". The
        // detail Code E12 is not part of it.
        assertEquals("bad: no grammar", error.getFirstMessage().getFullMessage());
    }
}
