/*
 * Static HTTP helpers built on one shared OkHttpClient, created in the static initializer with
 * ServerHost.INTERCEPTOR and 10-second timeouts. The same client backs a Retrofit instance whose
 * RxRequest proxy posts maps and returns Observables of maps. Most helpers build a Request and
 * enqueue it, so their callbacks run on OkHttp's background threads, not the UI thread.
 * HttpServiceCallback turns responses into a parsed JSON object plus a code and reacts to two
 * codes app-wide. checkAppVersion and download do their own parsing on top of the shared client.
 * postMultipart alone sends through a client from ServerHost.newClient().
 */
package com.renralio.voicebook.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import com.renralio.voicebook.app.RenraLioApplication;
import com.renralio.voicebook.app.view.ForceUpdateDialog;

import callback.ResponseCallback;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class HttpUtils {
    /**
     * Content type for every JSON body built here: application/json with a UTF-8 charset.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json;charset=utf-8");
    /**
     * Set once in the static initializer. All helpers except postMultipart enqueue on this
     * instance, and retrofit is built from it, so reassigning the field changes where later calls
     * go.
     */
    public static OkHttpClient client;

    /**
     * Delegates to lastPathSegment; download uses the result as the local file name.
     */
    public static String getFileName(String url) {
        return lastPathSegment(url);
    }

    /**
     * Fetches the version JSON and calls back only when its version_code is greater than the
     * installed versionCode. Network failures, a non-JSON body or a missing version_code produce
     * no callback at all. When it does fire, the callback runs on an OkHttp thread.
     */
    public static void checkAppVersion(final AppVersionUpdatedCallback appVersionUpdatedCallback) {

        HttpUtils.getAsync("https://www.service.example/app/app_version.json", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                try {
                    // The body can be read only once. getInt throws if version_code is absent or
                    // not numeric, and the catch below swallows that.
                    JSONObject josn = new JSONObject(response.body().string());
                    int is_force_update = josn.getInt("version_code");


                    PackageInfo packageInfo = RenraLioApplication.getAppContext()
                            .getPackageManager().getPackageInfo(RenraLioApplication.getAppContext()
                                    .getPackageName(), PackageManager.GET_SIGNATURES);
                    int versionName = packageInfo.versionCode;
                    // Example: server 25, installed 24, so the callback receives the whole JSON
                    // object. With server 24 and installed 24, nothing happens.
                    if (is_force_update > versionName) appVersionUpdatedCallback.onAppVersionUpdated(josn);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * get请求，带结果回调
     *
     * @param url
     */
    public static void get(String url, HttpServiceCallback httpServiceCallback) {
        final Request request = new Request.Builder()
                .url(url)
                .build();
        // The HttpServiceCallback parses the body and reports it as a JSON object plus a code.
        client.newCall(request).enqueue(httpServiceCallback);
    }

    /**
     * get请求，带headers
     *
     * @param url
     */
    public static void getWithHeaders(String url, WeakHashMap<String, String> headers, Callback callback) {
        final Request.Builder builder = new Request.Builder();
        builder.url(url);
        // Each map entry becomes a header. header() replaces any earlier value with the same name,
        // and a null map throws before any request is sent.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        final Request request = builder.build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * get请求
     *
     * @param url
     */
    @Deprecated
    public static void getAsync(String url, Callback callback) {
        final Request request = new Request.Builder()
                .url(url)
                .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * post josn字符串
     *
     * @param url
     * @param json
     * @param httpServiceCallback
     */
    public static void postJson(String url, JSONObject json, HttpServiceCallback httpServiceCallback) {
        // Logs the endpoint at debug level before each post.
        Log.d("接口地址为", url);
        // JSONObject.toString() gives the compact JSON text sent as the body.
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json.toString());
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        client.newCall(request).enqueue(httpServiceCallback);
    }

    /**
     * post josn字符串,带有headers
     *
     * @param url
     * @param json
     * @param headers
     * @param callback
     */
    public static void postJsonWithHeaders(String url, JSONObject json, WeakHashMap<String, String> headers, Callback callback) {
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json.toString());
        final Request.Builder builder = new Request.Builder();
        builder.url(url)
                .post(body);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        final Request request = builder.build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * post josn字符串，带有结果回调
     *
     * @param url
     * @param json
     * @param callBack
     */
    public static void postJsonWithResultCallback(String url, JSONObject json, final ResponseCallback callBack) {
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json.toString());
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // The ResponseCallback is passed to ApiCallbackAdapter.wrap, and that wrapper is what gets
        // enqueued.
        client.newCall(request).enqueue(ApiCallbackAdapter.wrap(callBack));
    }

    /**
     * post josn数据
     *
     * @param url
     * @param json
     */
    public static void postJsonAsync(String url, JSONObject json, Callback callback) {
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, json.toString());
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        client.newCall(request).enqueue(callback);
    }


    /**
     * post表单提交方式，值为File时作为文件上传
     *
     * @param formParams  表单参数
     * @param mediaType   上传文件的MediaType
     */
    public static void postMultipart(String url, Map<String, Object> formParams, String mediaType, Callback callback) {
        // Parts follow the map's key order. File values become file parts named by file.getName()
        // with media type mediaType; any other value is sent via toString(), so a null value
        // throws NullPointerException.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String key;
        Iterator iterator = formParams.keySet().iterator();
        while (iterator.hasNext()) {
            key = (String) iterator.next();
            Object value = formParams.get(key);
            if (value instanceof File) {
                File file = (File) value;
                builder.addFormDataPart(key,
                        file.getName(),
                        RequestBody.create(MediaType.parse(mediaType), file));

            } else {
                builder.addFormDataPart(key, value.toString());
            }
        }
        MultipartBody requestBody = builder.build();
        //构建请求
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // Sends through the client returned by ServerHost.newClient() instead of the shared client
        // field.
        OkHttpClient okHttpClient1 = ServerHost.newClient();
        //发送请求
        okHttpClient1.newCall(request).enqueue(callback);
    }

    /**
     * 下载文件
     *
     * @param url      下载的url地址
     * @param filePath 下载的目标目录
     */
    public static void download(@NonNull final String url, final File filePath, @NonNull final OnDownloadListener onDownloadListener) {

        // Plain GET on the shared client. The listener is called from OkHttp's thread, never the
        // UI thread.
        final Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {

            //请求失败
            @Override
            public void onFailure(Call call, IOException e) {
                onDownloadListener.onFailed(e);
            }

            //请求响应
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // A non-200 status or missing body closes the response and reports failure before
                // any file is touched.
                if (response.code() != 200 || response.body() == null) {
                    response.close();
                    onDownloadListener.onFailed(new Exception("response错误"));
                    return;
                }

                byte[] buffer = new byte[2048];
                int len = 0;
                InputStream is = null;
                FileOutputStream fos = null;
                long sum = 0;
                //创建文件
                File file = new File(filePath, HttpUtils.getFileName(url));
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                try {
                    is = response.body().byteStream();
                    // contentLength() is -1 when the server sends no length. The total > 0 check
                    // below then skips every progress callback.
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Percent done, truncated to an int: 512 of 2048 bytes gives 25.
                            int progress = (int) ((float) sum * 1.0f / total * 100);
                            onDownloadListener.onProgress(progress);
                        }
                    }
                    fos.flush();
                    // Reported after flush but before the finally block closes the streams.
                    onDownloadListener.onFinished(file.getAbsolutePath());
                } catch (Exception e) {
                    onDownloadListener.onFailed(e);
                    e.printStackTrace();
                } finally {
                    // Streams are closed on success and failure alike. A close that throws
                    // propagates out of onResponse.
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                }
            }
        });
    }

    /**
     * Generic holder for a code, a data payload and an error message. It is a non-static inner
     * class, so creating one needs an enclosing HttpUtils instance.
     */
    public class RxResponse<T> {
        private int code;
        private T data;
        private String errMsg;

        public int getCode() {
            return code;
        }

        public T getData() {
            return data;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(T data) {
            this.data = data;
        }

        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }

        @Override
        public String toString() {
            return "RxResponse{" +
                    "code=" + code +
                    ", data=" + data +
                    ", errMsg='" + errMsg + '\'' +
                    '}';
        }
    }

    /**
     * 截取最后一部分链接地址
     *
     * @param url
     */
    public static String lastPathSegment(String url) {
        // Returns the text after the last '/': "/a/b.mp3" gives "b.mp3". With no '/', lastIndexOf
        // is -1 and the whole string comes back.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static RxRequest getRxRequest() {
        return rxRequest;
    }

    /**
     * Built on the shared client, so Retrofit calls pass through the same interceptor and
     * timeouts.
     */
    public static Retrofit retrofit;

    /**
     * Proxy created once from retrofit in the static initializer.
     */
    public static RxRequest rxRequest;

    /**
     * Turns OkHttp results into onResponse(JSONObject, int). On transport failure the object is
     * empty and the code is local: 404 when no network is connected, -1 otherwise (and for a body
     * that is no JSON object with an integer code).
     */
    public abstract static class HttpServiceCallback implements Callback {

        @Override
        public void onFailure(Call call, IOException e) {
            JSONObject jb;
            int code;
            // The IOException itself is dropped. Only the code tells subclasses apart: offline
            // gives 404, any other failure gives -1.
            if (!isNetworkAvailable(RenraLioApplication.getAppContext()))
            {
                jb = new JSONObject();
                 code = 404;
            } else
            {
                jb=new JSONObject();
                code = -1;
            }
            onResponse(jb,code);
        }

        @Override
        public void onResponse(Call call, Response response) {
            String string = null;
            try {
                // The whole body is read into memory. A read error is rerouted to onFailure, so
                // the subclass sees 404 or -1.
                string = response.body().string();
                com.blankj.utilcode.util.LogUtils.d("onrespone",string);
            } catch (IOException e) {
                e.printStackTrace();
                onFailure(call, e);
                return;
            }
            // If the body is not a JSON object or lacks an integer "code", the subclass gets an
            // empty object and -1, as for a failed request.
            try {
                JSONObject josn = new JSONObject(string);
                // The two special codes below trigger a side effect first and are still passed on
                // to the subclass.
                int code = josn.getInt("code");
                // 10002: 强制更新; 20001: 提示错误信息
                if (code == 10002) {
                    // If code 10002 arrives without a "data" object, getJSONObject throws. The
                    // catch then gives the subclass an empty object and -1 instead of the server
                    // JSON.
                    ForceUpdateDialog.showForceUpdate(ActivityStackUtils.getTopActivity(),josn.getJSONObject("data"));
                } else if(code==20001){
                    // For code 20001 a toast shows errMsg, or an empty string when the key is
                    // absent.
                    ToastUtils.postShortToast(josn.optString("errMsg"));

                }
                 onResponse(josn,code);
            } catch (JSONException e) {
                e.printStackTrace();
                onResponse(new JSONObject(), -1);
            }

        }

        /**
         * Subclass hook. Every path above ends in exactly one call to it, on an OkHttp thread.
         */
        public abstract void onResponse(JSONObject josn, int code);
    }

    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active. Either null or a
        // disconnected network gives false.
        NetworkInfo info = connectMgr.getActiveNetworkInfo();
        return (info != null && info.isConnected());
    }

    public interface AppVersionUpdatedCallback {
        /**
         * Receives the full version JSON whose version_code beat the installed one.
         */
        void onAppVersionUpdated(JSONObject jsonObject);
    }

    /**
     * 下载的回调接口
     */
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onFinished(String filePath);

        /**
         * 下载进度
         */
        void onProgress(int progress);

        /**
         * 下载异常
         */
        void onFailed(Exception ex);
    }

    static {
        // Runs on first use of HttpUtils, so client, retrofit and rxRequest are set before any
        // helper runs. Read, write and connect timeouts are each 10 seconds.
        client = new OkHttpClient.Builder().addInterceptor(ServerHost.INTERCEPTOR).readTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS).build();
        // The RxJava2 adapter lets RxRequest methods return Observables, and FastJson converts the
        // request and response bodies.
        retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl("https://pro.service.example")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(FastJsonConverterFactory.create())
                .build();
        rxRequest = retrofit.create(RxRequest.class);
    }


    /**
     * 接口调用接口
     */
    public interface RxRequest {

        @POST("https://pro.service.example/app/release/v13/account")
        Observable<HashMap<String, Object>> getAccount(@Body Map map);

        @POST("https://pro.service.example/app/mobile/v11/getAccount")
        Observable<HashMap<String, Object>> getVIPAccount(@Body Map map);

    }

    public interface OnFinishListener<T> {
        void onSuccess(T model);

        void onFail(String body, int type);
    }


}
