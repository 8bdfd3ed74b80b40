package app.scm.main.voice;

import app.scm.R;

import java.util.LinkedHashMap;

/**
 * The catalog of voice commands to the actions they evoke.
 */
class CommandMap extends LinkedHashMap {

	final Voice p;

	CommandMap(final Voice parent) {
		this.p = parent;

		/* music commands */
		put(parent.getString(R.string.voicecmd_radio_play_radio).toLowerCase(), parent.radioAction);
		put(parent.getString(R.string.turn_on_radio).toLowerCase(), parent.radioAction);
		put(parent.getString(R.string.voicecmd_music_play_playlist).toLowerCase(), parent.playMusicAction);
		put(parent.getString(R.string.voicecmd_music_play_album).toLowerCase(), parent.playMusicAction);
		put(parent.getString(R.string.voicecmd_music_play_artist).toLowerCase(), parent.playMusicAction);
		put(parent.getString(R.string.voicecmd_help_music).toLowerCase(), parent.playMusicAction);
		put(parent.getString(R.string.play).toLowerCase(), parent.playMusicAction);
		put(parent.getString(R.string.voicecmd_music_stop).toLowerCase(), parent.stopMusicAction);
		put(parent.getString(R.string.stop_music).toLowerCase(), parent.stopMusicAction);

		/* navigation commands */
		put(parent.getString(R.string.gps).toLowerCase(), parent.navigateAction);
		put(parent.getString(R.string.voicecmd_location_navigation_map).toLowerCase(), parent.navigateAction);
		put(parent.getString(R.string.navigation_t_mainmenu).toLowerCase(), parent.navigateAction);

		/* phone commands */
		put(parent.getString(R.string.call).toLowerCase(), parent.callAction);
		put(parent.getString(R.string.dial_t_voicecommander).toLowerCase(), parent.callAction);
		put(parent.getString(R.string.voicecmd_phone_redial).toLowerCase(), parent.redialAction);

		/* messaging commands */
		put(parent.getString(R.string.voicecmd_create_msg_text).toLowerCase(), parent.composeMessageAction);
		put(parent.getString(R.string.read_out_opt2).toLowerCase(), parent.readMessagesAction);
		put(parent.getString(R.string.read_out_messages).toLowerCase(), parent.readMessagesAction);

		/* schedule commands */
		put(parent.getString(R.string.read_out_schedule).toLowerCase(), parent.scheduleAction);
		put(parent.getString(R.string.todays_schedule).toLowerCase(), parent.scheduleAction);
		put(parent.getString(R.string.voicecmd_etc_check_schedule).toLowerCase(), parent.scheduleAction);

		/* help commands */
		put(parent.getString(R.string.voicecmd_etc_help).toLowerCase(), parent.helpAction);

		/* weather commands */
		put(parent.getString(R.string.read_out_weather).toLowerCase(), parent.weatherAction);
		put(parent.getString(R.string.todays_weather).toLowerCase(), parent.weatherAction);
		put(parent.getString(R.string.voicecmd_etc_check_weather).toLowerCase(), parent.weatherAction);
	}
}
