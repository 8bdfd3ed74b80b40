/*
 * Lazily creates one SessionRouter shared by all names; clearSession drops it so the next request
 * builds a new one.
 */
package app.scm.session;

public class SessionManager {
    static SessionRouter instance = null;
    public static SessionRouter getSession(String sessionName) {
        if (instance == null) {
            instance = new SessionRouter();
        }
        return instance;
    }
    
    public static void clearSession() {
        instance = null;
    }
}
