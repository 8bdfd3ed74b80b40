/*
 * Converts bytes from the supplied stream into samples for the record thread, reading at most one
 * frame of bytes per call into one reusable buffer.
 */
package app.scm.session.recorder;

import java.io.IOException;
import java.io.InputStream;

class StreamReader {

    InputStream source;
    byte[] buffer;
    int bufferedCount;

    StreamReader(final InputStream source, final int frameSize) {
        this.source = source;
        // Two bytes per sample, so the buffer holds exactly one frame.
        this.buffer = new byte[frameSize * 2];
        this.bufferedCount = 0;
    }

    // Reads little-endian 16-bit samples; an odd trailing byte is kept for the next call.
    int readSamples(final short[] samples, int offset, int limit) throws IOException {
        int byteIndex = 0;
        final int requestedBytes = limit * 2;
        // The byte limit is capped at the buffer size, and new bytes land after any byte carried
        // from the last call.
        if (requestedBytes > this.buffer.length) {
            limit = this.buffer.length;
        }
        else {
            limit = requestedBytes;
        }
        final int read = this.source.read(this.buffer, this.bufferedCount, limit - this.bufferedCount);
        if (read == -1) {
            // End of stream returns -1, dropping any carried byte.
            return -1;
        }
        final int available = this.bufferedCount + read;
        final int evenBytes = available - available % 2;
        boolean hasOddByte;
        if (evenBytes != available) {
            hasOddByte = true;
        }
        else {
            hasOddByte = false;
        }
        while (byteIndex < evenBytes) {
            samples[offset] = (short)(this.buffer[byteIndex + 1] << 8 | (this.buffer[byteIndex] & 0xFF));
            ++offset;
            byteIndex += 2;
        }
        if (hasOddByte) {
            // One carried byte plus five read makes six bytes, three samples and nothing carried;
            // plus four read makes five, two samples, and the last byte moves to index 0.
            this.buffer[0] = this.buffer[available - 1];
            this.bufferedCount = 1;
        }
        else {
            this.bufferedCount = 0;
        }
        return evenBytes / 2;
    }
}
