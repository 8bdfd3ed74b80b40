/*
 * An Android service that runs speech recognition through the recognizer library and relays each
 * recognizer callback to a single RecoListener. onCreate stores the service as the static context,
 * builds the recognizer factory, fills one reusable configuration with the locale resolved from
 * the SettingsList.getDefaultNavi setting, and creates one recognizer session. startRecognition
 * re-reads that setting, changes the configuration language only when it differs, and starts the
 * session, while stopListening and abortRecognition stop or cancel it. A listener has to be set
 * before callbacks arrive. Low memory or task removal stop the service, and onDestroy then
 * releases the factory.
 */
package app.scm.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.scm.data.SettingOption;
import app.scm.data.SettingsList;

import com.belviren.a.RecognizerFactory;
import com.belviren.speech.AudioMode;
import com.belviren.speech.Capitalization;
import com.belviren.speech.ErrorCode;
import com.belviren.speech.Recognizer;
import com.belviren.speech.RecognizerConfigBuilder;
import com.belviren.speech.RecognizerListener;
import com.belviren.speech.RecognizerState;
import com.belviren.speech.RecognizerWarning;
import com.belviren.speech.Transcript;

import java.util.Locale;

public class VoiceRecoService extends Service implements RecognizerListener {
    
    /**
     * Static so getContext can hand the running service to other classes; it stays null until
     * onCreate has run.
     */
    private static Context appContext;
    private static String TAG = "VoiceRecoService";
    public static final Locale SPANISH_LOCALE = new Locale("es", "ES");
    
    private RecognizerFactory recognizer;
    private RecognizerConfigBuilder config;
    private Recognizer session;
    private Locale locale = Locale.US;
    private static final AudioMode mode = AudioMode.NORMAL;
    private static final Capitalization resultType = Capitalization.DEFAULT;
    private static final String defaultId = null;
    /**
     * Each recognizer callback forwards to this field without a null check, so setListener must be
     * called before recognition starts.
     */
    private RecoListener listener;
    
    
    public static Context getContext() {
        if (null == appContext) Log.e(TAG, "service should be started.");
        return appContext;
    }

    /**
     * Joins language and country with a hyphen, so Locale.UK gives "en-GB" and SPANISH_LOCALE
     * gives "es-ES".
     */
    private String toLocaleTag(Locale locale) {
        return (locale.getLanguage() + "-" + locale.getCountry());
    }

    private static void setContext(Context c) {
        appContext = c;
    }
    
    
    /**
     * Maps the stored option name to a locale; a name that matches none of the five options falls
     * back to US English.
     */
    private Locale resolveLocale() {
        String defaultNavi = SettingsList.getDefaultNavi(this);
        Locale changedLocale = Locale.US;
        if (defaultNavi.equals(SettingOption.ENGLISH_US.name())) {
            changedLocale = Locale.US;
        } else if (defaultNavi.equals(SettingOption.ENGLISH_UK.name())) {
            changedLocale = Locale.UK;
        } else if (defaultNavi.equals(SettingOption.JAPANESE.name())) {
            changedLocale = Locale.JAPAN;
        } else if (defaultNavi.equals(SettingOption.SPANISH.name())) {
            changedLocale = SPANISH_LOCALE;
        } else if (defaultNavi.equals(SettingOption.FRENCH.name())) {
            changedLocale = Locale.FRANCE;
        }
        return changedLocale;
    }

    @Override
    public void onVolumeChanged(float level) {
        this.listener.onAudioLevel(level);
    }
    
    public void setListener(RecoListener listener) {
        this.listener = listener;
    }
    
    /**
     * Errors, state changes and warnings are logged at error, verbose and warning level before
     * forwarding, while volume and results are forwarded without logging.
     */
    @Override
    public void onError(ErrorCode error, String message) {
        Log.e(TAG, error.name() + " - " + message);
        this.listener.onError(error, message);
    }

    @Override
    public void onResult(Transcript result) {
        this.listener.onResult(result);
    }

    @Override
    public void onStateChanged(RecognizerState state) {
        Log.v(TAG, state.name());
        this.listener.onStatus(state);
    }

    @Override
    public void onWarning(RecognizerWarning warning, String message) {
        Log.w(TAG, warning.name() + " - " + message);
        this.listener.onWarning(warning, message);
    }
    
    public void startRecognition() {
        try {
            Locale newLocale = resolveLocale();
            // resolveLocale only returns shared constant Locale objects, so a reference comparison
            // detects a changed setting and the tag is rebuilt only then.
            if (this.locale != newLocale) {
                Log.v(TAG, "language is changed(" + this.locale + " > " + newLocale + ")");
                this.locale = newLocale;
                config.setLanguage(toLocaleTag(this.locale));
            }
            // Callbacks go to appContext cast to RecognizerListener, which is this service once
            // onCreate has run. Failures are only logged, so the caller gets no signal.
            session.start(config.build(), (RecognizerListener) appContext);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }
    
    public void stopListening() {
        session.stop();
    }

    public void abortRecognition() {
        session.cancel();
    }
    
    public Locale getLocale() {
        return this.locale;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service runs only as a started service.
        return null;
    }
    
    
    @Override
    public void onCreate() {
        super.onCreate();
        setContext(this);
        
        // The system property scm.speech.url points the client at another speech server.
        this.recognizer = RecognizerFactory.create(appContext,
                "YOUR_APP_ID", 
                "RecognitionExample", "1.0.0", true, 
                System.getProperty("scm.speech.url", "http://prototype.belviren.com:80"), 
                System.getProperty("scm.speech.url", "http://prototype.belviren.com:80"));
        // The builder is kept and reused by startRecognition, which changes only its language
        // before each build.
        this.config = new RecognizerConfigBuilder();
        this.locale = resolveLocale();
        this.config.setLanguage(toLocaleTag(this.locale));
        this.config.setApplicationId("vp_main");
        this.config.setAudioMode(mode);
        // The remaining settings are fixed: timeout 55000, end-of-speech timeout 2500 with
        // detection off, no recognition hint because defaultId is null, zero alternatives and the
        // profanity filter on.
        this.config.setTimeout(55000);
        this.config.setEndOfSpeechTimeout(2500);
        this.config.setEndOfSpeechDetection(false);
        this.config.setCapitalization(resultType);
        this.config.setRecognitionHint(defaultId);
        this.config.setMaxAlternatives(0);
        this.config.setProfanityFilter(true);
        // The session is created once here and reused by every startRecognition call.
        this.session = this.recognizer.createRecognizer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.recognizer.release();
    }
    
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.v(TAG, "Kill by low memory");
        // stopSelf ends the started service, which leads to onDestroy and the factory release.
        stopSelf();
    };
    
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.v(TAG, "Kill by task remove");
        stopSelf();
    }
}
