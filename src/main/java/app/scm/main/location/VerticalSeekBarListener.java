package app.scm.main.location;

/**
 * Callback for changes of a VerticalSeekBar.
 */
public interface VerticalSeekBarListener {

    /**
     * Notification that the progress level has changed.
     * 
     * @param seekBar The SeekBar whose progress has changed
     * @param progress The current progress level
     * @param fromUser True if the progress change was initiated by the user.
     */
    void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);
    
    /**
     * Notification that the user has started a touch gesture.
     * @param seekBar The SeekBar in which the touch gesture began 
     */
    void onStartTracking(VerticalSeekBar seekBar);
    
    /**
     * Notification that the user has finished a touch gesture.
     * @param seekBar The SeekBar in which the touch gesture began 
     */
    void onStopTracking(VerticalSeekBar seekBar);
}
