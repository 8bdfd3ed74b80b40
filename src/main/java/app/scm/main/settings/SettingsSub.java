/*
 * Drives one level of the settings tree, chosen by the action data read into settingKey in
 * onCreate(). The DEFAULT_NAVI key builds a three-row list of radio options. It holds a NAVIELITE
 * row depending on sales code or install state, AUTO_NAVI or GOOGLE_NAVI depending on sales code,
 * and an UNSET reset row. Every other key loads its rows from SettingsList at SUB level into a
 * six-cell grid. createView() draws both forms, reading radio state from preferences and checkbox
 * state from whether each SNS manager holds a stored token.
 */
package app.scm.main.settings;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.DialogBuilder;
import app.scm.common.ScrollMode;
import app.scm.common.SlotRegistry;
import app.scm.common.adapter.DelegatingAdapter;
import app.scm.common.adapter.ViewFactory;
import app.scm.common.api.sns.FacebookManager;
import app.scm.common.api.sns.SnsManager;
import app.scm.common.api.sns.TwitterManager;
import app.scm.common.api.sns.WeiboManager;
import app.scm.common.image.PrefsUtils;
import app.scm.common.image.SystemUtils;
import app.scm.data.SettingControlType;
import app.scm.data.SettingKey;
import app.scm.data.SettingOption;
import app.scm.data.SettingsLevel;
import app.scm.data.SettingsList;
import app.scm.main.InstalledAppChecker;
import app.scm.main.OnToggleListener;
import app.scm.main.ScmApplication;

/**
 * 設定システム画面のサービス選択画面
 */

public class SettingsSub extends BaseDetailActivity implements ViewFactory, OnToggleListener {
  // Keys and values to search and store in preference
  public static String settingsTag = "Settings";
  
  /**
   * Row source for both modes; each row is a String array of title, key and control type name, as
   * the rows appended in onCreate() show.
   */
  SettingsList settingsList;
  /**
   * Read by onCreateDialog() to title dialog 0; any value other than FACEBOOK or SINAWEIBO, null
   * included, gives the Twitter title.
   */
  SettingOption currentOption;
  FacebookManager facebook;
  TwitterManager twitter;
  WeiboManager weibo;
  Context context;
  String settingKey;
  DelegatingAdapter adapter;
  
  /**
   * Created while the activity is constructed, so it posts to the main thread's looper.
   */
  Handler uiHandler = new Handler();
  final Runnable refreshTask = new SettingsSubRefreshTask(SettingsSub.this);
  
  String tag = "SettingsSub";

  /**
   * Static scratch values: createView() writes each one for a row and reads it back right away,
   * and being static they are shared by every instance.
   */
  public static int selectedOption = 0; //選択状態
  public static boolean checked = false;
  /**
   * Second-line text for SNS rows with a stored token; while null, TextView shows it as empty.
   */
  static String facebookSubtitle    = null;
  static String twitterSubtitle     = null;
  static String weiboSubtitle      = null;
  
  final SnsSelectionListener snsSelectionListener = new SettingsSubSelectionListener(this);

  public static void setChecked(boolean selected) {
    checked = selected;
  }

  public static void setSelectedOption(int index) {
    selectedOption = index;
  }

  public static int getSelectedOption() {
    return selectedOption;
  }

  public static boolean isChecked() {
    return checked;
  }


  @Override
  public View createView(int position, View convertView, ViewGroup parent) {

    // Filler rows carry control type NONE, so valueOf succeeds for them too; a name that is not a
    // SettingControlType constant throws.
    SettingControlType controlType = SettingControlType.valueOf(settingsList.getControlType(position));
  
    // The layout is chosen only on inflation: list rows for DEFAULT_NAVI, grid cells otherwise. A
    // recycled view keeps the layout it was built with.
    if (convertView == null) {
      LinearLayout layout = new LinearLayout(context);
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      if(settingKey.equals(SettingKey.DEFAULT_NAVI.name())) {
        convertView = inflater.inflate(R.layout.settings_list_layout, parent, false);
      }else{
        convertView = inflater.inflate(R.layout.settings_grid_layout, parent, false);      
      }
    }
    
    LinearLayout itemLayout      = (LinearLayout)convertView.findViewById(R.id.item_layout);
    LinearLayout emptyItemLayout = (LinearLayout)convertView.findViewById(R.id.empty_item_layout);
    TextView itemTitleView = (TextView) convertView.findViewById(R.id.item_title_text);
    TextView itemGridTopView = (TextView) convertView.findViewById(R.id.item_first_text);
    TextView itemGridBottomView = (TextView) convertView.findViewById(R.id.item_second_text);
    ImageView itemImageView = (ImageView) convertView.findViewById(R.id.item_button);

    // disable処理
    if(itemCount != 0 && position >= itemCount) {
      // Positions at or past itemCount are filler; when itemCount is 0, no position is treated as
      // filler.
      itemLayout.setVisibility(View.GONE);
      emptyItemLayout.setVisibility(View.VISIBLE);
      convertView.setBackgroundResource(R.drawable.table_list_dim);
    }else { 
      itemLayout.setVisibility(View.VISIBLE);
      emptyItemLayout.setVisibility(View.GONE);
    //バックグランドセット
      if(scrollLocked){
        // A scrollLocked screen gets the plain background and semi-transparent text on all three
        // text views.
        convertView.setBackgroundResource(R.drawable.table_list);
        itemTitleView.setTextColor(Color.parseColor("#60F8F8F8"));
        itemGridTopView.setTextColor(Color.parseColor("#60F8F8F8"));
        itemGridBottomView.setTextColor(Color.parseColor("#60F8F8F8"));
        }
      else{
        convertView.setBackgroundResource(R.drawable.bg_table_btn);
        itemTitleView.setTextColor(Color.parseColor("#F8F8F8"));
        itemGridTopView.setTextColor(Color.parseColor("#F8F8F8"));
        // In the unlocked grid the second line uses its own accent colour.
        itemGridBottomView.setTextColor(Color.parseColor("#82AFE7"));
      }
      
      // All three text views start hidden; the branches below reveal either the one-line title or
      // the two-line grid pair, never both.
      itemTitleView.setVisibility(View.INVISIBLE);//タイトルいったん隠す
      itemGridTopView.setVisibility(View.INVISIBLE);
      itemGridBottomView.setVisibility(View.INVISIBLE);
   
      itemGridTopView.setHorizontalFadingEdgeEnabled(true);
      itemGridBottomView.setHorizontalFadingEdgeEnabled(true);
          
      // An SNS row shows title and subtitle on two lines when hasStoredToken() returns true, otherwise
      // only the title.
      if(settingsList.getKey(position) == SettingOption.FACEBOOK.name()) {
        if(facebook.hasStoredToken()) {
          itemGridTopView.setVisibility(View.VISIBLE);
          itemGridBottomView.setVisibility(View.VISIBLE);
          itemGridTopView.setText(settingsList.getTitle(position));
          itemGridBottomView.setText(facebookSubtitle);
        }else {
          itemTitleView.setVisibility(View.VISIBLE);
          itemTitleView.setText(settingsList.getTitle(position));         
        }
      }else if(settingsList.getKey(position) == SettingOption.TWITTER.name()) {
	          if(twitter.hasStoredToken()) {
	            itemGridTopView.setVisibility(View.VISIBLE);
	            itemGridBottomView.setVisibility(View.VISIBLE);
	            itemGridTopView.setText(settingsList.getTitle(position));
	            itemGridBottomView.setText(twitterSubtitle);
	          }else {
	            itemTitleView.setVisibility(View.VISIBLE);
	            itemTitleView.setText(settingsList.getTitle(position));         
	          }
       }else if(settingsList.getKey(position) == SettingOption.SINAWEIBO.name()) {
	          if(weibo.hasStoredToken()) {
	            itemGridTopView.setVisibility(View.VISIBLE);
	            itemGridBottomView.setVisibility(View.VISIBLE);
	            itemGridTopView.setText(settingsList.getTitle(position));
	            itemGridBottomView.setText(weiboSubtitle);
	          }else {
	            itemTitleView.setVisibility(View.VISIBLE);
	            itemTitleView.setText(settingsList.getTitle(position));         
	          }
       } else if (settingsList.getKey(position).equals("NAVIELITE")) {
		     //NAVIELITEの場合はアプリがインストールされていない場合、NAVIELITEに文字列を追加する
		    itemTitleView.setVisibility(View.VISIBLE);
		    // A NAVIELITE row gets a not-installed suffix while isNaviLiteInstalled() is false;
		    // reset() refreshes that state for DEFAULT_NAVI with isDcmSalesCode().
		    if(InstalledAppChecker.isNaviLiteInstalled() == false)
		     itemTitleView.setText(settingsList.getTitle(position) + " (" + getString(R.string.not_installed_mbody) + ")");
		    else
		     itemTitleView.setText(settingsList.getTitle(position));
       }else{
	       itemTitleView.setVisibility(View.VISIBLE);
	       itemTitleView.setText(settingsList.getTitle(position));             
	   }
      
      //リスト選択状態を設定
      int imageId;
      // Picks the right-hand image by control type; scrollLocked forces the unselected radio or
      // checkbox.
      switch(controlType) {
      case RADIO:
    	//選択アイテムを設定
        setSelectedOption(PrefsUtils.getInt(SettingsSub.this, SettingsSub.settingsTag, settingKey));        
          // The stored preference under settingKey is the selected row index, re-read for every
          // row: with a stored 1, only position 1 gets the selected radio.
          imageId = scrollLocked ? R.drawable.setting_btn_radio :
            //選択されている場合
          getSelectedOption() == position ? 
                 //選択されている
                 R.drawable.setting_btn_radio_s
                 : 
                 //選択されていない
                 R.drawable.setting_btn_radio;

        break;
      case CHECKBOX:
        // get the check state
        if(settingsList.getKey(position) == SettingOption.FACEBOOK.name()) {
          setChecked(facebook.hasStoredToken());
        }else if(settingsList.getKey(position) == SettingOption.TWITTER.name()) {
          setChecked(twitter.hasStoredToken());
        }else if(settingsList.getKey(position) == SettingOption.SINAWEIBO.name()) {
          setChecked(weibo.hasStoredToken());
        }
        imageId = scrollLocked ? R.drawable.setting_btn_checkbox : 
          isChecked() ? R.drawable.setting_btn_checkbox_f :
            R.drawable.setting_btn_checkbox;
          // リスナ接続
          itemImageView.setTag(settingsList.getKey(position));
          // The image view carries the row key as its tag and gets its own click listener, so a
          // tap on the checkbox is handled apart from the grid's item click.
          itemImageView.setOnClickListener(new SnsButtonClickListener(this));
        break;
      case NEXT:
        imageId = R.drawable.setting_btn_arrow;
        break;
      case NONE:
        // UNSET and other NONE rows get resource 0, which clears the image.
        imageId = 0;
        break;
      default:
        imageId = R.drawable.setting_btn_arrow;
        break;   
      }
      itemImageView.setImageResource(imageId);
    }
    
    return convertView;
  }
  
  @Override
  protected void onScrollRequest(ScrollMode request) {
  }
  
  // オーバーライド
  @Override
  public boolean onToggle(boolean enabled) {
    // Both dialog ids are removed, so the next showDialog rebuilds them through onCreateDialog()
    // before the toggle is forwarded.
    removeDialog(0);
    removeDialog(1);

    // settingsList is null until onCreate() has built it.
    if(settingsList != null) settingsList.getAdapter().notifyDataSetChanged();
    
	return updateListener.onToggle(enabled);
  }
  
  // オーバーライド
  @Override
  public void reset() {
    super.reset();
    
    // Redraws the list and makes it focusable again after the base reset.
    listView.invalidate();
    listView.setFocusable(true);

    //DCMバージョンの場合かつアプリがインストールされているかの状態
    if (settingKey.equals(SettingKey.DEFAULT_NAVI.name()) &&
      SystemUtils.isDcmSalesCode())
    {
      // For DEFAULT_NAVI with isDcmSalesCode(), the NAVIELITE package's install state is
      // re-checked and recorded, so the suffix drawn in createView() follows the current state.
      if (SystemUtils.isPackageInstalled(context, "jp.co.aisin_aw.navi.navielite"))
        InstalledAppChecker.setPackageState("jp.co.aisin_aw.navi.navielite", true);
      else
        InstalledAppChecker.setPackageState("jp.co.aisin_aw.navi.navielite", false);
    }
    // settingsList is dereferenced without a check, so onCreate() must have built it.
    settingsList.getAdapter().notifyDataSetChanged();

  }
  
  /**
   * Re-registers this activity through setMotionCallback as the OnToggleListener, so toggles
   * arrive at onToggle().
   */
  @Override
  protected void clearScmCallback() {
    ((ScmApplication) getApplication()).setMotionCallback((OnToggleListener)this);
  }
  
  @Override
  protected void saveState() {
    // The selected index survives through SlotRegistry: saveState() stores it and updateContent()
    // reads it back.
    SlotRegistry.setSubSelection(selectedIndex);
  }
  
  @Override
  protected void updateContent() {
    selectedIndex = SlotRegistry.getSubSelection();
  }

  @Override
  public int getPageCount() {
    return 1;
  }

  @Override
  public int getPosition() {
    return 1;
  }

  @Override
  public int getVisibleCount() {
    return 3;
  }

  @Override
  public String getTitleText() {
    // A settingKey that is not a SettingKey constant name makes valueOf throw
    // IllegalArgumentException.
    return getString(SettingKey.valueOf(settingKey).getTitleRes());
  }

  // Facebook情報取得
  public void loadFacebook() {
    // Each loader starts request 0 on its manager; results come back to a callback given this
    // activity: SnsScreenNameCallback here, SnsAccountIdCallback and SnsAccountTokenCallback
    // below.
    facebook.fetchData(0, new SnsScreenNameCallback(this));
  }
  
  // Twitter情報取得
  public void loadTwitter() {
    twitter.startTask(0, new SnsAccountIdCallback(this));
  }
  
  // Weibo情報取得
  public void loadWeibo() {
    weibo.fetchData(0, new SnsAccountTokenCallback(this));
  }
    
  @Override
  public void onCreate(Bundle savedInstanceState) {
    context = this;
    // context must be set before createView() runs, since it inflates rows with it.
    super.onCreate(savedInstanceState);

    settingKey = (String) getActionData();    
    
    if(settingKey.equals(SettingKey.DEFAULT_NAVI.name())) {
      // Display mode 0 goes with the listView used for DEFAULT_NAVI, and mode 1 with the
      // two-button gridView layout used for every other key.
      super.setDisplayMode(0);
    }else{     
      super.setDisplayMode(1);
      super.updateButtonLayout(twoButtonMode);
    }
    
    app = (ScmApplication) getApplication();
    components = app.getMainActivityHolder();
    components.prepare();

    // SNSマネージャーを初期化
    facebook = FacebookManager.setAppContext(this);
    twitter = TwitterManager.setAppContext(this);
    weibo = WeiboManager.setAppContext(this);
    // FacebookがONの場合は初期設定を実行
    if(facebook.hasStoredToken() && facebook.getStatus() == SnsManager.STATUS_IDLE) {
      loadFacebook();
    }
    
    // TwitterがONの場合は初期設定を実行
    if(twitter.hasStoredToken() && twitter.getStatus() == SnsManager.STATUS_IDLE) {
      loadTwitter();
    }

    if(weibo.hasStoredToken() && weibo.getStatus() == SnsManager.STATUS_IDLE) {
      loadWeibo();
    }
    
    if(settingKey.equals(SettingKey.DEFAULT_NAVI.name())) {
      settingsList = new SettingsList(context);

      // With isDcmSalesCode() the NAVIELITE row is always offered; otherwise it is offered only
      // when the app is installed.
      if (SystemUtils.isDcmSalesCode()) {
	  	settingsList.getRows().add(new String[]{
	        		getString(R.string.location_navielite), 
	        		"NAVIELITE",
	        		SettingControlType.RADIO.name()});
      } else {
	    if(InstalledAppChecker.isNaviLiteInstalled() == true ) {      
	      settingsList.getRows().add(new String[]{
	        getString(R.string.location_navielite),
	        "NAVIELITE",
	        SettingControlType.RADIO.name()});
	    }
		  
	  }
      
      // The second option depends on isChinaSalesCode(): AUTO_NAVI when true, GOOGLE_NAVI
      // otherwise.
      if(SystemUtils.isChinaSalesCode()){
    	  settingsList.getRows().add(new String[]{
		        getString(R.string.location_auto_navi),
		        "AUTO_NAVI",
		        SettingControlType.RADIO.name()});
      } else {
    	  //その他は'Google NAVI'
          settingsList.getRows().add(new String[]{
		        getString(R.string.location_google_navigation),
		        "GOOGLE_NAVI",
		        SettingControlType.RADIO.name()});
      }
      
      // The reset row has control type NONE, so it is drawn without an image.
      settingsList.getRows().add(new String[]{
        getString(R.string.reset),
        "UNSET",
        SettingControlType.NONE.name()});
      // itemCount is taken before padding so that createView() can tell the filler rows apart.
      // NAVIELITE, one map row and UNSET make 3 rows with no filler; without NAVIELITE, 2 rows get
      // 1 filler.
      itemCount = settingsList.getCount();
      int count = itemCount % 3;
      int paddingCount = (count == 0) ? 0 : (3 - count);
      for(int i=0; i<paddingCount; i++)
        settingsList.getRows().add(new String[] {"", "", "NONE"});
     
      adapter = new DelegatingAdapter(context, settingsList, this);
      listView.setAdapter(adapter);
      settingsList.setAdapter(adapter);
      listView.setOnItemClickListener(new NaviEliteItemClickListener(this));
    }else{
    
      settingsList = new SettingsList(context, SettingsLevel.SUB, settingKey);
      //後ろにダミー追加
      itemCount = settingsList.getCount();
      int count = itemCount % 6;
      int paddingCount = (count == 0) ? 0 : (6 - count);
      for(int i=0; i<paddingCount; i++)
        settingsList.getRows().add(new String[] {"", "", "NONE"});
      
      adapter = new DelegatingAdapter(context, settingsList, this);
      gridView.setAdapter(adapter);
      settingsList.setAdapter(adapter);
      gridView.setOnItemClickListener(new SnsItemClickListener(this));
    }
    
    // Message 1 is sent to the inherited handler once the adapter for either mode is bound.
    handler.sendEmptyMessage(1);
  }
    
  @Override
  protected Dialog onCreateDialog(int id) {
    DialogBuilder builder = new DialogBuilder(getParent(), 0);
    switch(id) {
    case 0:
      // The login prompt is titled for the SNS in currentOption.
      builder.setTitle(currentOption == SettingOption.FACEBOOK ? 
        R.string.facebook : currentOption == SettingOption.SINAWEIBO ?
        R.string.sinaweibo : R.string.twitter);
      builder.setMessage(R.string.you_need_to_log_in_to);
      builder.setPositiveButton(getString(R.string.cancel), new SettingsSubDismissListener(this));
      builder.setNegativeButton(getString(R.string.ok), new SnsDialogClickListener(this));
      break;
    case 1:
      builder.setTitle(R.string.not_installed_mbody);
      //USB接続中の場合
      if(SystemUtils.isUsbConnected(context))    	  
      {
	  	// While USB is connected the dialog only informs and offers OK; the break skips the
	  	// install buttons below.
	  	builder.setMessage(R.string.application_not_installed_to_install);
        builder.setNegativeButton(getString(R.string.ok), new AboutDialogDismissListener(this));
        break;
      }
      //USB接続じゃない場合
      builder.setMessage(R.string.application_not_installed_install);
      // Without USB the user can cancel or install.
      builder.setPositiveButton(getString(R.string.cancel), new AboutDialogCloseListener(this));
      builder.setNegativeButton(getString(R.string.install), new InstallClickListener(this));
      break;
    default:
      break;
    }
    // Unknown ids still return a dialog built from the bare builder.
    return builder.create();
  }
  
  @Override
  public void onDestroy() {
	  Log.v(tag, "onDestroy");
	  super.onDestroy();
  }
}
