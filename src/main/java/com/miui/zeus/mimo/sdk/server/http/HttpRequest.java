/*
 * Holds one request's URL, method (GET unless set), query parameters and headers, and renders the
 * URL to send. parse builds the object and splits host and path out of the URL. Callers then add
 * parameters and headers and may change the method. buildUrl appends the query only for GET, while
 * toString joins the raw pairs itself instead of going through UrlUtils.
 */
package com.miui.zeus.mimo.sdk.server.http;

import model.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

import net.UrlUtils;
import utils.LogUtils;

public class HttpRequest {
    private static final String TAG = "HttpRequest";
    private String host;

    public enum Method {
        POST,
        GET
    }

    private Method method = Method.GET;
    private String url;
    private String path;
    private List<KeyValuePair> queryParams;
    private List<KeyValuePair> headers;

    private HttpRequest(String url) {
        queryParams = new ArrayList<>();
        headers = new ArrayList<>();

        this.url = url;
        // Split host and path out of the URL
        int protocolIndex = this.url.indexOf("://");
        if (protocolIndex >= 0) {
            String remain = this.url.substring(protocolIndex + 3, this.url.length());
            int pathIndex = remain.indexOf("/");
            this.host = remain.substring(0, pathIndex);
            this.path = remain.substring(pathIndex, remain.contains("?") ? remain.indexOf("?") : remain.length());
        }
    }

    /**
     * Returns null instead of throwing when construction fails, for example on a null URL or one
     * with no path after the host.
     */
    public static HttpRequest parse(String url) {
        try {
            return new HttpRequest(url);
        } catch (Exception e) {
            LogUtils.logException(TAG, "Exception when building http request for " + url, e);
        }
        return null;
    }

    public String buildUrl() {
        if (method == Method.GET) {
            String qs = UrlUtils.buildQuery(queryParams);
            String u = url;
            if (!u.contains("?")) {
                u += "?";
            } else if (qs != null && qs.length() > 0 && !u.endsWith("?") && !u.endsWith("&")) {
                u += "&";
            }
            return u + qs;
        }
        return url;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public void addHeader(String key, String value) {
        headers.add(new KeyValuePair(key, value));
    }

    public List<KeyValuePair> getHeaders() {
        return headers;
    }

    /**
     * Replaces only url; host and path keep the values parsed from the URL given to parse.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void addQueryParam(String key, String value) {
        queryParams.add(new KeyValuePair(key, value));
    }

    public String getHost() {
        return host;
    }

    public Method getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    public List<KeyValuePair> getQueryParams() {
        return queryParams;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // If anything in building the string throws, the plain url is returned instead.
        try {
            String qs = "";
            boolean first = true;
            for (KeyValuePair nvp : queryParams) {
                if (first) {
                    first = false;
                } else {
                    qs += "&";
                }
                qs += nvp.getKey() + "=" + nvp.getValue();
            }
            String u = url;
            if (!u.contains("?")) {
                u += "?";
            }
            return u + qs;
        } catch (Exception e) {
        }
        return url;
    }
}
