/*
 * Volley request that uploads either one file or a list of files together with form fields, and
 * parses the reply with Gson into the class given at construction. The constructor that is called
 * decides whether getFile or getFiles returns the files; the other one returns null. Through the
 * IMultipartRequest contract, these getters, along with getParams and getHeaders, supply the parts
 * of the multipart body to the stack that builds it. While parsing, it also posts the request's
 * end status event before the listener receives the result.
 */
package com.rennevan.visit.http;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.IMultipartRequest;
import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * 支持单文件和多文件上传的请求
 */
@SuppressWarnings("ALL")
public class MultiPartRequest<T> extends Request<T> implements IMultipartRequest {
    private Gson mGson = new Gson();
    private Class<T> mClass;
    private final Response.Listener<T> mListener;
    private RequestParams mRequestParams;
    private Map<String, String> mRequestBody;
    /**
     * Exactly one of these two fields is set, by whichever constructor ran.
     */
    private List<File> mFileList;
    private File mFile;

    public Map<String, String> mHeaders;

    public void setHeaders(Map<String, String> headers) {
        this.mHeaders = headers;
    }

    /**
     * @param method
     * @param url
     * @param files         文件数组
     * @param requestBody
     * @param c
     * @param listener
     * @param errorListener
     */
    public MultiPartRequest(int method,
                            String url,
                            List<File> files,
                            Map<String, String> requestBody,
                            Class<T> c,
                            Response.Listener<T> listener,
                            Response.ErrorListener errorListener,
                            RequestParams requestParams) {
        super(method, url, errorListener);
        mClass = c;
        mListener = listener;
        mFileList = files;
        mRequestParams = requestParams;
        mRequestBody = requestBody;
    }

    /**
     * @param method
     * @param url
     * @param file          文件
     * @param requestBody
     * @param c
     * @param listener
     * @param errorListener
     */
    public MultiPartRequest(int method,
                            String url,
                            File file,
                            Map<String, String> requestBody,
                            Class<T> c,
                            Response.Listener<T> listener,
                            Response.ErrorListener errorListener,
                            RequestParams requestParams) {
        super(method, url, errorListener);
        mClass = c;
        mListener = listener;
        mFile = file;
        mRequestParams = requestParams;
        mRequestBody = requestBody;
    }

    @Override
    public List<File> getFiles() {
        return mFileList;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String json = null;
        try {
            // Decodes the body with the charset named in the response headers.
            json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            // Only UnsupportedEncodingException is caught below. A Gson exception from fromJson
            // leaves the method after the finally block has already posted success, because the
            // text was non-empty.
            return Response.success(
                    mGson.fromJson(json, mClass),
                    HttpHeaderParser.parseCacheHeaders(response));

        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } finally {
            // As in GsonRequest, empty or undecoded text posts an error and any non-empty text
            // posts success.
            if (TextUtils.isEmpty(json)) {
                EventPoster.postRequestEndErrorEvent(mRequestParams);
            } else {
                EventPoster.postRequestEndSuccessEvent(mRequestParams);
            }
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // A null listener is allowed; the result is then simply dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns whatever setHeaders stored; both upload methods in HttpExecutor set it from
        // assembleHeaders before queuing.
        return mHeaders;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return mRequestBody;
    }

    @Override
    public File getFile() {
        return mFile;
    }
}
