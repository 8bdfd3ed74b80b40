/*
 * Shows the location_navielite_warning layout on a screen titled with the location string. Its
 * scroll-controller answers are fixed at one page, position 1 and one visible item, and refresh
 * does nothing.
 */
package app.scm.main.location;

import android.os.Bundle;

import app.scm.R;
import app.scm.common.ScmBaseActivity;
import app.scm.common.ScrollController;

public class LocationNavieliteWarning
    extends ScmBaseActivity implements ScrollController
{
    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void refresh() {
    }

    @Override
    public int getPageCount() {
        return 1;
    }

    @Override
    public int getPosition() {
        return 1;
    }

    @Override
    public int getVisibleCount() {
        return 1;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.location);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_navielite_warning);
    }

}
