package app.scm.main.voice;

import android.view.View;

class StopRecognitionListener implements View.OnClickListener {

	final Voice p;

	StopRecognitionListener(Voice parent) {
		this.p = parent;
	}

	@Override
	public void onClick(View aView) {
		p.recoService.stopListening();
	}
}
