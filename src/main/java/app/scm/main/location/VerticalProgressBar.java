package app.scm.main.location;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vertical progress bar: progress runs from 0 at the bottom to max at the top. A change made
 * off the UI thread is applied on it through a ProgressUpdater, which is reused while pending.
 */
public class VerticalProgressBar extends View {

	private int progress;
	private int max = 100;

	/** The refresh runnable kept for reuse once it has run. */
	ProgressUpdater pendingUpdate;

	final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		trackPaint.setColor(Color.DKGRAY);
		progressPaint.setColor(Color.rgb(0x33, 0x99, 0xDD));
	}

	public synchronized int getProgress() {
		return progress;
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized void setMax(int max) {
		this.max = Math.max(0, max);
		if (progress > this.max) {
			progress = this.max;
		}
		refreshProgress(false);
	}

	public void setProgress(int progress) {
		setProgress(progress, false);
	}

	synchronized void setProgress(int progress, boolean fromUser) {
		int p = Math.max(0, Math.min(max, progress));
		if (p != this.progress) {
			this.progress = p;
			refreshProgress(fromUser);
		}
	}

	private void refreshProgress(boolean fromUser) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			setValues(progress, max, fromUser);
		} else {
			ProgressUpdater r = pendingUpdate;
			if (r != null) {
				pendingUpdate = null;
				r.setValues(progress, max, fromUser);
			} else {
				r = new ProgressUpdater(this, progress, max, fromUser);
			}
			post(r);
		}
	}

	/** Shows the given values and reports the new scale. */
	void setValues(int progress, int max, boolean fromUser) {
		onProgressRefresh(max > 0 ? (float) progress / max : 0f, fromUser);
		invalidate();
	}

	void onProgressRefresh(float scale, boolean fromUser) {
	}

	/** The top of the filled part for the current progress, in view pixels. */
	int progressTop() {
		int available = getHeight() - getPaddingTop() - getPaddingBottom();
		float scale = max > 0 ? (float) progress / max : 0f;
		return getPaddingTop() + (int) (available * (1f - scale));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int cx = getWidth() / 2;
		int half = Math.max(2, getWidth() / 8);
		canvas.drawRect(cx - half, getPaddingTop(), cx + half, getHeight() - getPaddingBottom(), trackPaint);
		canvas.drawRect(cx - half, progressTop(), cx + half, getHeight() - getPaddingBottom(), progressPaint);
	}
}
