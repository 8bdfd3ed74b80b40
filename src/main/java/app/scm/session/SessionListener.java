/*
 * Callback receiving a named session event, its source router and optional data.
 */
package app.scm.session;

public interface SessionListener {
    public void onEvent(SessionRouter source, String event, Object data);
}
