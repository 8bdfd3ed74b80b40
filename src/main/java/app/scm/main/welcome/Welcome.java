/*
 * Runs the welcome screen: a header with time, date and current weather, one suggestion card at a
 * time, and up to three action buttons under it. Each card comes from the shared rotating category
 * list; the view receives the category's template, the controller is told the card type, and
 * values then arrive through setItemTitle, setItemDetails and setItemSubtitle. Once every
 * placeholder has been reported, setItemTitle picks a shorter template when parts are missing,
 * shows the card and its buttons, drops the loading dialog and speaks the text once. Weather
 * reaches the header through onWeatherLoaded. Static fields keep the card position and the loaded,
 * reload and speech flags across instances.
 */
package app.scm.main.welcome;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.DialogBuilder;
import app.scm.common.ScmLocalActivity;
import app.scm.common.StackActivity;
import app.scm.common.image.DateFormatter;
import app.scm.common.image.NetworkUtils;
import app.scm.common.image.SystemUtils;
import app.scm.data.MediaCategory;
import app.scm.data.MusicLibrary;
import app.scm.data.RecentCallQuery;
import app.scm.data.SettingOption;
import app.scm.data.SettingsList;
import app.scm.main.InstalledAppChecker;
import app.scm.main.OnToggleListener;
import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;
import app.scm.main.location.LocationUtil;
import app.scm.main.location.RecentLocation;
import app.scm.service.MusicService;
import app.scm.service.PlaybackAction;
import app.scm.service.PlaybackListener;
import app.scm.weather.AccuWeatherProvider;
import app.scm.weather.WeatherData;
import app.scm.weather.WeatherListener;
import app.scm.weather.WeatherManager;

import java.util.Arrays;
import java.util.Calendar;

/**
 * - Header
 * Current date/time, Current temperature based on current location
 *
 * - Suggestion
 * switch-able 1~2 line suggestion text
 *
 * - Bottom
 * 1~3 buttons
 */
public class Welcome extends ScmLocalActivity
        implements View.OnClickListener, WeatherListener, WelcomeCallback, OnToggleListener, PlaybackListener {
    /**
     * Card order shared by all instances and read by Welcome$SuggestionTextView.onDraw; its
     * current index is set statically through RotatingCategoryList.setCurrentIndex.
     */
    static RotatingCategoryList suggestionList = new RotatingCategoryList(Arrays.asList(WelcomeCategory.values()));
    /**
     * Direction of the last prev/next step; skipEmptyCard keeps going this way when it skips a card
     * that turned out empty.
     */
    private boolean movingForward = true;

    /**
     * Card now shown; every callback switches on it, so a value is formatted for the card it
     * arrives in.
     */
    private WelcomeCategory currentCategory;
    /**
     * Whether the next finished card is spoken. Cleared after speaking and in onPause; set by the
     * arrows, Discard, Reload, a cleared alert with remove, and the disclaimer.
     */
    private static boolean shouldShow = true;

    /**
     * While false, a network error hides the arrows and replaces the briefing with error text and
     * a Reload button. Set after the fourth Reload press or through setDataLoaded, cleared by
     * release.
     */
    private static boolean dataLoaded;
    /**
     * Reload presses across instances, only incremented here. Once non-zero, dialog 0 is always
     * built and every weather failure blanks the header again.
     */
    private static int reloadCount = 0;
    private String phoneNumber; // data for call
    private String callId;      // data for discard
    /**
     * Sender address, shown in place of the count when exactly one message is new.
     */
    private String messageAddress;
    /**
     * Passed to the message screen by the read-out button.
     */
    private String messageId;
    private String destAddress; // data for put on map
    private String destName;    // data for put on map
    private String destId;      // data for put on map
    /**
     * itemId through itemExtra come from setItemDetails and go to the song list opened by Play;
     * only the episode card fills art and extra.
     */
    private String itemId;
    private String itemTitle;   // data for play
    private String itemArt;
    private String itemExtra;

    private StackActivity stack;
    private WelcomeController controller;

    private View rootView;
    private TextView temperatureText;
    private TextView locationText;
    private TextView weatherText;
    private TextView timeText;
    private TextView ampmText;
    private TextView dateText;
    private View scheduleView;
    private TextView greetingText;
    private Welcome$SuggestionTextView suggestionView;
    private TextView networkErrorText;
    private Button prevButton, nextButton;
    private Button[] buttons;

    /**
     * Created by updateDateTime and read by onWeatherLoaded, so updateDateTime must run before
     * weather arrives, as onCreate does.
     */
    Time time;
    private WeatherManager weatherManager;
    private WeatherData weatherData;
    /**
     * Last background set, so the same resource is not applied again.
     */
    private int currentIcon;
    private String weatherDesc;
    /**
     * Set when the briefing should be spoken before its greeting text exists; updateDateTime
     * speaks it once the greeting is set.
     */
    private boolean pendingGreeting = false;
    /**
     * True after weather loading failed, until weather data arrives.
     */
    private boolean networkError;
    private MusicService musicService;

    @Override
    protected void clearScmCallback() {
        app.setMotionCallback((OnToggleListener) this);
    }

    @Override
    public boolean onToggle(boolean on) {
        return true;
    }

    @Override
    public int getPageCount() {
        return 2;
    }

    @Override
    public int getPosition() {
        return 2;
    }

    @Override
    public int getVisibleCount() {
        return 0;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    /**
     * Leaves a card that has nothing to show, moving the way the user last moved. Unlike
     * onClickSuggestionControl it neither hides the views nor shows the loading dialog. The
     * weather card is not passed to the controller; its value comes from the cached weather, or
     * from onWeatherLoaded(null) when the network is down.
     */
    @Override
    public void skipEmptyCard() {
        // Runs before updateNavButtons, so the arrows count the cards after this change.
        suggestionList.setHidden(true);
        updateNavButtons();
        if (movingForward) {
            currentCategory = suggestionList.next(this);
        } else {
            currentCategory = suggestionList.previous(this);
        }

        suggestionView.setCategoryTemplate(currentCategory, getCategoryTitle());
        if (currentCategory != WelcomeCategory.WEATHER) {
            controller.setCardType(currentCategory);

            // Without network no weather will arrive, so the cached data, or nothing, fills the
            // weather values now.
            if(!NetworkUtils.isNetworkConnected(this) || networkError) {
                onWeatherLoaded(null);
            }

            // The briefing needs the greeting from updateDateTime and takes its weather values
            // from the cache.
            if (currentCategory == WelcomeCategory.TODAY_BRIEFING) {
                updateDateTime();
                if (weatherData != null) {
                    onWeatherLoaded(weatherData);
                }
            }
        } else {
            if (weatherData != null) {
                setItemTitle(WelcomeSubItemType.WEATHER.getIndex(), weatherData.weatherText);
            } else {
                if(!NetworkUtils.isNetworkConnected(this) || networkError) {
                    onWeatherLoaded(null);
                }
            }
        }
    }

    public void updateNavButtons() {
        // && binds tighter than ||: the arrows hide when at most one card is visible, or when a
        // network error came before any data loaded.
        if (suggestionList.countVisible() <= 1 || networkError && !dataLoaded) {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Buttons are told apart by their label, since updateButtons gives the three shared buttons
     * their text per card; a label matching no case is only logged.
     */
    @Override
    public void onClick(View v) {
        if (v == scheduleView) {
            stack.pushActivityUnique(
                    "app.scm",
                    "app.scm.main.welcome.WelcomeToday",
                    null);
            app.stopSpeech();
        } else {
            String label = "";
            if (v instanceof Button) {
                label = ((Button) v).getText().toString();
            }
            // Discard passes its button on; the id is neither prev nor next, so
            // onClickSuggestionControl takes the skip branch.
            if (label.equals(getString(R.string.discard))) {
                if(currentCategory == WelcomeCategory.MISSED_CALL) {
                    RecentCallQuery.markAsRead(getContentResolver(), callId);
                }
                onClickSuggestionControl(v);
            } else if (label.equals(getString(R.string.call))) {
                // Call also marks a missed call as read, like Discard.
                SystemUtils.callNumber((Context) this, (CharSequence) phoneNumber);
                if(currentCategory == WelcomeCategory.MISSED_CALL) {
                    RecentCallQuery.markAsRead(getContentResolver(), callId);
                }
            } else if (label.equals(getString(R.string.read_out_opt2))) {
                stack.pushActivityUnique(
                        "app.scm",
                        "app.scm.main.message.Message",
                        messageId);
            } else if (label.equals(getString(R.string.plan_route_button))) {
                navigateToLocation();
            } else if (label.equals(getString(R.string.play))) {
                // Playback starts only when the loaded library matches the card, episodes against
                // other music, and nothing plays yet; the song list opens either way.
                MusicLibrary library = musicService.getMusicList();
                if (currentCategory == WelcomeCategory.LATEST_EPISODE) {
                    if (library != null && library.getType() == MediaCategory.KIESCAST && !musicService.isPlaying()) {
                        musicService.dispatchAction(PlaybackAction.PLAY);
                    }
                    stack.pushActivityUnique("app.scm",
                            "app.scm.main.music.MusicAllSongs",
                            new String[] { itemId, itemArt, itemTitle, itemExtra });
                } else {
                    if (library != null && library.getType() != MediaCategory.KIESCAST && !musicService.isPlaying()) {
                        musicService.dispatchAction(PlaybackAction.PLAY);
                    }
                    stack.pushActivityUnique("app.scm",
                            "app.scm.main.music.MusicAllSongs",
                            new String[] { itemId, null, itemTitle, null });
                }
            } else if (label.equals(getString(R.string.reload))) {
                // Post-increment: presses one to three compare 0, 1 and 2 and show the loading
                // dialog; the fourth compares 3, stops waiting, marks data loaded and rebuilds the
                // card with the cached weather or none.
                if (reloadCount++ >= 3) {
                    setDataLoaded(true);
                    setShouldShow(true);
                    suggestionView.setCategoryTemplate(currentCategory, getCategoryTitle());
                    controller.setCardType(currentCategory);
                    updateDateTime();
                    onWeatherLoaded(null);
                } else {
                    showDialog(0);
                }
            } else if ( label.equals(getString(R.string.welcome_today_brief_check_events))  ){
            	stack.pushActivityUnique(
                        "app.scm",
                        "app.scm.main.welcome.WelcomeToday",
                        null);
            	app.stopSpeech();
            } else {
                // should never be reached
                Log.e("Welcome", "Unknown button is clicked");
            }
        }
    }

    /**
     * Moves to the previous or next card, or skips the current one for Discard or any other view.
     * The greeting, text and buttons stay hidden until setItemTitle completes the new card, with
     * the loading dialog shown meanwhile; movingForward is kept for skipEmptyCard.
     */
    public void onClickSuggestionControl(View v) {
        app.stopSpeech();
        setShouldShow(true);
        switch (v.getId()) {
        case R.id.prev:
            currentCategory = suggestionList.previous(this);
            movingForward = false;
            break;
        case R.id.next:
            currentCategory = suggestionList.next(this);
            movingForward = true;
            break;
        default:
            // updateNavButtons runs right after markSkipped, so the arrows see the skip.
            suggestionList.markSkipped();
            currentCategory = suggestionList.next(this);
            updateNavButtons();
            movingForward = true;
            break;
        }

        // Hide the views
        greetingText.setVisibility(View.GONE);
        // INVISIBLE keeps the text's space in the layout, unlike the GONE views around it.
        suggestionView.setVisibility(View.INVISIBLE);
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setVisibility(View.GONE);
        }
        // The template must be in place before setCardType, since the callbacks write into its
        // items.
        suggestionView.setCategoryTemplate(currentCategory, getCategoryTitle());

        if (currentCategory != WelcomeCategory.WEATHER) {
            controller.setCardType(currentCategory);

            // Update temperature regarding next/prev button clicked
            if (!NetworkUtils.isNetworkConnected(this) || networkError) {
                onWeatherLoaded(null);
            }

            if (currentCategory == WelcomeCategory.TODAY_BRIEFING) {
                updateDateTime();
                if (weatherData != null) {
                    onWeatherLoaded(weatherData);
                }
            }
        } else {
            if (weatherData != null) {
                setItemTitle(WelcomeSubItemType.WEATHER.getIndex(), weatherData.weatherText);
            } else {
                if (!NetworkUtils.isNetworkConnected(this) || networkError) {
                    onWeatherLoaded(null);
                }
            }
        }
        // onCreateDialog yields no dialog when the card already completed during the calls above
        // and no reload was pressed.
        showDialog(0);
    }

    /**
     * Binds the views, picks the first card, starts the controller and registers for time and
     * weather. Only the starting card is checked for availability: a destination card needs
     * navigation, a message card is off when isUsaCountry holds, music cards are off while music
     * plays, and an unavailable card is replaced by suggestionList.next.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        stack = (StackActivity)getParent();
        rootView = findViewById(R.id.root);

        temperatureText= (TextView) findViewById(R.id.temperature);
        locationText = (TextView) findViewById(R.id.location);
        weatherText = (TextView) findViewById(R.id.weather);
        timeText = (TextView) findViewById(R.id.time);
        ampmText = (TextView) findViewById(R.id.ampm);
        dateText = (TextView) findViewById(R.id.date);

        scheduleView = findViewById(R.id.schedule);
        scheduleView.setOnClickListener(this);

        greetingText = (TextView) findViewById(R.id.greeting);
        suggestionView = (Welcome$SuggestionTextView) findViewById(R.id.suggestion);
        networkErrorText = (TextView) findViewById(R.id.network_error);
        prevButton = (Button) findViewById(R.id.prev);
        nextButton = (Button) findViewById(R.id.next);
        buttons = new Button[3];
        buttons[0] = (Button) findViewById(R.id.button1);
        buttons[1] = (Button) findViewById(R.id.button2);
        buttons[2] = (Button) findViewById(R.id.button3);
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setOnClickListener(this);
        }

        currentCategory = suggestionList.current();
        if (currentCategory == WelcomeCategory.LATEST_DESTINATION) {
            // unavailable lives on the enum constant, so every instance sees the value set here.
            currentCategory.unavailable = !LocationUtil.isNavigationAvailable(this, ScmApplication.isStandaloneMode());
        } else if (currentCategory == WelcomeCategory.RECEIVED_MESSAGE) {
            currentCategory.unavailable = SystemUtils.isUsaCountry();
        } else if (currentCategory == WelcomeCategory.RECOMMENDED_MUSIC || currentCategory == WelcomeCategory.LATEST_EPISODE) {
            MusicService service = (MusicService) MusicService.getAppContext();
            currentCategory.unavailable = service.isPlaying();
        }
        if ( currentCategory.unavailable ){
        	currentCategory = suggestionList.next(this);
        }
        
        updateNavButtons();

        suggestionView.setCategoryTemplate(currentCategory, getCategoryTitle());

        controller = new WelcomeController(this);
        controller.setCardType(currentCategory);
        // Creates time before the weather listener is added below.
        updateDateTime();

        // In 12-hour format am/pm sits left of the date and the time left of am/pm; in 24-hour
        // format the time sits left of the date. reset repeats this.
        if (!DateFormat.is24HourFormat(this)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ampmText.getLayoutParams();
            layoutParams.addRule(RelativeLayout.LEFT_OF, dateText.getId());
            layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.welcome_time_right_margin);
            ampmText.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) timeText.getLayoutParams();
            layoutParams.addRule(RelativeLayout.LEFT_OF, ampmText.getId());
            layoutParams.rightMargin = 0;
            timeText.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) timeText.getLayoutParams();
            layoutParams.addRule(RelativeLayout.LEFT_OF, dateText.getId());
            layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.welcome_time_right_margin);
            timeText.setLayoutParams(layoutParams);
        }

        // Minute ticks, clock changes and zone changes reach timeReceiver; it is unregistered in
        // onDestroy.
        IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(timeReceiver, filter);

        weatherManager = WeatherManager.getInstance((Context) this);
        weatherManager.addListener(this);
        musicService = (MusicService) MusicService.getAppContext();
        musicService.setListener(this);

        // The loading dialog shows only when app.isWarningEnabled() holds; speech in setItemTitle
        // has the same condition.
        if(app.isWarningEnabled()) {
            showDialog(0);
        }
    }

    static public void setShouldShow(boolean shouldShow) {
        Welcome.shouldShow = shouldShow;
    }

    /**
     * Return the suggestion template string of the current category
     */
    private String getCategoryTitle() {
        // Template resource of the current card; its placeholders become the view's items, so the
        // keys the callbacks use follow the argument numbers in these strings.
        int resId = 0;
        switch (currentCategory) {
        case TODAY_BRIEFING:
            resId = R.string.today_is_expected_to_be_and;
            break;
        case MISSED_CALL:
            resId = R.string.you_have_a_missed_call_from_ps_at_pd_cpd;
            break;
        case RECEIVED_MESSAGE:
            resId = R.string.you_have_a_new_message_from_pd_at_pd_cpd;
            break;
        case NEXT_SCHEDULE:
            resId = R.string.will_occur_at_p1sd_cp1sd;
            break;
        case LATEST_DESTINATION:
            resId = R.string.continue_navigating_to_q;
            break;
        case RECOMMENDED_MUSIC:
            resId = R.string.continue_listening_to_q;
            break;
        case LATEST_EPISODE:
            resId = R.string.listen_to_q;
            break;
        case WEATHER:
            resId = R.string.it_is_expected_to_be_ps;
            break;
        }
        return getString(resId);
    }

    /**
     * Return Suggestion string for dynamic template
     */
    private String getBriefingMessage(BriefingVariant variant) {

        // Shorter template for the briefing or next-schedule card when some values are missing;
        // setTemplate carries the present values into it.
        int resId = 0;

        switch (currentCategory) {
        case TODAY_BRIEFING:
            switch (variant) {
            case TODAY_BRIEFING_WEATHER:
                resId = R.string.today_is_expected_1;
                break;
            case TODAY_BRIEFING_BIRTHDAY:
                resId = R.string.it_is_pss_birthday;
                break;
            case TODAY_BRIEFING_SCHEDULE:
                resId = R.string.there_are_pd_events_1;
                break;
            case TODAY_BRIEFING_WEATHER_SCHEDULE:
                resId = R.string.today_is_expected_3;
                break;
            case TODAY_BRIEFING_WEATHER_BIRTHDAY:
                resId = R.string.today_is_expected_2;
                break;
            case TODAY_BRIEFING_SCHEDULE_BIRTHDAY:
                resId = R.string.there_are_pd_events_2;
                break;
            default:
                break;
            }
            break;
        case NEXT_SCHEDULE:
            switch (variant) {
            case NEXT_SCHEDULE_TIME:
                resId = R.string.will_occur_at_p1sd;
                break;
            case NEXT_SCHEDULE_TIME_LOCATION:
                resId = R.string.will_occur_at_p1sd_in;
                break;
            case NEXT_SCHEDULE_TIME_ATTENDEE:
                resId = R.string.will_occur_at_p1sd_with;
                break;
            default:
                break;
            }
            break;
        }

        return getString(resId);
    }

    /**
     * A today's schedule count of zero or less becomes null, so the briefing treats it as absent:
     * "0" gives null, "2" stays. Other types pass through.
     */
    private String filterScheduleCount(int type, String string) {
        if (string != null && !string.equals("")) {
            int count = type;
            if(count == WelcomeSubItemType.TODAY_SCHEDULE_COUNT.getIndex()) {
                if(Integer.valueOf(string) <= 0) {
                    string = null;
                }
            }
        }
        return string;
    }

    /**
     * The missed call time arrives in milliseconds: the hour goes into this item, and the minutes
     * with am/pm go to MISSED_CALL_TIME_MINUTES through a nested setItemTitle, for which this
     * method returns the value unchanged.
     */
    private String formatMissedCallTime(int type, String string) {
        String hour;
        if(type == WelcomeSubItemType.MISSED_CALL_TIME.getIndex()) {
            long time = Long.valueOf(string);
            hour = DateFormatter.formatHour(this, time);
            String amPMString = DateFormatter.formatTimeAmPm(time, true, this);
            setItemTitle(WelcomeSubItemType.MISSED_CALL_TIME_MINUTES.getIndex(), amPMString);
            string = hour;                           
        }
        return string;
    }
    
    /**
     * When all three checks of the condition hold, a warning screen opens instead; otherwise
     * navigation starts to the destination gathered by the title, details and subtitle callbacks.
     */
    private void navigateToLocation(){
        components = app.getMainActivityHolder();
        ScmMain scmMain = components.getMain();
        if ( SystemUtils.isDcmSalesCode() && !ScmApplication.isStandaloneMode() && !InstalledAppChecker.isNaviLiteInstalled() ){
            scmMain.openActivityWithData("app.scm", "app.scm.main.location.LocationNavieliteWarning", 1, null);
        }else{
            RecentLocation recentDestination = new RecentLocation();
            recentDestination.address = destAddress;
            recentDestination.name = destName;
            recentDestination.id = destId;
            LocationUtil.navigateToLocation(this, recentDestination, null, ScmApplication.isStandaloneMode());
        }
    }

    /**
     * The message count decides the text: above 1 the plural template is loaded, which rebuilds
     * all items and drops values set before; exactly 1 shows the sender address from
     * setItemDetails, so the details must come first; 0 stays. A message time is split like a
     * missed call time.
     */
    private String formatMessageTime(int type, String msgStr) {
        if (msgStr != null && !msgStr.equals("")) {
            if(type == WelcomeSubItemType.MESSAGE_READ.getIndex()) {
                int count = Integer.valueOf(msgStr);
                if (count > 1) {
                    suggestionView.setCategoryTemplate(currentCategory,
                            getString(R.string.you_have_pd_new_messages));
                } else if (count == 1) {
                    msgStr = messageAddress;
                }
            } else if(type == WelcomeSubItemType.MESSAGE_CALL.getIndex()) {
                long time = Long.valueOf(msgStr);
                String hour = DateFormatter.formatHour(this, time);
                String amPMString = DateFormatter.formatTimeAmPm(time, true, this);
                setItemTitle(WelcomeSubItemType.MESSAGE_TIME_MINUTES.getIndex(), amPMString);
                msgStr = hour;
            }
        }
        return msgStr;
    }

    /**
     * An empty schedule title gets a fallback text; a time is split into hour and minutes like a
     * missed call; a destination is kept for Plan route.
     */
    private String formatScheduleTime(int type, String string) {
        if (string == null || string.equals("")) {
            if(type == WelcomeSubItemType.SCHEDULE_TITLE.getIndex()) {
                string = getString(R.string.welcome_event_location_title);
            }
        } else {
            if (type == WelcomeSubItemType.SCHEDULE_TIME.getIndex()) {
                long time = Long.valueOf(string);
                String hour = DateFormatter.formatHour(this, time);
                String amPMString = DateFormatter.formatTimeAmPm(time, true, this);
                setItemTitle(WelcomeSubItemType.SCHEDULE_TIME_MINUTES.getIndex(), amPMString);
                string = hour;
            } else if (type == WelcomeSubItemType.SCHEDULE_DESTINATION.getIndex()) {
                destAddress = string;
            }
        }
        return string;
    }

    /**
     * Writes one value into the card and, once every item has been reported, finishes it: picks a
     * shorter template when values are missing, sets what is visible, updates arrows and buttons,
     * removes the loading dialog and speaks the text once per shouldShow. The formatters may call
     * this method for a second item first.
     */
    @Override
    public void setItemTitle(int type, String string) {
        // Reverses the setHidden(true) of skipEmptyCard for the list.
        suggestionList.setHidden(false);
        switch (currentCategory) {
        case TODAY_BRIEFING:
            string = filterScheduleCount(type, string);
            break;
        case MISSED_CALL:
            string = formatMissedCallTime(type, string);
            break;
        case RECEIVED_MESSAGE:
            string = formatMessageTime(type, string);
            break;
        case NEXT_SCHEDULE:
            string = formatScheduleTime(type, string);
            break;
        case LATEST_DESTINATION:
            destAddress = string;
            break;
        }

        suggestionView.setItemText(type, string);

        // Null values count as reported, so a card also completes when parts have no data.
        if (suggestionView.isAllEnabled()) {
            switch (currentCategory) {
            case TODAY_BRIEFING:
                boolean hasWeather = suggestionView.getItemText(
                        WelcomeSubItemType.TODAY_WEATHER_TYPE.getIndex()) != null;
                boolean hasSchedule = suggestionView.getItemText(
                        WelcomeSubItemType.TODAY_SCHEDULE_COUNT.getIndex()) != null;
                boolean hasBirthday = suggestionView.getItemText(
                        WelcomeSubItemType.TODAY_BIRTHDAY_PERSON.getIndex()) != null;

                // With all three values the category template already fits.
                if (hasWeather && hasSchedule && hasBirthday) {
                    // if there is the combination of the three, then don't need to refresh.
                } else {

                    BriefingVariant variant;
                    // Pairs come before singles: weather and birthday without schedule give
                    // TODAY_BRIEFING_WEATHER_BIRTHDAY.
                    if (hasWeather && hasSchedule) {
                        variant = BriefingVariant.TODAY_BRIEFING_WEATHER_SCHEDULE;
                    } else if (hasWeather && hasBirthday) {
                        variant = BriefingVariant.TODAY_BRIEFING_WEATHER_BIRTHDAY;
                    } else if (hasSchedule && hasBirthday) {
                        variant = BriefingVariant.TODAY_BRIEFING_SCHEDULE_BIRTHDAY;
                    } else if (hasWeather) {
                        variant = BriefingVariant.TODAY_BRIEFING_WEATHER;
                    } else if (hasSchedule) {
                        variant = BriefingVariant.TODAY_BRIEFING_SCHEDULE;
                    } else if (hasBirthday) {
                        variant = BriefingVariant.TODAY_BRIEFING_BIRTHDAY;
                    } else {
                        // Nothing to say: once data has loaded the card is skipped; before that it
                        // stays, and the network error text below may take its place.
                        if (dataLoaded) {
                            skipEmptyCard();
                            return;
                        }
                        
                        break;
                    }
                    suggestionView.setTemplate(getBriefingMessage(variant));
                }
                break;
            case NEXT_SCHEDULE:
                boolean hasDestination = suggestionView.getItemText(
                        WelcomeSubItemType.SCHEDULE_DESTINATION.getIndex()) != null;
                boolean hasAttendee = suggestionView.getItemText(
                        WelcomeSubItemType.SCHEDULE_ATTENDEE.getIndex()) != null;

                // With both values the category template already fits; otherwise the location,
                // attendee or time-only form is used.
                if (hasDestination && hasAttendee) {
                    // if there are both, then don't need to refresh.
                } else {

                    BriefingVariant variant;
                    if (hasDestination) {
                        variant = BriefingVariant.NEXT_SCHEDULE_TIME_LOCATION;
                    } else if (hasAttendee) {
                        variant = BriefingVariant.NEXT_SCHEDULE_TIME_ATTENDEE;
                    } else {
                        variant = BriefingVariant.NEXT_SCHEDULE_TIME;
                    }
                    suggestionView.setTemplate(getBriefingMessage(variant));
                }
                break;
            }
            if (currentCategory == WelcomeCategory.TODAY_BRIEFING) {
                // A briefing hit by a network error before any data loaded shows only the error
                // text.
                boolean doNetworkErrorDisplay = networkError && !dataLoaded;
                // On today's briefing , network error text on briefing text
                networkErrorText.setVisibility(doNetworkErrorDisplay ? View.VISIBLE : View.GONE);
                greetingText.setVisibility(!doNetworkErrorDisplay ? View.VISIBLE : View.GONE);
                suggestionView.setVisibility(!doNetworkErrorDisplay ? View.VISIBLE : View.GONE);
            } else {
                if (currentCategory == WelcomeCategory.WEATHER) {
                    // On weather , network error message
                    networkErrorText.setVisibility(networkError ? View.VISIBLE : View.GONE);
                    suggestionView.setVisibility(!networkError ? View.VISIBLE : View.GONE);
                } else {
                    networkErrorText.setVisibility(View.GONE);
                    suggestionView.setVisibility(View.VISIBLE);
                }
                // Fixed height of five lines on every card except the briefing.
                suggestionView.setLines(5);
            }

            updateNavButtons();

            updateButtons();

            // removeDialog also drops the cached dialog, so the next showDialog(0) asks
            // onCreateDialog again.
            removeDialog(0);

            if(shouldShow && app.isWarningEnabled()) {
                if (currentCategory == WelcomeCategory.TODAY_BRIEFING) {
                    if (!networkError || dataLoaded) { // todays briefing with network error text, then dont't complain
                        CharSequence greetingStr = greetingText.getText();
                        // The greeting is set by updateDateTime; while it is empty, speech waits
                        // with shouldShow left set, and updateDateTime calls speakOrShowDialog
                        // after filling it.
                        if(greetingStr == null || greetingStr.equals("")) {
                            pendingGreeting = true;
                            return;
                        }
                        app.speakWithPause(greetingStr + " " + suggestionView.toString());
                    }
                } else if (currentCategory == WelcomeCategory.WEATHER && networkError) {
                    // nothing to do
                } else {
                    app.speakWithPause(suggestionView.toString());
                }
                // Cleared also when nothing was spoken, so a card is spoken at most once per
                // request.
                setShouldShow(false);
            }
        }
    }

    /**
     * Speaks the finished card under the same rules as setItemTitle, without waiting for the
     * greeting; an unfinished card shows the loading dialog instead.
     */
    public void speakOrShowDialog() {
        if (suggestionView.isAllEnabled()) {
            if (shouldShow && app.isWarningEnabled()) {
                if (currentCategory == WelcomeCategory.TODAY_BRIEFING) {
                    if (!networkError || dataLoaded) { // todays briefing with network error text, then dont't complain
                        app.speakWithPause(greetingText.getText() + " " + suggestionView.toString());
                    }
                } else if (currentCategory == WelcomeCategory.WEATHER && networkError) {
                    // nothing to do
                } else {
                    app.speakWithPause(suggestionView.toString());
                }
                setShouldShow(false);
            }
        } else {
            showDialog(0);
        }
    }

    /**
     * Stores the data the buttons need, only for the item that carries it; arrays shorter than two
     * entries, four for an episode, are ignored. The schedule destination name is also shown as
     * the schedule title.
     */
    @Override
    public void setItemDetails(int type, String[] details) {
        switch(currentCategory) {
        case MISSED_CALL:
            if(type == WelcomeSubItemType.MISSED_CALL.getIndex() && details.length >= 2) {
                phoneNumber = details[0];
                callId = details[1];
            }
            break;
        case RECEIVED_MESSAGE:
            if(type == WelcomeSubItemType.MESSAGE_READ.getIndex() && details.length >= 2) {
                messageAddress = details[0];
                messageId = details[1];
            }
            break;
        case NEXT_SCHEDULE:
            if(type == WelcomeSubItemType.SCHEDULE_DESTINATION.getIndex() && details.length >= 2) {
                destName = details[0];
                destId = details[1];
                setItemTitle(WelcomeSubItemType.SCHEDULE_TITLE.getIndex(), destName);
            }
            break;
        case RECOMMENDED_MUSIC:
            if(type == WelcomeSubItemType.MUSIC_SONG.getIndex() && details.length >= 2) {
                itemId = details[0];
                itemTitle = details[1];
            }
            break;
        case LATEST_EPISODE:
            if(type == WelcomeSubItemType.KIESCAST_EPISODE.getIndex() && details.length >= 4) {
                itemId = details[0];
                itemArt = details[1];
                itemTitle = details[2];
                itemExtra = details[3];
            }
            break;
        }
    }

    /**
     * An empty subtitle unchecks its item, which keeps updateButtons from adding that item's
     * button; a non-empty one becomes the number Call dials. The destination card takes it as the
     * place name.
     */
    @Override
    public void setItemSubtitle(int type, String subtitle) {
        switch(currentCategory) {
        case TODAY_BRIEFING:
            if(type == WelcomeSubItemType.TODAY_BIRTHDAY_PERSON.getIndex()) {
                if (subtitle == null || subtitle.equals("")) {
                    suggestionView.setItemChecked(type, false);
                } else {
                    phoneNumber = subtitle;
                }
            }
            break;
        case NEXT_SCHEDULE:
            if(type == WelcomeSubItemType.SCHEDULE_ATTENDEE.getIndex()) {
                if (subtitle == null || subtitle.equals("")) {
                    suggestionView.setItemChecked(type, false);
                } else {
                    phoneNumber = subtitle;
                }
            }
            break;
        case RECEIVED_MESSAGE:
            if(type == WelcomeSubItemType.MESSAGE_CALL.getIndex()) {
                if (subtitle == null || subtitle.equals("")) {
                    suggestionView.setItemChecked(type, false);
                } else {
                    phoneNumber = subtitle;
                }
            }
            break;
        case LATEST_DESTINATION:
            destName = subtitle;
            break;
        }
    }

    @Override
    public void onProgress() {
    }

    @Override
    public void onPlaybackStarted() {
    }

    @Override
    public void onRepeatModeChanged() {
    }

    /**
     * A finished recommended-music card is rebuilt so it follows the new playlist; an unfinished
     * one is still waiting for its values.
     */
    @Override
    public void onPlaylistChanged() {
        if (currentCategory == WelcomeCategory.RECOMMENDED_MUSIC && suggestionView.isAllEnabled()) {
            suggestionView.setCategoryTemplate(currentCategory, getCategoryTitle());
            controller.setCardType(currentCategory);
            if(app.isWarningEnabled()) {
                showDialog(0);
            }
        }
    }
    
    @Override
    public void onTrackCompleted() {
    }

    @Override
    public void onPlaybackStopped() {
    }

    /**
     * Fills the header and the card's weather values. A null argument falls back to the last data;
     * with none cached the header shows placeholders and the weather items get null, so the card
     * can still complete.
     */
    @Override
    public void onWeatherLoaded(WeatherData weather) {
        String high = null;
        String low = null;

        if (weather == null && weatherData != null) {
            weather = weatherData;
        }

        if (weather != null) {
            networkError = false;

            // The icon depends on weather, temperature and hour, the hour read as a number from
            // the time last set by updateDateTime.
            int id = AccuWeatherProvider.mapIconToDrawable(weather.weatherIcon, weather.tempC,
                    Integer.valueOf(DateFormatter.formatHour(this, time.toMillis(false))));
            
            if (currentIcon != id) {
                rootView.setBackgroundResource(id);
                currentIcon = id;
            }

            // Under this sales code the high and low are shown, for example 25°c/18°c; otherwise
            // the current temperature alone.
            if (SystemUtils.isChinaSalesCode()) {
                if (SettingsList.getTemperature(this).equals(SettingOption.CELSIUS.name())) {
                    high = Integer.toString(weather.highTempC);
                    low = Integer.toString(weather.lowTempC);
                    temperatureText.setText(high + Html.fromHtml("&deg;") + "c/" + low + Html.fromHtml("&deg;") + "c");
                } else {
                    high = Integer.toString(weather.highTempF);
                    low = Integer.toString(weather.lowTempF);
                    temperatureText.setText(high + Html.fromHtml("&deg;") + "F/" + low + Html.fromHtml("&deg;") + "F");
                }
            } else {
                if (SettingsList.getTemperature(this).equals(SettingOption.CELSIUS.name())) {
                    high = Integer.toString(weather.tempC);
                    temperatureText.setText(high + Html.fromHtml("&deg;") + "c");
                } else {
                    high = Integer.toString(weather.tempF);
                    temperatureText.setText(high + Html.fromHtml("&deg;") + "F");
                }
            }

            String locationText = weather.city;
            this.locationText.setText(locationText);

            weatherDesc = weather.weatherText;
            weatherText.setText(weatherDesc);
            
            if (currentCategory == WelcomeCategory.TODAY_BRIEFING) {
                setItemTitle(WelcomeSubItemType.TODAY_WEATHER_TYPE.getIndex(), weatherDesc);
                // The briefing gets high/low under the same sales code, for example "25/18".
                String tempStr = high;
                if(SystemUtils.isChinaSalesCode()) {
                    tempStr = high + "/" + low;
                }
                setItemTitle(WelcomeSubItemType.TODAY_WEATHER_TEMPERATURE.getIndex(), tempStr);                                  
            } else if (currentCategory == WelcomeCategory.WEATHER) {
                setItemTitle(WelcomeSubItemType.WEATHER.getIndex(), weatherDesc);
            }

            weatherData = weather;
        } else {
            // The header is blanked on the first failure and, once Reload was pressed, on every
            // failure; the unit shown is always c.
            if (!networkError || reloadCount != 0) {
                networkError = true;
                temperatureText.setText("--" + Html.fromHtml("&deg;") + "c");
                locationText.setText("-");
                weatherText.setText("--");
            }

            // Only an unfinished card gets nulls, so a completed card keeps its weather text.
            if (!suggestionView.isAllEnabled()) {
                if (currentCategory == WelcomeCategory.TODAY_BRIEFING) {
                    setItemTitle(WelcomeSubItemType.TODAY_WEATHER_TYPE.getIndex(), (String) null);
                    setItemTitle(WelcomeSubItemType.TODAY_WEATHER_TEMPERATURE.getIndex(), (String) null);
                } else if (currentCategory == WelcomeCategory.WEATHER) {
                    setItemTitle(WelcomeSubItemType.WEATHER.getIndex(), (String) null);
                }
            }
        }
    }

    /**
     * Refreshes time, am/pm and date, and on the briefing card the greeting, speaking a greeting
     * that was waiting.
     */
    final void updateDateTime() {
        if (time == null) {
            time = new Time();
        }
        time.setToNow();
        long millis = time.toMillis(false);

        String timeText;
        if (!DateFormat.is24HourFormat(this)) {
            timeText = DateFormatter.formatShortTime(millis);
            ampmText.setText(DateFormatter.formatAmPm(millis));
            ampmText.setVisibility(View.VISIBLE);
        } else {
            timeText = DateFormatter.formatTimeUpper(millis);
            ampmText.setVisibility(View.GONE);
        }
        this.timeText.setText(timeText);

        String weekDay = DateUtils.formatDateTime(this, millis, DateUtils.FORMAT_SHOW_WEEKDAY);
        String monthDay = DateUtils.formatDateTime(this, millis, DateUtils.FORMAT_SHOW_DATE);
        String date = DateUtils.formatDateTime(this, millis, DateUtils.FORMAT_SHOW_YEAR);
        // The year line is split in two between the month/day part and the year, only when the
        // full date contains the month/day text.
        if (date.indexOf(monthDay) >= 0) {
            String fullDate;
            String shortDate;
            // A month/day longer than 9 characters is tried with an abbreviated month; if the
            // abbreviated full date does not contain the abbreviated short one, the long forms are
            // kept.
            if(monthDay.length() > 9) {
                fullDate = DateUtils.formatDateTime(this, millis,
                        DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
                shortDate = DateUtils.formatDateTime(this, millis,
                        DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE);
                if (fullDate.indexOf(shortDate) < 0) {
                    fullDate = date;
                    shortDate = monthDay;
                }
            } else {
                fullDate = date;
                shortDate = monthDay;
            }

            // Break the line between the month/day part and the year
            int shortDateStart = fullDate.indexOf(shortDate);
            StringBuilder sb = new StringBuilder(fullDate);
            // A month/day elsewhere gets the break right before it; one in front gets the break
            // after the character that follows it, and a space after the break is dropped.
            // Example: short text of length 6 at offset 0 breaks at offset 7.
            if(shortDateStart != 0) {
                date = sb.insert(shortDateStart, '\n').toString();
            } else {
                date = sb.insert(shortDate.length() + 1, '\n').toString().replace("\n ", "\n");
            }
        }
        this.dateText.setText(weekDay + "\n" + date);

        if(currentCategory == WelcomeCategory.TODAY_BRIEFING) {
            int greetingResId = getGreetingRes();
            greetingText.setText(getString(greetingResId));
            if(pendingGreeting) {
                pendingGreeting = false;
                greetingText.setVisibility(View.VISIBLE);
                speakOrShowDialog();
            }
        }
    }

    /**
     * Hours 0 to 11 give morning, 12 to 17 afternoon and 18 to 23 evening, read from the device
     * clock rather than time.
     */
    private int getGreetingRes() {
        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);

        if (hourOfDay >= 0 && hourOfDay < 12) {
        	return R.string.good_morning_e;
        } else if (hourOfDay >= 12 && hourOfDay < 18) {
        	return R.string.good_afternoon_e;
        } else {
        	return R.string.good_evening_e;
        }
    }

    /**
     * Labels and shows the first index buttons with a background chosen by count; it never hides
     * buttons, so callers hide them first. Before data loaded with a network error, the briefing
     * gets only Reload and the weather card none. Otherwise Discard comes first except on the
     * weather card, then one button per sub item type of this card whose item exists, is checked,
     * has text and has a title.
     */
    private void updateButtons() {
        int index = 0;

        boolean hideBriefingLink = networkError && !dataLoaded;
        if (hideBriefingLink && (currentCategory == WelcomeCategory.TODAY_BRIEFING || currentCategory == WelcomeCategory.WEATHER)) {
            if (currentCategory == WelcomeCategory.TODAY_BRIEFING) {
                buttons[index++].setText(getString(R.string.reload));
            }
        } else {
            if (currentCategory != WelcomeCategory.WEATHER) {
                buttons[index++].setText(getString(R.string.discard));
            }

            int size = suggestionView.items.size();
            for (WelcomeSubItemType type : WelcomeSubItemType.values()) {
                if (currentCategory == type.getCategory()) {
                    int subIndex = type.getIndex();
                    if (subIndex < size && suggestionView.isItemChecked(subIndex)
                            && suggestionView.getItemText(subIndex) != null) {
                        String title = type.getTitle(this);
                        if (title != null) {
                            if (title.equals(getResources().getString(R.string.plan_route_button))) {
                                // Plan route is added only while navigation is available.
                                if (LocationUtil.isNavigationAvailable(this, ScmApplication.isStandaloneMode())) {
                                    buttons[index++].setText(title);
                                }
                            } else {
                                buttons[index++].setText(title);
                            }
                            
                        }
                    }
                }
            }
        }

        int idBg;
        // Two or three buttons have their own backgrounds; zero or one use the single-button one.
        switch (index) {
        case 2:
            idBg = R.drawable.bg_welcome_btn2;
            break;
        case 3:
            idBg = R.drawable.bg_welcome_btn3;
            break;
        default:
            idBg = R.drawable.bg_welcome_btn1;
            break;
        }

        for (int i = 0; i < index; i++) {
            buttons[i].setBackgroundResource(idBg);
            buttons[i].setVisibility(View.VISIBLE);
        }
    }

    static public void setDataLoaded(boolean dataLoaded) {
        Welcome.dataLoaded = dataLoaded;
    }

    static public void resetSuggestionIndex() {
        RotatingCategoryList.setCurrentIndex(0);
    }

    /** Called when the main screen goes away: the next Welcome starts again from the first card. */
    static public void release() {
        resetSuggestionIndex();
        setDataLoaded(false);
    }

    static public void setMissedCallAlert(boolean remove) {
        clearMissedCall(remove);
    }

    static public void setMessageAlert(boolean remove) {
        clearReceivedMessage(remove);
    }

    /** A missed call or message made a card eligible again: the arrows follow the new count. */
    public void refreshNotifications() {
        updateNavButtons();
    }

    /**
     * The disclaimer was agreed: speak the card now, or show the loading dialog. The card was not
     * spoken while the disclaimer showed, so it is due again here.
     */
    public void onDisclaimerAgreed() {
        setShouldShow(true);
        speakOrShowDialog();
    }
    
    /**
     * Makes the missed call card reachable again by clearing its skipped flag; with remove the
     * shared index jumps to it and the next finished card is spoken. The flag sits on the enum
     * constant, so every instance sees it.
     */
    static public void clearMissedCall(boolean remove){
    	for(int i=0; i< suggestionList.size(); i++){
    		WelcomeCategory category = (WelcomeCategory) suggestionList.get(i);
    		if ( category == WelcomeCategory.MISSED_CALL ){
    			category.skipped = false;
    			if ( remove ){
    				RotatingCategoryList.setCurrentIndex(i);
    				Welcome.setShouldShow(true);
    			}
    			break;
    		}    		
    	}    	
    }
    /**
     * Same as clearMissedCall, for the received message card.
     */
    static public void clearReceivedMessage(boolean remove){
    	for(int i=0; i< suggestionList.size(); i++){
    		WelcomeCategory category = (WelcomeCategory) suggestionList.get(i);
    		if ( category == WelcomeCategory.RECEIVED_MESSAGE ){
    			category.skipped = false;
    			if ( remove ){
    				RotatingCategoryList.setCurrentIndex(i);
    				Welcome.setShouldShow(true);
    			}
    			break;
    		}    		
    	}    	
	}

    /**
     * Prepares a reused instance: refreshes time and layout, hides every card view until the
     * callbacks complete the card, rebuilds the current card and registers again the listeners
     * that onPause removed.
     */
    @Override
    public void reset() {
        super.reset();

        updateDateTime();

        if (!DateFormat.is24HourFormat(this)) {
            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) ampmText.getLayoutParams();
            
            lp1.addRule(RelativeLayout.LEFT_OF, dateText.getId());
            lp1.rightMargin = (int) getResources().getDimension(R.dimen.welcome_time_right_margin);
            ampmText.setLayoutParams(lp1);

            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) timeText.getLayoutParams();
            lp2.addRule(RelativeLayout.LEFT_OF, ampmText.getId());
            lp2.rightMargin = 0;
            timeText.setLayoutParams(lp2);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) timeText.getLayoutParams();
            lp.addRule(RelativeLayout.LEFT_OF, dateText.getId());
            lp.rightMargin = (int) getResources().getDimension(R.dimen.welcome_time_right_margin);
            timeText.setLayoutParams(lp);
        }
        networkErrorText.setVisibility(View.GONE);
        greetingText.setVisibility(View.GONE);
        suggestionView.setVisibility(View.GONE);
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setVisibility(View.GONE);
        }
        prevButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);

        currentCategory = suggestionList.current();
        suggestionView.setCategoryTemplate(currentCategory, getCategoryTitle());
        controller.setCardType(currentCategory);

        weatherManager.addListener(this);
        musicService.setListener(this);
        if(app.isWarningEnabled()) {
            showDialog(0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so values arriving while paused are not spoken.
        setShouldShow(false);
        app.stopSpeech();
        weatherManager.removeListener(this);
        musicService.setListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With a network error shouldShow keeps its value for the next instance.
        if (!networkError && shouldShow) {
            setShouldShow(false);
        }
        app.stopSpeech();
        weatherManager.removeListener(this);
        unregisterReceiver(timeReceiver);
        musicService.setListener(null);
    }

    /**
     * Dialog 0 is the non-cancelable loading dialog, built only while the card is unfinished or
     * once Reload was pressed, and it posts message 0 to handler after 5000 ms; otherwise case 0
     * yields null. Dialog 1 reports a missing network connection and closes with Cancel.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case 0: {
            if (!suggestionView.isAllEnabled() || reloadCount != 0) {
                handler.sendEmptyMessageDelayed(0, 5000);
                DialogBuilder builder = new DialogBuilder(getParent(), 1);
                builder.setMessage(getString(R.string.loading_ing));
                Dialog dialog = builder.create();
                dialog.setCancelable(false);
                return dialog;
            } else {
                break;
            }
        }
        case 1: {
            DialogBuilder builder = new DialogBuilder(getParent(), 0);
            builder.setTitle(getString(R.string.message_error_message));
            builder.setMessage(getString(R.string.network_connection_required_abb));
            builder.setCancelButton(getString(R.string.cancel), new DismissDialogListener(this));
            return builder.create();
        }
        }
        return null;
    }

    /**
     * Registered in onCreate, unregistered in onDestroy.
     */
    private final BroadcastReceiver timeReceiver = new WelcomeTimeReceiver(this);
    
    /**
     * Receives the delayed message 0 posted with the loading dialog.
     */
    Handler handler = new WelcomeHandler(this);
}
