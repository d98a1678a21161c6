// Stands in for okhttputils (com.zhy.http.okhttp.callback.Callback): result of a RequestCall, delivered on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class Callback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
