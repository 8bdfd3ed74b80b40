/*
 * Lets the user pick the default navigation app from a list of installed activities, shown three
 * rows per page. reset() asks AppListManager for the candidate apps and passes the stored
 * default's activity name and a NaviListCallback. In standalone mode it asks for every app,
 * otherwise only for the whitelist. setupAdapter() sizes an EmptyRowCollection to the app count,
 * plus one reset row, plus filler rows. createView() draws each position from resolveInfos, so
 * resolveInfos must be filled before either runs.
 */
package app.scm.main.settings;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.ScrollMode;
import app.scm.common.adapter.DelegatingAdapter;
import app.scm.common.adapter.ViewFactory;
import app.scm.common.api.packagemanager.AppListManager;
import app.scm.common.api.packagemanager.StrategyType;
import app.scm.common.image.BitmapProvider;
import app.scm.common.image.BitmapUtils;
import app.scm.data.EmptyRowCollection;
import app.scm.data.RecordSet;
import app.scm.main.ScmApplication;
import app.scm.main.location.LocationUtil;

import java.util.List;

/**
 * デフォルトナビアプリ選択画面
 */

public class SettingsDefaultNavi extends BaseDetailActivity implements ViewFactory, BitmapProvider {
  
  static public int navigationMode;
  /**
   * Candidate apps as ResolveInfo objects; index i is row i, and provide() takes the same index as
   * a decimal string.
   */
  List resolveInfos;
  RecordSet recordSet;
  Context context;
  AppListManager appListManager = null;
  String tag = "MoreAppAdd";

  final void setupAdapter() {
    // One row per app plus the trailing reset row.
    int listCount = resolveInfos.size() + 1;
    // Pads up to a multiple of three so the last page is full: 4 apps give listCount 5, 5 % 3 = 2,
    // so 1 filler row and 6 rows in all.
    int padCount = ((listCount % 3) == 0) ? 0 : (3 - (listCount % 3));
	updateContent();
    // updateContent() does nothing here, so the list is positioned at whatever selectedIndex the
    // base class holds.
    listView.setSelection(selectedIndex);
	handler.sendEmptyMessage(1);

	//リストにアイテムを設定
    recordSet = new EmptyRowCollection(listCount + padCount);
    DelegatingAdapter adapter = new DelegatingAdapter(this, recordSet, this);
    listView.setAdapter(adapter);
    adapter.notifyDataSetChanged();
    listView.setOnItemClickListener(new NaviAppItemClickListener(this, adapter));
  }
  
  @Override
  public Bitmap provide(String code) {
    // The code is parsed as a decimal index into resolveInfos, so a non-numeric code throws
    // NumberFormatException. The activity's icon is loaded through the package manager and
    // converted to a Bitmap.
    return BitmapUtils.drawableToBitmap(((ResolveInfo) resolveInfos.get(Integer.parseInt(code))).activityInfo.loadIcon(getPackageManager()));
  } 
  
  @Override
  public View createView(int position, View convertView, ViewGroup parent) {
    LinearLayout layout;

    // A recycled row view is reused; settings_list_layout is inflated only for a new row.
    if (convertView == null) {
      layout = new LinearLayout(context);
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(R.layout.settings_list_layout, parent, false);
    }
    
    LinearLayout itemLayout      = (LinearLayout)convertView.findViewById(R.id.item_layout);
    LinearLayout emptyItemLayout = (LinearLayout)convertView.findViewById(R.id.empty_item_layout);
    TextView itemTitleView = (TextView) convertView.findViewById(R.id.item_title_text);
    ImageView itemImageView = (ImageView) convertView.findViewById(R.id.item_button);

	//バックグランドセット
	if(scrollLocked){
		// While scrolling is locked the row gets the plain list background and semi-transparent
		// text, so it reads as disabled.
		convertView.setBackgroundResource(R.drawable.table_list);
		itemTitleView.setTextColor(Color.parseColor("#60F8F8F8"));
    }
	else{
		convertView.setBackgroundResource(R.drawable.bg_table_btn);
		itemTitleView.setTextColor(Color.parseColor("#F8F8F8"));
	}
	//ラジオボタンセット
    itemImageView.setImageResource (scrollLocked ?
    	R.drawable.setting_btn_radio :
		//選択されている?
	    (position < resolveInfos.size()) && 
	    (LocationUtil.loadDefaultNavigation(context, ScmApplication.isStandaloneMode())[2]).equals(((ResolveInfo) resolveInfos.get(position)).activityInfo.name) ?
	    R.drawable.setting_btn_radio_s : R.drawable.setting_btn_radio);
    
    // The radio set above is marked only when unlocked, on an app row, whose activity name equals
    // element 2 of loadDefaultNavigation(); reset and filler rows stop at the size check.
    // Positions beyond the reset row are filler.
    if(position > resolveInfos.size()) {  
      // 空き行
      itemLayout.setVisibility(View.GONE);
      emptyItemLayout.setVisibility(View.VISIBLE);
      convertView.setBackgroundResource(R.drawable.table_list_dim);
    }else {
      // アプリ行またはリセット行
      itemLayout.setVisibility(View.VISIBLE);
      emptyItemLayout.setVisibility(View.GONE);
      
      itemTitleView.setHorizontalFadingEdgeEnabled(true);
        // position equal to the app count is the reset row, which shows the reset label and hides
        // the radio.
        if(position == resolveInfos.size()) {
          itemTitleView.setText(getString(R.string.reset));
          itemImageView.setVisibility(View.GONE);
        }else{
          itemImageView.setVisibility(View.VISIBLE);
          itemTitleView.setText(((ResolveInfo) resolveInfos.get(position)).activityInfo.loadLabel(getPackageManager()));
        }
    }
    return convertView;
  }
  
  @Override
  protected void onScrollRequest(ScrollMode request) {
  }
  
  @Override
  public void reset() {
    super.reset();
    StrategyType list = ScmApplication.isStandaloneMode() ? StrategyType.ALL :
    	StrategyType.NAVIGATION_WHITELIST;
    // Element 2 of the stored default navigation is the activity name that createView() also
    // compares against.
    String[] navigation = LocationUtil.loadDefaultNavigation(context, ScmApplication.isStandaloneMode());
    // Results come back through NaviListCallback, which is given this activity.
    appListManager.startStrategy(list, navigation[2], new NaviListCallback(SettingsDefaultNavi.this));
  }

  @Override
  protected void saveState() {
  }
  
  @Override
  protected void updateContent() {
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
    // Three visible rows on one page, matching the padding to a multiple of three in
    // setupAdapter().
    return 3;
  }

  @Override
  public String getTitleText() {
    return getString(R.string.default_nav_app_button);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // context must be set before createView() or reset() run, as both read it.
    context = this;
    super.onCreate(savedInstanceState);
    setDisplayMode(0);
    app = (ScmApplication) getApplication();
    components = app.getMainActivityHolder();
    components.prepare();
    // reset() dereferences appListManager, which stays null until this line.
    appListManager = new AppListManager(context);
  }

  @Override
  public void onDestroy() {
	  Log.v(tag, "onDestroy");
	  super.onDestroy();
  }
}
