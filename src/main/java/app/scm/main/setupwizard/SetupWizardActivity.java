/*
 * Four-page setup wizard whose page is picked by the static currentPage each time the activity is
 * created: welcome, user name, message services and completion. onCreate sets up the Facebook,
 * Twitter and Sina Weibo managers and fetches profiles for services that already hold a token,
 * then fills the page's title, text and widgets and calls updateButtons to wire the previous, next
 * and OK buttons. On page 3 a tap on a service row stores it in selectedSnsItem and opens dialog
 * 0, which onCreateDialog builds as a remove or log-in prompt for that service. Profile callbacks
 * store names in fields and post adapterRefresher through handler so the list redraws on the UI
 * thread.
 */
package app.scm.main.setupwizard;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.DialogBuilder;
import app.scm.common.api.sns.FacebookManager;
import app.scm.common.api.sns.SnsManager;
import app.scm.common.api.sns.TwitterManager;
import app.scm.common.api.sns.WeiboManager;
import app.scm.common.image.PrefsUtils;
import app.scm.common.image.SystemUtils;
import app.scm.data.SettingKey;
import app.scm.data.SettingsList;
import app.scm.main.DebugLog;
import app.scm.main.ScmApplication;
import app.scm.main.message.ByteLengthInputFilter;

import java.util.ArrayList;

public class SetupWizardActivity extends Activity {

  Context context;
  InputMethodManager inputMethodManager;
  /**
   * Rows of the service list built on page 3; SnsItemClickListener looks up a tapped row here by
   * position, so its order must match snsAdapter.
   */
  ArrayList snsItems;
  SetupItemAdapter snsAdapter;
  /**
   * The service row last tapped; onCreateDialog reads its title to choose the prompt, so it must
   * be set before showDialog(0).
   */
  SetupItem selectedSnsItem;
  FacebookManager facebookApi;
  TwitterManager twitterApi;
  WeiboManager sinaWeiboApi;
  /**
   * Assigned only on page 2, so it is null on the other pages; NextButtonTextWatcher reads it on
   * each edit.
   */
  EditText nameInput;
  /**
   * Profile names set by the profile callbacks; each stays null until its fetch returns RESULT_OK
   * with data.
   */
  String facebookUserName = null;
  String twitterId = null;
  String sinaWeiboId = null;

  /**
   * Created with the activity on the UI thread, so runnables posted to it from the service
   * callbacks run there.
   */
  Handler handler = new Handler();
  final Runnable adapterRefresher = new AdapterRefresher(this);

  /**
   * Static, so the page number is shared by every instance of the activity and kept as long as the
   * process lives; updateButtons treats 1 as the first page and 4 as the last.
   */
  protected static Integer currentPage = 1;
  protected static Integer pageCount = 4;

  /**
   * On page 4 the previous and next buttons are hidden and OK gets a FinishToMainListener; on
   * other pages OK is hidden, previous gets its label and next gets a NextStepListener.
   */
  public void updateButtons() {
    // Set next and previous text.
    if (currentPage == 4) {
      ((Button) findViewById(R.id.previousBtn)).setVisibility(View.INVISIBLE);
      ((Button) findViewById(R.id.nextBtn)).setVisibility(View.INVISIBLE);

      ((Button) findViewById(R.id.okBtn)).setText(R.string.ok);
      ((Button) findViewById(R.id.okBtn)).setOnClickListener(new FinishToMainListener(this));

    } else {
      ((Button) findViewById(R.id.okBtn)).setVisibility(View.INVISIBLE);

      ((Button) findViewById(R.id.previousBtn)).setText(R.string.previous);
      // On page 1 previous is disabled and drawn in the same colour with alpha 0x60, about 38% of
      // full opacity; on later pages it gets a PrevStepListener and full opacity.
      if (currentPage == 1) {
        ((Button) findViewById(R.id.previousBtn)).setEnabled(false);
        ((Button) findViewById(R.id.previousBtn)).setTextColor(Color.parseColor("#60F8F8F8"));
      } else {
        ((Button) findViewById(R.id.previousBtn)).setOnClickListener(new PrevStepListener(this));
        ((Button) findViewById(R.id.previousBtn)).setTextColor(Color.parseColor("#F8F8F8"));
      }

      // Page 2 starts with the same empty-name test NextButtonTextWatcher applies on each edit, so
      // the label is right before any typing.
      if (currentPage == 2) {
        if (((EditText) findViewById(R.id.name)).getText().toString().equals("")) {
          ((Button) findViewById(R.id.nextBtn)).setText(R.string.skip_button);
        } else {
          ((Button) findViewById(R.id.nextBtn)).setText(R.string.next_lite);
        }
      } else {
        ((Button) findViewById(R.id.nextBtn)).setText(R.string.next_lite);
      }
      (findViewById(R.id.nextBtn)).setOnClickListener(new NextStepListener(this));
    }
  }

  /**
   * Each load method hands the matching profile callback to its service manager; the callback
   * stores a name and posts adapterRefresher.
   */
  public void loadFacebookProfile() {
    facebookApi.fetchData(0, new FacebookProfileCallback(this));
  }

  public void loadTwitterProfile() {
    twitterApi.fetchData(0, new TwitterProfileCallback(this));
  }

  public void loadSinaWeiboProfile() {
    sinaWeiboApi.fetchData(0, new SinaWeiboProfileCallback(this));
  }

  /**
   * Back finishes the wizard from any page and leaves currentPage unchanged.
   */
  @Override
  public void onBackPressed() {
    DebugLog.logDebug(this, "onBackPressed()");
    this.finish();
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // context is set first because the managers, dialogs and settings calls below all use it.
    this.context = this;
    super.onCreate(savedInstanceState);
    ((ScmApplication) this.getApplication()).setSecondaryActivity(this);
    this.setContentView(R.layout.setupwizard_layout);

    // Accounts are read up front, but only page 2 uses them.
    Account[] accounts = AccountManager.get(this.context).getAccounts();

    // When setAppContext returns null a new manager is built; Sina Weibo has no such lookup, and
    // since sinaWeiboApi starts null in a new instance it is built here each time.
    facebookApi = FacebookManager.setAppContext(this);
    if (facebookApi == null) {
      facebookApi = new FacebookManager(this.context);
    }

    twitterApi = TwitterManager.setAppContext(this);
    if (twitterApi == null) {
      twitterApi = new TwitterManager(this.context);
    }

    if (sinaWeiboApi == null) {
      sinaWeiboApi = new WeiboManager(this.context);
    }

    // A profile fetch starts only when hasStoredToken returns true and the manager is idle.
    // onCreateDialog treats the same test as meaning an account exists.
    if (facebookApi.hasStoredToken()) {
      if (facebookApi.getStatus() == SnsManager.STATUS_IDLE) {
        loadFacebookProfile();
      }
    }

    if (twitterApi.hasStoredToken()) {
      if (twitterApi.getStatus() == SnsManager.STATUS_IDLE) {
        loadTwitterProfile();
      }
    }

    if (sinaWeiboApi.hasStoredToken()) {
      if (sinaWeiboApi.getStatus() == SnsManager.STATUS_IDLE) {
        loadSinaWeiboProfile();
      }
    }

    // Kept in a field for the keyboard call on page 2.
    inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);

    TextView title = (TextView) findViewById(R.id.title);
    // pageNumber later shows currentPage over pageCount, e.g. "2/4" on page 2.
    TextView pageNumber = (TextView) findViewById(R.id.pageNumber);
    TextView contents = (TextView) findViewById(R.id.contents);

    (findViewById(R.id.userProfile)).setVisibility(View.INVISIBLE);
    (findViewById(R.id.settingMessageServices)).setVisibility(View.INVISIBLE);

    // Set the title and contents for each page.
    switch (currentPage) {
      case 1:
        title.setText(R.string.welcome_e);
        contents.setText(this.getString(R.string.provides_a_safer_way, this.getString(R.string.app_name)));
        break;
      case 2:
        // register username to preferences.
        if (SettingsList.getUserName(this.context).equals("")) {
          // If no user name is stored, the name of the first account of type "com.google" is saved
          // as one; with no such account the name stays empty.
          for (Account account : accounts) {
            if (account.type.equals("com.google")) {
              PrefsUtils.putString(SetupWizardActivity.this, "Settings", SettingKey.USER_NAME.name(), account.name);
              break;
            }
          }
        }

        title.setText(R.string.setting_up_a_user_profile);
        contents.setText(this.getString(R.string.registering_a_username, this.getString(R.string.app_name)));
        (findViewById(R.id.userProfile)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.userName)).setText(R.string.user_name);
        nameInput = (EditText) findViewById(R.id.name);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new ByteLengthInputFilter(26, "KSC5601");
        nameInput.setFilters(filters);
        // The text is set after the filter is installed, so a stored name passes through it too,
        // and before the watcher is added, so this set does not fire the watcher.
        nameInput.setText(SettingsList.getUserName(this.context));
        nameInput.addTextChangedListener(new NextButtonTextWatcher(this));
        // The keyboard is forced open for the name field, and the window resizes around it instead
        // of being covered.
        inputMethodManager.showSoftInput(nameInput, InputMethodManager.SHOW_FORCED);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        break;
      case 3:
        title.setText(R.string.setting_up_message_services);
        contents.setText(this.getString(R.string.select_message_services, this.getString(R.string.app_name)));
        (findViewById(R.id.settingMessageServices)).setVisibility(View.VISIBLE);
        // The SMS list holds one fixed row and gets no click listener.
        ArrayList smsItems = new ArrayList();
        smsItems.add(new SetupItem(BitmapFactory.decodeResource(this.getResources(), R.drawable.download_sms), this.getString(R.string.sms)));
        SetupItemAdapter adapter = new SetupItemAdapter(this, this.context, R.layout.setupwizard_list_item_layout, smsItems);
        ((ListView) findViewById(R.id.sms)).setAdapter(adapter);

        snsItems = new ArrayList();
        // China builds list only Sina Weibo; other builds list Facebook then Twitter, and this
        // order gives the positions SnsItemClickListener reads.
        if (SystemUtils.isChinaSalesCode()) {
          snsItems.add(new SetupItem(BitmapFactory.decodeResource(this.getResources(), R.drawable.download_sinaweibo), this.getString(R.string.sinaweibo)));
        } else {
          snsItems.add(new SetupItem(BitmapFactory.decodeResource(this.getResources(), R.drawable.download_facebook), this.getString(R.string.facebook)));
          snsItems.add(new SetupItem(BitmapFactory.decodeResource(this.getResources(), R.drawable.download_twitter), this.getString(R.string.twitter)));
        }
        // Assigning snsAdapter here is what lets AdapterRefresher redraw the list; before page 3
        // it is null.
        snsAdapter = new SetupItemAdapter(this, this.context, R.layout.setupwizard_list_item_layout, snsItems);
        ListView listView = (ListView) findViewById(R.id.sns_list);
        listView.setAdapter(snsAdapter);
        listView.setOnItemClickListener(new SnsItemClickListener(this));
        break;
      case 4:
        title.setText(R.string.completed);
        contents.setText(this.getString(R.string.the_basic_settings_for_using_samsung));
        break;
      default:
        break;
    }

    // Set page number.
    pageNumber.setText(currentPage.toString() + "/" + pageCount.toString());

    // Set next and previous buttons.
    updateButtons();
  }

  /**
   * Dialog 0 is matched to a service by comparing selectedSnsItem's title with the localized
   * service names, and its negative button removes the account when a token is stored and the
   * manager is idle, or starts a login otherwise. Any other id returns a dialog with no title,
   * message or buttons set here.
   */
  @Override
  protected Dialog onCreateDialog(final int id) {
    DialogBuilder dialog = new DialogBuilder(this.context, 0);

    switch (id) {
      case 0: { // SNS account: remove it or log in
        if (selectedSnsItem.getTitle().equals(getString(R.string.facebook))) {
          dialog.setTitle(selectedSnsItem.getTitle());
          // A true hasStoredToken with idle status is taken as an existing account, so removal is
          // offered. Otherwise login is offered.
          if (facebookApi.hasStoredToken() && facebookApi.getStatus() == SnsManager.STATUS_IDLE) {  // there is a account
            dialog.setMessage(this.getString(R.string.remove_ps_account_q, this.getString(R.string.facebook)));
            dialog.setNegativeButton(this.getString(R.string.remove), new DialogConfirmListener(this));
          } else {
            dialog.setMessage(this.getString(R.string.you_need_to_log_in_to));
            dialog.setNegativeButton(this.getString(R.string.ok), new DialogRetryListener(this));
          }
        } else if (selectedSnsItem.getTitle().equals(getString(R.string.twitter))) {
          dialog.setTitle(selectedSnsItem.getTitle());
          if (twitterApi.hasStoredToken() && twitterApi.getStatus() == SnsManager.STATUS_IDLE) {
            dialog.setMessage(this.getString(R.string.remove_ps_account_q, this.getString(R.string.twitter)));
            // Twitter's remove choice goes to DialogSyncListener and its login choice to
            // TwitterRetryListener, whose login callback reloads the Twitter profile.
            dialog.setNegativeButton(this.getString(R.string.remove), new DialogSyncListener(this));
          } else {
            dialog.setMessage(this.getString(R.string.you_need_to_log_in_to));
            dialog.setNegativeButton(this.getString(R.string.ok), new TwitterRetryListener(this));
          }
        } else if (selectedSnsItem.getTitle().equals(getString(R.string.sinaweibo))) {
          dialog.setTitle(selectedSnsItem.getTitle());
          if (sinaWeiboApi.hasStoredToken() && sinaWeiboApi.getStatus() == SnsManager.STATUS_IDLE) {
            dialog.setMessage(this.getString(R.string.remove_ps_account_q, this.getString(R.string.sinaweibo)));
            // SinaWeiboRemoveListener calls the manager's login with a callback that redraws the
            // list when it answers.
            dialog.setNegativeButton(this.getString(R.string.remove), new SinaWeiboRemoveListener(this));
          } else {
            dialog.setMessage(this.getString(R.string.you_need_to_log_in_to));
            dialog.setNegativeButton(this.getString(R.string.ok), new SinaWeiboLoginListener(this));
          }
        }
        // The positive button reads Cancel for every service and only discards dialog 0.
        dialog.setPositiveButton(this.getString(R.string.cancel), new CancelDialogListener(this));
        break;
      }
      default:
        break;
    }
    return dialog.create();
  }

  @Override
  protected void onPause() {
    super.onPause();
    boolean finishing = this.isFinishing();
    // Managers are released only when the activity is finishing, so a pause that does not end in
    // finishing leaves them in use.
    if (finishing) {
      facebookApi.release();
      twitterApi.release();
      sinaWeiboApi.release();
    }
  }
}
