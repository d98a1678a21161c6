// Stands in for okhttputils (com.zhy.http.okhttp.callback.StringCallback): the response body arrives as a String.
package com.zhy.http.okhttp.callback;

public abstract class StringCallback extends Callback {
}
