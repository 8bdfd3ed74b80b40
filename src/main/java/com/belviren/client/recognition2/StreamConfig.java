/*
 * Setter contract for stream settings: parsed format, buffer size and sample rate.
 */
package com.belviren.client.recognition2;

import com.belviren.client.parse.ParseResult;

public interface StreamConfig {
  public void setFormat(ParseResult format);
  public void setBufferSize(int bufferSize);
  public void setSampleRate(int sampleRate);
}
