package com.melvevia.carschool.util;

import android.text.TextUtils;
import android.util.Log;

import com.melvevia.carschool.service.ServerService;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.CodingErrorAction;
import java.util.Arrays;

import javax.net.ssl.SSLContext;

import org.apache.http.a_2;
import org.apache.http.b.c.i;
import org.apache.http.b.c.k;
import org.apache.http.b.c.l;
import org.apache.http.b.c.m;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.b.j;
import org.apache.http.impl.conn.n;
import org.apache.http.impl.conn.o;
import org.apache.http.util.EntityUtils;

/**
 * HttpUtil
 */
public final class HttpUtils {

    /**
     * Returns the body only for status 200; any other status is logged, passed to
     * ServerService.log and yields null. A null or empty Url returns null before any client is
     * built. Transport failures propagate as IOException.
     */
    public static byte[] httpGet(String Url, String sessionId) throws IOException {

        if (Url == null || Url.length() == 0) {
            Log.e("HttpUtils", "httpGet, url is null");
            return null;
        }
        org.apache.http.impl.b.e httpCient = null;
        byte[] jsonResult = null;
        String url = Url;

        httpCient = createHttpClient();

        try {
            i request = new i(url);
            request.setHeader("CustomSessionId", sessionId);

            // If this throws, the outer finally still closes the client.
            org.apache.http.b.c.d response = httpCient.a(request);

            try {
                // 请求成功
                if (response.getStatusLine().getStatusCode() == 200) {
                    jsonResult = EntityUtils.toByteArray(response.getEntity());
                } else {
                    Log.e("HttpUtils", "httpGet fail, status code = "
                            + response.getStatusLine().getStatusCode());
                    // For GET the reported entity is the literal text "null".
                    ServerService
                            .log("4",
                                    "Server Error",
                                    "http status code:"
                                            + response.getStatusLine().getStatusCode()
                                            + "\ndetail:http request failed \nrequest method:GET"
                                            + "\nrequest url:" + url + "\nrequest entity:" + null);
                }

            } finally {
                // The body was already copied into memory, so the returned array outlives both
                // closes.
                response.close();
            }
        } finally {
            httpCient.close();
        }

        return jsonResult;
    }

    /**
     * Same contract as httpGet. entity must not be null, since its byte length is read before
     * sending; it goes out as UTF-8 JSON.
     */
    public static byte[] httpPost(String Url, String entity, String sessionId) throws IOException {
        if (Url == null || Url.length() == 0) {
            Log.e("HttpUtils", "httpGet, url is null");
            return null;
        }

        byte[] jsonResult = null;
        String url = Url;

        org.apache.http.impl.b.e httpclient = createHttpClient();

        try {
            k request = new k(url);

            // This reads defaultRequestConfig, so it must come after createHttpClient, which
            // assigns it; before the first client is built the field is null. Bodies over 50000
            // bytes, measured in the platform charset, get a copy with o raised from 5000 to
            // 40000.
            if (entity.getBytes().length > 50000) {
                org.apache.http.b.a.a.a_2 requestConfigBuilder = org.apache.http.b.a.a.a(defaultRequestConfig);
                requestConfigBuilder.o = 40000;
                ((m) request).c = requestConfigBuilder.a();
            }

            request.setEntity(new StringEntity(entity, "UTF-8"));
            request.setHeader("Accept", "application/json");
            request.setHeader("Content-type", "application/json");
            request.setHeader("CustomSessionId", sessionId);

            org.apache.http.b.c.d response = httpclient.a(request);

            try {
                // 请求成功
                if (response.getStatusLine().getStatusCode() == 200) {

                    jsonResult = EntityUtils.toByteArray(response.getEntity());
                } else {
                    Log.e("HttpUtils", "httpPost fail, status code = "
                            + response.getStatusLine().getStatusCode());
                    ServerService
                            .log("4",
                                    "Server Error",
                                    "http status code:"
                                            + response.getStatusLine().getStatusCode()
                                            + "\ndetail:http request failed"
                                            + " \nrequest method:POST" + "\nrequest url:" + url
                                            + "\nrequest entity:" + entity);
                }
            } finally {
                response.close();
            }

        } finally {
            httpclient.close();
        }

        return jsonResult;
    }

    /**
     * Same as httpPost, using PUT.
     */
    public static byte[] httpPut(String Url, String entity, String sessionId) throws IOException {
        if (Url == null || Url.length() == 0) {
            Log.e("HttpUtils", "httpGet, url is null");
            return null;
        }

        byte[] jsonResult = null;
        String url = Url;

        org.apache.http.impl.b.e httpclient = createHttpClient();

        try {
            l request = new l(url);

            // Same rule as in httpPost: a copy of the config createHttpClient just built, with o
            // at 40000 for bodies over 50000 bytes.
            if (entity.getBytes().length > 50000) {
                org.apache.http.b.a.a.a_2 requestConfigBuilder = org.apache.http.b.a.a.a(defaultRequestConfig);
                requestConfigBuilder.o = 40000;
                ((m) request).c = requestConfigBuilder.a();
            }

            request.setEntity(new StringEntity(entity, "UTF-8"));
            request.setHeader("Accept", "application/json");
            request.setHeader("Content-type", "application/json");
            request.setHeader("CustomSessionId", sessionId);

            org.apache.http.b.c.d response = httpclient.a(request);

            try {
                // 请求成功
                if (response.getStatusLine().getStatusCode() == 200) {

                    jsonResult = EntityUtils.toByteArray(response.getEntity());
                } else {
                    Log.e("HttpUtils", "httpPut fail, status code = "
                            + response.getStatusLine().getStatusCode());
                    ServerService
                            .log("4",
                                    "Server Error",
                                    "http status code:"
                                            + response.getStatusLine().getStatusCode()
                                            + "\ndetail:http request failed "
                                            + "\nrequest method:PUT" + "\nrequest url:" + url
                                            + "\nrequest entity:" + entity);
                }
            } finally {
                response.close();
            }

        } finally {
            httpclient.close();
        }

        return jsonResult;
    }

    /**
     * A DELETE that can carry a body, used only by httpDelete when the entity is non-empty.
     */
    private static final class HttpDeleteRequest extends HttpEntityEnclosingRequestBase {

        @Override
        public final String getMethod() {
            return "DELETE";
        }

        public HttpDeleteRequest(final String uri) {
            super();
            // A malformed uri throws IllegalArgumentException here, not IOException.
            setURI(URI.create(uri));
        }

        public HttpDeleteRequest() {
            super();
        }
    }

    /**
     * A null or empty entity goes out as f(Url) with no body; otherwise HttpDeleteRequest carries
     * it as UTF-8. Unlike httpPost, no JSON headers are set and there is no 50000-byte rule.
     */
    public static byte[] httpDelete(String Url, String entity, String sessionId) throws IOException {
        if (Url == null || Url.length() == 0) {
            Log.e("HttpUtils", "httpDelete, url is null");
            return null;
        }

        byte[] jsonResult = null;

        org.apache.http.impl.b.e httpclient = createHttpClient();

        try {
            HttpUriRequest request;
            if (TextUtils.isEmpty(entity)) {
                request = new org.apache.http.b.c.f(Url);
            } else {
                HttpDeleteRequest req = new HttpDeleteRequest(Url);
                req.setEntity(new StringEntity(entity, "UTF-8"));
                request = req;
            }

            request.setHeader("CustomSessionId", sessionId);

            org.apache.http.b.c.d response = httpclient.a(request);

            try {
                if (response.getStatusLine().getStatusCode() == 200) {
                    jsonResult = EntityUtils.toByteArray(response.getEntity());
                } else {
                    Log.e("HttpUtils", "httpDelete fail, status code = "
                            + response.getStatusLine().getStatusCode());
                    ServerService
                            .log("4",
                                    "Server Error",
                                    "http status code:"
                                            + response.getStatusLine().getStatusCode()
                                            + "\ndetail:http request failed "
                                            + "\nrequest method:DELETE" + "\nrequest url:" + Url
                                            + "\nrequest entity:" + entity);
                }
            } finally {
                response.close();
            }
        } finally {
            httpclient.close();
        }

        return jsonResult;
    }

    /**
     * Static and shared: every createHttpClient call replaces it, and httpPost and httpPut read it
     * right after their own call.
     */
    private static org.apache.http.b.a.a defaultRequestConfig;

    /**
     * 获取HttpClient对象
     *
     * @return newInstance of HttpClient
     */
    private static org.apache.http.impl.b.e createHttpClient() {
        // Each call builds a new client with its own connection manager; the caller owns it and
        // closes it in a finally.
        n connectionFactory = new n((byte) 0);
        SSLContext sslcontext = org.apache.http.conn.ssl.f.a();
        BrowserCompatHostnameVerifier hostnameVerifier = new BrowserCompatHostnameVerifier();
        org.apache.http.d.d socketFactoryRegistry = new org.apache.http.d.e()
                .a("http", org.apache.http.conn.a.c.a)
                .a("https", new org.apache.http.conn.ssl.e(sslcontext, hostnameVerifier))
                .a();
        LocalHostResolver dnsResolver = new LocalHostResolver();
        o connectionManager = new o(socketFactoryRegistry, connectionFactory, dnsResolver);
        // Socket config
        org.apache.http.d.f.a socketConfigBuilder = org.apache.http.d.f.a();
        socketConfigBuilder.a = true;
        connectionManager.a(socketConfigBuilder.a());

        // Create connection configuration
        org.apache.http.d.a.a_2 connectionConfigBuilder = org.apache.http.d.a.a();
        // The assignments inside both conditions always run, setting b and c to IGNORE; any value
        // they put in a is replaced just below.
        if ((connectionConfigBuilder.b = CodingErrorAction.IGNORE) != null && connectionConfigBuilder.a == null) {
            connectionConfigBuilder.a = a_2.b;
        }
        if ((connectionConfigBuilder.c = CodingErrorAction.IGNORE) != null && connectionConfigBuilder.a == null) {
            connectionConfigBuilder.a = a_2.b;
        }
        connectionConfigBuilder.a = a_2.a;

        connectionManager.a(connectionConfigBuilder.a());
        connectionManager.a(100);
        connectionManager.b(10);

        org.apache.http.b.a.a.a_2 requestConfigBuilder = org.apache.http.b.a.a.a();
        // This o is the value httpPost and httpPut replace with 40000 for bodies over 50000 bytes.
        requestConfigBuilder.o = 5000;
        requestConfigBuilder.n = 2000;
        requestConfigBuilder.m = 1000;
        requestConfigBuilder.e = "best-match";
        requestConfigBuilder.a = true;
        requestConfigBuilder.d = true;
        requestConfigBuilder.k = Arrays.asList("NTLM", "Digest");
        requestConfigBuilder.l = Arrays.asList("Basic");
        defaultRequestConfig = requestConfigBuilder.a();

        j clientBuilder = j.a();
        clientBuilder.a_4 = connectionManager;
        clientBuilder.b = defaultRequestConfig;
        return clientBuilder.b();
    }
}
