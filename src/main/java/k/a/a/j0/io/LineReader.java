/*
 * Reads newline-terminated lines from an InputStream through its own 8192-byte buffer and accepts
 * only US-ASCII. readLine first scans the buffered bytes between pos and end for a newline. If
 * there is none, it copies them into a LineBuffer and keeps refilling until a newline appears.
 * Both LF and CRLF endings are stripped. Reads and close synchronize on the stream, and close
 * drops the buffer so that later reads fail.
 */
package k.a.a.j0.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {
    public static final Charset US_ASCII = Charset.forName("US-ASCII");
    public byte[] buf;
    public final Charset charset;
    /**
     * end is one past the last valid byte and pos is the next unread one; pos >= end means the
     * buffer has been used up.
     */
    public int end;
    public int pos;
    public final InputStream in;

    // Collects a line spanning several buffer fills; drops a trailing carriage return
    public class LineBuffer extends ByteArrayOutputStream {
        public LineBuffer(int i) {
            super(i);
        }

        @Override
        public String toString() {
            int i = this.count;
            if (i > 0) {
                byte[] bytes = this.buf;
                // 13 is a carriage return. It can end the collected bytes when CR closed one fill
                // and LF opened the next: the LF then sits at pos, nothing more is written, and
                // the CR is trimmed here.
                if (bytes[i - 1] == 13) {
                    i--;
                }
            }
            try {
                return new String(this.buf, 0, i, LineReader.this.charset.name());
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        }
    }

    public LineReader(InputStream inputStream, Charset charset) {
        if (inputStream == null || charset == null) {
            throw new NullPointerException();
        } else if (charset.equals(US_ASCII)) {
            this.in = inputStream;
            this.charset = charset;
            this.buf = new byte[8192];
        } else {
            throw new IllegalArgumentException("Unsupported encoding");
        }
    }

    public final void fillBuf() throws IOException {
        InputStream inputStream = this.in;
        byte[] buffer = this.buf;
        // read returns -1 at end of stream; any other count, even a partial fill, becomes the new
        // window.
        int read = inputStream.read(buffer, 0, buffer.length);
        if (read != -1) {
            this.pos = 0;
            this.end = read;
            return;
        }
        // Because end of stream throws here, a final line with no newline is never returned.
        throw new EOFException();
    }

    @Override
    public void close() throws IOException {
        synchronized (this.in) {
            // A null buf marks the reader as closed, which also makes a second close do nothing.
            if (this.buf != null) {
                this.buf = null;
                this.in.close();
            }
        }
    }

    public String readLine() throws IOException {
        synchronized (this.in) {
            if (this.buf != null) {
                if (this.pos >= this.end) {
                    fillBuf();
                }
                for (int i = this.pos; i != this.end; i++) {
                    if (this.buf[i] == 10) {
                        int lineEnd = i;
                        // For example, with "ab\r\n" and pos 0 the LF is at 3 and the CR at 2 is
                        // dropped, giving "ab" with pos moving to 4. The i != pos guard keeps an
                        // empty line from reading the byte before pos.
                        if (i != this.pos) {
                            lineEnd = i;
                            if (this.buf[i - 1] == 13) {
                                lineEnd = i - 1;
                            }
                        }
                        String line = new String(this.buf, this.pos, lineEnd - this.pos, this.charset.name());
                        this.pos = i + 1;
                        return line;
                    }
                }
                // The 80 extra bytes give room for the part of the line still to come.
                LineBuffer out = new LineBuffer(this.end - this.pos + 80);
                while (true) {
                    out.write(this.buf, this.pos, this.end - this.pos);
                    // Setting end to -1 marks the buffer as spent. If fillBuf throws, the next
                    // readLine then refills instead of rereading bytes already copied.
                    this.end = -1;
                    fillBuf();
                    int j = this.pos;
                    while (true) {
                        if (j == this.end) {
                            break;
                        } else if (this.buf[j] == 10) {
                            if (j != this.pos) {
                                out.write(this.buf, this.pos, j - this.pos);
                            }
                            this.pos = j + 1;
                            return out.toString();
                        } else {
                            j++;
                        }
                    }
                }
            } else {
                throw new IOException("LineReader is closed");
            }
        }
    }
}
