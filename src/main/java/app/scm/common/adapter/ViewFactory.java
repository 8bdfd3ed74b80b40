/*
 * Supplies row views for DelegatingAdapter from the position, recycled view and parent.
 */
package app.scm.common.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface ViewFactory {
	View createView(int position, View convertView, ViewGroup parent);
}
