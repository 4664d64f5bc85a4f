package com.hs.hsblibray.http;

import java.util.ArrayList;
import java.util.List;

/**
 * Lends byte buffers and takes them back for reuse. The returned buffers kept are at most sizeLimit
 * bytes in total; the smallest are dropped first.
 */
public class ByteArrayPool {
    // kept sorted by length, smallest first
    private final List<byte[]> mBuffers = new ArrayList<byte[]>();
    private final int mSizeLimit;
    private int mCurrentSize = 0;

    public ByteArrayPool(int sizeLimit) {
        mSizeLimit = sizeLimit;
    }

    /**
     * The smallest pooled buffer of at least len bytes, or a new one.
     */
    public synchronized byte[] getBuf(int len) {
        for (int i = 0; i < mBuffers.size(); i++) {
            byte[] buf = mBuffers.get(i);
            if (buf.length >= len) {
                mBuffers.remove(i);
                mCurrentSize -= buf.length;
                return buf;
            }
        }
        return new byte[len];
    }

    public synchronized void returnBuf(byte[] buf) {
        int i = 0;
        while (i < mBuffers.size() && mBuffers.get(i).length < buf.length) {
            i++;
        }
        mBuffers.add(i, buf);
        mCurrentSize += buf.length;
        while (mCurrentSize > mSizeLimit) {
            mCurrentSize -= mBuffers.remove(0).length;
        }
    }
}
