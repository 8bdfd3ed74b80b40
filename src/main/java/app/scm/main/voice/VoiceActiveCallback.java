package app.scm.main.voice;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.scm.R;
import app.scm.main.OnToggleListener;

class VoiceActiveCallback implements OnToggleListener {

	final Voice p;

	VoiceActiveCallback(Voice parent) {
		this.p = parent;
	}

	@Override
	public boolean onToggle(boolean enable) {

		p.helpButton.setClickable(!enable);
		if (p.helpLayout.isShown()) {
			if (enable) {
				LayoutInflater inflater = (LayoutInflater) p.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.vehicle_motion_layout, null);
				View motion = layout.findViewById(R.id.vehicle_motion);
				ViewGroup.LayoutParams params = motion.getLayoutParams();
				params.height = (int) (p.getResources().getDimension(R.dimen.vehicle_motion_popup_height));
				motion.setLayoutParams(params);
				p.popup = new PopupWindow(layout, -2, -2, false);
				p.popup.showAtLocation(p.helpLayout, Gravity.CENTER | Gravity.TOP, 0, (int) (p.getResources().getDimension(R.dimen.vehicle_motion_popup_offset)));
			} else {
				if (p.popup != null && p.popup.isShowing()) {
					p.popup.dismiss();
					p.popup = null;
				}
			}
		}
		return true;
	}
}
