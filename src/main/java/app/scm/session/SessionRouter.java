/*
 * Routes session events and hands out the recorder. findSession returns one lazily created
 * Recorder for the name "RecordControl" and null for any other name. That Recorder reports to this
 * router, and onEvent passes each event on to every registered listener in the order they were
 * added.
 */
package app.scm.session;

import app.scm.session.recorder.Recorder;
import app.scm.session.recorder.RecorderControl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SessionRouter implements SessionListener {

    private static final com.belviren.client.logging.Logger LOG = com.belviren.client.logging.Logger.getLogger(SessionRouter.class);
    private List listeners = new ArrayList();
    private Recorder recordControl = null;

    public SessionRouter() {
    }

    public RecorderControl findSession(String sessionName) {
        RecorderControl ret = null;
        // sessionName must not be null, since equals is called on it.
        if (sessionName.equals("RecordControl")) {
            if (this.recordControl == null) {
                this.recordControl = new Recorder(this);
            }
            ret = this.recordControl;
        }
        return ret;
    }

    public void close() {
    }

    @Override
    public void onEvent(SessionRouter src, String event, Object eventData) {
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            SessionListener nextListener = (SessionListener)it.next();
            nextListener.onEvent(src, event, eventData);
        }
    }

    public void addListener(SessionListener listener) {
        // Listeners are compared with equals, so adding the same one twice has no effect.
        if (!listeners.contains(listener)) {
            LOG.debug("Adding " + listener + " to " + this);
            listeners.add(listener);
        }
    }

    public void start() {
    }

    public void stop() {
    }

    public void shutdown() {
    }
    

}
