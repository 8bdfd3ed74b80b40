package app.scm.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * <pre>
 * Popup List 처리
 * Touch 시 잠시 터치 처리 되지 않도록 한다.
 * 최초 진입시 touchArmed 처리 변수를 초기 설정에서 true 로 설정한다.
 * touchArmed 가 false 인 동안 직전 ACTION_UP 위치에서 100 이내의 ACTION_DOWN 은 취소된다.
 * ACTION_UP 시 PopUpDelayThread 가 시작된다. -> Thread 참조
 * ACTION_MOVE 는 항상 취소된다.
 * </pre>
 */
public class PopUpView extends LinearLayout {
    /**
     * Tag for every Log.d call in this view.
     */
    String tag = "PopUpView";
    /**
     * While true, every ACTION_DOWN is passed on; while false, only those far enough from the last
     * ACTION_UP are passed on.
     */
    boolean touchArmed = true; /* 터치 가능 상태 구분 */
    /**
     * Position of the most recent ACTION_UP, starting at (0, 0) before any release.
     */
    float lastX = 0.0f;
    float lastY = 0.0f;

    public PopUpView(Context context) {
        super(context);
    }

    public PopUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopUpView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float posX;
        float posY;
        float offsetX;
        float offsetY;

        boolean isValid = true;
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            Log.d(tag, "ACTION_DOWN = x : " + ev.getX() + "  ,  y :" + ev.getY());
            posX = lastX;
            posY = lastY;
            offsetX = ev.getX();
            offsetY = ev.getY();

            offsetX = Math.abs(posX - offsetX);
            offsetY = Math.abs(posY - offsetY);

            // A press is passed on if armed, or if it lies more than 100 px from the last release
            // on either axis. Example: last up (200, 300), down (250, 350) gives 50/50 and is
            // dropped; down (350, 300) gives 150 on x and is passed on.
            if (touchArmed || (offsetX > 100) || (offsetY > 100)) {
                isValid = super.dispatchTouchEvent(ev);
            } else {
                /* 취소 처리. 더 이상 Event 가 전달되지 않음. */
                ev.setAction(MotionEvent.ACTION_CANCEL);
                // Returning true consumes the press, so children never see it.
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
            Log.d(tag, "ACTION_UP x : " + ev.getX() + "  ,  y :" + ev.getY());
            // Stored before the thread starts, so the next ACTION_DOWN is measured against this
            // release.
            lastX = ev.getX();
            lastY = ev.getY();

            PopUpDelayThread delay = new PopUpDelayThread(this);
            delay.start();
            isValid = super.dispatchTouchEvent(ev);
            break;
        case MotionEvent.ACTION_MOVE:
            Log.d(tag, "ACTION_MOVE x : " + ev.getX() + "  ,  y :" + ev.getY());

            // Drags are consumed here; the children get a cancel instead.
            ev.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(ev);
            Log.d(tag, "Touch Canceled");
            return true;

        default:
            isValid = super.dispatchTouchEvent(ev);
            break;
        }

        return isValid;
    }
}
