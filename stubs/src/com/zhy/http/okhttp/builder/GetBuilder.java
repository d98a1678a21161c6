// Stands in for okhttputils (com.zhy.http.okhttp.builder.GetBuilder): GET request with query parameters.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder {

    private String mUrl;
    private Object mTag;
    private final Map<String, String> mParams = new LinkedHashMap<>();

    public GetBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public GetBuilder tag(Object tag) {
        mTag = tag;
        return this;
    }

    public GetBuilder addParams(String key, String val) {
        mParams.put(key, val);
        return this;
    }

    public RequestCall build() {
        // 参数按添加顺序 URL 编码后拼到查询串，null 值发送为空串
        HttpUrl.Builder urlBuilder = HttpUrl.get(mUrl).newBuilder();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request request = new Request.Builder().url(urlBuilder.build()).tag(mTag).get().build();
        return new RequestCall(request);
    }
}
