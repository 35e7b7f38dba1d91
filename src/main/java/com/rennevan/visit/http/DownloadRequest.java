/*
 * Downloads a URL and writes the response body to a file at a given local path, then hands that
 * File to a listener. Volley calls parseNetworkResponse on its worker thread with the whole body
 * already in memory as a byte array. That method writes the bytes and builds the result, and
 * deliverResponse then passes the File to the listener. HttpExecutor creates these requests with
 * caching turned off and with signed headers.
 */
package com.rennevan.visit.http;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy4File;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

@SuppressWarnings("ALL")
public class DownloadRequest extends Request<File> {

    private Response.Listener<File> mListener;
    private Map<String, String> mRequestBody;

    public Map<String, String> mHeaders;

    public void setHeaders(Map<String, String> headers) {
        this.mHeaders = headers;
    }

    private String mDownloadPath;

    public DownloadRequest(int method,
                           String url,
                           Response.Listener<File> listener,
                           Response.ErrorListener errorListener,
                           String downloadPath) {
        super(method, url, errorListener);
        mDownloadPath = downloadPath;
        mListener = listener;

        // Replaces Volley's default retry policy with DefaultRetryPolicy4File.
        setRetryPolicy(new DefaultRetryPolicy4File());
    }

    @Override
    protected Response<File> parseNetworkResponse(NetworkResponse response) {


        byte[] data = response.data;
        FileOutputStream outputStream = null;
        try {
            // The file is created if it does not exist. A missing parent directory makes
            // createNewFile throw, and that ends in a ParseError.
            File output = new File(mDownloadPath);
            if (!output.exists()) {
                output.createNewFile();
            }
            // With append set to false, any file already at the path is truncated and replaced by
            // the new body.
            outputStream = new FileOutputStream(mDownloadPath, false);
            outputStream.write(data, 0, data.length);
            outputStream.flush();

            return Response.success(output, HttpHeaderParser.parseCacheHeaders(response));


        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while writing becomes a ParseError, which Volley passes to the error
            // listener.
            return Response.error(new ParseError(response));
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A return inside finally replaces any earlier result, so if close fails, even
                    // a fully written file is reported as an error.
                    return Response.error(new ParseError(response));
                }
            }
        }
    }

    @Override
    protected void deliverResponse(File response) {
        mListener.onResponse(response);
    }


    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return mRequestBody;
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Falls back to the default empty headers when setHeaders was not called.
        return mHeaders != null ? mHeaders : super.getHeaders();
    }
}
