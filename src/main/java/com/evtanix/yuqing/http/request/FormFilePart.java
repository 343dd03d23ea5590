/*
 * Describes one multipart form field and appends it to a MultipartBody builder. When a file is
 * set, it becomes a file part carrying the given file name and content type. Otherwise it is added
 * without a file name, with the byte array as its body, or with an empty body when there are no
 * bytes.
 */
package com.evtanix.yuqing.http.request;

import androidx.annotation.NonNull;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 表单文件。
 */
public class FormFilePart {

    public static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private String name;
    private String fileName;
    private String contentType;
    private File file;
    private byte[] bytes;

    public FormFilePart(@NonNull String name) {
        this.name = name;
    }

    public MultipartBody.Builder attachPart(final MultipartBody.Builder builder) {
        if (file != null) {
            // A null contentType leaves the file part without a media type. The byte path instead
            // falls back to application/octet-stream.
            final RequestBody body = RequestBody.create(contentType == null ? null :
                    MediaType.parse(contentType), file);
            builder.addFormDataPart(name, fileName, body);
        } else {
            final RequestBody body;
            if (bytes != null && bytes.length > 0) {
                body = RequestBody.create(contentType == null ? OCTET_STREAM : MediaType.parse(contentType),
                        bytes);
            } else {
                body = RequestBody.create(null, new byte[0]);
            }
            builder.addFormDataPart(name, null, body);
        }
        return builder;
    }

    public FormFilePart setFile(String fileName, String contentType, File file) {
        this.fileName = fileName;
        this.contentType = contentType;
        this.file = file;
        return this;
    }
}
