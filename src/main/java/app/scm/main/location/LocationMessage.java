/*
 * Shows a one-page list screen titled with the messages string. onCreate starts an SmsLoaderThread
 * to load its content while a non-cancelable loading dialog (id 1001) is shown. The static
 * findAddress helper pulls a Korean administrative address out of free text with one large regex.
 * When nothing matches, it hands the text to an AddressLookupTask on the UI thread and returns
 * whatever the static currentAddress then holds. The selected index is kept in SlotRegistry slot
 * G.
 */
package app.scm.main.location;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.DialogBuilder;
import app.scm.common.ScrollMode;
import app.scm.common.SlotRegistry;
import app.scm.main.ScmApplication;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocationMessage
    extends BaseDetailActivity
{
    String locationText;
    String logTag = "Location Message";
    Context context;
    /**
     * Static, so every instance and findAddress share one value; it stays null until
     * setCurrentAddress is called.
     */
    static String currentAddress;
    /**
     * Holds only the thread from the latest showLoadingAndStart call.
     */
    Thread loadingThread;

    /**
     * Returns the first address-shaped substring of text, or the lookup result when there is none.
     * Each alternative is a run of Hangul words, each ending in a fixed suffix syllable such as 시,
     * 구, 동, 도, 군, 읍, 면 or 리. A lot number follows, written as digits or as digits-hyphen-digits.
     * Exactly one space must separate the parts.
     */
    public static String findAddress(Activity activity, String text) {
        // Hyphenated lot numbers come before plain ones at each level, so they win when both fit.
        // In "가나시 다라구 마바동 12-3 앞" the first alternative yields "가나시 다라구 마바동 12-3", while the
        // plain-number form would stop at "12". A match that starts earlier in the text beats any
        // later one.
        String patternText = "(([가-힣]+(시)) ([가-힣]+(구)) ([가-힣]+(동)) ([0-9]+-[0-9]+))"
                + "|(([가-힣]+(시)) ([가-힣]+(구)) ([가-힣]+(동)) ([0-9]+))"
                + "|(([가-힣]+(시)) ([가-힣]+(구)) ([가-힣]+[0-9]+(동)) ([0-9]+-[0-9]+))"
                + "|(([가-힣]+(시)) ([가-힣]+(구)) ([가-힣]+[0-9]+(동)) ([0-9]+))"
                + "|(([가-힣]+(도)) ([가-힣]+(시)) ([가-힣]+(동)) ([0-9]+-[0-9]+))"
                + "|(([가-힣]+(도)) ([가-힣]+(시)) ([가-힣]+(동)) ([0-9]+))"
                + "|(([가-힣]+(도)) ([가-힣]+(시)) ([가-힣]+[0-9]+(동)) ([0-9]+-[0-9]+))"
                + "|(([가-힣]+(도)) ([가-힣]+(시)) ([가-힣]+[0-9]+(동)) ([0-9]+))"
                + "|(([가-힣]+(시)) ([가-힣]+(동)) ([0-9]+-[0-9]+))"
                + "|(([가-힣]+(시)) ([가-힣]+(동)) ([0-9]+))"
                + "|(([가-힣]+(시)) ([가-힣]+[0-9]+(동)) ([0-9]+-[0-9]+))"
                + "|(([가-힣]+(시)) ([가-힣]+[0-9]+(동)) ([0-9]+))"
                + "|(([가-힣]+(구)) ([가-힣]+(동)) ([0-9]+-[0-9]+))"
                + "|(([가-힣]+(구)) ([가-힣]+(동)) ([0-9]+))"
                + "|(([가-힣]+(구)) ([가-힣]+[0-9]+(동)) ([0-9]+-[0-9]+))"
                + "|(([가-힣]+(구)) ([가-힣]+[0-9]+(동)) ([0-9]+))"
                + "|(([가-힣]+(도)) ([가-힣]+(시)) ([가-힣]+(동)) ([0-9]+-[0-9]+))"
                + "|(([가-힣]+(도)) ([가-힣]+(시)) ([가-힣]+(동)) ([0-9]+))"
                + "|(([가-힣]+(도)) ([가-힣]+(시)) ([가-힣]+[0-9]+(동)) ([0-9]+-[0-9]+))"
                + "|(([가-힣]+(도)) ([가-힣]+(시)) ([가-힣]+[0-9]+(동)) ([0-9]+))"
                + "|(([가-힣]+(시)) ([가-힣]+(구)) ([가-힣]+(읍)) ([가-힣]+(리)) ([0-9]+-[0-9]+))"
                + "|(([가-힣]+(시)) ([가-힣]+(구)) ([가-힣]+(읍)) ([가-힣]+(리)) ([0-9]+))"
                + "|(([가-힣]+(시)) ([가-힣]+(구)) ([가-힣]+(읍)) ([가-힣]+[0-9]+(리)) ([0-9]+-[0-9]+))"
                + "|(([가-힣]+(시)) ([가-힣]+(구)) ([가-힣]+(읍)) ([가-힣]+[0-9]+(리)) ([0-9]+))"
                + "|(([가-힣]+(시)) ([가-힣]+(구)) ([가-힣]+(면)) ([가-힣]+(리)) ([0-9]+-[0-9]+))"
                + "|(([가-힣]+(시)) ([가-힣]+(구)) ([가-힣]+(면)) ([가-힣]+(리)) ([0-9]+))"
                + "|(([가-힣]+(시)) ([가-힣]+(구)) ([가-힣]+(면)) ([가-힣]+[0-9]+(리)) ([0-9]+-[0-9]+))"
                + "|(([가-힣]+(시)) ([가-힣]+(구)) ([가-힣]+(면)) ([가-힣]+[0-9]+(리)) ([0-9]+))"
                + "|(([가-힣]+(군)) ([가-힣]+(읍)) ([가-힣]+(리)) ([0-9]+-[0-9]+))"
                + "|(([가-힣]+(군)) ([가-힣]+(읍)) ([가-힣]+(리)) ([0-9]+))"
                + "|(([가-힣]+(군)) ([가-힣]+(읍)) ([가-힣]+[0-9]+(리)) ([0-9]+-[0-9]+))"
                + "|(([가-힣]+(군)) ([가-힣]+(읍)) ([가-힣]+[0-9]+(리)) ([0-9]+))"
                + "|(([가-힣]+(군)) ([가-힣]+(면)) ([가-힣]+(리)) ([0-9]+-[0-9]+))"
                + "|(([가-힣]+(군)) ([가-힣]+(면)) ([가-힣]+(리)) ([0-9]+))"
                + "|(([가-힣]+(군)) ([가-힣]+(면)) ([가-힣]+[0-9]+(리)) ([0-9]+-[0-9]+))"
                + "|(([가-힣]+(군)) ([가-힣]+(면)) ([가-힣]+[0-9]+(리)) ([0-9]+))";
        Pattern pattern = Pattern.compile(patternText);
        Matcher Matcher = pattern.matcher(text);
        if (Matcher.find()) {
            // group() with no index is the whole match, so any text around the address is dropped.
            text = Matcher.group();
        } else {
            // If nothing matches, the lookup task gets the raw text and the calling thread.
            // runOnUiThread runs it at once when called on the UI thread and posts it otherwise;
            // in the posted case the caller waits for the task's notify before reading the result.
            Thread currentThread = Thread.currentThread();
            // wait() needs this thread's monitor. Holding it from before the post until wait()
            // releases it means a task notifying under the same monitor cannot do so before this
            // thread is waiting.
            synchronized (currentThread) {
                activity.runOnUiThread(new AddressLookupTask(text, currentThread));
                // On the main thread the task has already run inside runOnUiThread, and waiting
                // here would block the UI thread with nobody left to notify it.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    try {
                        currentThread.wait();
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag and falls through to read whatever address
                        // is set.
                        Thread.currentThread().interrupt();
                    }
                }
            }
            // May be null if nothing has set an address yet.
            text = getCurrentAddress();
        }
        return text;
    }

    public static void setCurrentAddress(String address) {
        currentAddress = address;
    }

    public static String getCurrentAddress() {
        return currentAddress;
    }

    @Override
    protected void onScrollRequest(ScrollMode mode) {
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    protected void saveState() {
        // Slot G belongs to this screen; updateContent reads the same slot back.
        SlotRegistry.setSlotG(selectedIndex);
    }

    @Override
    protected void updateContent() {
        selectedIndex = SlotRegistry.getSlotG();
    }

    @Override
    public int getPageCount() {
        return 1;
    }

    @Override
    public int getPosition() {
        return 1;
    }

    @Override
    public int getVisibleCount() {
        return 20;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.messages_button);
    }

    /**
     * showDialog(1001) builds the dialog through onCreateDialog the first time and reuses it
     * afterwards. Each call starts one more loader thread.
     */
    public void showLoadingAndStart() {
        showDialog(1001);
        loadingThread = new SmsLoaderThread(this);
        loadingThread.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        app = (ScmApplication) getApplication();
        components = app.getMainActivityHolder();
        components.getTitleBar();
        items = new ArrayList();
        bindAdapter(1012, false);
        showLoadingAndStart();
        listView.setOnItemClickListener(new MessageItemClickListener(this));
    }

    @Override
    protected Dialog onCreateDialog(int i) {
        Dialog dialog;
        switch (i) {
            case 1001:
                // Built on the parent activity; getParent() is null when this activity is not
                // embedded in another.
                DialogBuilder builder = new DialogBuilder(getParent(), 1);
                builder.setMessage(getString(R.string.loading_ing));
                dialog = builder.create();
                // Back cannot dismiss it, so it stays up until code dismisses it.
                dialog.setCancelable(false);
                return dialog;

            default:
                return null;
        }
    }

    @Override
    public void onDestroy() {
        Log.v(logTag, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
