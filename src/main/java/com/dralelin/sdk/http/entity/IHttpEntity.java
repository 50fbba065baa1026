/*
 * Describes a request body that can be read as a stream, written to an output stream and labelled
 * with a content type.
 */
package com.dralelin.sdk.http.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IHttpEntity {
    InputStream getContent();

    void writeTo(OutputStream outStream) throws IOException;

    String getContentType();
}
