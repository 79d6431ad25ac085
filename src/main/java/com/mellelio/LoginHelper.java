/*
 * Keeps the app's single login state in one process-wide instance: a login flag and the logged-in
 * UserInfo. Both fields are volatile, so a write made on one thread is seen by reads on another.
 * The class also makes one main-looper Handler, on first request, for posting work back to the UI
 * thread. Its blocking HTTP GET returns the body as UTF-8 text, or null.
 */
package com.mellelio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quicksdk.entity.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The one login state of the app: whether a user is logged in, and which.
 */
public class LoginHelper {
    private static final LoginHelper INSTANCE = new LoginHelper();
    /**
     * Used for both the connect and the read, so a server that never answers costs about 10 s in
     * each phase before the call gives up.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    private volatile boolean login;
    private volatile UserInfo onlineUser;
    private Handler handler;

    public static LoginHelper instance() {
        return INSTANCE;
    }

    public boolean isLogin() { return login; }
    public void setLogin(boolean login) { this.login = login; }
    public UserInfo getOnlineUser() { return onlineUser; }
    public void setOnlineUser(UserInfo onlineUser) { this.onlineUser = onlineUser; }

    /** Debug mode would skip the server's login check; it is off. */
    public boolean isDebug() { return false; }

    /** A handler on the main looper, made once. */
    public synchronized Handler getHandler(Context context) {
        // The method is synchronized, so two first calls racing here still end up sharing a single
        // Handler.
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    /**
     * Blocking GET; returns the response body, or null on any failure or a status other than 200.
     */
    public static String executeHttpGet(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // A status other than 200 returns null before any body is read; the finally block
            // still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4096-byte chunks until read gives -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; )
                body.write(buffer, 0, n);
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            // Any exception, including a timeout or a malformed URL, is printed and turns into a
            // null result.
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
