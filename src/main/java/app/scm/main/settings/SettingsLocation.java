/*
 * Shows the stored home addresses as a three-row list. The entry matching
 * SettingsList.getHomeAddr() gets the selected radio, and the ADD and UNSET entries get none.
 * setupAdapter() builds a HomeAddressList with a LocationListCallback and binds one
 * DelegatingAdapter to both the list view and that list, so reset(), refresh() and onToggle() can
 * redraw through homeAddressList.getAdapter(). Dialog 0 asks for an address or place name and
 * hands it to LocationSearchListener, and dialog 1 confirms clearing the addresses. showPopup()
 * lists related locations in a separate popup, and onToggle() closes that popup and the dialogs
 * before forwarding to updateListener.
 */
package app.scm.main.settings;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.CustomDialog;
import app.scm.common.DialogBuilder;
import app.scm.common.ScrollMode;
import app.scm.common.SlotRegistry;
import app.scm.common.adapter.DelegatingAdapter;
import app.scm.common.adapter.ViewFactory;
import app.scm.common.view.PopUpView;
import app.scm.data.AddressListType;
import app.scm.data.HomeAddressList;
import app.scm.data.SettingKey;
import app.scm.data.SettingsList;
import app.scm.main.OnToggleListener;
import app.scm.main.ScmApplication;

import java.util.ArrayList;

/**
 * 設定システム画面 - 現在地位置
 */

public class SettingsLocation extends BaseDetailActivity implements ViewFactory, OnToggleListener {
  public static String settingsTag = "Settings";
  
  Context              context;
  HomeAddressList      homeAddressList;
  DelegatingAdapter    adapter;
  PopupWindow          popupWindow;
  PopupWindow          bgPopupWindow;
  ImageButton          upBtn;
  ImageButton          downBtn;
  Button               cancelBtn;
  ArrayList            items;

  /**
   * Input field of the last dialog built by onCreateDialog(); onToggle() uses its window token to
   * hide the soft keyboard.
   */
  protected EditText editText = null;
  private String settingKey;
  String tag = "SettingsLocation";
  /**
   * Number of real popup entries, taken before filler rows are appended.
   */
  protected int listCount;

  public int popupIndex = 0;
  boolean initialized = false;
  /** Set when the search's progress dialog is cancelled; a new search clears it. */
  boolean cancelled = false;

  /**
   * Builds two focusable popups, a full-screen background one and a fixed 1280x720 content one
   * centred over it, then fills the content popup's list and wires its buttons.
   */
  final void showPopup(ArrayList items)
  {

    LocationAdapter adapter;
    LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    final PopUpView popupView = (PopUpView) inflater.inflate(R.layout.settings_location_popup_layout, null);
    final View bgPopupView = inflater.inflate(R.layout.location_navigation_popup_background_layout, null);
    popupWindow = new PopupWindow(popupView, 1280, 720, true);

    // PopupWindow reacts to outside touches only when it has a background, hence the transparent
    // drawable set next.
    popupWindow.setOutsideTouchable(true);
    popupWindow.setBackgroundDrawable(new ColorDrawable((Color.TRANSPARENT)));
    bgPopupWindow = new PopupWindow(bgPopupView,
      LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true); //create a bg PopupWindow
    bgPopupWindow.setBackgroundDrawable(new BitmapDrawable()); //Set window's background

    // Any dismissal of the content popup is reported to PopupDismissListener.
    popupWindow.setOnDismissListener(new PopupDismissListener(SettingsLocation.this));
    // The background popup is shown first so the content popup stacks above it. A failure to show
    // is only printed, and the list and buttons below are still set up.
    try {
      bgPopupWindow.showAtLocation(bgPopupView, Gravity.TOP | Gravity.LEFT, 0, 0);
      popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

    }catch (Exception e) {
      e.printStackTrace();
    }   

    TextView popupTitle = (TextView) popupView.findViewById(R.id.popup_title);
    popupTitle.setText(R.string.related_locations);  
        
    final ListView popupList = (ListView) popupView.findViewById(R.id.content_list);
    popupList.setOverScrollMode(View.OVER_SCROLL_NEVER);
    popupList.setFocusable(false);
    //アイテム数が3の倍数の場合は行を追加しない
    listCount = items.size();
    // Appends filler rows to the caller's own list: 4 entries give 4 % 3 = 1, so 2 blank
    // LocationItems and 6 rows; 0 entries add none.
    int paddingCount = ((listCount % 3) == 0) ? 0 : (3 - (listCount % 3));
    for(;paddingCount > 0; paddingCount--)
      items.add(new LocationItem(null, ""));
    
    adapter = new LocationAdapter(this, context, R.layout.settings_location_popup_item_layout,
      items);


    popupList.setAdapter(adapter);
    // Taps on popup entries go to LocationItemClickListener2, separate from the main list's
    // LocationItemClickListener.
    popupList.setOnItemClickListener(new LocationItemClickListener2(SettingsLocation.this));
    
    // Every new popup starts at index 0, matching the scrollLocked up button.
    popupIndex = 0;//ポップアップ表示時にリセット
    
    cancelBtn    = (Button) popupView.findViewById(R.id.add_address_cancel_btn);
    
    cancelBtn.setText(R.string.cancel);
     
    cancelBtn.setOnClickListener(new LocationCloseListener(SettingsLocation.this));
    
    // 上下ボタンを設定する
    upBtn = (ImageButton)popupView.findViewById(R.id.up_btn);
    //Disable up button upon opening dialog
    upBtn.setImageResource(R.drawable.scroll_btn_arrow_d);
    upBtn.setOnClickListener(new LocationScrollUpListener(SettingsLocation.this, popupList));
    
    downBtn = (ImageButton)popupView.findViewById(R.id.down_btn);
    //If item counts <= 3 ...dim the down button
    if(popupList.getCount() < 4)
      downBtn.setImageResource(R.drawable.scroll_btn_arrow_down_d);
    downBtn.setOnClickListener(new LocationScrollDownListener(SettingsLocation.this, popupList));

  }


  @Override
  public View createView(int position, View convertView, ViewGroup parent) {
    
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(R.layout.settings_list_layout, parent, false);
    }
 
    // リスト
    LinearLayout itemLayout      = (LinearLayout)convertView.findViewById(R.id.item_layout);
    LinearLayout emptyItemLayout = (LinearLayout)convertView.findViewById(R.id.empty_item_layout);
    TextView itemTitleView = (TextView) convertView.findViewById(R.id.item_title_text);
    ImageView itemImageView = (ImageView) convertView.findViewById(R.id.item_button);
        
    // itemCount, inherited, splits real address rows from filler rows, which are drawn as dimmed
    // blanks.
    if(position < itemCount) {
      itemLayout.setVisibility(View.VISIBLE);
      emptyItemLayout.setVisibility(View.GONE);
      itemTitleView.setVisibility(View.INVISIBLE);//タイトルいったん隠す
      itemImageView.setVisibility(View.INVISIBLE);
      itemTitleView.setText(homeAddressList.getTitle(position));
      itemTitleView.setVisibility(View.VISIBLE);
      
      // A scrollLocked list gets the plain background and semi-transparent text, so rows read as
      // disabled.
      if(scrollLocked) {
        convertView.setBackgroundResource(R.drawable.table_list);
        itemTitleView.setTextColor(Color.parseColor("#60F8F8F8"));
      }else{
        convertView.setBackgroundResource(R.drawable.bg_table_btn);
        itemTitleView.setTextColor(Color.parseColor("#F8F8F8"));
      }
      //ホームアドレスの選択マークセット処理
      String homeAddr = SettingsList.getHomeAddr(this);
      // A scrollLocked list always shows the unselected radio; otherwise the row whose id equals the
      // stored home address gets the selected one.
      int mark = scrollLocked ? R.drawable.setting_btn_radio :      	
        //選択されている場合
        homeAddr.equals(homeAddressList.getId(position)) ?
        R.drawable.setting_btn_radio_s : R.drawable.setting_btn_radio;

        //ADD・UNSET項目には選択マークを表示しない
        if(homeAddressList.getId(position).equals("ADD") || homeAddressList.getId(position).equals("UNSET")) {
        }else{   
          // Only ordinary address rows reach here; ADD and UNSET rows keep the image view
          // INVISIBLE as set earlier in this method.
          itemImageView.setImageResource(mark);
          itemImageView.setVisibility(View.VISIBLE);                
        }
    }else {
      // 空き行
      itemLayout.setVisibility(View.GONE);
      emptyItemLayout.setVisibility(View.VISIBLE);
      convertView.setBackgroundResource(R.drawable.table_list_dim);
    }
    return convertView;
  }
  
  @Override
  protected void onScrollRequest(ScrollMode request) {
  }
  
  @Override
  public boolean onToggle(boolean enabled) {
    // Closes everything this screen may have open before passing the toggle on: the popup, the
    // soft keyboard of the last edit dialog, and dialog 0.
    if( popupWindow != null ) popupWindow.dismiss();
    if (editText != null) {
      InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    removeDialog(0);

    // homeAddressList is null until setupAdapter() first runs.
    if(homeAddressList != null) homeAddressList.getAdapter().notifyDataSetChanged();
      
	return updateListener.onToggle(enabled);
  }

  @Override
  public void reset() {
    super.reset();
    // homeAddressList is dereferenced without a check, so this relies on setupAdapter() having run
    // in onCreate().
    homeAddressList.getAdapter().notifyDataSetChanged();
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
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Events pass straight through to the base class.
    boolean save = super.dispatchTouchEvent(ev);
    return save;
  }
  
  @Override
  protected void saveState() {
    // The selected index survives through SlotRegistry: saveState() stores it and updateContent()
    // reads it back.
    SlotRegistry.setLocationSelection(selectedIndex);    
  }
  
  @Override
  protected void updateContent() {
    selectedIndex = SlotRegistry.getLocationSelection();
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
    // settingKey is the action data read in onCreate(); a value that is not a SettingKey constant
    // name makes valueOf throw IllegalArgumentException.
    return getString(SettingKey.valueOf(settingKey).getTitleRes());
  }

  /** Reloads the stored addresses, after one is added or they are all cleared. */
  @Override
  public void refresh() {
    setupAdapter();
  }

  public void setupAdapter() {

    // Each call creates a fresh HomeAddressList, so the stored addresses are reloaded rather than
    // patched.
    homeAddressList = new HomeAddressList(context, AddressListType.HOMEADDRESS, new LocationListCallback(SettingsLocation.this));
    adapter = new DelegatingAdapter(context, homeAddressList, this);
    listView.setAdapter(adapter);
    // The list keeps the same adapter, so code that holds only the list can refresh the view.
    homeAddressList.setAdapter(adapter);
    listView.setOnItemClickListener(new LocationItemClickListener(SettingsLocation.this));
    
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    
    context = this;
    super.onCreate(savedInstanceState);
    super.setDisplayMode(0);

    settingKey = (String) getActionData();
    
    app = (ScmApplication) getApplication();
    components = app.getMainActivityHolder();
    components.prepare();

    // Runs after components.prepare() and after settingKey is read, so the list exists before any
    // reset or toggle.
    setupAdapter();

  }

  @Override
  protected Dialog onCreateDialog(int id) {
    // This builder is used only when the base class supplies no dialog and the id is not 1.
    DialogBuilder builder = new DialogBuilder(getParent(), 0);
    // The base class gets first say; any dialog it returns is made cancellable, and its
    // cancellation goes to LocationCancelListener.
    Dialog dialog = super.onCreateDialog(id);
    if(dialog != null) {
      dialog.setCancelable(true);
      dialog.setOnCancelListener(new LocationCancelListener(SettingsLocation.this));
    }else {
      switch(id) {
      case 0:
        builder.setTitle(getString(R.string.enter_address_or_location_name));
        builder.setEditable(true);
        // The positive slot carries the Cancel label and the negative slot carries OK, which
        // starts the search.
        builder.setPositiveButton(R.string.cancel, new LocationNameCancelListener(SettingsLocation.this));
        builder.setNegativeButton(R.string.ok, new LocationSearchListener(SettingsLocation.this));
        break;
      case 1:
    	// Dialog 1 uses its own builder and returns at once, skipping the edit-text lookup below.
    	DialogBuilder resetBuilder = new DialogBuilder(getParent(), 5);
        resetBuilder.setMessage(getString(R.string.settings_resetting_address));
        resetBuilder.setPositiveButton(R.string.cancel, new CancelDialogListener(SettingsLocation.this));
        resetBuilder.setNegativeButton(R.string.ok, new ClearLocationListener(SettingsLocation.this));
        return resetBuilder.create();
      default:
        break;
      }
      // builder is never null here, so every id other than 1 reaches create(), including unknown
      // ids with an empty builder.
      if(builder != null) {
        dialog = builder.create();
        // editText is replaced on each build; a dialog without an R.id.name view leaves it null.
        editText = (EditText) ((CustomDialog) dialog).findViewById(R.id.name);
        if(builder.isEditable()) {
          // Only the editable address prompt opens the soft keyboard with the dialog.
          dialog.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
      }
    }
    return dialog;
  }

  
  @Override
  public void onDestroy() {
	  Log.v(tag, "onDestroy");
	  super.onDestroy();
  }
}
