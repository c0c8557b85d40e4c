/*
 * Keeps form fields as name-value pairs. HttpUtils sends them as query parameters on a GET and as
 * a url-encoded form body otherwise.
 */
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/** Stand-in for xUtils 2's RequestParams: form fields, sent url-encoded. */
public class RequestParams {
    private final List<String[]> pairs = new ArrayList<String[]>();

    public void addBodyParameter(String name, String value) {
        pairs.add(new String[]{name, value == null ? "" : value});
    }

    public List<String[]> getPairs() {
        return pairs;
    }

    public RequestBody toBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (String[] pair : pairs) {
            builder.add(pair[0], pair[1]);
        }
        return builder.build();
    }

    public static RequestBody emptyBody() {
        return new FormBody.Builder().build();
    }
}
