// Stand-in for okhttputils: a small working replacement written from this app's calls, on okhttp3.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A POST form. Without files the body is url-encoded; with files it is multipart/form-data.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    /**
     * The form fields; null until a field is added. Subclasses may merge into it.
     */
    protected Map<String, String> params;
    private final List<FileInput> mFiles = new ArrayList<>();

    /**
     * Replaces the form fields with a copy of the map.
     */
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params == null ? null : new LinkedHashMap<>(params);
        return this;
    }

    public PostFormBuilder addParams(String key, String val) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    /**
     * Adds a file part named name, sent with the given file name.
     */
    public PostFormBuilder addFile(String name, String filename, File file) {
        mFiles.add(new FileInput(name, filename, file));
        return this;
    }

    @Override
    public RequestCall build() {
        try {
            RequestBody body;
            if (mFiles.isEmpty()) {
                FormBody.Builder form = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        form.add(entry.getKey(), valueOf(entry.getValue()));
                    }
                }
                body = form.build();
            } else {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                if (params != null) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        multipart.addFormDataPart(entry.getKey(), valueOf(entry.getValue()));
                    }
                }
                for (FileInput input : mFiles) {
                    RequestBody fileBody = RequestBody.create(guessMediaType(input.filename), input.file);
                    multipart.addFormDataPart(input.name, input.filename, fileBody);
                }
                body = multipart.build();
            }
            return new RequestCall(newRequestBuilder(url).post(body).build());
        } catch (RuntimeException e) {
            return new RequestCall(e);
        }
    }

    private static MediaType guessMediaType(String filename) {
        String type = filename == null ? null : URLConnection.getFileNameMap().getContentTypeFor(filename);
        return MediaType.parse(type != null ? type : "application/octet-stream");
    }

    private static class FileInput {
        final String name;
        final String filename;
        final File file;

        FileInput(String name, String filename, File file) {
            this.name = name;
            this.filename = filename;
            this.file = file;
        }
    }
}
