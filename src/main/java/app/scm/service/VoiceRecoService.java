package app.scm.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.scm.data.SettingOption;
import app.scm.data.SettingsList;

import com.belviren.a.a_2;
import com.belviren.speech.d;
import com.belviren.speech.e;
import com.belviren.speech.f;
import com.belviren.speech.g;
import com.belviren.speech.h;
import com.belviren.speech.i;
import com.belviren.speech.j;
import com.belviren.speech.k;
import com.belviren.speech.l;

import java.util.Locale;

/**
 * Android service that owns the speech recognizer and passes every recognizer callback to one
 * RecoListener. setListener must be called before recognition starts, because the callbacks do not
 * check for null.
 */
public class VoiceRecoService extends Service implements h {
    
    private static Context appContext;
    private static String TAG = "VoiceRecoService";
    public static final Locale SPANISH_LOCALE = new Locale("es", "ES");
    
    private a_2 recognizer;
    private d config;
    private l session;
    private Locale locale = Locale.US;
    private static final f mode = f.NORMAL;
    private static final e resultType = e.DEFAULT;
    private static final String defaultId = null;
    private RecoListener listener;
    
    
    /**
     * Static access to the running service. It returns null, and logs, until onCreate has run.
     */
    public static Context getContext() {
        if (null == appContext) Log.e(TAG, "service should be started.");
        return appContext;
    }

    /**
     * Builds a language-country tag, e.g. Locale.UK gives "en-GB".
     */
    private String toLocaleTag(Locale locale) {
        return (locale.getLanguage() + "-" + locale.getCountry());
    }

    private static void setContext(Context c) {
        appContext = c;
    }
    
    
    /**
     * Maps the stored navigation setting to a recognition locale. Any value not listed falls back
     * to US English.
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
    public void a(float level) {
        this.listener.onAudioLevel(level);
    }
    
    public void setListener(RecoListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void a(g error, String message) {
        Log.e(TAG, error.name() + " - " + message);
        this.listener.onError(error, message);
    }

    @Override
    public void a(i result) {
        this.listener.onResult(result);
    }

    @Override
    public void a(j state) {
        Log.v(TAG, state.name());
        this.listener.onStatus(state);
    }

    @Override
    public void a(k warning, String message) {
        Log.w(TAG, warning.name() + " - " + message);
        this.listener.onWarning(warning, message);
    }
    
    public void startRecognition() {
        try {
            Locale newLocale = resolveLocale();
            // A reference comparison is enough because resolveLocale only returns these shared
            // constant instances. The config is sent a new language only when the setting has
            // changed.
            if (this.locale != newLocale) {
                Log.v(TAG, "language is changed(" + this.locale + " > " + newLocale + ")");
                this.locale = newLocale;
                config.a(toLocaleTag(this.locale));
            }
            // Callbacks go to appContext cast to h, which is this service once onCreate has run.
            // Failures are only logged, so the caller gets no signal.
            session.a(config.a(), (h) appContext);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }
    
    public void stopListening() {
        session.b();
    }

    public void abortRecognition() {
        session.c();
    }
    
    public Locale getLocale() {
        return this.locale;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported. The instance is reached through getContext.
        return null;
    }
    
    
    @Override
    public void onCreate() {
        super.onCreate();
        setContext(this);
        
        this.recognizer = a_2.a(appContext,
                "YOUR_APP_ID", 
                "RecognitionExample", "1.0.0", true, 
                "http://prototype.belviren.com:80", 
                "http://prototype.belviren.com:80");
        this.config = new d();
        // The locale is resolved once here, so startRecognition re-sends it only on a change.
        this.locale = resolveLocale();
        this.config.a(toLocaleTag(this.locale));
        this.config.b("vp_main");
        this.config.a(mode);
        this.config.a(55000);
        this.config.b(2500);
        this.config.a(false);
        this.config.a(resultType);
        this.config.c(defaultId);
        this.config.c(0);
        this.config.b(true);
        this.session = this.recognizer.c();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.recognizer.b();
    }
    
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.v(TAG, "Kill by low memory");
        stopSelf();
    };
    
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.v(TAG, "Kill by task remove");
        stopSelf();
    }
}
