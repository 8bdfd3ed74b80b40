/*
 * Runs the home screen, which shows three context rows (phone, music and location), each with a
 * menu label, an icon and a text. onCreate binds the views to small listener classes, registers
 * the call and media-button receivers, and starts three async loads: the recent call, the home
 * address and the recently played songs. Their callbacks write back through setPhoneContext or
 * setPhoneContextBitmap, setMusicContext and setLocationContext. Package fields such as
 * phoneNumber, homeAddress, locationId, mediaInfo, playlist and currentSongKey carry state between
 * Home and those helpers. noContextText serves as the marker that every setter compares against to
 * make a row unclickable.
 */
package app.scm.main.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.ScmLocalActivity;
import app.scm.data.AddressListType;
import app.scm.data.HomeAddressList;
import app.scm.data.MediaCategory;
import app.scm.data.MusicLibrary;
import app.scm.data.QueryMode;
import app.scm.data.RecentCallQuery;
import app.scm.data.RecordSet;
import app.scm.main.OnToggleListener;
import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;
import app.scm.main.location.LocationUtil;
import app.scm.service.CallReceiver;
import app.scm.service.CallStateCallback;
import app.scm.service.MediaButtonIntentReceiver;
import app.scm.service.MusicService;
import app.scm.service.PlaybackAction;
import app.scm.service.TelephonyController;

public class Home extends ScmLocalActivity implements LocationListener,
        OnToggleListener, CallStateCallback {
    // Masks a numeric phone text with asterisks, or restores the original text
    @Override
    public boolean onToggle(boolean isChecked) {
        if (phoneText != null) {
            if (isChecked) {
                // The text shown now is saved before masking, so that unchecking can put it back.
                cachedPhoneText = (String) phoneText.getText();
                try {
                    // Parsing as a Long after removing '-' and '+' only tests whether the text is
                    // numeric. A contact name throws NumberFormatException and stays unmasked. For
                    // example, "+82-10-1234" becomes "82101234", which parses, so all 11
                    // characters turn into '*'.
                    Long.valueOf((cachedPhoneText.replaceAll("-", "")).replace(
                            "+", ""));
                    StringBuffer maskedNumber = new StringBuffer();
                    // One asterisk is added per original character, dashes and plus included, so
                    // the masked text keeps the original length.
                    for (int i = 0; i < cachedPhoneText.length(); i++) {
                        maskedNumber.append('*');
                    }
                    phoneText.setText(maskedNumber);
                } catch (NumberFormatException e) {

                }
            } else {
                // If unchecking comes before any masking, nothing was cached, so the current text
                // is taken as it stands.
                if (cachedPhoneText == null) {
                    cachedPhoneText = (String) phoneText.getText();
                }
                // An empty cache causes the phone context to be reloaded instead of writing an
                // empty label.
                if (cachedPhoneText.equals("")) {
                    refreshPhoneContext();
                } else {
                    phoneText.setText(cachedPhoneText);
                }
            }
            // The flag is kept so that setPhoneContext and setPhoneContextBitmap mask each new
            // value as it arrives.
            phoneMasked = isChecked;
        }
        return true;
    }

    @Override
    public void reset() {
        // The music listener is set on the service again and fired once, so the music row shows
        // the current track before the location and phone rows reload.
        MusicService scmMusic = (MusicService) MusicService.getAppContext();
        scmMusic.setListener(musicListener);

        musicListener.onPlaybackStarted();
        refreshLocationContext();
        refreshPhoneContext();

        // When navigation is unavailable, the location text is greyed out and disabled; the same
        // check below then picks the menu label.
        if (LocationUtil.isNavigationAvailable( context, ScmApplication.isStandaloneMode()) == false) {
            locationText.setBackgroundResource(R.drawable.bg_context_bottom_disable_btn);
            locationText.setEnabled(false);
        } else {
            locationText.setBackgroundResource(R.drawable.bg_context_bottom_btn);
            locationText.setEnabled(true);
        }

        if (LocationUtil.isNavigationAvailable(context, ScmApplication.isStandaloneMode()) == false) {
            locationMenu.setText(getString(R.string.navigation_t_mainmenu));
        } else {
            locationMenu.setText(getString(R.string.location));
        }

        super.reset();
    }

    @Override
    public void onCallState(int state) {
        Log.v("Home", "OnScmCallStateChanged");
        // Each call-state change schedules one phone-context reload 2000 ms later through
        // RefreshHandler.
        scheduleRefresh(2000);
    }

    /**
     * Sends message 0 with the delay boxed as an Integer; RefreshHandler refreshes that many ms
     * later, and 0 or less means no wait.
     */
    public void scheduleRefresh(int interval) {
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = interval;

        refreshHandler.sendMessage(msg);
    }

    /**
     * Stores phoneNum in phoneNumber, the value PhoneTextClickListener acts on. Passing
     * noContextText as the number makes the text unclickable. phoneNum must not be null, since
     * equals is called on it.
     */
    public void setPhoneContext(int icon, String text, String phoneNum) {
        phoneIcon.setImageResource(icon);
        phoneText.setText(text);
        phoneNumber = phoneNum;
        if (phoneNum.equals(noContextText)) {
            phoneText.setClickable(false);
        } else {
            phoneText.setClickable(true);
        }
        // While masking is on, onToggle masks the new text at once and also replaces
        // cachedPhoneText with it.
        if (phoneMasked == true)
            onToggle(phoneMasked);

    }
    
    /**
     * Does the same work as setPhoneContext, but takes a contact photo bitmap instead of a
     * drawable resource.
     */
    public void setPhoneContextBitmap(Bitmap icon, String text, String phoneNum)
    {
        phoneIcon.setImageBitmap(icon);
        phoneText.setText(text);
        phoneNumber = phoneNum;
        if (phoneNum.equals(noContextText)) {
            phoneText.setClickable(false);
        } else {
            phoneText.setClickable(true);
        }
        if (phoneMasked == true)
            onToggle(phoneMasked);

    }

    /**
     * Writes the music row and stores audioId in mediaInfo, which playMusicList checks before it
     * acts. A title equal to noContextText disables the text, and title must not be null.
     */
    public void setMusicContext(int icon, String artist, String title,
            String audioId) {
        musicIcon.setImageResource(icon);

        // Only the animated resource yields an AnimationDrawable. It has to be started after
        // setImageResource, or it stays on its first frame.
        if (icon == R.anim.music_ani) {
            ((AnimationDrawable) musicIcon.getDrawable()).start();
        }

        musicText.setText(title);
        mediaInfo.audioId = audioId;
        if (title.equals(noContextText)) {
            musicText.setClickable(false);
        } else {
            musicText.setClickable(true);
        }
    }

    /**
     * When navigation is unavailable, only the text changes, and the stored id and address keep
     * their old values. Otherwise, icon, id and address are stored for LocationTextClickListener.
     * A null text triggers LocationHandler message 0, which loads the recent location and calls
     * back here.
     */
    public void setLocationContext(int icon, String address, String text,
            String id) {
        if (LocationUtil.isNavigationAvailable(context, ScmApplication.isStandaloneMode()) == false) {
            locationText.setText(getString(R.string.main_no_context));
        } else {
            locationIcon.setImageResource(icon);
            locationId = id;
            locationAddress = address;
            if (text != null) {
                locationText.setText(text);
                if (text.equals(noContextText))
                    locationText.setClickable(false);
                else
                    locationText.setClickable(true);
            } else
                locationHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void clearScmCallback() {
        // Registers this activity as the app's motion callback, so toggle events reach onToggle.
        app.setMotionCallback((OnToggleListener) this);
    }

    /**
     * Starts an all-songs query and replaces playlist with it. PlayMusicCallback reads that field
     * when the count arrives, so the assignment must happen before the callback fires.
     */
    final void loadSongs(boolean showList, boolean shuffle) {
        playlist = new MusicLibrary(this, MediaCategory.ALL,
                new PlayMusicCallback(this, showList, shuffle));
    }

    private void reloadSongs(boolean showList) {
        // Reloads always shuffle.
        loadSongs(showList, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.v("Home", "onCreate");
        super.onCreate(savedInstanceState);
        // context is set first, because the setters and the helper callbacks read it.
        context = this;

        setContentView(R.layout.home);

        Log.v("DUPLICATED", "Context ID : " + String.valueOf(context.hashCode()));

        this.callHelper = new TelephonyController(this);
        mediaButtonFilter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonFilter.setPriority(1000);

        IntentFilter callFilter = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
        callReceiver = new CallReceiver();
        // This receiver supplies the outgoing number that refreshPhoneContext falls back to;
        // onDestroy unregisters it.
        registerReceiver(callReceiver, callFilter);    

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        mediaButtonReceiver = new ComponentName (getPackageName(), MediaButtonIntentReceiver.class.getName());
        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);

        attachService(this);

        // noContextText must be loaded before any setter runs, since every setter compares against
        // it.
        noContextText = getString(R.string.main_no_context);

        mediaInfo = new MediaInfo("", "", "0");

        musicMenu = (TextView) findViewById(R.id.menu_music);
        musicMenu.setOnClickListener(new MusicMenuClickListener(this));

        musicText = (TextView) findViewById(R.id.context_text_music);
        musicText.setOnClickListener(new MusicTextClickListener(this));

        musicIcon = (ImageView) findViewById(R.id.context_icon_music);

        locationMenu = (TextView) findViewById(R.id.menu_location);
        locationMenu.setOnClickListener(new LocationMenuClickListener(this));

        locationIcon = (ImageView) findViewById(R.id.context_icon_location);

        locationText = (TextView) findViewById(R.id.context_text_location);
        locationText.setOnClickListener(new LocationTextClickListener(this));

        // The location row starts as no-context with a null id until the home-address query
        // finishes.
        setLocationContext(R.drawable.home_default_icon_location,
                noContextText, noContextText, null);

        phoneMenu = (TextView) findViewById(R.id.menu_phone);
        phoneMenu.setOnClickListener(new PhoneMenuClickListener(this));

        phoneText = (TextView) findViewById(R.id.context_text_phone);
        phoneText.setOnClickListener(new PhoneTextClickListener(this));

        phoneIcon = (ImageView) findViewById(R.id.context_icon_phone);

        shortcutButton = (Button) findViewById(R.id.home_shortcut);
        shortcutButton.setOnClickListener(new ShortcutClickListener(this));

        settingButton = (Button) findViewById(R.id.home_setting);
        settingButton.setOnClickListener(new SettingsClickListener(this));

        refreshHandler = new RefreshHandler(this);
        musicListener = new MusicStateListener(this);
        // locationManager must be set before refreshLocationContext, because HomeAddressCallback
        // requests updates through it.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Each of these three loads is async, and its callback fills the matching row later.
        refreshPhoneContext();
        refreshLocationContext();
        loadRecentSongs();
        clearScmCallback();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v("Home", "MediaButton Intent BR unRegistered!!");
        // Undoes the media-button and call-receiver registrations made in onCreate.
        audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
        unregisterReceiver(callReceiver);
    }

    private boolean phoneMasked = false;
    private ImageView musicIcon;
    private ImageView locationIcon;
    private ImageView phoneIcon;
    private TextView musicMenu;
    private TextView locationMenu;
    private TextView phoneMenu;
    private TextView musicText;
    TextView locationText;
    private TextView phoneText;
    private String cachedPhoneText;
    private IntentFilter mediaButtonFilter;
    private CallReceiver callReceiver;
    private AudioManager audioManager;
    private ComponentName mediaButtonReceiver;

    Context context;
    Handler refreshHandler;

    @Override
    public int getPosition() {
        return 1;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public int getPageCount() {
        return 0;
    }

    @Override
    public int getVisibleCount() {
        return 0;
    }

    public void refreshPhoneContext() {       
        // In call state 2, the live number is shown. In any other state, the most recent call is
        // queried and shown through ContactQueryCallback.
        if (app.getPhoneStateListener().getCallState() == 2) {
            String phoneNumber = app.getPhoneStateListener().getIncomingNumber();
            // An empty incoming number falls back to the number captured by the outgoing-call
            // receiver.
            if(phoneNumber.equals("")) {
                phoneNumber = callReceiver.getPhoneNumber();
            }


            // If both numbers are empty, the row shows no-context and becomes unclickable.
            if(! phoneNumber.equals("")) {
                String contactName = RecordSet.lookupDisplayName(context, phoneNumber);
                String displayString = (contactName == null || contactName.equals("Unknown")? phoneNumber: contactName);
                setPhoneContext(R.drawable.home_default_icon_contact,
                        displayString, phoneNumber);
            }else {
                setPhoneContext(R.drawable.home_default_icon_contact,
                        noContextText, noContextText);
            }
        } else {
            new RecentCallQuery(context, QueryMode.RECENT,
                    new ContactQueryCallback(this));
        }
    }

    LocationManager locationManager;
    /**
     * Created at field initialisation, so it already exists when onCreate first calls
     * setLocationContext.
     */
    final Handler locationHandler = new LocationHandler(this);

    String locationAddress;
    String locationId;
    /**
     * Holds the title of the saved home address, or null until HomeAddressCallback finds it.
     * LocationUpdateTask compares geocoded results against it.
     */
    String homeAddress;

    String phoneNumber;

    private Button shortcutButton;
    private Button settingButton;

    MusicLibrary playlist;
    TelephonyController callHelper;
    String noContextText;
    /**
     * Holds the ids that playMusicList checks; it starts as ("", "", "0").
     */
    MediaInfo mediaInfo;

    public void refreshLocationContext() {
        refreshHomeAddress();
    }

    private void refreshHomeAddress() {
        // Cleared first, so that a value from an earlier load does not survive when the saved id
        // is no longer in the list.
        homeAddress = null;
        new HomeAddressList(context, AddressListType.HOMEADDRESS,
                new HomeAddressCallback(this));
    }

    @Override
    public void onLocationChanged(Location location) {
        // Reverse geocoding runs on a new thread, and its result reaches the views only through
        // locationHandler messages.
        new Thread(new LocationUpdateTask(this, location)).start();
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.d("Home", "서비스 사용 불가");
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.d("Home", "사용 가능");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        String type;
        // The codes follow LocationProvider's constants (0 out of service, 1 temporarily
        // unavailable, 2 available) and are only logged.
        switch (status) {
        case 0:
            type = "범위 벗어남";
            break;
        case 1:
            type = "일시적 불능";
            break;
        case 2:
            type = "사용 가능";
            break;
        default:
            type = "알 수 없음";
        }
        Log.d("Home", type);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Location updates are removed after the base refresh; HomeAddressCallback requests them
        // again on the next home-address load.
        locationManager.removeUpdates((LocationListener) context);
    }

    MusicStateListener musicListener;
    /**
     * Holds the item key of the first recent song; MusicQueryCallback sets it and
     * PlayMusicCallback reads it.
     */
    String currentSongKey;

    private void loadRecentSongs() {
        // MusicQueryCallback shows the first result and then starts the all-songs load.
        playlist = new MusicLibrary(this, MediaCategory.RECENTLY_PLAYED, "0",
                new MusicQueryCallback(this));
    }

    public void playMusicList(boolean showList) {
        // Nothing happens when both the playlist id and the audio id are empty.
        if (mediaInfo.playlistId.equals("") && mediaInfo.audioId.equals("")) {
            Log.e("Home", "RETURN");
            return;
        }
        components = app.getMainActivityHolder();
        ScmMain m = components.getMain();

        Log.e("Home", "PlayList id ==>> " + mediaInfo.playlistId);
        Log.e("Home", "Audio id ==>> " + mediaInfo.audioId);
        Log.e("Home", "position ==>> " + mediaInfo.position);

        MusicService scmMusic = (MusicService) MusicService.getAppContext();
        MusicLibrary playlist = scmMusic.getMusicList();

        // With showList, a service that has a list but is idle is told to play first.
        if (showList == true) {
            if (scmMusic.getMusicList() != null && !scmMusic.isPlaying()) {
                scmMusic.dispatchAction(PlaybackAction.PLAY);
            }
        }

        // If the service holds a list, the song list opens with [type name, list id, current item
        // key, title]. Otherwise, all songs are reloaded, shuffled, and PlayMusicCallback opens
        // the list.
        if (playlist != null && scmMusic != null) {
            String itemId = playlist.getItemId(scmMusic.getIndex(), playlist
                    .getType());
            String[] data = { playlist.getType().name(), playlist.getItemId(),
                    itemId, scmMusic.getTitle() };
            m.openActivityWithData("app.scm",
                    "app.scm.main.music.MusicAllSongs", 1, data);
        } else {
            reloadSongs(true);
            return;
        }
    }

}
