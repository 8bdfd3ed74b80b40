/*
 * States of the recording thread: stopRecording moves RECORDING to STOPPING, which ends the read
 * loop.
 */
package com.belviren.client.phrasespotter;

enum SpotterState {
	IDLE, RECORDING, STOPPING
}
