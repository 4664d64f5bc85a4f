/*
 * A content part that reports a filename and can write its bytes to a stream.
 */
package com.hs.hsblibray.http.form.content;

import java.io.IOException;
import java.io.OutputStream;

public interface ContentBody extends ContentDescriptor {
	String getFilename();
	void writeTo(OutputStream out) throws IOException;
}
