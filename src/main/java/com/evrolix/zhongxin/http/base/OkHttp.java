/*
 * Builds OkHttp clients and requests from plain Java objects. Query strings, form bodies and
 * headers all come from getMapFromObject, which turns each non-null instance field, inherited ones
 * included, into a String keyed by its SerializedName value or field name. getDefualtRequest sends
 * that map as a query string, plus a url-encoded POST body when one is given. getJSONRequest
 * always POSTs its post object as JSON. Every request gets fixed Referer and User-Agent headers
 * and is logged through HttpLog before it is built.
 */
package com.evrolix.zhongxin.http.base;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.evrolix.undroidlib.util.HttpLog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.tls.OkHostnameVerifier;

public class OkHttp {
    /**
     * Copies each non-null field of extra into a header, then always appends the fixed pair.
     * addHeader adds rather than replaces, so an extra field keyed Referer or User-Agent yields
     * two values for that name.
     */
    private static Request.Builder addHeader(Request.Builder builder, Object extra) {
        if (extra != null) {
            HashMap<String, String> params = getMapFromObject(extra, null);
            for (String key : params.keySet()) {
                builder.addHeader(key, params.get(key));
            }
        }
        builder.addHeader("Referer", "android_zhongxin");
        builder.addHeader("User-Agent", "android");
        return builder;
    }

    public static OkHttpClient getClientInstace() {
        return getClientInstace(false);
    }

    /**
     * Each call builds a fresh client. The 40-second connect, read and write timeouts apply
     * whether or not the TLS setup ran.
     */
    public static OkHttpClient getClientInstace(boolean verifyHttps) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (verifyHttps) {
            builder = verifyHttps(builder);
        }
        builder.connectTimeout(40, TimeUnit.SECONDS);
        builder.readTimeout(40, TimeUnit.SECONDS);
        builder.writeTimeout(40, TimeUnit.SECONDS);
        return builder.build();
    }

    public static Request getDefualtRequest(String url, Object get, Object post) {
        return getDefualtRequest(url, null, get, post);
    }

    /**
     * Appends get as a query string and picks the method from post: a null post gives a body-less
     * GET, anything else a url-encoded POST. For example, url "a/b" with get holding id=5 and a
     * null post gives a GET to a/b?id=5.
     */
    public static Request getDefualtRequest(String url, Object header, Object get, Object post) {
        url = getUrl(url, get);
        RequestBody body = null;
        RequestMethod type = RequestMethod.GET;
        if (post != null) {
            body = getUrlEncodeBody(post);
            type = RequestMethod.POST;
        }
        return getRequest(url, header, body, type);
    }

    /**
     * A String is sent unchanged, without any check that it is valid JSON. Any other object goes
     * through Gson, which turns null into the text null.
     */
    public static RequestBody getJSONBody(Object json) {
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        String jsonStr = "";
        if (json instanceof String) {
            jsonStr = (String) json;
        } else {
            jsonStr = new Gson().toJson(json);
        }
        HttpLog.body("json_body_param", jsonStr);
        return RequestBody.create(mediaType, jsonStr);
    }

    public static Request getJSONRequest(String url, Object get, Object post) {
        return getJSONRequest(url, null, get, post);
    }

    /**
     * Always POSTs; if post is null, the body is the literal text null.
     */
    public static Request getJSONRequest(String url, Object header, Object get, Object post) {
        url = getUrl(url, get);
        RequestBody requestBody = getJSONBody(post);
        return getRequest(url, header, requestBody, RequestMethod.POST);
    }

    /**
     * Reads the superclass first and this class's fields after, so a subclass key overwrites the
     * same key inherited from a parent. Callers pass null for aClass to start from the object's
     * runtime class. The recursion stops when getSuperclass() returns null.
     */
    public static HashMap<String, String> getMapFromObject(Object params, Class aClass) {
        HashMap<String, String> param = new HashMap<>();
        if (params == null) {
            return param;
        }
        if (aClass == null) {
            aClass = params.getClass();
        }
        Class superclass = aClass.getSuperclass();
        if (superclass != null) {
            param.putAll(getMapFromObject(params, superclass));
        }
        Field[] fields = aClass.getDeclaredFields();
        Gson gson = new Gson();
        for (Field field : fields) {
            String gs = field.toGenericString();
            // skip synthetic and runtime-internal fields
            if (gs.endsWith("this$0")) {
                continue;
            } else if (gs.endsWith("$change")) {
                continue;
            } else if (gs.endsWith("shadow$_monitor_")) {
                continue;
            } else if (gs.endsWith("shadow$_klass_")) {
                continue;
            }
            // Static fields belong to the class rather than to params, so they never become keys.
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // The bean fields are private. Without this call, field.get throws
            // IllegalAccessException and the catch below drops the field.
            field.setAccessible(true);
            SerializedName serializedName = field.getAnnotation(SerializedName.class);
            String k = field.getName();
            if (serializedName != null) {
                // The annotation value replaces the field name, so mMatchWord is sent as
                // matchWord. Alternate names are ignored when writing.
                k = serializedName.value();
            }
            try {
                Object o = field.get(params);
                // An unset field produces no key at all rather than an empty value.
                if (o == null) {
                    continue;
                }
                String value;
                // Strings are used raw and anything else goes through Gson. An int 3 becomes "3",
                // a boolean becomes "true", and a nested object becomes a JSON string such as
                // {"a":1}.
                if (o.getClass().getName().equals("java.lang.String")) {
                    value = o.toString();
                } else {
                    value = gson.toJson(o);
                }
                param.put(k, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return param;
    }

    private static Request getRequest(String url, Object header, RequestBody requestBody, RequestMethod type) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder = addHeader(builder, header);
        switch (type) {
            case POST:
                builder.post(requestBody);
                break;
            case PUT:
                builder.put(requestBody);
                break;
            case GET:
                break;
            default:
                break;
        }
        // Gson serializes the body object only for this log line. A null body gives "null", which
        // leaves off the requestBody suffix.
        String bodyStr = new Gson().toJson(requestBody);
        HttpLog.request("httpRequest", url + ("null".equals(bodyStr) ? "" : ("\n >>>>> requestBody：" + bodyStr)));
        return builder.build();
    }

    /**
     * Adds "?" before the parameters unless url already ends in "?"; with no parameters, url comes
     * back unchanged. For example, "p" or "p?" with a=1 both give "p?a=1".
     */
    public static String getUrl(String url, Object param) {
        String params = getUrlParams(param);
        if (!TextUtils.isEmpty(params) && url.endsWith("?")) {
            url = url + params;
        } else if (!TextUtils.isEmpty(params) && !url.endsWith("?")) {
            url = url + "?" + params;
        }
        return url;
    }

    /**
     * FormBody encodes each pair itself, while the log string is built from the raw values with
     * its trailing & trimmed. Pairs follow HashMap order, not field order.
     */
    public static RequestBody getUrlEncodeBody(Object obj) {
        FormBody.Builder builder = new FormBody.Builder();
        HashMap<String, String> pMap = getMapFromObject(obj, null);
        String log = "";
        for (String k : pMap.keySet()) {
            String v = pMap.get(k);
            log += k + "=" + v + "&";
            builder.add(k, v);
        }
        HttpLog.body("x-www-form-urlencode", log.isEmpty() ? log : log.substring(0, log.length() - 1));
        return builder.build();
    }

    /**
     * Values are URL-encoded as UTF-8, but keys are not; pairs are joined with & and the final &
     * is removed. For example, a="x y" and b=2 give a=x+y&b=2, in HashMap order.
     */
    public static String getUrlParams(Object get) {
        String params = "";
        if (get == null) {
            return params;
        }
        HashMap<String, String> getMap = getMapFromObject(get, null);
        Set<String> keySet = getMap.keySet();
        for (String key : keySet) {
            try {
                params = params + key + "=" + URLEncoder.encode(getMap.get(key), "UTF-8") + "&";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (params.endsWith("&")) {
            params = params.substring(0, params.length() - 1);
        }
        return params;
    }

    /**
     * The certificate goes to the platform's trust manager and the host name to OkHttp's verifier,
     * the checks every other client makes.
     */
    private static OkHttpClient.Builder verifyHttps(OkHttpClient.Builder builder) {
        // If any TLS step throws, the builder keeps OkHttp's default socket factory, and only the
        // host name verifier below is set.
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's installed CA certificates.
            factory.init((KeyStore) null);
            final X509TrustManager platformTrust = (X509TrustManager) factory.getTrustManagers()[0];
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType)
                        throws java.security.cert.CertificateException {
                    platformTrust.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType)
                        throws java.security.cert.CertificateException {
                    platformTrust.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return platformTrust.getAcceptedIssuers();
                }
            }}, new SecureRandom());
            builder.sslSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set outside the try, so it applies even when the socket factory setup failed.
        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return OkHostnameVerifier.INSTANCE.verify(hostname, session);
            }
        });
        return builder;
    }
}
