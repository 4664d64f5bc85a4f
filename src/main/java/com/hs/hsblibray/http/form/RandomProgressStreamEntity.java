/*
 * An HTTP entity that uploads only the byte range from start up to end of a file and reports
 * progress to its FileUploadRequest while writing. The constructor checks the range and opens the
 * file read-only. writeTo seeks to start, copies through a 2048-byte buffer borrowed from the
 * request processor's ByteArrayPool, and calls pushProgress whenever needProgress decides enough
 * bytes have passed. The entity is not repeatable, because writeTo and consumeContent close both
 * the file and the input stream.
 */
package com.hs.hsblibray.http.form;

import com.hs.hsblibray.http.ByteArrayPool;
import com.hs.hsblibray.http.FileUploadRequest;
import com.hs.hsblibray.http.HttpLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import org.apache.http.entity.AbstractHttpEntity;

public class RandomProgressStreamEntity extends AbstractHttpEntity {
    protected static final int BUFFER_SIZE = 2048;
    protected static final long DEFAULT_PROGRESS_PERCENT = 100;

    protected final InputStream content;
    protected final RandomAccessFile mRaf;
    /**
     * mEnd is exclusive: exactly end minus start bytes are sent, starting at mStart.
     */
    protected final long mStart,mEnd;

    protected final long length;
    protected boolean consumed = false;
    protected long progressPercent = DEFAULT_PROGRESS_PERCENT;
    /**
     * Counts the bytes written since the last progress callback; needProgress resets it to 0 each
     * time it reports.
     */
    protected long progressStep;

    protected FileUploadRequest mRequest;

    public RandomProgressStreamEntity(final InputStream instream,FileUploadRequest request, File file,long start, long end) throws FileNotFoundException {
        super();
        if (instream == null) {
            throw new IllegalArgumentException("Source input stream may not be null");
        }
        this.content = instream;


        if(start < 0){
            throw new IllegalArgumentException("Start index could not less than 0");
        }

        if(end <= 0){
            throw new IllegalArgumentException("End index must be more than 0");
        }

        if(end <= start){
            throw new IllegalArgumentException("End index could not less than start");
        }

        // With start 1000 and end 3000 the entity sends 2000 bytes; the checks above keep length
        // at 1 or more.
        this.length = end - start;
        mRequest = request;

        // The file is opened here, read only, so a missing file fails at construction with
        // FileNotFoundException.
        this.mRaf = new RandomAccessFile(file,"r");
        this.mStart = start;
        this.mEnd = end;
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public long getContentLength() {
        return this.length;
    }

    @Override
    public InputStream getContent() throws IOException {
        return this.content;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        if (outstream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        InputStream instream = this.content;

        // mRequest must be non-null and bound to a processor. The buffer is handed back to the
        // pool in the finally block, even when a write fails.
        ByteArrayPool pool = mRequest.getRequestProcessor().getByteArrayPool();
        byte[] tmp = pool.getBuf(BUFFER_SIZE);
        HttpLog.d("RandomProgressStreamEntity get buffer from pool");
        // This gives at most about 100 progress callbacks per upload. With length 5000 the interval
        // is 50 bytes. With length under 100 it is 0, so every read reports.
        long progressByteInterval = (this.length / this.progressPercent);
        long progress = 0;
        try {
            long remaining = this.length;
            if (this.length < 0) {
                int l;
                while ((l = instream.read(tmp)) != -1) {
                    outstream.write(tmp, 0, l);
                }
            } else {
                // copy only the [mStart, mEnd) range of the file
                mRaf.seek(mStart);
                while (remaining > 0) {
                    // Each read takes the buffer size or whatever remains, whichever is smaller,
                    // so the last read stops exactly at mEnd. A result of -1 means the file ended
                    // before mEnd, and the copy then stops without an error.
                    int l = mRaf.read(tmp, 0, (int) Math.min(BUFFER_SIZE, remaining));
                    if (l == -1) {
                        break;
                    }
                    outstream.write(tmp, 0, l);
                    remaining -= l;
                    progress += l;
                    if (needProgress(l, this.length, progressByteInterval)) {
                        HttpLog.d("RamdomProgressStreamEntity progress=%d,total=%d", progress, length);
                        mRequest.pushProgress(progress, this.length);
                    }
                }
            }
        } catch (IOException ex) {
            throw ex;
        } finally {
            // The file and stream are closed after every write attempt, whether it succeeded or
            // failed.
            pool.returnBuf(tmp);
            mRaf.close();
            this.content.close();
            HttpLog.d("RandomProgressStreamEntity return buffer to pool");
        }
        // consumed is set only after a write succeeds, so isStreaming stays true if writeTo threw.
        this.consumed = true;
    }
    @Override
    public boolean isStreaming() {
        return !this.consumed;
    }

    @Override
    public void consumeContent() throws IOException {
        this.consumed = true;
        this.content.close();
        mRaf.close();
    }

    /**
     * Adds l to the running count and reports once the count exceeds byteInterval, or when a
     * single read covers the whole total. With length 500000 the interval is 5000, so 2048-byte
     * reads report on every third read. The final read is reported only if it pushes the count
     * past the interval.
     */
    public boolean needProgress(long l, long total, long byteInterval) {
        progressStep += l;

        if (progressStep > byteInterval || l >= total) {
            progressStep = 0;
            return true;
        }
        return false;
    }
}
