/*
 * States RecordingController moves through, from STOPPED via STARTING and STARTED to STOPPING.
 */
package com.belviren.client.recognition2;

enum RecordState {

  STOPPED,
  STARTING,
  STARTED,
  STOPPING

}
