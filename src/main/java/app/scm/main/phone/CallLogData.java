/*
 * Bundles four lists of call log entries, all created empty by the constructor, so code that fills
 * or reads any of them never meets a null list.
 */
package app.scm.main.phone;

import java.util.ArrayList;

import app.scm.data.CallLogEntry;

public class CallLogData
{
    public ArrayList<CallLogEntry> entries;
    public ArrayList<CallLogEntry> smsEntries;
    public ArrayList<CallLogEntry> callEntries;
    public ArrayList<CallLogEntry> sentEntries;

    public CallLogData()
    {
        entries = new ArrayList<CallLogEntry>();
        smsEntries = new ArrayList<CallLogEntry>();
        callEntries = new ArrayList<CallLogEntry>();
        sentEntries = new ArrayList<CallLogEntry>();
    }
}
