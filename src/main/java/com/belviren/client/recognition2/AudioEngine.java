/*
 * Contract for an audio engine: initialize, check readiness, add listeners, configure streams and
 * create streams per request.
 */
package com.belviren.client.recognition2;

public interface AudioEngine {

  void initialize();

  boolean isReady();

  void addListener(AudioListener listener);

  void configure(StreamProviders providers, StreamConfig streamConfig, DeviceInfo audioSink, ClientInfo deviceInfo);

  AudioStream createStream(AudioRequest request);

}
