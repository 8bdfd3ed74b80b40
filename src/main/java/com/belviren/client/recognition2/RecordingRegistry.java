/*
 * Keeps a list of audio listeners without duplicates, each wrapped in a ListenerEntry, and hands
 * every entry the current stream providers, sink and client info. Registration and configuration
 * can happen in either order: initialize configures every entry already added, and addListener
 * configures a new entry at once when initialized is set.
 */
package com.belviren.client.recognition2;

import com.belviren.client.logging.Logger;
import com.belviren.client.http.HttpListenerAdapter;
import java.util.Enumeration;
import java.util.Vector;

public class RecordingRegistry extends HttpListenerAdapter {
  static final Logger logger = Logger.getLogger(RecordingRegistry.class);
  /**
   * Holds ListenerEntry wrappers, not raw listeners; duplicates are detected through hasListener.
   */
  private final Vector listeners = new Vector();
  private StreamProviders streamProviders;
  private  DeviceInfo audioSink;
  private  ClientInfo deviceInfo;
  private boolean initialized;
  
  /**
   * Calling it again replaces the stored values and reconfigures every entry.
   */
  public void initialize(StreamProviders streamProviders, DeviceInfo audioSink, ClientInfo deviceInfo) {
    this.streamProviders = streamProviders;
    this.audioSink = audioSink;
    this.deviceInfo = deviceInfo;
    this.initialized = true;
    
    Enumeration e = listeners.elements();
    while (e.hasMoreElements()) {
      ListenerEntry entry = (ListenerEntry)e.nextElement();
      entry.configure(streamProviders, audioSink, deviceInfo);
    }
  }
  
  public void addListener(AudioListener listener) {
    if (listener == null) {
      return;
    }
    
    int size = listeners.size();
    for (int i = 0; i < size; ++i) {
      ListenerEntry entry = (ListenerEntry)listeners.elementAt(i);
      if (entry.hasListener(listener)) {
        // already registered
        return;
      }
    }
    
    ListenerEntry entry = new ListenerEntry(listener);
    if (initialized) {
      entry.configure(streamProviders, audioSink, deviceInfo);
    }
    listeners.addElement(entry);
  }
}
