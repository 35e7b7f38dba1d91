/*
 * Sends the app's network requests through Volley and reports their outcome on the default
 * EventBus instead of through callbacks. Each JSON or upload call builds a RequestParams, posts a
 * NoNetworkEvent and stops when offline, flattens the request bean into a string map, signs the
 * headers and queues the request. The parsed response is cast to NewBaseResponseBean, given the
 * same RequestParams and posted; failures go through EventPoster. Three queues keep traffic apart:
 * a general queue also used for images, an upload queue on MultiPartStack and a download queue.
 */
package com.rennevan.visit.http;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.MultiPartStack;
import com.android.volley.toolbox.Volley;
import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.model.UserInfo;
import com.rennevan.visit.util.CommonUtil;
import com.rennevan.visit.util.MD5;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求执行者。
 */
public class HttpExecutor {

    /**
     * URL prefixes that are dropped when no user info is held; while the array is empty, the loop
     * in executeRequest never matches.
     */
    private static final String[] URL_ARRAY = {};
    private RequestQueue mRequestQueue;
    private RequestQueue mUploadRequestQueue;
    private RequestQueue mDownloadRequestQueue;
    private Context mContext;
    private ImageLoader mImageLoader;

    /**
     * Each Volley.newRequestQueue call starts a separate queue with its own dispatcher threads.
     * The image loader shares the general queue with the JSON requests.
     */
    public HttpExecutor(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
        mUploadRequestQueue = Volley.newRequestQueue(context, new MultiPartStack());
        mDownloadRequestQueue = Volley.newRequestQueue(context);
        mContext = context;
        mImageLoader = new ImageLoader(mRequestQueue, new BitmapCache());
    }

    /**
     * The constructor already builds the loader; this check only rebuilds it, on the general
     * queue, if the field is null.
     */
    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(mRequestQueue, new BitmapCache());
        }
        return mImageLoader;
    }

    /**
     * The listener shows defaultImageResId while the bitmap loads and errorImageResId if loading
     * fails; an id of 0 leaves the view unchanged in that case.
     */
    public void displayImage(ImageView imageView, String url, int defaultImageResId, int errorImageResId) {
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, defaultImageResId, errorImageResId);
        getImageLoader().get(url, listener);
    }

    /**
     * maxWidth and maxHeight let Volley decode a smaller bitmap; 0 leaves that side unbounded.
     */
    public void displayImage(ImageView imageView, String url, int defaultImageResId, int errorImageResId, int maxWidth, int maxHeight) {
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(imageView, defaultImageResId, errorImageResId);
        getImageLoader().get(url, listener, maxWidth, maxHeight);
    }

    /**
     * 执行POST请求
     *
     * @param url
     * @param requestBean
     * @param configuration
     * @param poster
     */
    public <T> void executePostRequest(String url, NewBaseRequestBean requestBean, Class<T> clazz, Object poster,
                                       ConfigOption configuration) {
        executeRequest(Request.Method.POST, url, requestBean, clazz, poster, configuration);
    }

    /**
     * 执行GET请求
     *
     * @param url
     * @param configuration
     * @param poster
     */
    public <T> void executeGetRequest(String url, Class<T> clazz, Object poster, ConfigOption configuration) {
        // A GET sends no bean, so assembleJSONObject returns null and no form body is built.
        executeRequest(Request.Method.GET, url, null, clazz, poster, configuration);
    }

    public void executeDownloadRequest(String url, String downloadPath, final FileDownloadListener listener) {
        // Without a listener the outcome could not be reported, so nothing is queued.
        if (listener == null) {
            return;
        }
        DownloadRequest request = new DownloadRequest(Request.Method.GET,
                url,
                new Response.Listener<File>() {
                    @Override
                    public void onResponse(File response) {
                        listener.onDownLoadComplete(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onDownLoadFailed();
                    }
                },
                downloadPath);
        // With caching off, each call downloads the bytes again instead of replaying a stored
        // response.
        request.setShouldCache(false);
        request.setHeaders(assembleHeaders());
        mDownloadRequestQueue.add(request);
    }


    /**
     * 上传单个文件
     */
    public <T> void executeUploadRequest(String url,
                                         NewBaseRequestBean requestBean,
                                         final File files,
                                         Class<T> clazz,
                                         final Object poster,
                                         ConfigOption configuration) {

        // A null configuration becomes a fresh ConfigOption, whose defaults show the error tip and
        // expect a response.
        final ConfigOption configurationCache = configuration == null ? new ConfigOption() : configuration;
        final RequestParams rp = new RequestParams();
        rp.url = url;
        rp.method = Request.Method.POST;
        // poster must be non-null, because its class is read here and, unlike in executeRequest,
        // there is no check for null first.
        rp.posterClass = poster.getClass();
        rp.configOption = configurationCache;
        rp.requestBean = requestBean;

        // When offline the call ends here: subscribers get a NoNetworkEvent but no start event.
        // The toast is shown only when both flags allow it and the code runs on the main thread,
        // because Toast needs a Looper.
        if (!CommonUtil.checkNetWorkStatus(mContext)) {
            EventPoster.postNoNetworkEvent(rp);
            if (configurationCache.showErrorTip && configurationCache.needResponse && isMainThread()) {
                Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        final Map<String, String> params = assembleJSONObject(requestBean);

        final Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A null error is ignored, so no error status event is posted for it.
                if (error == null) {
                    return;
                }
                EventPoster.postRequestEndErrorEvent(rp, error);
            }
        };


        // Uses the single-File constructor, so getFile carries the upload and getFiles returns
        // null.
        MultiPartRequest request = new MultiPartRequest<T>(Request.Method.POST,
                url,
                files,
                params,
                clazz,
                new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        // A null result, for example from an empty body, is dropped. Otherwise
                        // clazz must extend NewBaseResponseBean or the cast throws
                        // ClassCastException. Subscribers match the response to its request
                        // through the attached RequestParams.
                        if (response == null) {
                            return;
                        }
                        // 把对应的请求参数传递给response
                        ((NewBaseResponseBean) response).requestParams = rp;
                        EventBus.getDefault().post(response);
                    }
                },
                errorListener,
                rp);

        request.setHeaders(assembleHeaders());
        // 禁用缓存
        request.setShouldCache(false);
        mUploadRequestQueue.add(request);
        // For uploads the start event is posted after queuing whatever showErrorTip says.
        EventPoster.postRequestStartEvent(rp);
    }

    /**
     * 上传多个文件
     */
    public <T> void executeUploadRequest(String url,
                                         NewBaseRequestBean requestBean,
                                         final List<File> files,
                                         Class<T> clazz,
                                         final Object poster,
                                         ConfigOption configuration) {

        final ConfigOption configurationCache = configuration == null ? new ConfigOption() : configuration;
        final RequestParams rp = new RequestParams();
        rp.url = url;
        rp.method = Request.Method.POST;
        rp.posterClass = poster.getClass();
        rp.configOption = configurationCache;
        rp.requestBean = requestBean;

        if (!CommonUtil.checkNetWorkStatus(mContext)) {
            EventPoster.postNoNetworkEvent(rp);
            if (configurationCache.showErrorTip && configurationCache.needResponse && isMainThread()) {
                Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        final Map<String, String> params = assembleJSONObject(requestBean);

        final Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error == null) {
                    return;
                }
                EventPoster.postRequestEndErrorEvent(rp, error);
            }
        };


        // Uses the list constructor, so getFiles carries the uploads and getFile returns null.
        MultiPartRequest request = new MultiPartRequest<T>(Request.Method.POST,
                url,
                files,
                params,
                clazz,
                new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        if (response == null) {
                            return;
                        }
                        // 把对应的请求参数传递给response
                        ((NewBaseResponseBean) response).requestParams = rp;
                        EventBus.getDefault().post(response);
                    }
                },
                errorListener,
                rp);

        request.setHeaders(assembleHeaders());
        mUploadRequestQueue.add(request);
        EventPoster.postRequestStartEvent(rp);
    }

    public <T> void executeRequest(int method,
                                   String url,
                                   NewBaseRequestBean requestBean,
                                   Class<T> clazz,
                                   Object poster,
                                   ConfigOption configuration) {

        // A request with an empty URL or with no poster is dropped without posting any event.
        if (TextUtils.isEmpty(url) || poster == null) {
            return;
        }

        final RequestParams rp = new RequestParams();
        // rp.url keeps the URL exactly as passed. If the rewrite below happens, a request to
        // .../zauth/list is sent as .../zapi/list, but subscribers still see .../zauth/list.
        rp.url = url;

        // The prefix check and the rewrite run only when VisitApp.mUserInfo is null.
        if (VisitApp.mUserInfo == null) {
            int length = URL_ARRAY.length;
            for (int i = 0; i < length; i++) {

                String target = URL_ARRAY[i];
                if (url.startsWith(target)) {

                    return;
                }
            }
            // String.replace changes every occurrence of zauth in the URL, not just one path
            // segment.
            url = url.replace("zauth", "zapi");
        }

        final String finalUrl = url;

        ConfigOption configurationCache = configuration == null ? new ConfigOption() : configuration;
        rp.method = method;
        rp.posterClass = poster.getClass();
        rp.configOption = configurationCache;
        rp.requestBean = requestBean;

        if (!CommonUtil.checkNetWorkStatus(mContext)) {
            EventPoster.postNoNetworkEvent(rp);
            if (configurationCache.showErrorTip && configurationCache.needResponse && isMainThread()) {
                Toast.makeText(mContext, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        Map<String, String> params = assembleJSONObject(requestBean);

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error == null) {
                    return;
                }
                EventPoster.postRequestEndErrorEvent(rp, error);
            }
        };

        // GsonRequest posts the success event, or the error event for an empty body, while
        // parsing; failures that Volley reports reach errorListener instead.
        GsonRequest request = new GsonRequest<T>(method,
                finalUrl,
                params,
                clazz,
                new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        if (response == null) {
                            return;
                        }
                        // 把对应的请求参数传递给response
                        ((NewBaseResponseBean) response).requestParams = rp;
                        EventBus.getDefault().post(response);
                    }
                },
                errorListener,
                rp);

        // The headers are built once here, so ts and the signed token stay fixed for this request,
        // including any retries Volley makes.
        request.setHeaders(assembleHeaders());
        mRequestQueue.add(request);
        // Only the start event depends on showErrorTip. End events from GsonRequest and
        // errorListener are posted either way, so a caller that passes false sees an end event
        // without a start event.
        if (configurationCache.showErrorTip) {
            EventPoster.postRequestStartEvent(rp);
        }
    }

    /**
     * 将object 转化为 json对象
     *
     * @param object
     * @return
     */
    private Map<String, String> assembleJSONObject(Object object) {
        // A null bean, as for GET, gives null params, and Volley then sends no body.
        if (object == null) {
            return null;
        }

        Gson gson = new Gson();

        // Round-trips the bean through JSON to flatten its fields into name-to-string pairs. Gson
        // leaves out null fields and reads numbers and booleans back as text, so int page = 2
        // becomes "page" to "2". A field that holds an object or an array makes fromJson throw.
        String json = gson.toJson(object);

        return gson.fromJson(json, new TypeToken<LinkedTreeMap<String, String>>() {
        }.getType());

    }

    /**
     * 停止所有的请求
     */
    public void stop() {

        // Stops only the general queue, which also serves images; the upload and download queues
        // keep running.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }


    private boolean isMainThread() {
        try {
            // Looper.myLooper returns null on a thread without a Looper, so such a thread counts
            // as not main.
            return Looper.getMainLooper() == Looper.myLooper();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 组装head信息
     *
     * @return
     */
    public static Map<String, String> assembleHeaders() {
        // With no user info the map stays empty, and the request is sent without a signature.
        Map headers = new HashMap<String, String>();
        if (VisitApp.getUserInfo() == null) {
            return headers;
        }

        UserInfo userInfo = VisitApp.getUserInfo();
        String currentTime = String.valueOf(System.currentTimeMillis());
        // The string to sign is the uuid, device id, token and timestamp joined by colons. With
        // uuid u1, device d1, token t1 and ts 1000 it is u1:d1:t1:1000. The token header holds
        // MD5.hash of that string converted with toString, so the raw token itself is never sent.
        StringBuffer sb = new StringBuffer();
        sb.append(userInfo.getUuid()).
                append(":").
                append(VisitApp.mDeviceId).
                append(":").
                append(userInfo.getToken()).
                append(":").
                append(currentTime);
        MD5 md5 = new MD5();
        headers.put("uid", userInfo.getUuid());
        headers.put("ts", currentTime);
        headers.put("token", md5.hash(sb.toString()).toString());
        headers.put("mtp", "0");
        return headers;
    }

    /**
     * 取消所有的请求
     */
    public void cancelAllRequest() {
        // The filter accepts every request, so every pending and in-flight request on the general
        // queue is cancelled; uploads and downloads are not affected.
        mRequestQueue.cancelAll(request -> true);
    }

    public static String defaultString(String value) {
        String defaultString = "";
        // Turns null into an empty string and returns any other value unchanged.
        if (value == null) {
            value = defaultString;
        }
        return value;
    }

}
