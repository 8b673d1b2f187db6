/*
 * Sends single HTTP requests and returns the response body as bytes. Each public method rejects a
 * null or empty URL with null, builds a fresh client through createHttpClient, sets the
 * CustomSessionId header and executes once, returning the body only for status 200; any other
 * status is logged, reported through ServerService.log, and gives null. Response and client are
 * closed in finally blocks, while IOException from execution propagates to the caller.
 * createHttpClient also writes the static defaultRequestConfig, which httpPost and httpPut read
 * afterwards to derive a longer timeout for large bodies.
 */
package com.melvevia.carschool.util;

import android.text.TextUtils;
import android.util.Log;

import com.melvevia.carschool.service.ServerService;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.CodingErrorAction;
import java.util.Arrays;

import javax.net.ssl.SSLContext;

import org.apache.http.Consts;
import org.apache.http.client.config.CookieSpecs;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.ConnectionConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.config.SocketConfig;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLContexts;
import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.ManagedHttpClientConnectionFactory;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * HttpUtil
 */
public final class HttpUtils {

    public static byte[] httpGet(String Url, String sessionId) throws IOException {

        // A null or empty URL returns null before any client is built, so by the result alone a
        // caller cannot tell it apart from a failed status.
        if (Url == null || Url.length() == 0) {
            Log.e("HttpUtils", "httpGet, url is null");
            return null;
        }
        CloseableHttpClient httpCient = null;
        byte[] jsonResult = null;
        String url = Url;

        // Built outside the try, so a failure while building leaves nothing to close; once it
        // exists, the outer finally closes it whatever happens below.
        httpCient = createHttpClient();

        try {
            HttpGet request = new HttpGet(url);
            request.setHeader("CustomSessionId", sessionId);

            // Connection, timeout and protocol errors surface here as IOException and leave the
            // method through the outer finally, which closes the client.
            CloseableHttpResponse response = httpCient.execute(request);

            try {
                // 请求成功
                if (response.getStatusLine().getStatusCode() == 200) {
                    // Only exactly 200 counts as success: a 201 or 204 reply also returns null and
                    // is reported as a failure.
                    jsonResult = EntityUtils.toByteArray(response.getEntity());
                } else {
                    Log.e("HttpUtils", "httpGet fail, status code = "
                            + response.getStatusLine().getStatusCode());
                    // The report carries status, method and URL; for GET the entity part is always
                    // the text "null".
                    ServerService
                            .log("4",
                                    "Server Error",
                                    "http status code:"
                                            + response.getStatusLine().getStatusCode()
                                            + "\ndetail:http request failed \nrequest method:GET"
                                            + "\nrequest url:" + url + "\nrequest entity:" + null);
                }

            } finally {
                // Releases the response's connection; the body was already copied into jsonResult.
                response.close();
            }
        } finally {
            httpCient.close();
        }

        return jsonResult;
    }

    public static byte[] httpPost(String Url, String entity, String sessionId) throws IOException {
        if (Url == null || Url.length() == 0) {
            Log.e("HttpUtils", "httpGet, url is null");
            return null;
        }

        byte[] jsonResult = null;
        String url = Url;

        CloseableHttpClient httpclient = createHttpClient();

        try {
            // A null entity makes entity.getBytes() below throw NullPointerException after the
            // client is built; the outer finally still closes it.
            HttpPost request = new HttpPost(url);

            // This reads defaultRequestConfig, so it must come after createHttpClient, which
            // assigns it; before the first client is built the field is null. Bodies over 50000
            // bytes, measured in the platform charset, get a copy with the socket timeout raised from 5000 to
            // 40000.
            if (entity.getBytes().length > 50000) {
                RequestConfig.Builder requestConfigBuilder = RequestConfig.copy(defaultRequestConfig);
                requestConfigBuilder.setSocketTimeout(40000);
                request.setConfig(requestConfigBuilder.build());
            }

            // The body is sent as UTF-8 even though the 50000-byte check above measures it in the
            // platform charset, so for non-ASCII text the two counts can differ.
            request.setEntity(new StringEntity(entity, "UTF-8"));
            // Only httpPost and httpPut set these JSON headers; httpGet and httpDelete send
            // CustomSessionId alone.
            request.setHeader("Accept", "application/json");
            request.setHeader("Content-type", "application/json");
            request.setHeader("CustomSessionId", sessionId);

            CloseableHttpResponse response = httpclient.execute(request);

            try {
                // 请求成功
                if (response.getStatusLine().getStatusCode() == 200) {

                    jsonResult = EntityUtils.toByteArray(response.getEntity());
                } else {
                    Log.e("HttpUtils", "httpPost fail, status code = "
                            + response.getStatusLine().getStatusCode());
                    // Unlike httpGet, the report includes the full request body, however large.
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
     * Same flow as httpPost, differing only in the PUT method and the method name written to the
     * log and report.
     */
    public static byte[] httpPut(String Url, String entity, String sessionId) throws IOException {
        if (Url == null || Url.length() == 0) {
            Log.e("HttpUtils", "httpGet, url is null");
            return null;
        }

        byte[] jsonResult = null;
        String url = Url;

        CloseableHttpClient httpclient = createHttpClient();

        try {
            HttpPut request = new HttpPut(url);

            // Same rule as in httpPost: a copy of the config createHttpClient just built, with the
            // socket timeout at 40000 for bodies over 50000 bytes.
            if (entity.getBytes().length > 50000) {
                RequestConfig.Builder requestConfigBuilder = RequestConfig.copy(defaultRequestConfig);
                requestConfigBuilder.setSocketTimeout(40000);
                request.setConfig(requestConfigBuilder.build());
            }

            request.setEntity(new StringEntity(entity, "UTF-8"));
            request.setHeader("Accept", "application/json");
            request.setHeader("Content-type", "application/json");
            request.setHeader("CustomSessionId", sessionId);

            CloseableHttpResponse response = httpclient.execute(request);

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
     * DELETE request that can carry a body: HttpDelete does not enclose an entity, so this class
     * inherits setEntity from HttpEntityEnclosingRequestBase and only supplies the method name.
     */
    private static final class HttpDeleteRequest extends HttpEntityEnclosingRequestBase {

        @Override
        public final String getMethod() {
            return "DELETE";
        }

        public HttpDeleteRequest(final String uri) {
            super();
            // URI.create throws IllegalArgumentException for a malformed URI string, not an
            // IOException.
            setURI(URI.create(uri));
        }

        public HttpDeleteRequest() {
            super();
        }
    }

    /**
     * A null or empty entity goes out as HttpDelete(Url) with no body; otherwise HttpDeleteRequest carries
     * it as UTF-8. Unlike httpPost, no JSON headers are set and there is no 50000-byte rule.
     */
    public static byte[] httpDelete(String Url, String entity, String sessionId) throws IOException {
        if (Url == null || Url.length() == 0) {
            Log.e("HttpUtils", "httpDelete, url is null");
            return null;
        }

        byte[] jsonResult = null;

        CloseableHttpClient httpclient = createHttpClient();

        try {
            HttpUriRequest request;
            if (TextUtils.isEmpty(entity)) {
                request = new HttpDelete(Url);
            } else {
                HttpDeleteRequest req = new HttpDeleteRequest(Url);
                req.setEntity(new StringEntity(entity, "UTF-8"));
                request = req;
            }

            request.setHeader("CustomSessionId", sessionId);

            CloseableHttpResponse response = httpclient.execute(request);

            try {
                // Same success rule as the other methods: only status 200 returns the body.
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
     * Shared by every call: each createHttpClient run replaces it with a new config holding the
     * same values, and it stays null until the first client is built.
     */
    private static RequestConfig defaultRequestConfig;

    /**
     * 获取HttpClient对象
     *
     * @return newInstance of HttpClient
     */
    private static CloseableHttpClient createHttpClient() {
        // Every call assembles a new pool, socket registry and config, so no connection is shared
        // between requests; the pool limits below (100 total, 10 per route) apply only within this
        // one client.
        ManagedHttpClientConnectionFactory connectionFactory = ManagedHttpClientConnectionFactory.INSTANCE;
        SSLContext sslcontext = SSLContexts.createSystemDefault();
        // https uses the system default SSLContext, so certificates are checked against the
        // device's default trust store, with host names matched by BrowserCompatHostnameVerifier.
        BrowserCompatHostnameVerifier hostnameVerifier = new BrowserCompatHostnameVerifier();
        Registry<ConnectionSocketFactory> socketFactoryRegistry = RegistryBuilder.<ConnectionSocketFactory>create()
                .register("http", PlainConnectionSocketFactory.INSTANCE)
                .register("https", new SSLConnectionSocketFactory(sslcontext, hostnameVerifier))
                .build();
        // Host lookups go through LocalHostResolver, so the name myhost maps to loopback while
        // other names use system DNS.
        LocalHostResolver dnsResolver = new LocalHostResolver();
        PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager(socketFactoryRegistry, connectionFactory, dnsResolver);
        // Socket config
        SocketConfig.Builder socketConfigBuilder = SocketConfig.custom();
        // TCP_NODELAY sends small writes at once instead of holding them back under Nagle's
        // algorithm.
        socketConfigBuilder.setTcpNoDelay(true);
        connectionManager.setDefaultSocketConfig(socketConfigBuilder.build());

        // Create connection configuration
        ConnectionConfig.Builder connectionConfigBuilder = ConnectionConfig.custom();
        // Bytes that fail to decode or encode in UTF-8 on the connection are dropped instead of
        // raising an error.
        connectionConfigBuilder.setMalformedInputAction(CodingErrorAction.IGNORE);
        connectionConfigBuilder.setUnmappableInputAction(CodingErrorAction.IGNORE);
        connectionConfigBuilder.setCharset(Consts.UTF_8);

        connectionManager.setDefaultConnectionConfig(connectionConfigBuilder.build());
        connectionManager.setMaxTotal(100);
        connectionManager.setDefaultMaxPerRoute(10);

        RequestConfig.Builder requestConfigBuilder = RequestConfig.custom();
        // This socket timeout is the value httpPost and httpPut replace with 40000 for bodies over 50000 bytes.
        requestConfigBuilder.setSocketTimeout(5000);
        // Connect timeout is 2000 ms to open the socket, and 1000 ms to lease a connection from
        // the pool; exceeding either throws an IOException subclass from execute.
        requestConfigBuilder.setConnectTimeout(2000);
        requestConfigBuilder.setConnectionRequestTimeout(1000);
        requestConfigBuilder.setCookieSpec(CookieSpecs.BEST_MATCH);
        // With expect-continue, requests with a body first send an Expect: 100-continue header and
        // wait for the server's reply before sending the body.
        requestConfigBuilder.setExpectContinueEnabled(true);
        // A pooled connection is tested for staleness before it is reused.
        requestConfigBuilder.setStaleConnectionCheckEnabled(true);
        // Auth scheme preferences: NTLM then Digest for the target, Basic for a proxy; they matter
        // only if a server or proxy asks for authentication.
        requestConfigBuilder.setTargetPreferredAuthSchemes(Arrays.asList("NTLM", "Digest"));
        requestConfigBuilder.setProxyPreferredAuthSchemes(Arrays.asList("Basic"));
        defaultRequestConfig = requestConfigBuilder.build();

        HttpClientBuilder clientBuilder = HttpClientBuilder.create();
        clientBuilder.setConnectionManager(connectionManager);
        clientBuilder.setDefaultRequestConfig(defaultRequestConfig);
        return clientBuilder.build();
    }
}
