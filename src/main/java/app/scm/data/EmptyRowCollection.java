/*
 * Provides a RecordSet whose rows have no columns: it can be given a number of zero-length rows,
 * matches nothing, merges nothing and ignores change notifications.
 */
package app.scm.data;

import java.util.ArrayList;

public class EmptyRowCollection extends RecordSet {

    /**
     * Adds size zero-length rows, so only the row count carries information; zero or negative size
     * leaves rows empty.
     */
    public EmptyRowCollection(int size){
        rows = new ArrayList<>();
        for (int i = 0 ; i< size; i++)
            rows.add(new String[0]);
    }

    public EmptyRowCollection(){}

    @Override
    public String[] mergeRows(String[] a, String[] b) {
        return null;
    }

    @Override
    public boolean matchesRow(String[] a) {
        return false;
    }

    @Override
    public void onCountChanged(int count) {

    }

    @Override
    public void onRowChanged(int row) {

    }

    @Override
    public boolean matchesAt(String a, int column_id) {
        return false;
    }
}
