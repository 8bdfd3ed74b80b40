package app.scm.main.voice;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final Voice p;

	CancelClickListener(Voice parent) {
		this.p = parent;
	}

	@Override
	public void onClick(View v) {
		p.finish();
	}
}
