/*
 * Shows the main settings menu as a grid of cells, each bound from a SettingsList row keyed by a
 * SettingKey, and opens the user-name and about dialogs. onCreate attaches label resources to the
 * SettingKey and SettingOption constants, builds the list, pads it to whole groups of six and
 * restores the saved selection before wiring the adapter. createView fills each cell, shows the
 * current value for keys that have one, and greys out rows that cannot be used. The selected
 * position is kept in SlotRegistry between visits, and onToggle closes open dialogs and the
 * keyboard before passing the toggle on.
 */
package app.scm.main.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.SlotRegistry;
import app.scm.common.StackActivity;
import app.scm.common.adapter.DelegatingAdapter;
import app.scm.common.adapter.ViewFactory;
import app.scm.common.CustomDialog;
import app.scm.common.DialogBuilder;
import app.scm.common.ScrollMode;
import app.scm.data.HomeAddressList;
import app.scm.data.SettingKey;
import app.scm.data.SettingsLevel;
import app.scm.data.SettingOption;
import app.scm.data.SettingsList;
import app.scm.main.OnToggleListener;
import app.scm.main.ScmApplication;
import app.scm.main.location.LocationUtil;
import app.scm.main.message.ByteLengthInputFilter;

public class Settings extends BaseDetailActivity
	implements ViewFactory, OnToggleListener
{
	public static String settingsTag = "Settings";
	public static boolean inEditMode = false;
	public static int listCount;

	/**
	 * Also handed to settings in onCreate; later refreshes go through settings.getAdapter().
	 */
	DelegatingAdapter adapter;
	Context context;
	SettingsList settings;
	StackActivity parentActivity;

	String logTag = "Settings";
	/**
	 * Filled when the ABOUT cell is drawn and reused as the about dialog's second message, so it
	 * stays null until that cell has been bound once, or while the package lookup fails.
	 */
	private String versionName = null;
	/**
	 * Name field of the most recently created dialog, kept so onToggle can hide the soft keyboard
	 * for it.
	 */
	protected EditText editText = null;

	final SettingItemHandler dataListener = new SettingsNavigator(this);

	// ViewFactory
	@Override
	public View createView(int position, View convertView, ViewGroup parent)
	{
		LinearLayout empty;
		LinearLayout item;
		TextView itemTitle;
		TextView itemFirstText;
		TextView itemSecondText;

		View view = convertView;

		// Only a null convertView inflates a new layout; recycled cells are reused, and every
		// field below is set again so nothing carries over from a previous position.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			view = inflater.inflate(R.layout.settings_layout, parent, false);
		}

		item = (LinearLayout)view.findViewById(R.id.item_layout);
		empty = (LinearLayout)view.findViewById(R.id.empty_item_layout);
		itemTitle = (TextView)view.findViewById(R.id.item_title_text);
		itemFirstText = (TextView)view.findViewById(R.id.item_first_text);
		itemSecondText = (TextView)view.findViewById(R.id.item_second_text);

		// Positions at or past itemCount are the blank padding rows added in onCreate and show the
		// empty layout instead.
		if(position < itemCount)
		{
			item.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);

			// The row's key string must name a SettingKey constant, or valueOf throws.
			SettingKey key = SettingKey.valueOf(settings.getKey(position));

			// The large title is hidden by default and shown only in the default branch, for keys
			// without a value line.
			itemTitle.setVisibility(View.INVISIBLE);

			// While scrolling is locked, every row except SOUND is drawn with the inactive
			// background and translucent text.
			if (scrollLocked && !key.equals(SettingKey.SOUND)) {
				view.setBackgroundResource(R.drawable.table_list);

				itemTitle.setTextColor(Color.parseColor("#60F8F8F8"));
				itemFirstText.setTextColor(Color.parseColor("#60F8F8F8"));
				itemSecondText.setTextColor(Color.parseColor("#60F8F8F8"));
			} else {
				view.setBackgroundResource(R.drawable.bg_table_btn);

				itemTitle.setTextColor(Color.parseColor("#F8F8F8"));
				itemFirstText.setTextColor(Color.parseColor("#F8F8F8"));
				// Enabled rows use the light text color for title and label and a separate accent
				// color for the value.
				itemSecondText.setTextColor(Color.parseColor("#82AFE7"));
			}

            itemFirstText.setHorizontalFadingEdgeEnabled(true);
            itemSecondText.setHorizontalFadingEdgeEnabled(true);

			switch (key)
			{
				case USER_NAME :
					itemFirstText.setText(settings.getTitle(position));
					itemSecondText.setText(SettingsList.getUserName(context));
					break;
				case ABOUT :
					try {
						// The version name is looked up each time this cell is bound; on
						// NameNotFoundException the previous value is kept.
						versionName = context
							.getPackageManager()
							.getPackageInfo(context.getPackageName(), 0).versionName;
					} catch (PackageManager.NameNotFoundException ne) {
					}
					itemFirstText.setText(settings.getTitle(position));
					itemSecondText.setText(versionName);
					break;
				case HOME_ADDR :
				{
					// Home address is drawn disabled when navigation is unavailable in the current
					// standalone mode, but its text is still filled in.
					boolean enable = LocationUtil.isNavigationAvailable(
							context, ScmApplication.isStandaloneMode());
					if (!enable) {
						view.setBackgroundResource(R.drawable.table_list);
						itemTitle.setTextColor(Color.parseColor("#60F8F8F8"));
						itemFirstText.setTextColor(Color.parseColor("#60F8F8F8"));
						itemSecondText.setTextColor(Color.parseColor("#60F8F8F8"));
					}

					itemFirstText.setText(settings.getTitle(position));
					// An empty stored address and a lookup whose first field is empty both show
					// the unspecified label; otherwise the second field of the found entry is
					// displayed.
					if (!SettingsList.getHomeAddr(context).equals("")) {
						String[] homeAddr =
							HomeAddressList.findHomeAddress(context,
								SettingsList.getHomeAddr(context));
						if (homeAddr[0].equals("")) {
							itemSecondText.setText(R.string.unspecified_abb);
						} else {
							itemSecondText.setText(homeAddr[1]);
						}
					} else {
						itemSecondText.setText(R.string.unspecified_abb);
					}
					break;
				}
				case DEFAULT_NAVI :
					// Only the first field of the default navigation entry is shown.
					String[] defaultNavi =
						LocationUtil.loadDefaultNavigation(context,
							ScmApplication.isStandaloneMode());
					itemFirstText.setText(settings.getTitle(position));
					itemSecondText.setText(defaultNavi[0]);
					break;
				case TEMPERATURE :
					itemFirstText.setText(settings.getTitle(position));
					// The stored temperature string is mapped to a SettingOption and shown by the
					// label resource that bindSettingLabels set; the next two cases work the same
					// way.
					itemSecondText.setText(SettingOption
									.valueOf(SettingsList.getTemperature(context))
									.getLabelRes());
					break;
				case SPEECH_RATE :
					itemFirstText.setText(settings.getTitle(position));
					itemSecondText.setText(SettingOption
									.valueOf(SettingsList.getSpeechRate(context))
									.getLabelRes());
					break;
				case READING_MESSAGE :
					itemFirstText.setText(settings.getTitle(position));
					itemSecondText.setText(SettingOption
									.valueOf(SettingsList.getReadingMessage(context))
									.getLabelRes());
					break;
				default :
					// Keys with no case above, such as SOUND and ACCOUNT, show only the title
					// line.
					itemTitle.setVisibility(View.VISIBLE);
					itemTitle.setText(settings.getTitle(position));
					break;
			}
		}
		else {
			item.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	protected void onScrollRequest(ScrollMode mode)
	{
	}
	
	/**
	 * Before passing the toggle to updateListener, hides any open keyboard, drops both dialogs and
	 * redraws the list so the grid is current.
	 */
	public boolean onToggle(boolean on)
	{
		// Dismiss open IME if necessary
		if (editText != null) {
			InputMethodManager imm =
				(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}

		// user name dialog and about dialog
		removeDialog(0);
		// removeDialog discards the cached dialogs, so the next showDialog runs onCreateDialog
		// again with the current name and version.
		removeDialog(1);

		// Refresh adapter items
		if (settings != null) {
			settings.getAdapter().notifyDataSetChanged();
		}
		return updateListener.onToggle(on);
	}
	
	@Override
	public void reset()
	{
		// Resets the base screen first, then registers this activity again as motion callback and
		// redraws the cells.
		super.reset();
		clearScmCallback();
		settings.getAdapter().notifyDataSetChanged();
	}

	@Override
	protected void clearScmCallback() {
		ScmApplication app =
				(ScmApplication)getApplication();
		app.setMotionCallback(this);
	}

	@Override
	protected void saveState() {
		// Pairs with updateContent: the selected cell is written to SlotRegistry here and read
		// back into selectedIndex there.
		SlotRegistry.setSettingsPosition(selectedIndex);
	}

	@Override
	protected void updateContent() {
		selectedIndex = SlotRegistry.getSettingsPosition();
	}
	
	/**
	 * The menu is treated as a single page: one page, position one, and three visible items.
	 */
	@Override
	public int getPageCount()
	{
		return 1;
	}

	@Override
	public int getPosition()
	{
		return 1;
	}

	@Override
	public int getVisibleCount()
	{
	 	return 3;
	}

	@Override
	public String getTitleText()
	{
		return getString(R.string.settings);
	}
	
	/**
	 * Attaches string resources to the shared SettingKey and SettingOption constants; createView
	 * reads the option labels and SettingsControl reads the key titles, so this must run before
	 * either.
	 */
	public void bindSettingLabels() {
		SettingKey.SOUND.setTitleRes(Integer.valueOf(R.string.settings_sound_volume));
		SettingKey.ACCOUNT.setTitleRes(Integer.valueOf(R.string.accounts_button));
		SettingKey.DEFAULT_NAVI.setTitleRes(Integer.valueOf(R.string.default_nav_app_button));
		SettingKey.HOME_ADDR.setTitleRes(Integer.valueOf(R.string.home_address_button));
		SettingKey.READING_MESSAGE.setTitleRes(Integer.valueOf(R.string.reading_message));
		SettingKey.SPEECH_RATE.setTitleRes(Integer.valueOf(R.string.settings_speech_rate));
		SettingKey.USER_NAME.setTitleRes(Integer.valueOf(R.string.user_name));
		SettingKey.TEMPERATURE.setTitleRes(Integer.valueOf(R.string.temp_units_button));
		SettingKey.ABOUT.setTitleRes(Integer.valueOf(R.string.settings_about));

		SettingOption.FACEBOOK.setLabelRes(Integer.valueOf(R.string.facebook));
		SettingOption.TWITTER.setLabelRes(Integer.valueOf(R.string.twitter));
		SettingOption.SINAWEIBO.setLabelRes(Integer.valueOf(R.string.sinaweibo));
		SettingOption.CELSIUS.setLabelRes(Integer.valueOf(R.string.celsius));
		SettingOption.FAHRENHEIT.setLabelRes(Integer.valueOf(R.string.fahrenheit));
		SettingOption.ENGLISH_US.setLabelRes(Integer.valueOf(R.string.settings_voice_language_us));
		SettingOption.ENGLISH_UK.setLabelRes(Integer.valueOf(R.string.settings_voice_language_uk));
		SettingOption.JAPANESE.setLabelRes(Integer.valueOf(R.string.settings_voice_language_jp));
		SettingOption.SPANISH.setLabelRes(Integer.valueOf(R.string.settings_voice_language_es));
		SettingOption.FRENCH.setLabelRes(Integer.valueOf(R.string.settings_voice_language_fr));
		SettingOption.SLOW.setLabelRes(Integer.valueOf(R.string.settings_voice_speech_rate_slow));
		SettingOption.NORMAL.setLabelRes(Integer.valueOf(R.string.settings_voice_speech_rate_normal));
		SettingOption.FAST.setLabelRes(Integer.valueOf(R.string.settings_voice_speech_rate_fast));
		SettingOption.AUTOMATIC.setLabelRes(Integer.valueOf(R.string.automatic));
		SettingOption.MANUAL.setLabelRes(Integer.valueOf(R.string.manual));
	}

	@Override
	public void onCreate(Bundle savedState)
	{
		// Order matters: labels are bound before the list is built, the list is padded before the
		// adapter sees it, and the saved selection is restored before the grid is filled.
		super.onCreate(savedState);
		
		context = this;
		setDisplayMode(1);
		updateButtonLayout(twoButtonMode);
		
		bindSettingLabels();
		
		settings = new SettingsList(context, SettingsLevel.MAIN, null);
		// itemCount is taken before padding so it still counts only the real settings rows.
		itemCount = settings.getCount();

		// Pad the rows to a full page of six
		int rem = itemCount % 6;
		// For 9 settings rem is 3 and empty is 3, giving 12 rows, two full groups of six; a
		// multiple of six adds none.
		int empty = rem == 0 ? 0 : 6 - rem;
		for(int i = 0; i < empty; i++)
			settings.getRows().add(new String[]{"", "", ""});

		// updateContent reloads the saved position into selectedIndex, which setSelection then
		// applies.
		updateContent();
		gridView.setSelection(selectedIndex);

		adapter = new DelegatingAdapter(context, settings, this);
		gridView.setAdapter(adapter);
		// The list keeps the adapter so later code can refresh the grid through
		// settings.getAdapter().
		settings.setAdapter(adapter);

		gridView.setOnItemClickListener(new SettingsItemClickListener(this));
		handler.sendEmptyMessage(1);
	}

	/**
	 * Builds dialog 0, the user-name editor, or dialog 1, the about box; any other id yields null.
	 */
	protected Dialog onCreateDialog(int dialog)
	{
		DialogBuilder builder = null;
		CustomDialog customdialog;

		switch (dialog)
		{
			default :
				break;

			// user name dialog
			case 0:
				builder = new DialogBuilder(getParent(), 0);
				
				builder.setTitle(getString(R.string.user_name));
				builder.setEditText(SettingsList.getUserName(context));
				builder.setEditable(true);
				// Input is limited by a ByteLengthInputFilter set to 26 with the KSC5601 charset.
				builder.setInputFilters(new InputFilter[] {
					new ByteLengthInputFilter(26, "KSC5601")
				});
				// Cancel sits in the builder's positive slot and Save in its negative slot, so the
				// listeners, not the slot names, decide the outcome.
				builder.setPositiveButton(R.string.cancel,
					new SettingsNameCancelListener(this));
				builder.setNegativeButton(R.string.save,
					new SettingsNameSaveListener(this));
				
				break;

			// about dialog
			case 1:
				// versionName is whatever the ABOUT cell last loaded.
				builder = new DialogBuilder(getParent(), 2);
				
				builder.setTitle(R.string.settings_about);
				builder.setMessage(R.string.app_name);
				builder.setSecondMessage(versionName);
				builder.setThirdMessage(R.string.settings_about_contents);
				builder.setCenterButton(R.string.ok, new SettingsAboutDismissListener(this));
				break;
		}

		if(builder != null) {
			customdialog = builder.create();
			// editText is overwritten for every dialog built, so it refers to the latest dialog's
			// name field, if that dialog has one.
			editText = (EditText) customdialog.findViewById(R.id.name);
			// Only the editable user-name dialog opens with the soft keyboard visible.
			if (builder.isEditable()) {
				customdialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			}
		}
		else {
			customdialog = null;
		}

		return customdialog;
	}

	@Override
	public void onDestroy()
	{
		Log.v(logTag, "onDestroy");
		super.onDestroy();
	}
}
