/*
 * Records named marks as "name:elapsed ms" relative to the last start(). getSummary joins them
 * after "ZERO:<start>" with commas. Example: start() and then mark("x") 120 ms later gives
 * "ZERO:<start>,x:120". Marks made after reset but before start() measure from 0.
 */
package com.belviren.client.recognition2;

import java.util.Vector;

public class StatsTimer {

	private final Vector /* String */markers = new Vector();

	private volatile long startTimeMs;

	public void reset() {
		markers.removeAllElements();
		startTimeMs = 0;
	}

	public void mark(String marker) {
		markers.addElement(marker + ":" + (System.currentTimeMillis() - startTimeMs));
	}

	public void start() {
		startTimeMs = System.currentTimeMillis();
	}

	public String getSummary() {
		StringBuffer sb = new StringBuffer();
		sb.append("ZERO:" + startTimeMs);
		int size = markers.size();
		for (int ii = 0; ii < size; ++ii) {
			sb.append(",");
			sb.append(markers.elementAt(ii));
		}
		return sb.toString();
	}

}
