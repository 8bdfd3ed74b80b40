package app.scm.main.phone;

import java.util.ArrayList;

/**
 * The four lists are independent; nothing here keeps them the same length.
 */
public class CallLogData
{
    public ArrayList entries;
    public ArrayList names;
    public ArrayList numbers;
    public ArrayList types;

    public CallLogData()
    {
        entries = new ArrayList();
        names = new ArrayList();
        numbers = new ArrayList();
        types = new ArrayList();
    }
}
