/*
 * Wraps a slice of a byte array as a request body with a content type, serving it either as a
 * fresh stream or by writing it to an output stream.
 */
package com.dralelin.sdk.http.entity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ByteArrayEntity implements IHttpEntity {
    private final byte[] data;
    private final String contentType;
    /**
     * offset and length mark the slice used by both getContent and writeTo; the array is kept, not
     * copied, so later changes to it show up in the body.
     */
    private final int offset;
    private final int length;

    public ByteArrayEntity(byte[] data) {
        // Defaults to the form content type, so raw bytes passed here are labelled as url-encoded
        // form data.
        this(data, "application/x-www-form-urlencoded");
    }

    public ByteArrayEntity(byte[] data, String contentType) throws IllegalArgumentException {
        this(data, 0, data.length, contentType);
    }

    public ByteArrayEntity(byte[] data, int offset, int length, String contentType) {
        if (data == null) {
            throw new IllegalArgumentException("data may be not null");
        } else {
            // The offset + length >= 0 test catches int overflow when both values are large.
            // Example: with a 10-byte array, offset 4 and length 6 pass, while length 7 would end
            // at 11 and throws.
            if (offset >= 0 && offset <= data.length && length >= 0 && offset + length >= 0 && offset + length <= data.length) {
                this.data = data;
                this.offset = offset;
                this.length = length;
                this.contentType = contentType;
            } else {
                throw new IndexOutOfBoundsException("offset: " + offset + " len: " + length + " data.length: " + data.length);
            }
        }
    }

    public InputStream getContent() {
        // Each call returns a new stream over the same slice, so the body can be read more than
        // once.
        return new ByteArrayInputStream(this.data, this.offset, this.length);
    }

    public void writeTo(OutputStream outStream) throws IOException {
        outStream.write(this.data, this.offset, this.length);
        outStream.flush();
    }

    public String getContentType() {
        return this.contentType;
    }
}
