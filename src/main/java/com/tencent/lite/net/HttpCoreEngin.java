/*
 * Sends form-encoded POST requests to the app server and parses the JSON reply with Gson into a
 * caller-given type, returned as an RxJava Observable scheduled on the io scheduler. rxpost merges
 * the shared public parameters with the caller's, then post encodes them, sends them through
 * HttpURLConnection and reads the whole reply as UTF-8 text. Nothing is sent until the Observable
 * is subscribed, and a non-200 status, an I/O error or a parse error reaches the subscriber as an
 * error.
 */
package com.tencent.lite.net;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;

import d.a.a.a.a.PublicParams;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Posts form requests to the app server and parses the JSON reply.
 */
public class HttpCoreEngin {
    public static volatile HttpCoreEngin mInstance;
    /**
     * One Gson instance serves all requests; Gson is thread-safe, which matters because calls run
     * on io threads.
     */
    private final Gson mGson = new Gson();

    public static HttpCoreEngin get() {
        if (mInstance == null) {
            synchronized (HttpCoreEngin.class) {
                if (mInstance == null) {
                    mInstance = new HttpCoreEngin();
                }
            }
        }
        return mInstance;
    }

    /**
     * isRsa, isZip and isEncrypt are ignored: the server speaks plain JSON.
     */
    public Observable rxpost(final String url, final Type type, final Map<String, String> params,
                             boolean isRsa, boolean isZip, boolean isEncrypt) {
        // fromCallable defers the request to subscription time, so each subscription sends its own
        // request.
        return Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                Map<String, String> all = PublicParams.getParams();
                if (params != null) {
                    // Caller values go into the map returned by getParams, so a caller key
                    // overrides a public parameter of the same name.
                    all.putAll(params);
                }
                return mGson.fromJson(post(url, all), type);
            }
        }).subscribeOn(Schedulers.io());
    }

    private String post(String url, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are left out and the rest are URL-encoded: {a: "1 2", b: null} gives
            // a=1+2.
            if (entry.getValue() == null) {
                continue;
            }
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] bytes = body.toString().getBytes("UTF-8");
            // The body length is fixed in advance, so the request streams with a Content-Length
            // header instead of buffering.
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = connection.getOutputStream();
            out.write(bytes);
            out.close();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // The status is put in the exception message and the error body is not read.
                throw new IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            return buffer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
