/*
 * Attendee query listener that strips the device's own accounts from an event's attendee rows,
 * then refreshes the welcome list. It reaches the context and the list view through the
 * WelcomeTodayQueryListener that created it.
 */
package app.scm.main.welcome;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.widget.BaseAdapter;

import app.scm.data.ListQueryListener;
import app.scm.data.RecordSet;

class AccountFilterCallback implements ListQueryListener
{
  final WelcomeTodayQueryListener parent;

  AccountFilterCallback(WelcomeTodayQueryListener arg0)
  {
    parent = arg0;
  }

	@Override
	public void onCountChanged(int i) {
	}

	// removes the device's own accounts from the attendee list
	@Override
	public void onResultsLoaded(int paramInt, RecordSet record)
  {
		int i = paramInt;

		if (i > 0)
		{
			// Every account on the device is checked. A row is dropped when its attendee email
			// equals the account name exactly.
			Account[] accounts = AccountManager.get(parent.today.context).getAccounts();

			for (int k = 0; k < accounts.length; k++)
			{
				Account account = accounts[k];
				// l advances only when a row is kept, because removeRow shifts the next row into
				// index l. i shrinks with each removal, so the bound stays the current row count.
				// Example: rows [a, b, a] with account a end as [b].
				for (int l = 0; l < i; )
				{
					String name;
					name = record.getAttendeeEmail(l);
					if(name == null || !name.equals(account.name))
					{
						l++;
						continue;
					}
					
					record.removeRow(l);
					i--;
				}
			}
			
		}

	    // With no adapter set yet, there is nothing to refresh.
	    BaseAdapter adapter = (BaseAdapter)parent.today.listView.getAdapter();
	    if (adapter == null) {
	      return;
	    }
	    
	    adapter.notifyDataSetChanged();
    }
}
