package com.hs.hsblibray.http;

import com.hs.hsblibray.http.form.RandomProgressStreamEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;

/**
 * Here String is a type parameter for the response type, which is why text fields spell out
 * java.lang.String.
 */
public class FileUploadRequest<String> extends AbstractUploadRequest {

    public static final java.lang.String DEFAULT_CONTENT_TYPE = "application/octet-stream";
    public static final java.lang.String DEFAULT_CHARSET = "utf-8";
    protected File mFile;
    protected java.lang.String mContentType = DEFAULT_CONTENT_TYPE;
    protected java.lang.String mCharset = DEFAULT_CHARSET;
    /**
     * The byte range to upload. mEnd defaults to the file length and mStart to 0, so the whole
     * file is sent.
     */
    protected long mStart,mEnd;

    public FileUploadRequest(java.lang.String url, RequestParam params, ResponseListener<String> listener, ResponseErrorListener errorListener, File file) {
        this(url, params, listener, errorListener, null, file);
    }

    public FileUploadRequest(java.lang.String url, RequestParam params, ResponseListener<String> listener, ResponseErrorListener errorListener, ProgressListener progressListener, File file) {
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
            // A missing file or a null mFile makes this method log the error and return null.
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
     * @param ContentType
     */
    public void setContentType(java.lang.String ContentType) {
        mContentType = ContentType;
    }

    /**
     * @Title: setCharset
     * @Description: set the Char Set.
     * @param Charset
     */
    public void setCharset(java.lang.String Charset) {
        mCharset = Charset;
    }

    /**
     * Call before setEnd, because setEnd clamps against the current mStart.
     */
    public void setStart(long start){
        mStart=start;
    }

    public void setEnd(long end){
        // An end below start is raised to start. An end of 0 then means the whole file, for
        // example setEnd(0) on a 2048-byte file gives mEnd = 2048.
        if(end<mStart){
            end=mStart;
        }
        if(end==0&&mFile!=null){
            end=mFile.length();
        }
        mEnd=end;
    }
}
