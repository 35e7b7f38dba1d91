/*
 * Sends a request that implements IMultipartRequest as a multipart/form-data POST over
 * HttpURLConnection, and passes any other request unchanged to HurlStack. executeRequest opens and
 * configures the connection, merges the headers, then streams the text parameters and file parts
 * in order. After that it reads the status and headers into a Volley HttpResponse. The response
 * body stream is left open for the caller to consume. Each call makes its own boundary and
 * connection, so calls share no state.
 */
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 在HurlStack之上支持文件上传：IMultipartRequest以multipart/form-data发送文本参数和文件
 * （文件字段名均为"file"），其余请求仍交给HurlStack。
 */
public class MultiPartStack extends HurlStack {
    /**
     * Multipart and HTTP framing need CRLF line ends, whatever the platform's line separator is.
     */
    private static final String LINE_END = "\r\n";
    private static final String FILE_FIELD = "file";

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        if (!(request instanceof IMultipartRequest)) {
            return super.executeRequest(request, additionalHeaders);
        }
        IMultipartRequest multipartRequest = (IMultipartRequest) request;
        // A UUID with its dashes removed is 32 hex characters, so the boundary is 36 characters
        // long and is new for each request.
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");

        HttpURLConnection connection = createConnection(new URL(request.getUrl()));
        // The request's own timeout sets both the connect and read limits, e.g. 30000 ms when the
        // request uses DefaultRetryPolicy4File.
        int timeoutMs = request.getTimeoutMs();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");

        // Request headers are added after additionalHeaders, so on a duplicate key the request's
        // value wins.
        Map<String, String> headers = new HashMap<String, String>(additionalHeaders);
        if (request.getHeaders() != null) {
            headers.putAll(request.getHeaders());
        }
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        // Set after the copied headers, so any Content-Type among them is replaced by one that
        // carries this request's boundary.
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        // getOutputStream connects, so every request property must already be set by this point.
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        Map<String, String> params = multipartRequest.getParams();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                out.writeBytes("--" + boundary + LINE_END);
                out.writeBytes("Content-Disposition: form-data; name=\"" + param.getKey() + "\"" + LINE_END);
                out.writeBytes("Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END);
                // The value is written as UTF-8 bytes because writeBytes keeps only the low byte
                // of each char. A null value is sent as the text "null".
                out.write(String.valueOf(param.getValue()).getBytes("UTF-8"));
                out.writeBytes(LINE_END);
            }
        }
        // The single file goes first, then the list. Both may be set. If neither is set, only the
        // parameters and the closing delimiter are sent.
        List<File> files = new ArrayList<File>();
        if (multipartRequest.getFile() != null) {
            files.add(multipartRequest.getFile());
        }
        if (multipartRequest.getFiles() != null) {
            files.addAll(multipartRequest.getFiles());
        }
        // Every file part uses the field name "file", so the server gets repeated fields in list
        // order.
        for (File file : files) {
            out.writeBytes("--" + boundary + LINE_END);
            out.writeBytes("Content-Disposition: form-data; name=\"" + FILE_FIELD + "\"; filename=\"");
            out.write(file.getName().getBytes("UTF-8"));
            out.writeBytes("\"" + LINE_END);
            out.writeBytes("Content-Type: application/octet-stream" + LINE_END + LINE_END);
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                // Copies in 8192-byte chunks. The finally closes the file even when a read or
                // write throws.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            out.writeBytes(LINE_END);
        }
        // The closing delimiter is the boundary followed by two dashes, and it must come after the
        // last part.
        out.writeBytes("--" + boundary + "--" + LINE_END);
        out.flush();
        out.close();

        int responseCode = connection.getResponseCode();
        // getResponseCode returns -1 when the reply cannot be read as valid HTTP.
        if (responseCode == -1) {
            connection.disconnect();
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        List<Header> responseHeaders = new ArrayList<Header>();
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            // getHeaderFields lists the status line under a null key, so that entry is skipped.
            if (entry.getKey() != null) {
                for (String value : entry.getValue()) {
                    responseHeaders.add(new Header(entry.getKey(), value));
                }
            }
        }
        // For codes of 400 and above, getInputStream would throw, so the body is read from
        // getErrorStream, which can be null when there is no body.
        InputStream content = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
        // getContentLength is -1 when the server sends no length.
        return new HttpResponse(responseCode, responseHeaders, connection.getContentLength(), content);
    }
}
