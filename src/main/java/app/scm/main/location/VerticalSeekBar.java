package app.scm.main.location;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Vertical seek bar that forwards its base class's tracking and progress hooks to a single
 * VerticalSeekBarListener. With no listener set, the hooks add nothing to the base behaviour.
 * Setting a listener replaces the previous one.
 */
public class VerticalSeekBar extends AbsVerticalSeekBar {

    /**
     * On change listener
     */
    private VerticalSeekBarListener listener;

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    /**
     * The shorter constructors fall back to no attributes and the platform's seekBarStyle.
     */
    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    void onStopTrackingTouch() {
        if (listener != null) {
            listener.onStopTracking(this);
        }
    }

    @Override
    void onProgressRefresh(float scale, boolean fromUser) {
        // The base refresh runs before the listener is told, and the listener gets getProgress()
        // rather than scale.
        super.onProgressRefresh(scale, fromUser);

        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), fromUser);
        }
    }

    @Override
    void onStartTrackingTouch() {
        if (listener != null) {
            listener.onStartTracking(this);
        }
    }

    public void setOnSeekBarChangeListener(VerticalSeekBarListener l) {
        listener = l;
    }
}
