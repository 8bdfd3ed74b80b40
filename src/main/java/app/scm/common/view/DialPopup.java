/*
 * Creates a 1280 by 720 pixel popup window holding a list, a cancel button and four scroll
 * buttons, and shows it at once. The scroll button listeners and DialHandler read and write this
 * object's package-private fields, chiefly scrollOffset and listView, so the scroll state lives
 * here and they all share it. Callers fill the list through getListView and then call
 * refreshButtons so that the handler repaints the buttons for the new row count.
 */
package app.scm.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.scm.R;

public class DialPopup {

    PopupWindow popupWindow;
    PopUpView popupView;

    ListView listView;
    Button cancelButton;
    ImageButton upButton;
    ImageButton downButton;
    ImageButton fastUpButton;
    ImageButton fastDownButton;

    /**
     * Row index last passed to setSelection by the scroll listeners; it starts at 0, the top of
     * the list.
     */
    public int scrollOffset =0;

    /**
     * The no-argument Handler constructor binds this handler to the looper of the thread that
     * constructs the popup.
     */
    protected Handler handler = new DialHandler(this);

    public DialPopup(Context context) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = (PopUpView) inflater.inflate(
                R.layout.phone_popup_dial_layout, null);
        // The final true makes the window focusable. Together with setOutsideTouchable and the
        // non-null transparent background set below, this lets a touch outside the window dismiss
        // it.
        popupWindow = new PopupWindow(popupView, 1280, 720, true);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        listView = (ListView)popupView.findViewById(R.id.content_list);
        cancelButton = (Button) popupView.findViewById(R.id.phone_dial_cancel_btn);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));

        upButton = (ImageButton) popupView.findViewById(R.id.four_up_btn);
        // scrollOffset is still 0 at this point, so the up buttons always start dimmed. The down
        // buttons also start dimmed until refreshButtons runs.
        if(scrollOffset == 0) {
            upButton.setImageResource(R.drawable.scroll_btn_arrow_d);
        }
        upButton.setOnClickListener(new ScrollUpClickListener(this));
        downButton = (ImageButton) popupView.findViewById(R.id.four_down_btn);
        downButton.setImageResource(R.drawable.scroll_btn_arrow_down_d);
        downButton.setOnClickListener(new ScrollDownListener(this));
        fastUpButton = (ImageButton) popupView.findViewById(R.id.fast_up_btn);
        if(scrollOffset == 0) {
            fastUpButton.setImageResource(R.drawable.scroll_btn_arrow_max_d);
        }
        fastUpButton.setOnClickListener(new ScrollFastUpListener(this));
        fastDownButton = (ImageButton) popupView.findViewById(R.id.fast_down_btn);
        fastDownButton.setImageResource(R.drawable.scroll_btn_arrow_down_max_d);
        fastDownButton.setOnClickListener(new ScrollFastDownListener(this));

    } // end DialPopup(Context context)

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Posts message 0 instead of updating the images directly, so the repaint runs on the
     * handler's thread after the current work finishes.
     */
    public void refreshButtons() {

     handler.sendEmptyMessage(0);

    }

}
