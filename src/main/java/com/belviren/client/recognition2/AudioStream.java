/*
 * Contract for one audio stream: configure, mute, start, write byte ranges, and report state,
 * bytes written and timing.
 */
package com.belviren.client.recognition2;

public interface AudioStream {
  
  void setListener(StreamConfig audioConfig);

  void setMuted(boolean isMuted);

  void start();

  void write(byte[] buffer, int offset, int length);
  
  boolean isOpen();

  boolean isRecording();

  long getBytesWritten();

  long getStartTime();

  long getDuration();
}
