/*
 * Screen listing installed apps that can be added as shortcuts. reset asks AppListManager to run a
 * whitelist strategy, or the duplicated strategy in standalone mode, and hands the result to
 * MoreAppLoadListener. refreshGrid works from resolveList: it pads the cell count to a multiple of
 * six, builds an EmptyRowCollection of that size and binds a DelegatingAdapter that calls
 * createView for each cell. App icons are fetched by ImageLoader, which calls provide() with the
 * cell position as a string key. getAppInfo turns a chosen app into a row shaped like
 * ShortcutList.PROJECTION.
 */
package app.scm.main.shortcuts;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.ScrollMode;
import app.scm.common.StackActivity;
import app.scm.common.adapter.DelegatingAdapter;
import app.scm.common.adapter.ViewFactory;
import app.scm.common.api.packagemanager.AppListManager;
import app.scm.common.api.packagemanager.StrategyType;
import app.scm.common.image.BitmapProvider;
import app.scm.common.image.BitmapUtils;
import app.scm.common.image.ImageLoader;
import app.scm.data.AppCategory;
import app.scm.data.EmptyRowCollection;
import app.scm.data.RecordSet;
import app.scm.data.ShortcutList;
import app.scm.main.OnToggleListener;
import app.scm.main.ScmApplication;

import java.util.List;

/** アプリリスト画面 */
public class MoreAppAdd extends BaseDetailActivity implements ViewFactory, BitmapProvider,
    OnToggleListener {

  Context context;
  StackActivity stack;
  RecordSet dataSource;

  /**
   * Apps to show, as ResolveInfo entries. getAppInfo, provide and createView all index it by grid
   * position, so it must be filled before refreshGrid runs.
   */
  List resolveList;

  private ImageLoader iconLoader;

  /**
   * Stays null until onCreate creates it, and reset calls it.
   */
  AppListManager shortcutApi = null;

  String logTag15 = "MoreAppAdd";

  /**
   * Builds a row with one slot per ShortcutList.PROJECTION column for the app at position. Slot 1
   * holds the MOREAPP category name, slot 3 the activity label, slot 6 the package name and slot 7
   * the activity class name; every other slot stays null.
   */
  final String[] getAppInfo(final int position) {
    final String[] values = new String[ShortcutList.PROJECTION.length];
    values[1] = AppCategory.MOREAPP.name();
    values[3] =
        (String) ((ResolveInfo) resolveList.get(position)).activityInfo.loadLabel(getPackageManager());
    values[6] =
        ((ResolveInfo) resolveList.get(position)).activityInfo.packageName;
    values[7] = ((ResolveInfo) resolveList.get(position)).activityInfo.name;
    return values;
  }

  /**
   * 一覧画面の描画
   * */
  final void refreshGrid() {
    // Pads the grid to full rows of six cells. With 14 apps, 14 % 6 is 2, so 4 blank cells are
    // added for 18 in all; with 12 apps no cells are added.
    final int realCount = resolveList.size();
    final int numPaddingItems = (realCount % 6) == 0 ?
        0 : 6 - (realCount % 6);
    updateContent();
    // updateContent does nothing on this screen, so the grid is scrolled to whatever selectedIndex
    // already holds.
    gridView.setSelection(this.selectedIndex);
    handler.sendEmptyMessage(1);
    // The data source holds only empty rows for the cell count. The content comes from resolveList
    // by position, and createView draws positions at or past its size as blank padding.
    dataSource = new EmptyRowCollection(realCount + numPaddingItems);

    final DelegatingAdapter adapter = new DelegatingAdapter(this, dataSource, this);
    gridView.setAdapter(adapter);

    adapter.notifyDataSetChanged();

    // A new click listener is attached on every refresh and receives this activity.
    gridView.setOnItemClickListener(new MoreAppClickListener(this));
  }

  /**
   * ShortCutアイコン用のビットマップを用意
   */
  @Override
  public Bitmap provide(final String position) {
    // The key comes from createView, which passes the decimal position, so it is parsed back into
    // an index into resolveList; a non-numeric key would throw NumberFormatException.
    return BitmapUtils.drawableToBitmap(((ResolveInfo) resolveList.get(Integer
        .parseInt(position))).activityInfo.loadIcon(getPackageManager()));

  }

  /**
   * ShortCuts用のアイテムを生成
   * 
   */
  @Override
  public View createView(final int position, final View view, final ViewGroup t) {
    // A recycled cell is reused; otherwise a new one is inflated with the grid as layout parent
    // but not attached to it.
    View movableView = view;
    if (movableView == null) {
      final FrameLayout dummy = new FrameLayout(context);
      movableView =
          ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
              R.layout.shortcuts_item_layout, t, false);

    }
    final View normalLayout = movableView.findViewById(R.id.normal_layout);
    final LinearLayout dummyLayout = (LinearLayout) movableView.findViewById(R.id.dummy_layout);
    final ImageView icon = (ImageView) movableView.findViewById(R.id.item_icon);
    final TextView ttext = (TextView) movableView.findViewById(R.id.item_title_text);
    final TextView stext = (TextView) movableView.findViewById(R.id.item_second_text);
    final LinearLayout editView = (LinearLayout) movableView.findViewById(R.id.edit_layout);
    // This screen never shows the second text line.
    stext.setVisibility(View.GONE);
    /** 配置 **/
    normalLayout.setBackgroundResource(R.drawable.bg_table_btn);

    // Positions past the real app count are the padding cells added by refreshGrid, and they show
    // only the dummy layout.
    if (position >= resolveList.size()) {
      /** DummyのItem **/
      dummyLayout.setVisibility(View.VISIBLE);
      normalLayout.setVisibility(View.GONE);
      editView.setVisibility(View.GONE);

    }
    else {
      // For a real app cell, iconLoader is given this screen as its bitmap provider and the
      // moreapp image as the default. The title is the activity's label from the package manager.
      dummyLayout.setVisibility(View.GONE);
      normalLayout.setVisibility(View.VISIBLE);
      editView.setVisibility(View.GONE);

      /** デフォルト画像の設定 **/
      iconLoader.display(Integer.toString(position), icon, this, R.drawable.shortcut_add_icon_moreapp);
      /** タイトル設定 */
      ttext.setHorizontalFadingEdgeEnabled(true);
      ttext.setText(((ResolveInfo) resolveList.get(position)).activityInfo.loadLabel(getPackageManager()));
    }
    return movableView;
  }

  @Override
  protected void onScrollRequest(final ScrollMode modeType) {
  }


  @Override
  public boolean onToggle(final boolean enabled) {
    // Every toggle is answered with false, and nothing on this screen changes.
    return false;
  }

  @Override
  public void reset() {
    // After the base reset, a new app list load is started on every reset.
    super.reset();
    
    // The whitelist strategy is the default; standalone mode switches to the duplicated strategy.
    StrategyType strategyType = StrategyType.SHORTCUT_WHITELIST;
    if (ScmApplication.isStandaloneMode()) {
      strategyType = StrategyType.SHORTCUT_DUPLICATED;
    }
    shortcutApi.startStrategy(strategyType, null, new MoreAppLoadListener(this));
  }


  @Override
  protected void saveState() {
  }

  @Override
  protected void updateContent() {
  }

  /**
   * Fixed layout values: one page, at position 1, with 4 visible items.
   */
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
    return 4;
  }

  @Override
  public String getTitleText() {
    return getString(R.string.add);
  }


  /**
   * onCreate必須処理
   * */
  @Override
  public void onCreate(final Bundle icicle) {
    // context is set before super.onCreate here, while ShortCuts sets it after.
    this.context = this;
    super.onCreate(icicle);
    iconLoader = new ImageLoader(context);
    setDisplayMode(1);
    // The application's main activity holder is fetched and refreshed each time the screen is
    // created.
    app = (ScmApplication) getApplication();
    components = app.getMainActivityHolder();
    components.refresh();
    // shortcutApi exists only from this point on, and reset depends on it.
    shortcutApi = new AppListManager(context);
  }

  /**
   * onDestroy()
   * */
  @Override
  public void onDestroy() {
    Log.v(this.logTag15, "onDestroy");
    super.onDestroy();
  }


}
