/*
 * Uploads a file, or a byte range of it, as a request body: getPostEntity opens the file and wraps
 * it in a progress-reporting stream entity spanning mStart to mEnd with the chosen content type
 * and charset. The range defaults to the whole file, and setStart should come before setEnd
 * because only setEnd clamps against the start.
 */
package com.hs.hsblibray.http;

import com.hs.hsblibray.http.form.RandomProgressStreamEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;

public class FileUploadRequest<T> extends AbstractUploadRequest {

    public static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";
    public static final String DEFAULT_CHARSET = "utf-8";
    protected File mFile;
    protected String mContentType = DEFAULT_CONTENT_TYPE;
    protected String mCharset = DEFAULT_CHARSET;
    /**
     * Byte range to send; mStart starts at zero and mEnd is set to the file length in the
     * constructor.
     */
    protected long mStart,mEnd;

    public FileUploadRequest(String url, RequestParam params, ResponseListener<T> listener, ResponseErrorListener errorListener, File file) {
        this(url, params, listener, errorListener, null, file);
    }

    public FileUploadRequest(String url, RequestParam params, ResponseListener<T> listener, ResponseErrorListener errorListener, ProgressListener progressListener, File file) {
        super(url, params, listener, errorListener, progressListener);
        mFile = file;
        if(mFile!=null){
            mEnd=mFile.length();
        }
    }

    @Override
    public HttpEntity getPostEntity() {
        RandomProgressStreamEntity streamEntity = null;
        try {
            // A null or unreadable file throws here; the catch logs it and the method returns null
            // instead of an entity.
            FileInputStream is = new FileInputStream(mFile);
            streamEntity = new RandomProgressStreamEntity(is, this, mFile,mStart,mEnd);
            streamEntity.setContentType(mContentType);
            streamEntity.setContentEncoding(mCharset);
            return streamEntity;
        } catch (Exception e) {
            HttpLog.e(e, "FilePostRequest getPostEntity error.");
            try {
                if (streamEntity != null) {
                    // Only an entity that is not handed to the caller is released here.
                    streamEntity.consumeContent();
                }
            } catch (IOException e1) {
                HttpLog.e(e1, "FilePostRequest consumeContent error.");
            }
        }
        return null;
    }

    /**
     * @Title: setContentType
     * @Description: set the Content Type.
     * @param contentType
     */
    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    /**
     * @Title: setCharset
     * @Description: set the Char Set.
     * @param charset
     */
    public void setCharset(String charset) {
        mCharset = charset;
    }

    public void setStart(long start){
        mStart=start;
    }

    public void setEnd(long end){
        // Clamps and defaults the end: with mStart 100, setEnd(50) gives 100; with mStart 0,
        // setEnd(0) gives the file length.
        if(end<mStart){
            end=mStart;
        }
        if(end==0&&mFile!=null){
            end=mFile.length();
        }
        mEnd=end;
    }
}
