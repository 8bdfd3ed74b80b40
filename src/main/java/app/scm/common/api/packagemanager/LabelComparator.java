/*
 * Orders launcher activities by their displayed labels, using the Collator for the default locale.
 */
package app.scm.common.api.packagemanager;

import android.content.pm.ResolveInfo;

import java.text.Collator;
import java.util.Comparator;

class LabelComparator implements Comparator<ResolveInfo> {
		final LoadAppsTask task;
		private final Collator collator;

		LabelComparator(LoadAppsTask task) {
			this.task=task;
			collator = Collator.getInstance();
		}
		
		public int compareLabels(ResolveInfo a, ResolveInfo b)
		{
			  // Both labels are loaded from the PackageManager on every comparison, so a sort
			  // loads each label many times.
			  return collator.compare(a.activityInfo.loadLabel(task.manager.context.getPackageManager()), 
					  b.activityInfo.loadLabel(task.manager.context.getPackageManager()));	
			}

		@Override
		public int compare(ResolveInfo a, ResolveInfo b)
			{
			  return compareLabels(a, b);

			}
	}
