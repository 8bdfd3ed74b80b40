/*
 * Fills Home's phone row from the recent-call query. A positive tag shows the first record's
 * number, turned into a contact name and photo where one exists. Any other tag shows the default
 * contact icon with the no-context text.
 */
package app.scm.main.home;

import android.graphics.Bitmap;

import app.scm.R;
import app.scm.data.ListQueryListener;
import app.scm.data.RecordSet;

class ContactQueryCallback implements ListQueryListener
{
    final Home home;

    ContactQueryCallback( Home home )
    {
        this.home = home;
    }

    @Override
    public void onResultsLoaded( int tagId, RecordSet records )
    {
        if( tagId > 0 )
        {
            String phone = records.getNumber(0);
            String contactName = RecordSet.lookupDisplayName( home.context, phone );
            // A null name or the literal "Unknown" falls back to the raw number, so an unsaved
            // caller is shown by number.
            String displayString = (contactName == null || contactName.equals("Unknown")? phone: contactName);
            Bitmap pic = records.getContactPhotoOrDefault( phone, R.drawable.home_default_icon_contact );
            // A null number becomes noContextText, which setPhoneContextBitmap treats as the
            // unclickable state.
            String number = phone == null ? home.noContextText : phone;

            home.setPhoneContextBitmap( pic, displayString, number );
        }
        else
        {
            home.setPhoneContext( R.drawable.home_default_icon_contact, home.noContextText, home.noContextText );
        }
    }

    @Override
    public void onCountChanged( int count )
    {
    }
}
