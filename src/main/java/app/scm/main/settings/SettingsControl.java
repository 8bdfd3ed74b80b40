/*
 * Sound volume screen that reads its setting type from the intent, switches the ringer to normal
 * mode, and draws a fifteen-bar volume meter for the music stream. The volume buttons in mOnClick
 * step the stream up or down by one, but only for the SOUND setting; then adjustVolume(0) reloads
 * the layout and redraws the meter from the new level. settingType also picks the title through
 * the SettingKey title resources bound by Settings.
 */
package app.scm.main.settings;

import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.scm.R;
import app.scm.common.ScmLocalActivity;
import app.scm.data.SettingKey;
import app.scm.main.OnToggleListener;
import app.scm.main.ScmApplication;

public class SettingsControl extends ScmLocalActivity
    implements OnToggleListener
{
    public static String settingsTag = "Settings";
    AudioManager audioManager;
    private String settingType;
    private ImageView volumeBar1;
    private ImageView volumeBar2;
    private ImageView volumeBar3;
    private ImageView volumeBar4;
    private ImageView volumeBar5;
    private ImageView volumeBar6;
    private ImageView volumeBar7;
    private ImageView volumeBar8;
    private ImageView volumeBar9;
    private ImageView volumeBar10;
    private ImageView volumeBar11;
    private ImageView volumeBar12;
    private ImageView volumeBar13;
    private ImageView volumeBar14;
    private ImageView volumeBar15;

    /**
     * Sets the music stream to its current level plus i with the play-sound flag, reloads the
     * layout and lights bars up to the new level; both callers pass zero, so in practice it only
     * redraws.
     */
    public void adjustVolume(int i)
    {
        int volume = audioManager.getStreamVolume(3);
        int maxVolume = audioManager.getStreamMaxVolume(3);
        int target = volume + i;
        audioManager.setStreamVolume(3, target, 4);
        setContentView(R.layout.settings_sound_control_layout);
        volumeBar1 = (ImageView)findViewById(R.id.vol1);
        volumeBar2 = (ImageView)findViewById(R.id.vol2);
        volumeBar3 = (ImageView)findViewById(R.id.vol3);
        volumeBar4 = (ImageView)findViewById(R.id.vol4);
        volumeBar5 = (ImageView)findViewById(R.id.vol5);
        volumeBar6 = (ImageView)findViewById(R.id.vol6);
        volumeBar7 = (ImageView)findViewById(R.id.vol7);
        volumeBar8 = (ImageView)findViewById(R.id.vol8);
        volumeBar9 = (ImageView)findViewById(R.id.vol9);
        volumeBar10 = (ImageView)findViewById(R.id.vol10);
        volumeBar11 = (ImageView)findViewById(R.id.vol11);
        volumeBar12 = (ImageView)findViewById(R.id.vol12);
        volumeBar13 = (ImageView)findViewById(R.id.vol13);
        volumeBar14 = (ImageView)findViewById(R.id.vol14);
        volumeBar15 = (ImageView)findViewById(R.id.vol15);
        // Bars below the target level are drawn filled and the rest empty, one bar per volume step
        // up to the stream maximum; with level 6 and maximum 15, bars 1 to 6 are filled and 7 to
        // 15 empty, and level 0 leaves all empty.
        ImageView volumeBars[] = {
            volumeBar1, volumeBar2, volumeBar3, volumeBar4, volumeBar5, volumeBar6, volumeBar7, volumeBar8, volumeBar9, volumeBar10, 
            volumeBar11, volumeBar12, volumeBar13, volumeBar14, volumeBar15
        };
        // Light up one bar per volume step
        for(int i1 = 0; i1 < maxVolume; i1++)
            if(target <= 0)
                volumeBars[i1].setImageResource(R.drawable.setting_volume_01);
            else
            if(i1 < target)
                volumeBars[i1].setImageResource(R.drawable.setting_volume_01_f);
            else
                volumeBars[i1].setImageResource(R.drawable.setting_volume_01);

    }

    /**
     * Accepts the toggle without doing anything.
     */
    public boolean onToggle(boolean flag)
    {
        return true;
    }

	protected void clearScmCallback() {
		ScmApplication app =
				(ScmApplication)getApplication();
		app.setMotionCallback(this);
	}


    public int getPageCount()
    {
        return 1;
    }

    public int getPosition()
    {
        return 1;
    }

    public int getVisibleCount()
    {
        return 3;
    }

    public String getTitleText()
    {
        // settingType must name a SettingKey whose title resource was set, as bindSettingLabels
        // does, or valueOf or intValue throws.
        return getString(SettingKey.valueOf(settingType).getTitleRes().intValue());
    }

    public void mOnClick(View view)
    {
        // Makes the hardware volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(3);
        switch(view.getId())
        {
        default:
            break;

        case R.id.volume_down: 
            // Other setting types ignore the buttons but still redraw the meter below.
            if(settingType.equals(SettingKey.SOUND.name()))
                audioManager.adjustStreamVolume(3, -1, 4);
            break;

        case R.id.volume_up: 
            if(settingType.equals(SettingKey.SOUND.name()))
                audioManager.adjustStreamVolume(3, 1, 4);
            break;
        }
        adjustVolume(0);
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        settingType = (String)getIntentData();
        // Ringer modes 0 and 1, silent and vibrate, are switched to 2, normal; normal mode is left
        // as it is.
        audioManager = (AudioManager)getSystemService("audio");
        switch(audioManager.getRingerMode())
        {
        default:
            break;

        case 0:
        case 1:
            audioManager.setRingerMode(2);
            break;
        }
        // Draws the initial meter from the current level.
        adjustVolume(0);
    }

    public void onDestroy()
    {
        Log.v("SettingsControl", "onDestroy");
        super.onDestroy();
    }
}
