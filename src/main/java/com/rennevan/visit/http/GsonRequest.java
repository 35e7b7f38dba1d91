/*
 * Volley request that parses the response body with Gson into the class given at construction and
 * delivers the result to a listener. The caller supplies the form parameters and the headers.
 * While parsing, it also posts the request's end status event through EventPoster, so subscribers
 * see the end of the request before the listener runs.
 */
package com.rennevan.visit.http;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 解析json数据的请求
 */
@SuppressWarnings("ALL")
public class GsonRequest<T> extends Request<T> {
    private Gson mGson = new Gson();
    private Class<T> mClass;
    private final Response.Listener<T> mListener;
    private Map<String, String> mRequestBody;
    private RequestParams mRequestParams;

    public Map<String, String> mHeaders;

    public void setHeaders(Map<String, String> headers) {
        this.mHeaders = headers;
    }

    public GsonRequest(int method,
                       String url,
                       Map<String, String> requestBody,
                       Class<T> c,
                       Response.Listener<T> listener,
                       Response.ErrorListener errorListener,
                       RequestParams requestParams) {
        super(method, url, errorListener);
        mClass = c;
        mRequestParams = requestParams;
        mRequestBody = requestBody;
        mListener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String jsonString = null;
        try {
            // Decodes the body with the charset from the response headers; Volley's parser falls
            // back to ISO-8859-1 when none is given.
            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Log.d("ffffdd", "url = " + getUrl() + "  jsonString = " + jsonString);
            // An empty body makes Gson return null, so the listener receives null.
            return Response.success(mGson.fromJson(jsonString, mClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        } finally {
            // The end event depends only on whether decoding produced any text. Empty text or a
            // failed decode posts an error; any non-empty text posts success, even when Gson then
            // fails to parse it.
            if (TextUtils.isEmpty(jsonString)) {
                EventPoster.postRequestEndErrorEvent(mRequestParams);
            } else {
                EventPoster.postRequestEndSuccessEvent(mRequestParams);
            }
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }


    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map as the request body. It is null for GET requests from
        // HttpExecutor, and then no body is sent.
        return mRequestBody;
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders;
    }
}
