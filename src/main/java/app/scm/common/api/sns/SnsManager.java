/*
 * Base class for the social-network managers. It holds the state that their request listeners
 * share: the last result, the feed items, a bitmap cache, a busy or idle status and a default
 * avatar that is built on first use. appContext is static, so one context is shared by every
 * subclass and instance. release() clears that context, stops any worker thread and recycles the
 * cached bitmaps.
 */
package app.scm.common.api.sns;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import app.scm.R;
import app.scm.common.image.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class SnsManager implements SnsApi, StateListener {
    public static int RESULT_OK = 0;
    public static int RESULT_ERROR = 1;

    public static int STATUS_IDLE = 0;
    public static int STATUS_BUSY = 1;

    /**
     * Set by subclass constructors and made null by release(); the subclasses' getInstance methods
     * build a new instance when they see null.
     */
    protected static Context appContext;

    protected SnsWorker worker;
    protected Bitmap defaultAvatar;
    public int status = STATUS_IDLE;
    private boolean stopped = false;
    protected Object result;
    protected ArrayList items = new ArrayList();
    protected HashMap bitmapCache = new HashMap();

    void markBusy() {
        status = STATUS_BUSY;
    }
    
    private static void setAppContext(Context appContext) {
        SnsManager.appContext = appContext;
    }

    void markIdle() {
        status = STATUS_IDLE;
    }

    private void recycleBitmaps() {
        // Entries are removed through the iterator, which keeps the iteration valid while the map
        // shrinks.
        synchronized (bitmapCache) {
            Iterator it = bitmapCache.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();
                Bitmap bitmap = (Bitmap) pairs.getValue();
                if (bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
                it.remove();
            }
        }
        
        // Special handling
        if (defaultAvatar != null && !defaultAvatar.isRecycled())
        	defaultAvatar.recycle();
    }

    public int getStatus() {
        return status;
    }

    public void release() {
        setAppContext(null);
        forceStop();
        recycleBitmaps();
    }

    public void forceStop() {
        Log.e("SNSManager", "forceStop!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        if (worker != null && worker.isAlive()) {
            // The thread is only interrupted and not joined; the reference is dropped at once.
            worker.interrupt();
            worker = null;
        }
        stopped = true;
    }
    
    protected Bitmap getDefaultAvatar() {
       // A recycled avatar, for example after release(), is built again on the next call.
       if (defaultAvatar == null || defaultAvatar.isRecycled()) {
    	   Bitmap tmp = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.phone_calllog_default);
    	   // The source is scaled to 67×67 and then passed through BitmapUtils.letterbox twice,
    	   // with different colors and final arguments.
    	   defaultAvatar = BitmapUtils.letterbox(
    			   			BitmapUtils.letterbox(
    			   				Bitmap.createScaledBitmap(tmp, 67, 67, true), 
    			   				67, 
    			   				67, 
    			   				Color.LTGRAY, 
    			   				1
    			   			),
    			   			67, 
    			   			67, 
    			   			0xFF1F1F1F, 
    			   			13
    			   		);
    	   tmp.recycle();
       }
    	
       return defaultAvatar;
    }
}
