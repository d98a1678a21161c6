// Stands in for okhttputils (com.zhy.http.okhttp.builder.PostFormBuilder): url-encoded or multipart POST.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder {

    private String mUrl;
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private final List<FileInput> mFiles = new ArrayList<>();

    public PostFormBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public PostFormBuilder addParams(String key, String val) {
        mParams.put(key, val);
        return this;
    }

    public PostFormBuilder params(Map<String, String> params) {
        mParams.putAll(params);
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        mFiles.add(new FileInput(name, filename, file));
        return this;
    }

    public RequestCall build() {
        RequestBody body;
        if (mFiles.isEmpty()) {
            // application/x-www-form-urlencoded
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                form.add(entry.getKey(), valueOf(entry.getValue()));
            }
            body = form.build();
        } else {
            // multipart/form-data：文件部分在前，普通参数随后
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (FileInput input : mFiles) {
                // Every file is sent as application/octet-stream here; okhttputils guesses the
                // type from the file name, falling back to that.
                multipart.addFormDataPart(input.mName, input.mFilename,
                        RequestBody.create(MediaType.get("application/octet-stream"), input.mFile));
            }
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), valueOf(entry.getValue()));
            }
            body = multipart.build();
        }
        return new RequestCall(new Request.Builder().url(mUrl).post(body).build());
    }

    // null 值发送为空串
    private static String valueOf(String value) {
        return value == null ? "" : value;
    }

    private static class FileInput {
        final String mName;
        final String mFilename;
        final File mFile;

        FileInput(String name, String filename, File file) {
            mName = name;
            mFilename = filename;
            mFile = file;
        }
    }
}
