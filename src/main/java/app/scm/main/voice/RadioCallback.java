package app.scm.main.voice;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.scm.main.music.Radio;
import app.scm.main.music.StationType;

class RadioCallback implements CommandCallback {

	final Voice p;

	RadioCallback(Voice parent) {
		this.p = parent;
	}

	@Override
	public void execute(String parameter) {

		((Activity) p.context).finish();
		try {
			String action = ((String[]) Radio.itemTitles.get(StationType.TUNEIN))[0];
			String url = ((String[]) Radio.itemTitles.get(StationType.TUNEIN))[1];
			Intent radio = new Intent(action, Uri.parse(url));
			p.startActivity(radio);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
