package app.scm.main.voice;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.ScrollController;
import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;
import app.scm.service.MusicService;
import app.scm.service.PlaybackAction;
import app.scm.service.RecoListener;
import app.scm.service.VoiceRecoService;

import com.belviren.speech.ErrorCode;
import com.belviren.speech.RecognizerState;
import com.belviren.speech.RecognizerWarning;
import com.belviren.speech.Transcript;

import java.util.LinkedHashMap;
import java.util.Set;

public class Voice extends Activity implements RecoListener {

	VoiceState state = VoiceState.REQUESTED;
	boolean musicWasPlaying = false;
	private AnimationDrawable lightningAnimation;
	private int retryCount = 0;
	private TextView statusText;
	Context context;
	ScmApplication application;
	MusicService musicService;
	VoiceRecoService recoService;
	ScmMain main;
	View helpButton;
	View helpLayout;
	PopupWindow popup;
	boolean ready = false;

	final CommandCallback playMusicAction = new MusicSearchCallback(this);
	final CommandCallback stopMusicAction = new StopMusicCallback(this);
	final CommandCallback radioAction = new RadioCallback(this);
	final CommandCallback navigateAction = new FinishCallback(this);
	final CommandCallback callAction = new CallCallback(this);
	final CommandCallback redialAction = new RecentCallsCallback(this);
	final CommandCallback readMessagesAction = new UnreadSmsCallback(this);
	final CommandCallback composeMessageAction = new ComposeMessageCallback(this);
	final CommandCallback scheduleAction = new TodayScheduleCallback(this);
	final CommandCallback helpAction = new ShowHelpCallback(this);
	final CommandCallback weatherAction = new ExpectedTimeCallback(this);
	final Handler messageHandler = new MessageDispatchHandler(this);
	private LinkedHashMap commands;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_command);
		context = this;
		statusText = (TextView) findViewById(R.id.status_text);

		musicService = (MusicService) MusicService.getAppContext();
		if (musicService.isPlaying()) {
			musicService.dispatchAction(PlaybackAction.PAUSE);
			musicWasPlaying = true;
		}

		commands = new CommandMap(Voice.this);

		recoService = (VoiceRecoService) VoiceRecoService.getContext();
		if (recoService == null) {
			// Without the service there is nothing to listen with: the screen closes.
			Log.e(getClass().getSimpleName(), "VoiceRecoService is not running");
			finish();
		} else {
			recoService.setListener(this);

			application = (ScmApplication) getApplication();
			main = application.getMainActivityHolder().getMain();

			/**
			 * Recognition starts once the spoken prompt is done; a canceled
			 * session closes the screen instead.
			 */
			application.setSpeechCallback(new MusicReadyCallback(Voice.this));

			/* show and speak the greeting prompt */
			String repeatMessage = getString(R.string.what_would_you_like_to_do_q);
			statusText.setText(repeatMessage);
			application.speakWithPause(repeatMessage);

			lightningAnimation = (AnimationDrawable) findViewById(R.id.voice_lightning_layout).getBackground();

			helpButton = findViewById(R.id.help);
			helpLayout = findViewById(R.id.help_layout);
			helpButton.setOnClickListener(new HelpToggleListener(Voice.this));

			ForegroundColorSpan green = new ForegroundColorSpan(this.getResources().getColor(R.color.voicecmd_help_text));
			ForegroundColorSpan red = new ForegroundColorSpan(this.getResources().getColor(R.color.voicecmd_help_text));

			TextView field = (TextView) findViewById(R.id.call);
			String command = getString(R.string.call);
			String phoneName = getString(R.string.voicecmd_help_phone_name);
			SpannableString sequence = new SpannableString("\"" + command + " " + phoneName + "\"");
			sequence.setSpan(green, 0, command.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			field.setText(sequence);

			field = (TextView) findViewById(R.id.navigate_to);
			command = getString(R.string.voicecmd_location_navigate_to);
			String location = getString(R.string.voicecmd_help_location);
			sequence = new SpannableString("\"" + command + " " + location + "\"");
			sequence.setSpan(green, 0, command.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			field.setText(sequence);

			field = (TextView) findViewById(R.id.text_message);
			command = getString(R.string.voicecmd_create_msg_text);
			String keyword = getString(R.string.voicecmd_create_msg_message);
			String name = getString(R.string.voicecmd_help_message_name);
			String text = getString(R.string.voicecmd_help_message_message);
			sequence = new SpannableString("\"" + command + " " + name + " " + keyword + " " + text + "\"");
			sequence.setSpan(green, 0, command.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			sequence.setSpan(red, command.length() + name.length() + 3, command.length() + name.length() + 3 + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			field.setText(sequence);

			field = (TextView) findViewById(R.id.play_music);
			command = getString(R.string.voicecmd_help_music);
			sequence = new SpannableString("\"" + command + "\"");
			sequence.setSpan(green, 0, command.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			field.setText(sequence);

			findViewById(R.id.done).setOnClickListener(new StopRecognitionListener(Voice.this));
			findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(Voice.this));

			/**
			 * While the vehicle moves the help button is disabled and a warning
			 * is shown over the visible help
			 */
			application.setMotionCallback(new VoiceActiveCallback(Voice.this));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (this.isFinishing()) {
			if (state == VoiceState.STARTED) {
				recoService.abortRecognition();
			}
			this.state = VoiceState.FINISHED;

			if (popup != null && popup.isShowing()) {
				popup.dismiss();
			}

			if (application != null) {
				application.setMotionCallback(null);
			}
			if (recoService != null) {
				recoService.setListener(null);
			}

			Activity activity = main != null ? main.currentActivity() : null;
			if (activity != null) {
				((ScrollController) activity).reset();
			}

			if (musicWasPlaying) {
				musicService.dispatchAction(PlaybackAction.PLAY);
			}
		}
	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (lightningAnimation != null) {
			lightningAnimation.start();
		}
	}

	@Override
	public void onAudioLevel(float audiolevel) {
		// NOP
	}

	@Override
	public void onError(ErrorCode eCode, String message) {
		switch (eCode) {
		case ERROR_NO_MATCH:
			String errorMessage;
			if (retryCount++ < 3) {
				errorMessage = getString(R.string.voicecmd_retry);
				statusText.setText(errorMessage);
				state = VoiceState.RETRY_REQUESTED;
			} else {
				errorMessage = getString(R.string.voicecmd_fail);
				statusText.setText(errorMessage);
				state = VoiceState.CANCELED;
			}
			application.speakWithPause(errorMessage);
			break;

		default:
			// Any other error ends the session: the failure is said and the screen closes.
			statusText.setText(getString(R.string.voicecmd_fail));
			state = VoiceState.CANCELED;
			application.speakWithPause(getString(R.string.voicecmd_fail));
			break;
		}
	}

	@Override
	public void onResult(Transcript transcript) {
		this.state = VoiceState.FINISHED;
		String line = transcript.getText() != null ? transcript.getText().toLowerCase() : "";
		boolean commandFound = false;
		String theCommand = null;
		String parameter = null;
		for (String command : (Set<String>) commands.keySet()) {
			theCommand = (command).toLowerCase();
			if (line.startsWith(theCommand)) {
				if (line.length() > (theCommand.length() + 1)) {
					parameter = line.substring(theCommand.length() + 1);
				}
				commandFound = true;
				break;
			}
		}
		if (commandFound) {
			CommandCallback cmd = (CommandCallback) commands.get(theCommand);
			if (cmd != null) {
				cmd.execute(parameter);
			}
		} else {
			String errorMessage;
			String utterance = line + ". ";
			if (retryCount++ < 3) {
				errorMessage = getString(R.string.voicecmd_retry);
				statusText.setText(errorMessage);
				state = VoiceState.RETRY_REQUESTED;
			} else {
				errorMessage = getString(R.string.voicecmd_fail);
				statusText.setText(errorMessage);
				state = VoiceState.CANCELED;
			}
			utterance += errorMessage;
			application.speakWithPause(utterance);
		}
	}

	@Override
	public void onStatus(RecognizerState arg0) {

		switch (arg0) {
		case CONNECTING:
			statusText.setText(getString(R.string.voicecmd_speak));
			break;

		case THINKING:
			statusText.setText(getString(R.string.voicecmd_process));
			break;

		default:
			break;
		}
	}

	@Override
	public void onWarning(RecognizerWarning warningCode, String msg) {
	}
};
