/*
 * Static HTTP helpers over OkHttp that put a query string on DELETE and GET requests and a
 * hand-built JSON body on POST requests, reporting results through a TelteriaValueCallback. DELETE
 * runs synchronously on the calling thread, while GET and POST are enqueued and call back from
 * OkHttp's worker threads. Each method gets its client from ServerHost.newClient and uses 789 as
 * the failure code when the call itself fails with an IOException. Non-2xx responses go to
 * onFailed, and POST also sends a JSON body with a non-zero errcode there.
 */
package com.telteria.wilddogauth.core.net;

import com.renralio.voicebook.util.ServerHost;
import com.telteria.wilddogauth.core.callback.TelteriaValueCallback;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Httptool {
    /**
     * Blocks the calling thread until the response arrives. The callback may be null. An
     * IOException is printed and passed to onFailed when the callback is not null.
     */
    public static void delete(String url, Map params, final TelteriaValueCallback<String> callback) {

        OkHttpClient okHttpClient = ServerHost.newClient();


        StringBuffer data = new StringBuffer();
        // 循环取出集合中获得的多个属性的属性值作为URL中的查询字符串

        for (Object o :  params.entrySet()) {
            Map.Entry entry = (Map.Entry) o;

            // Keys and values are appended with toString and no URL encoding, so a null key or
            // value throws; {a=1, b=2} builds "a=1&b=2&" before the trailing ampersand is dropped
            // below.
            data.append(entry.getKey().toString() + "=" + entry.getValue().toString() + "&");

        }

        // 拼接URL主体地址和URL携带的查询字符串数据

        if (data.length() > 0) {
            data.deleteCharAt(data.length() - 1);
        }


        Request request = new Request.Builder()
                .url(url + "?" + data.toString())
                .delete()
                .build();


        Call call = okHttpClient.newCall(request);

        try {
            Response response = call.execute();
            if (response.isSuccessful()) {

                if(callback != null){
                    callback.onSuccess(response.body().string());
                }

            } else
            if(callback != null){
                // Non-2xx responses pass the HTTP status and the raw body text.
                callback.onFailed(response.code(),response.body().string());
            }
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
            if(callback != null){
                callback.onFailed(789, e.toString());
            }
        }


    }

    public static void get(final String url, Map params, final TelteriaValueCallback<JSONObject> callback) {

        OkHttpClient okHttpClient = ServerHost.newClient();
        StringBuffer data = new StringBuffer();
        Iterator iter = params.entrySet().iterator();
        // Unlike delete, the "?" is added only when there are parameters, so {id=7} yields "?id=7"
        // after trimming, and an empty map leaves the URL unchanged.
        if(params.size() > 0 ){
            data.append("?");
        }
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();

            data.append(entry.getKey().toString() + "=" + entry.getValue().toString() + "&");
        }

        // 拼接URL主体地址和URL携带的查询字符串数据

        if (data.length() > 0) {
            data.deleteCharAt(data.length() - 1);
        }

        Request request = new Request.Builder()
                .url(url + data.toString())
                .get()
                .build();
        // The callback is dereferenced without a null check, so it must not be null here.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(789, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    // 获得响应消息中的实体内容

                    try {
                    // A successful response whose body is not JSON is printed and passed to
                    // onFailed.
                    String message = response.body().string();
                    JSONObject object = new JSONObject(message);

                        callback.onSuccess(object);
                    } catch (JSONException jsone) {
                    jsone.printStackTrace();
                    // A body that is not JSON is reported with the HTTP status, which is a 2xx
                    // code on this path.
                    callback.onFailed(response.code(), jsone.toString());
                }
                } else {
                    response.close();
                    // Passes the Response's toString description, not its body, as the failure
                    // text.
                    callback.onFailed(response.code(), response.toString());
                }
            }
        });


    }
    public static void postWithPayload(String url, Map<String, String> params, final TelteriaValueCallback<JSONObject> callback) {

        OkHttpClient client = ServerHost.newClient();

        StringBuffer jsonstring = new StringBuffer();
        jsonstring.append("");


        Iterator iter = params.entrySet().iterator();
        // An empty map leaves the buffer empty, which later selects the literal "{}" body.
        if(params.size() == 0 || params.size() < 1){

        }else {

            jsonstring.append("{");
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
              if(entry.getValue() != null){
                  // Values whose text starts with "[" are inserted unquoted as JSON arrays, other
                  // values are escaped with JSONObject.quote, and keys are inserted unescaped; so
                  // ids=[1,2] gives "ids":[1,2] and name=a"b gives "name":"a\"b". Entries follow
                  // the map's iteration order.
                  if(entry.getValue().toString().startsWith("[")){
                      jsonstring.append("\"" + entry.getKey().toString() + "\":" + entry.getValue().toString() +  ",");
                  }else {
                      jsonstring.append("\"" + entry.getKey().toString() + "\":" + JSONObject.quote(entry.getValue().toString()) +  ",");
                  }

              }else {
                  // A null value becomes an empty JSON string, not JSON null.
                  jsonstring.append("\"" + entry.getKey().toString() + "\":" + "\"" + "\"" +  ",");
              }
            }
            // Removes the comma after the last entry; a non-empty map always appends at least one
            // entry, so this check holds.
            if(jsonstring.length() > 1){
                jsonstring.deleteCharAt(jsonstring.length() - 1);
            }
            jsonstring.append("}");

        }
        RequestBody body = null;

        if(jsonstring.length() > 0){
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonstring.toString());
        }else {
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}");

        }


        //创建一个Request
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        //new call
        Call call = client.newCall(request);

        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println(e);
                e.printStackTrace();
                // getMessage may be null, so the failure text can be null here.
                callback.onFailed(789, e.getMessage());
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    // 获得响应消息中的实体内容

                    try {
                        JSONObject object = new JSONObject(response.body().string());

                        // optInt yields 0 when errcode is missing or not numeric, so only a body
                        // with a non-zero errcode fails, and it passes the message field, or an
                        // empty string if that field is absent.
                        int code = object.optInt("errcode");
                        if(code != 0){

                            callback.onFailed(code, object.optString("message"));
                        }else {
                            callback.onSuccess(object);
                        }
                    } catch (JSONException jsone) {
                        jsone.printStackTrace();
                        callback.onFailed(response.code(), jsone.toString());
                    }
                } else {
                    response.close();
                    callback.onFailed(response.code(), response.toString());
                }
            }
        });
    }
}
