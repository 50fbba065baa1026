/*
 * Encodes a string once, at construction, into bytes in the given charset and keeps them as a
 * request body whose content type names that charset.
 */
package com.dralelin.sdk.http.entity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class StringEntity implements IHttpEntity {
    private final byte[] content;
    private final String contentType;

    public StringEntity(String content) throws UnsupportedEncodingException {
        this(content, "UTF-8");
    }

    /**
     * Example: new StringEntity("a", "UTF-8") yields the content type "text/plain; charset=UTF-8".
     */
    public StringEntity(String content, String charset) throws UnsupportedEncodingException {
        this(content, "text/plain", charset);
    }

    public StringEntity(String content, String mimeType, String charset) throws UnsupportedEncodingException {
        if (content == null) {
            throw new IllegalArgumentException("content may not be null");
        } else {
            // Encoding happens here, so an unknown charset name makes the constructor throw
            // UnsupportedEncodingException; a null charset falls back to UTF-8, both here and in
            // the content type below.
            this.content = content.getBytes(charset != null ? charset : "UTF-8");
            if (mimeType == null) {
                mimeType = "text/plain";
            }

            if (charset == null) {
                charset = "UTF-8";
            }

            this.contentType = mimeType + "; " + "charset=" + charset;
        }
    }

    public InputStream getContent() {
        return new ByteArrayInputStream(this.content);
    }

    public void writeTo(OutputStream outStream) throws IOException {
        // Writes the whole encoded array and flushes it; the stream is left open for the caller.
        outStream.write(this.content);
        outStream.flush();
    }

    public String getContentType() {
        return this.contentType;
    }

    public String toString() {
        return new String(content, StandardCharsets.UTF_8);
    }
}
