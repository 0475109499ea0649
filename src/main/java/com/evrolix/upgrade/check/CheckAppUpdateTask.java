/*
 * Performs the update-check GET on a background thread and hands a non-empty body to
 * CheckUpdateRespParse on the main thread. When a request to the host-name URL fails for any
 * reason, the task starts a second task against the fixed IP URL instead of reporting. A failure
 * with any other URL reaches the listener through publishProgress and onProgressUpdate. A failed
 * task returns null, which onPostExecute ignores, so the listener hears only from the last task in
 * the chain.
 */
package com.evrolix.upgrade.check;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.evrolix.upgrade.UpgradeSDK;
import com.evrolix.upgrade.config.UrlManager;
import com.evrolix.upgrade.utils.UpgradeLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class CheckAppUpdateTask extends AsyncTask<String, String, String> {
    private static final String TAG = "CheckAppUpdateTask";

    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 20000;
    private CheckAppUpdateListener mListener;

    public CheckAppUpdateTask(CheckAppUpdateListener listener) {
        mListener = listener;
    }

    /**
     * Drains the stream 2048 bytes at a time and decodes with the platform default charset; both
     * streams are closed even when reading throws.
     */
    private String getStringFromInputStream(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[2048];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            return output.toString();
        } finally {
            input.close();
            output.close();
        }
    }

    @Override
    protected String doInBackground(String... urls) {
        String resp = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urls[0]);
            connection = (HttpURLConnection) url.openConnection();
            // When dialling the IP address, the certificate cannot match that address, so the
            // verifier checks the TLS session against the host name of CHECK_APP_VERSION instead
            // of the name actually dialled.
            if (connection instanceof HttpsURLConnection
                    && urls[0].startsWith(UrlManager.CHECK_APP_VERSION_IP)) {
                final String expectedHost = new URL(UrlManager.CHECK_APP_VERSION).getHost();
                final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                ((HttpsURLConnection) connection).setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        return defaultVerifier.verify(expectedHost, sslSession);
                    }
                });
            }
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestProperty("Content-Type", "application/json");
            // Only the HTTP code is judged here; the body's own StatusCode is checked later by the
            // parser.
            int respCode = connection.getResponseCode();

            if (respCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = connection.getInputStream();
                resp = getStringFromInputStream(inputStream);

                UpgradeLog.d("check response complete : " + resp);
                // An empty 200 body counts as a failure, so it takes the same fallback path as a
                // network error.
                if (TextUtils.isEmpty(resp)) {
                    throw new Exception("resp is null or \"\"");
                }
            } else {
                throw new Exception(respCode + " : " + connection.getResponseMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            UpgradeLog.d("check response error : " + e.getMessage());

            // Example: a failed host-name URL ending in "/system/abc" is rerun with the IP base
            // and the same listener. A failed IP request passes e.getMessage() to the listener.
            if (urls[0].contains(UrlManager.CHECK_APP_VERSION)) {
                UpgradeSDK.checkAppUpdateWithHost(UrlManager.CHECK_APP_VERSION_IP,mListener);
            } else {
                publishProgress(e.getMessage());
            }
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return resp;
    }

    @Override
    protected void onPostExecute(String resp) {
        // Null comes from every failure path, whose outcome is already handled by the fallback
        // task or by onProgressUpdate.
        if (TextUtils.isEmpty(resp)) {
            return;
        }
        CheckUpdateRespParse.parseRespToUpgrade(resp, mListener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        UpgradeLog.d("check start");
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // Progress updates carry only an error message to the main thread here.
        mListener.onFailure(values[0]);
    }
}
