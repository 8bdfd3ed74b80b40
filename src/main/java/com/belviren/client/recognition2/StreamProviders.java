/*
 * Supplies three provider URLs: primary, secondary and fallback.
 */
package com.belviren.client.recognition2;

import com.belviren.client.http.Url;

public interface StreamProviders {
  public Url getPrimaryProvider();
  public Url getSecondaryProvider();
  public Url getFallbackProvider();
}
