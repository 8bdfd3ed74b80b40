/*
 * Activity hosting a bottom bar with five alternative containers (home, small, medium, big,
 * super-big), shown one at a time. onCreate inflates the layout, looks up the containers and
 * builds the home, settings, back, schedule and info-arrow buttons in code without attaching any
 * of them. setState empties every slot through clearViews, picks a container through showLayout
 * and adds the buttons for that state. setStatusText fills the small container's text and must
 * come after setState, which blanks it.
 */
package app.scm.main;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.ScmComponents;

public class BottomBar extends Activity{
	private Context context;
	private final String logTag = "BottomBar";
	/**
	 * Stores the raw argument of the last setState call (0 to 5), a numbering that differs from
	 * the STATE_ constants; e.g. setState(1) stores 1 yet shows STATE_SMALL (0).
	 */
	public int currentState = 0;
	/**
	 * Indices understood by showLayout, one per container; setState passes these, not its own
	 * state numbers.
	 */
	public final int STATE_SMALL = 0;
	public final int STATE_MEDIUM = 1;
	public final int STATE_BIG = 2;
	public final int STATE_SUPER_BIG = 3;
	public final int STATE_HOME = 4;
	int iconSize = 24;
	int gravityOffset = -5;
	/**
	 * State sets for ColorStateList: the first entry matches selected (or pressed), the negated
	 * attribute matches the opposite, so each pair covers every view state.
	 */
	int[][] checkedStates = new int[][] { new int[] { android.R.attr.state_selected }, new int[] { -android.R.attr.state_selected } };
	int[][] pressedStates = new int[][] { new int[] { android.R.attr.state_pressed }, new int[] { -android.R.attr.state_pressed } };
	/**
	 * Both are built in onCreate from two white colors, so either tint resolves to white whatever
	 * the state.
	 */
	ColorStateList checkedTint;
	ColorStateList uncheckedTint;
	/**
	 * Assigned by setListener and reset to null by clearListener.
	 */
	KeyActionFilter listener;
	LinearLayout homeLayout;
	LinearLayout btn1HorizontalLayout;
	LinearLayout btn2HorizontalLayout;
	LinearLayout smallLayout;
	LinearLayout btn1SmallLayout;
	LinearLayout btn2SmallLayout;
	TextView smallText;
	LinearLayout mediumLayout;
	LinearLayout btn1MediumLayout;
	LinearLayout btn2MediumLayout;
	public RelativeLayout bigLayout;
	LinearLayout btn1BigLayout;
	LinearLayout btn2BigLayout;
	RelativeLayout superBigLayout;
	LinearLayout btn1SuperBigLayout;
	
	LinearLayout.LayoutParams buttonParams;
	LinearLayout.LayoutParams arrowParams;
	LinearLayout.LayoutParams fillParams;
	LinearLayout.LayoutParams scheduleParams;
	FrameLayout.LayoutParams smallLayoutParams;
	FrameLayout.LayoutParams locationLayoutParams;
	
	public ImageButton homeButton;
	ImageButton settingsButton;
	public ImageButton backButton;
	Button scheduleButton;
	ImageButton infoArrowButton;

	ScmApplication application;
	ScmComponents config;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		context = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bottombar);
		
		// Two entries, one for each state set in checkedStates and pressedStates.
		int colors[] = new int[]{getResources().getColor(R.color.white), getResources().getColor(R.color.white)};
		application = (ScmApplication) getApplication();
		config = application.getMainActivityHolder();
		
		buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// Raw numbers in these constructors are pixels: the arrow is 80 px tall, the schedule
		// button 38 by 38, the location variant of the small bar 404 by 96; smallLayoutParams
		// instead reads its size from dimension resources scaled for the screen.
		arrowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 80);
		fillParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		scheduleParams = new LinearLayout.LayoutParams(38, 38);
		locationLayoutParams = new FrameLayout.LayoutParams(404, 96);
		smallLayoutParams   = new FrameLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.full_width), getResources().getDimensionPixelSize(R.dimen.bottom_btn_height));
		
		// Every look-up must succeed against R.layout.bottombar, since later methods use these
		// fields without null checks.
		homeLayout = (LinearLayout)findViewById(R.id.home_layout);
		smallLayout = (LinearLayout)findViewById(R.id.small_layout);
		smallLayout.setBackgroundResource(R.drawable.btn_bg);
		mediumLayout = (LinearLayout)findViewById(R.id.medium_layout);
		bigLayout = (RelativeLayout)findViewById(R.id.big_layout);
		superBigLayout = (RelativeLayout) findViewById(R.id.super_big_layout);
		
		btn1HorizontalLayout = (LinearLayout)findViewById(R.id.btn1_hlayout);
		btn2HorizontalLayout = (LinearLayout)findViewById(R.id.btn2_hlayout);
		btn1SmallLayout = (LinearLayout)findViewById(R.id.btn1_slayout);
		btn2SmallLayout = (LinearLayout)findViewById(R.id.btn2_slayout);
		smallText = (TextView)findViewById(R.id.slayout_text);
		btn1MediumLayout = (LinearLayout)findViewById(R.id.btn1_mlayout);
		btn2MediumLayout = (LinearLayout)findViewById(R.id.btn2_mlayout);
		btn1BigLayout = (LinearLayout)findViewById(R.id.btn1_blayout);
		btn2BigLayout = (LinearLayout)findViewById(R.id.btn2_blayout);
		btn1SuperBigLayout = (LinearLayout) findViewById(R.id.btn1_sblayout);
		
		checkedTint = new ColorStateList(checkedStates, colors);
		uncheckedTint = new ColorStateList(pressedStates, colors);
		
		// Buttons are created here but not attached; setState adds them to slots. A view can have
		// only one parent, so each must be detached (clearViews) before it is added to another
		// slot, or addView throws.
		homeButton = new ImageButton(this);
		homeButton.setLayoutParams(buttonParams);
		homeButton.setImageResource(R.drawable.btn_bottom_icon_home);
		homeButton.setBackgroundResource(R.drawable.bg_bottom_btn);
		homeButton.setOnClickListener(new HomeClickListener(this));
		
		settingsButton = new ImageButton(this);
		settingsButton.setLayoutParams(buttonParams);
		settingsButton.setImageResource(R.drawable.btn_settings);
		settingsButton.setBackgroundResource(R.drawable.btn_right);
		settingsButton.setClickable(true);
		settingsButton.setFocusable(false);
		settingsButton.setOnClickListener(new BottomBarSettingsClickListener(this));

		backButton = new ImageButton(this);
		backButton.setLayoutParams(buttonParams);
		backButton.setImageResource(R.drawable.btn_bottom_icon_back);
		backButton.setBackgroundResource(R.drawable.bg_bottom_btn);
		// The back button has both a touch and a click listener; if the touch listener returns
		// true, the click listener does not fire.
		backButton.setOnTouchListener(new BottomBarTouchListener(this));
		backButton.setOnClickListener(new BottomBarHomeClickListener(this));
		
		scheduleButton = new Button(this);
		scheduleButton.setLayoutParams(scheduleParams);
		scheduleButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.btn_schedule, 0, 0);
		scheduleButton.setOnClickListener(new BottomBarEmptyClickListener(this));
		
		infoArrowButton = new ImageButton(this);
		infoArrowButton.setLayoutParams(arrowParams);
		// Alpha 0 makes the arrow's background fully transparent, leaving only its icon visible.
		infoArrowButton.setBackgroundColor(Color.argb(0, 255, 255, 255));
		infoArrowButton.setImageResource(R.drawable.btn_info_down_arrow);
		infoArrowButton.setOnClickListener(new BottomBarBackClickListener(this));
	}
	
	/**
	 * Resets selection on the three image buttons, empties the status text and detaches every
	 * button from all slots, so setState can re-add them without the one-parent error.
	 */
	private void clearViews(){
		homeButton.setSelected(false);
		settingsButton.setSelected(false);
		backButton.setSelected(false);
		smallText.setText("");
		btn1SmallLayout.removeAllViews();
		btn2SmallLayout.removeAllViews();
		btn1MediumLayout.removeAllViews();
		btn2MediumLayout.removeAllViews();
		btn1BigLayout.removeAllViews();
		btn2BigLayout.removeAllViews();
		btn1SuperBigLayout.removeAllViews();
		
		btn1HorizontalLayout.removeAllViews();
		btn2HorizontalLayout.removeAllViews();
	}

	/**
	 * Makes exactly one of the five containers VISIBLE and the rest GONE, so hidden ones take no
	 * space; a value outside 0 to 4 leaves visibility unchanged.
	 */
	private void showLayout(int i){
		switch(i) {
		case 0: //small
			smallLayout.setVisibility(View.VISIBLE);
			mediumLayout.setVisibility(View.GONE);
			bigLayout.setVisibility(View.GONE);
			superBigLayout.setVisibility(View.GONE);
			homeLayout.setVisibility(View.GONE);
			break;
		case 1: //medium
			smallLayout.setVisibility(View.GONE);
			mediumLayout.setVisibility(View.VISIBLE);
			bigLayout.setVisibility(View.GONE);
			superBigLayout.setVisibility(View.GONE);
			homeLayout.setVisibility(View.GONE);
			break;
		case 2: //big
			smallLayout.setVisibility(View.GONE);
			mediumLayout.setVisibility(View.GONE);
			bigLayout.setVisibility(View.VISIBLE);
			superBigLayout.setVisibility(View.GONE);
			homeLayout.setVisibility(View.GONE);
			break;
		case 3: // superbig
			smallLayout.setVisibility(View.GONE);
			mediumLayout.setVisibility(View.GONE);
			bigLayout.setVisibility(View.GONE);
			superBigLayout.setVisibility(View.VISIBLE);
			homeLayout.setVisibility(View.GONE);
			break;
		case 4: //home icon
			smallLayout.setVisibility(View.GONE);
			mediumLayout.setVisibility(View.GONE);
			bigLayout.setVisibility(View.GONE);
			superBigLayout.setVisibility(View.GONE);
			homeLayout.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	public void clearListener(){
		this.listener = null;
	}
	/**
	 * Always clears first, then stores the state and lays out: 0 shows the home container only; 1
	 * the small bar with home and back; 2 the big container with the info arrow; 3 and 4 the small
	 * bar with back only; 5 the small bar with home, back and the location look. Any other value
	 * leaves the bar emptied with its previous container still showing.
	 */
	public void setState(int state){
		clearViews();
		currentState = state;
		switch(state) {
		case 0:
			showLayout(STATE_HOME);
			break;
		case 1:
			showLayout(STATE_SMALL);
			// Restores the default background and size in case state 5 switched them to the
			// location variant.
			smallLayout.setBackgroundResource(R.drawable.btn_bg);
			smallLayout.setLayoutParams(smallLayoutParams);
			btn1SmallLayout.addView(homeButton);
			btn2SmallLayout.addView(backButton);
			break;
		case 2:
			showLayout(STATE_BIG);
			btn1BigLayout.addView(infoArrowButton);
			break;
		case 3:
			// Unlike cases 1 and 5, background and size are not set here, so the small bar keeps
			// those from the latest case 1 or 5, or from onCreate and the layout if neither has
			// run.
			showLayout(STATE_SMALL);
			btn1SmallLayout.addView(backButton);
			break;
		case 4:
			showLayout(STATE_SMALL);
			btn1SmallLayout.addView(backButton);
			break;
		case 5: // location level
			showLayout(STATE_SMALL);
			smallLayout.setBackgroundResource(R.drawable.location_btn_bg);
			smallLayout.setLayoutParams(locationLayoutParams);
			btn1SmallLayout.addView(homeButton);
			btn2SmallLayout.addView(backButton);
			break;
		}
	}	
	
	public void setListener(KeyActionFilter fragment){
		this.listener = fragment;
	}
	
	/**
	 * Call after setState, since clearViews inside setState blanks this text.
	 */
	public void setStatusText(String text){
		this.smallText.setText(text);
	}
	
	@Override
	public void onDestroy()
	{
		Log.v(logTag, "onDestroy");
		super.onDestroy();
	}
}
