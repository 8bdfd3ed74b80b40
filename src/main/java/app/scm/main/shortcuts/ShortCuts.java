/*
 * Grid screen showing the user's saved shortcuts. setupAdapter builds a ShortcutList data source
 * and binds it through a DelegatingAdapter that calls createView for each cell; the source is
 * limited to the MOREAPP category when moreAppMode is set. rebuildList appends an edit-marker row
 * and pads the rows to a multiple of six before redrawing. createView draws three kinds of cell:
 * blank padding, the add/edit button cell, and real shortcuts whose icon and labels depend on
 * their AppCategory. deleteMode and the pending position held by ShortCutsManager change both how
 * cells are drawn and what the bottom bar says.
 */
package app.scm.main.shortcuts;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.ScrollMode;
import app.scm.common.SlotRegistry;
import app.scm.common.adapter.DelegatingAdapter;
import app.scm.common.adapter.ViewFactory;
import app.scm.common.image.ImageLoader;
import app.scm.data.AppCategory;
import app.scm.data.RecordSet;
import app.scm.data.ShortcutList;
import app.scm.main.BottomBar;
import app.scm.main.OnToggleListener;
import app.scm.main.ScmApplication;
import app.scm.service.CallStateCallback;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

/** ShortCuts一覧 */
public class ShortCuts extends BaseDetailActivity implements ViewFactory, OnToggleListener, CallStateCallback {

  /**
   * This field is static, so every instance shares it. onCreate sets it to true unless the app
   * runs standalone. It chooses the MOREAPP filter in setupAdapter and turns on the availability
   * check in isVisibleItem.
   */
  static boolean moreAppMode = false;

  Context context;
  RecordSet dataSource;

  BottomBar bottomBar;
  /**
   * Holds the first cell picked for a position swap, with getPendingPosition returning -1 while
   * none is picked, and supplies a ShortCutHandler for each category.
   */
  ShortCutsManager positionTracker;
  private ImageLoader iconLoader;

  /**
   * These are reassigned every time createView binds a cell, so they refer to the buttons of the
   * cell bound last.
   */
  Button addButton;
  Button editButton;

  String logTag16 = "ShortCuts";

  /**
   * 削除モードかの判断
   */
  boolean deleteMode = false;

  /**
   * These shared listeners are set on the add and edit buttons of the button cell each time it is
   * bound.
   */
  private final View.OnClickListener addClickListener = new AddClickListener(this);
  private final View.OnClickListener editClickListener = new EditModeClickListener(this);

  final static void setMoreAppMode(final boolean isMoreAppMode) {
    moreAppMode = isMoreAppMode;
  }

  /**
   * Each call creates a new ShortcutList and a new adapter, replacing the previous ones. The
   * source is handed its adapter so that rebuildList and onToggle can reach it through
   * dataSource.getAdapter().
   */
  final void setupAdapter() {
    String defaultCategory = null;
    if (moreAppMode) {
      defaultCategory = AppCategory.MOREAPP.name();
    }

    dataSource = new ShortcutList(context, defaultCategory, true,
        new ShortCutsLoadCallback(this));

    final DelegatingAdapter adapter = new DelegatingAdapter(this, dataSource, this);
    gridView.setAdapter(adapter);
    dataSource.setAdapter(adapter);

    gridView.setOnItemClickListener(new ShortCutsItemClickListener(this));
  }

  /**
   * ShortCut一覧画面の描画
   * */
  final void rebuildList() {
    // Appends the edit-marker row at the end, and the cell that shows it becomes the add/edit
    // button cell. With no shortcuts the marker is row 0, which createView treats as the sign to
    // disable the edit button.
    final ArrayList rows = dataSource.getRows();
    rows.add(rows.size(), new String[] {
        "EDIT#$#@", ""
    });

    // The count includes the marker row. With 7 shortcuts plus the marker, 8 % 6 is 2, so 4 blank
    // rows follow for 12 cells; with 5 shortcuts the total is 6 and nothing is added.
    final int realCount = dataSource.getCount();
    final int numPaddingItems = (realCount % 6) == 0 ?
        0 : 6 - (realCount % 6);
    for (int i = 0; i < numPaddingItems; i++) {
      // Each blank row is inserted at the current end, so the count is read again on every pass.
      final int c2 = dataSource.getCount();
      dataSource.getRows().add(c2, new String[] {
          "", "", ""
      });
    }
    // In delete mode the bottom bar asks for the first cell of a swap until a pending position
    // exists, then for the second; outside delete mode its text is cleared.
    if (deleteMode) {
      if (positionTracker.getPendingPosition() == -1) {
        bottomBar.setStatusText(getString(R.string.to_switch_positions_select));
      } else {
        bottomBar.setStatusText(getString(R.string.then_select_the_shortcut));
      }
    } else {
      bottomBar.setStatusText("");
    }

    // updateContent restores selectedIndex from SlotRegistry.slotT before the grid scrolls to it.
    updateContent();
    gridView.setSelection(this.selectedIndex);
    handler.sendEmptyMessage(1);

    // The adapter is notified only after the marker and padding rows are in place, so the grid
    // picks them all up in one redraw.
    dataSource.getAdapter().notifyDataSetChanged();
  }

  /**
   * ShortCuts用のアイテムを生成
   * 
   */
  @Override
  public View createView(final int position, final View contentView, final ViewGroup t) {
    // Binds one grid cell. It first sets the add and edit button looks from scrollLocked and from
    // whether any shortcuts exist. It then picks the cell kind from the row id and, for a real
    // shortcut, fills icon, labels, colours and text widths.
    View movableView = null;
    LinearLayout editView = null;
    LinearLayout dummyLayout = null;
    View normalLayout = null;
    ImageView icon = null;
    TextView ttext = null;
    TextView stext = null;
    if (contentView == null) {
      /** Inflate用にパディングなしのFrameLayoutを渡す必要がある */
      final FrameLayout dummy = new FrameLayout(context);
      final LayoutInflater li = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
      movableView = li.inflate(R.layout.shortcuts_item_layout, dummy);
    } else {
      // Only FrameLayout cells are rebound; any other recycled view is returned without any
      // change.
      if (!(contentView instanceof FrameLayout)) {
        return contentView;
      } else {
        movableView = contentView;
      }
    }
    final FrameLayout itemLayout = (FrameLayout) movableView.findViewById(R.id.item_layout);
    normalLayout = movableView.findViewById(R.id.normal_layout);
    dummyLayout = (LinearLayout) movableView.findViewById(R.id.dummy_layout);
    icon = (ImageView) movableView.findViewById(R.id.item_icon);
    final ImageView smallIcon = (ImageView) movableView.findViewById(R.id.item_small_icon);
    ttext = (TextView) movableView.findViewById(R.id.item_title_text);
    stext = (TextView) movableView.findViewById(R.id.item_second_text);
    editView = (LinearLayout) movableView.findViewById(R.id.edit_layout);
    addButton = (Button) movableView.findViewById(R.id.shortcut_add);
    editButton = (Button) movableView.findViewById(R.id.shortcut_edit);
    final Button cancelButton = (Button) movableView.findViewById(R.id.delete_button);

    ColorStateList colors = null;
    XmlResourceParser xpp = null;
    // The colour selector XML is opened on every bind and is closed after both branches.
    xpp = getResources().getXml(R.drawable.text_color_selector);
    // While scrolling is locked, both buttons get the _d icons and the fixed dimmed text colour.
    if (this.scrollLocked) {
      final Drawable oneclicktoreverse = context.getResources().getDrawable(R.drawable.shortcut_btn_icon_add_d);
      addButton.setCompoundDrawablesWithIntrinsicBounds(oneclicktoreverse, null, null, null);
      addButton.setTextColor(Color.parseColor("#60F8F8F8"));
      final Drawable devicedetection = context.getResources().getDrawable(R.drawable.shortcut_btn_icon_edit_d);
      editButton.setCompoundDrawablesWithIntrinsicBounds(devicedetection, null, null, null);
      editButton.setTextColor(Color.parseColor("#60F8F8F8"));
    } else {
      try {
        colors = ColorStateList.createFromXml(getResources(), xpp);

        final Drawable oneclicktoreverse = context.getResources().getDrawable(R.drawable.btn_shortcut_add_icon);
        addButton.setCompoundDrawablesWithIntrinsicBounds(oneclicktoreverse, null, null, null);
        addButton.setTextColor(colors);

        // When row 0 is the edit marker there are no shortcuts, so the edit button keeps the
        // locked look. Otherwise the edit button and both text lines use the selector colours.
        if (((String[]) dataSource.getRows().get(0))[0].equals("EDIT#$#@")) {
          final Drawable devicedetection = context.getResources()
              .getDrawable(R.drawable.shortcut_btn_icon_edit_d);
          editButton.setCompoundDrawablesWithIntrinsicBounds(devicedetection, null, null, null);
          editButton.setTextColor(Color.parseColor("#60F8F8F8"));
        } else {
          final Drawable devicedetection = context.getResources()
              .getDrawable(R.drawable.btn_shortcut_edit_icon);
          editButton.setCompoundDrawablesWithIntrinsicBounds(devicedetection, null, null, null);
          editButton.setTextColor(colors);
          ttext.setTextColor(colors);
          stext.setTextColor(colors);
        }
      } catch (final XmlPullParserException e) {
        e.printStackTrace();
      } catch (final IOException e) {
        e.printStackTrace();
      }
    }
    xpp.close();

    
    // A row with an empty id is padding, which rebuildList adds, and it shows only the dummy
    // layout with no background.
    if (dataSource.getId(position).equals("")) {
      /** Dummyのアイテム **/
      dummyLayout.setVisibility(View.VISIBLE);
      normalLayout.setVisibility(View.GONE);
      editView.setVisibility(View.GONE);
      movableView.setBackgroundResource(0);
    } else {
      dummyLayout.setVisibility(View.GONE);

      // The button cell is drawn for the marker row, and also whenever the source holds exactly
      // one row, whatever that row is.
      if (dataSource.getCount() == 1 || dataSource.getId(position).equals("EDIT#$#@")) {
        /** ShortCut登録ボタン **/
        normalLayout.setVisibility(View.GONE);
        editView.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(addClickListener);
        editButton.setOnClickListener(editClickListener);

        // Clickability follows the look chosen above: both buttons are off while scrolling is
        // locked, and the edit button is also off while there are no shortcuts.
        if (this.scrollLocked) {
          addButton.setClickable(false);
          editButton.setClickable(false);
        } else {
          addButton.setClickable(true);
          if (((String[]) dataSource.getRows().get(0))[0].equals("EDIT#$#@")) {
            editButton.setClickable(false);
          } else {
            editButton.setClickable(true);
          }
        }
      } else {
        normalLayout.setVisibility(View.VISIBLE);
        editView.setVisibility(View.GONE);

        // The pending swap cell is highlighted, but outside delete mode the branch below clears
        // the background again, so the highlight shows only in delete mode.
        if (positionTracker.getPendingPosition() == position) {
          Log.v(logTag16, "setBackgroundResource");
          itemLayout.setBackgroundResource(R.drawable.table_list_select_01);
        } else {
          itemLayout.setBackgroundResource(0);
        }
        if (deleteMode) {
          cancelButton.setVisibility(View.VISIBLE);
        } else {
          cancelButton.setVisibility(View.GONE);
          itemLayout.setBackgroundResource(0);
        }

        gridView.setFocusable(false);
        cancelButton.setFocusable(false);

        // Each real cell gets its own delete listener bound to its position.
        cancelButton.setOnClickListener(new ShortCutButtonClickListener(this, position));

        /**
         * デフォルト画像の設定
         */

        stext.setVisibility(View.VISIBLE);
        smallIcon.setVisibility(View.VISIBLE);
        // The row's type string must name an AppCategory constant, because valueOf throws
        // IllegalArgumentException otherwise.
        final AppCategory type = AppCategory.valueOf(dataSource.getType(position));
        // Location shows a fixed image. Phone, music and more-app icons load through iconLoader,
        // keyed by content id, image URL or package/class name, with a default image for each
        // category. Any other type leaves the icon view's current image in place.
        switch (type) {
          case LOCATION:
            icon.setImageResource(R.drawable.shortcut_add_icon_location);
            break;
          case PHONE:
            final String id = dataSource.getContentId(position);
            iconLoader.display(id, icon, new IconLoader(this, type, null),
                R.drawable.phone_calllog_default, type.name());
            break;
          case MUSIC:
            final String albumId = dataSource.getImgUrl(position);
            final String packageName = dataSource.getPackageName(position);
            iconLoader.display(albumId, icon, new IconLoader(this, type, packageName),
                R.drawable.music_player_default, type.name());
            break;
          case MOREAPP:
            final String packageName2 = dataSource.getPackageName(position);
            final String className2 = dataSource.getClassName(position);
            iconLoader.display(packageName2 + "/" + className2, icon, new IconLoader(this, type, null),
                R.drawable.shortcut_add_icon_moreapp, type.name());
            // More-app cells hide both the second text line and the small icon.
            stext.setVisibility(View.GONE);
            smallIcon.setVisibility(View.GONE);
            break;
          default:
            break;
        }
        
        /** タイトル設定 */
        ttext.setHorizontalFadingEdgeEnabled(true);
        stext.setHorizontalFadingEdgeEnabled(true);

        // The category's handler supplies the labels, index 0 for the title and 1 for the second
        // line, and the small icon resource for the row id.
        final ShortCutHandler handler = positionTracker.getHandler(type);
        ttext.setText(handler.getCachedLabel(dataSource, position, 0));
        stext.setText(handler.getCachedLabel(dataSource, position, 1));
        smallIcon.setBackgroundResource(handler.getIconResId(dataSource.getId(position), 0));

        // In moreAppMode, a cell whose app the handler reports unavailable gets the table_list
        // background and dimmed text; every other cell gets bg_table_btn and the plain text
        // colour. These colours replace the selector colours set earlier in this method.
        if (!isVisibleItem(handler, position)) {
          movableView.setBackgroundResource(R.drawable.table_list);
          ttext.setTextColor(Color.parseColor("#60F8F8F8"));
          stext.setTextColor(Color.parseColor("#60F8F8F8"));
        } else {
          movableView.setBackgroundResource(R.drawable.bg_table_btn);
          ttext.setTextColor(Color.parseColor("#F8F8F8"));
          stext.setTextColor(Color.parseColor("#F8F8F8"));
        }

        final ViewGroup.LayoutParams ttlp = ttext.getLayoutParams();
        final ViewGroup.LayoutParams stlp = stext.getLayoutParams();
        // Both text widths switch between the delete-mode and normal-mode dimension resources.
        if (deleteMode) {
          ttlp.width =
              (int) getResources().getDimension(R.dimen.shortcut_delete_mode_small_text_width);
          stlp.width =
              (int) getResources().getDimension(R.dimen.shortcut_delete_mode_large_text_width);
        } else {
          ttlp.width =
              (int) getResources().getDimension(R.dimen.shortcut_normal_mode_small_text_width);
          stlp.width =
              (int) getResources().getDimension(R.dimen.shortcut_normal_mode_large_text_width);
        }
        ttext.setLayoutParams(ttlp);
        stext.setLayoutParams(stlp);

      }
    }

    return movableView;
  }

  @Override
  protected void onScrollRequest(final ScrollMode modeType) {
  }

  /**
   * Returns true outside moreAppMode. In moreAppMode it returns false when the handler reports
   * that the row's package and class are not available.
   */
  public boolean isVisibleItem(final ShortCutHandler handler, final int position) {
    if (moreAppMode && !handler.isAvailable(dataSource.getPackageName(position),
        dataSource.getClassName(position))) {
      return false;
    }
    return true;
  }

  @Override
  public boolean onToggle(final boolean enabled) {
    Log.e(logTag16, "onVehicleStateChanged:" + enabled);
    // The grid is redrawn so that availability changes show, but only once a source and adapter
    // exist.
    if (dataSource != null && dataSource.getAdapter() != null) {
      dataSource.getAdapter().notifyDataSetChanged();
    }
    // A toggle to enabled during delete mode is refused with false; every other case is passed on
    // to updateListener.
    if (enabled && deleteMode) {
      return false;
    }
    return updateListener.onToggle(enabled);
  }

  @Override
  public void reset() {
    Log.v(logTag16, "onResumeAct");
    super.reset();
    // reset leaves delete mode, registers this screen again for motion callbacks and rebuilds the
    // data source from scratch.
    deleteMode = false;
    app.setMotionCallback((OnToggleListener) this);

    setupAdapter();
  }
  
  @Override
  public void onCallState(int state) {
  }

  @Override
  protected void saveState() {
    // saveState and updateContent form a pair: the selected index is kept in SlotRegistry.slotT
    // and read back before each rebuildList scroll.
    SlotRegistry.setSlotT(this.selectedIndex);
  }

  @Override
  protected void updateContent() {
    this.selectedIndex = SlotRegistry.slotT;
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
    return 4;
  }

  @Override
  public String getTitleText() {
    return getString(R.string.shortcuts_abb);
  }

  /**
   * onCreate必須処理
   * */
  @Override
  public void onCreate(final Bundle icicle) {

    super.onCreate(icicle);
    Log.v(logTag16, "onCreate");
    deleteMode = false;
    context = this;
    app = (ScmApplication) getApplication();
    components = app.getMainActivityHolder();
    // bottomBar and positionTracker are both assigned before setupAdapter, and rebuildList and
    // createView use them.
    bottomBar = components.getBottomBar();

    // moreAppMode is true exactly when the app is not in standalone mode.
    setMoreAppMode(!ScmApplication.isStandaloneMode());
    iconLoader = new ImageLoader(context);
    setDisplayMode(1);
    attachService(this);

    app.setMotionCallback((OnToggleListener) this);

    positionTracker = new ShortCutsManager(context, 2);
    setupAdapter();
    // Registers a ModeChangeListener keyed by this screen, which onDestroy removes.
    app.addContextListener(this, new ModeChangeListener(this));
  }

  /**
   * onDestroy()
   * */
  @Override
  public void onDestroy() {
    Log.v(logTag16, "onDestroy");
    super.onDestroy();
    // deleteMode is also cleared in onCreate, reset and onResume, so each resume starts outside
    // delete mode.
    deleteMode = false;
    app.removeContextListener(this);
  }

  /**
   * onPause()
   * */
  @Override
  public void onPause() {
    super.onPause();
  }

  /**
   * onResume(Override)
   * */
  @Override
  public void onResume() {
    super.onResume();
    deleteMode = false;
  }
}
