/*
 * Singleton that preloads sound samples into a SoundPool and plays them by SoundType. The
 * constructor loads the START sample and records its pool id, and play looks that id up.
 */
package app.scm.common.api.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import app.scm.R;

import java.util.HashMap;

public class SoundManager {
    private static SoundManager instance;
    private final Context context;
    private final HashMap soundIds;
    private final SoundPool soundPool;
    
    private SoundManager (Context appContext) {
        this.context = appContext;
        
        // At most one stream plays at a time, on the music stream.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap();
        
        setSoundId(SoundType.START, soundPool.load(context, R.raw.drive_link_1, 1));
    }
    
    public static SoundManager getInstance (Context appContext) {
        if (instance == null) {
            instance = new SoundManager(appContext);
        }
        
        return instance;
    }
    
    public void play (SoundType action) {
        // action needs an id registered through setSoundId; unboxing a missing entry throws
        // NullPointerException.
        soundPool.play(((Integer) soundIds.get(action)).intValue(), 1.0F, 1.0F, 1, 0, 1.0F);
    }
    
    public void setSoundId (SoundType action, Integer soundId) {
        soundIds.put(action, soundId);
    }
}
