/*
 * Plain data item whose string form is its label, null when unset.
 */
package app.scm.main.welcome;

class WelcomeItem
{
   Object value;
   int type;
   int count;
   boolean checked;
   boolean enabled;
   String label;

	@Override
	public String toString()
	{
		return label;
	}
}
