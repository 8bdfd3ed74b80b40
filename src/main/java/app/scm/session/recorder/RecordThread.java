/*
 * Runs on its own thread for one recording, filling the Recorder's shared frame buffer from the
 * microphone or an input stream, encoding each full frame and writing the bytes to the result
 * listener. It works directly on the Recorder's package-private fields, holding the Recorder lock
 * around each read and during final cleanup. The loop runs while the state is RECORDING or
 * STOP_REQUESTED; after a stop request it drains the remaining audio, reports RecordStop, releases
 * the source and sets the state back to IDLE.
 */
package app.scm.session.recorder;

import app.scm.session.SessionRouter;

import java.io.IOException;

class RecordThread implements Runnable {
    final Recorder recorder;
    /**
     * Given by startRecording and sent back unchanged as the RecordStop event data.
     */
    int frameCount;

    RecordThread(final Recorder recorder, final int frameCount) {
        this.recorder = recorder;
        this.frameCount = frameCount;
    }

    // Fills the current frame with samples and encodes it once it is complete.
    private void pumpAudio() {
        // Each call makes at most one read, so a frame can take several loop passes to fill.
        if (this.recorder.state != RecordState.IDLE) {
            int remaining = this.recorder.frameSize - this.recorder.pcmCount;
            if (remaining > 0) {
                int read;
                synchronized (this.recorder) {
                    try {
                        if (this.recorder.audioRecord != null) {
                            read = this.recorder.audioRecord.read(this.recorder.pcm, this.recorder.pcmCount, remaining);
                        } else {
                            if (this.recorder.inputStream == null) {
                                return;
                            }
                            read = this.recorder.streamReader.readSamples(this.recorder.pcm, this.recorder.pcmCount, remaining);
                            // At end of stream the recognition controller is asked to stop; the -1
                            // then fails the read > 0 test, so no samples are counted.
                            if (read == -1) {
                                com.belviren.client.recognition.RecognizerController.stopActiveRecognition();
                            }
                        }
                    } catch (Exception e) {
                        return;
                    }
                }
                if (read > 0) {
                    // With debug capture on, each new sample goes as a 16-bit value into the
                    // in-memory buffer that finishRecording saves.
                    if (Recorder.debugDump) {
                        for (int index = 0; index < read; index++) {
                            try {
                                Recorder.debugOut.writeShort(this.recorder.pcm[this.recorder.pcmCount + index]);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    this.recorder.pcmCount += read;
                    this.recorder.totalSamples += read;
                }
                // Pad the last frame with silence when a stop was requested.
                if (this.recorder.state == RecordState.STOP_REQUESTED && this.recorder.pcmCount < this.recorder.frameSize) {
                    while (this.recorder.pcmCount < this.recorder.frameSize) {
                        this.recorder.pcm[this.recorder.pcmCount++] = 0;
                    }
                }
                // The count is reset after each full frame even when the encoder returns no bytes.
                if (this.recorder.pcmCount >= this.recorder.frameSize) {
                    int encodedLength = this.recorder.encoder.Encode(this.recorder.pcm, this.recorder.encoded, 1000, 0);
                    if (encodedLength > 0) {
                        if (this.recorder.resultListener != null) {
                            this.recorder.resultListener.write(this.recorder.encoded, 0, encodedLength);
                        }
                        // Both ints read below span eight bytes past the encoded data, and the
                        // check under 992 keeps them inside the 1000-byte buffer; they are sent
                        // with the running sample total as RecordInfo only while still recording.
                        if (this.recorder.state == RecordState.RECORDING && encodedLength < 992) {
                            int firstValue = this.recorder.readInt(this.recorder.encoded, encodedLength);
                            encodedLength += 4;
                            int energy = this.recorder.readInt(this.recorder.encoded, encodedLength);
                            Recorder.LOG.debug("energy: " + energy + " total: " + this.recorder.totalSamples);
                            if (this.recorder.listener != null) {
                                this.recorder.listener.onEvent((SessionRouter) this.recorder.listener, "RecordInfo", new int[]{firstValue, this.recorder.totalSamples, energy});
                            }
                        }
                    }
                    this.recorder.pcmCount = 0;
                }
            }
        }
    }

    @Override
    public void run() {
        Recorder.LOG.debug("record thread start");
        while (recorder.state == RecordState.RECORDING || recorder.state == RecordState.STOP_REQUESTED) {
            // Polls every 50 ms while recording and every 20 ms while draining after a stop
            // request.
            long delay = recorder.state == RecordState.STOP_REQUESTED ? 20L : 50L;
            try {
                Thread.sleep(delay);
            } catch (Exception e) {}
            pumpAudio();
            // Recorded audio in milliseconds from the sample count; 32000 samples at 16000 Hz give
            // 2000 ms.
            long recordedMillis = recorder.totalSamples * 1000 / Recorder.SAMPLE_RATE;
            // Stream input is limited by the amount of audio read, and a stop request ends the
            // loop on the next pass.
            if (recorder.inputStream != null) {
                if (recordedMillis > recorder.maxDuration) {
                    com.belviren.client.recognition.RecognizerController.stopActiveRecognition();
                }
                if (recorder.state != RecordState.STOP_REQUESTED) {
                    continue;
                }
                recorder.state = RecordState.STOPPING;
                recorder.listener.onEvent((SessionRouter) recorder.listener, "RecordStop", new Integer(frameCount));
            } else {
                // Microphone input is limited by wall-clock time 500 ms short of maxDuration, so
                // 55000 triggers a stop after 54500 ms.
                if (System.currentTimeMillis() - recorder.startTime > recorder.maxDuration - 500) {
                    com.belviren.client.recognition.RecognizerController.stopActiveRecognition();
                }
                // After a stop request the loop keeps draining while recorded audio is more than
                // 50 ms short of the start-to-stop interval, but gives up 4000 ms after the stop;
                // for a stop 3000 ms in, it runs until about 2950 ms of audio are read.
                if (recorder.state != RecordState.STOP_REQUESTED || recordedMillis < recorder.stopTime - recorder.startTime - 50L && System.currentTimeMillis() - recorder.stopTime <= 4000L) {
                    continue;
                }
                recorder.state = RecordState.STOPPING;
                recorder.listener.onEvent((SessionRouter) recorder.listener, "RecordStop", new Integer(frameCount));
            }
            break;
        }
        // Clearing the stream means the next startRecording uses the microphone unless
        // setInputStream is called again.
        synchronized (recorder) {
            if (recorder.audioRecord != null) {
                try {
                    recorder.audioRecord.stop();
                } catch (Exception e) {}
                try {
                    recorder.audioRecord.release();
                } catch (Exception e) {}
            }
            recorder.audioRecord = null;
            recorder.streamReader = null;
            recorder.inputStream = null;
        }
        // IDLE is set only after the source is released, so Recorder.waitForStop returns only once
        // cleanup is done.
        recorder.state = RecordState.IDLE;
        Recorder.LOG.debug("record thread ended");
    }
}
