/*
 * Callbacks a recorder reports through: lifecycle steps, queued commands, audio chunks with last
 * and limited flags, error codes and three-value info events.
 */
package com.belviren.client.recognition2;

interface RecordCallback {

  void onStarting();
  void onStarted();
  void onStopping();
  void onStopped();
  void onCommand(Integer command);
  void onAudioData(byte[] audioData, int offset, int length, boolean isLast, boolean isLimited);
  void onError(int error);
  void onInfo(int type, int duration, int duration2);
  
}
