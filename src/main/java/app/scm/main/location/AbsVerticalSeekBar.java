package app.scm.main.location;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A vertical seek bar: a drag sets the progress from the touch height (top is max) and the thumb
 * follows it. Subclasses hear of tracking through the hooks.
 */
public abstract class AbsVerticalSeekBar extends VerticalProgressBar {

	private int thumbOffset;
	private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AbsVerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		thumbPaint.setColor(Color.WHITE);
		setFocusable(true);
	}

	/** Moves the thumb by this many pixels past the track's end. */
	public void setThumbOffset(int thumbOffset) {
		this.thumbOffset = thumbOffset;
		invalidate();
	}

	void onStartTrackingTouch() {
	}

	void onStopTrackingTouch() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			onStartTrackingTouch();
			trackTouchEvent(event);
			break;
		case MotionEvent.ACTION_MOVE:
			trackTouchEvent(event);
			break;
		case MotionEvent.ACTION_UP:
			trackTouchEvent(event);
			onStopTrackingTouch();
			setPressed(false);
			break;
		case MotionEvent.ACTION_CANCEL:
			onStopTrackingTouch();
			setPressed(false);
			break;
		default:
			break;
		}
		return true;
	}

	private void trackTouchEvent(MotionEvent event) {
		int available = getHeight() - getPaddingTop() - getPaddingBottom();
		if (available <= 0) {
			return;
		}
		float y = Math.max(0, Math.min(available, event.getY() - getPaddingTop()));
		float scale = 1f - y / available;
		setProgress(Math.round(scale * getMax()), true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = getWidth() / 3f;
		canvas.drawCircle(getWidth() / 2f, progressTop() - thumbOffset, radius, thumbPaint);
	}
}
