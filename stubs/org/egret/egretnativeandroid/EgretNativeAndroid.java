package org.egret.egretnativeandroid;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Egret native runtime, a game engine that is not rebuilt here: it loads and
 * renders nothing. It keeps the interfaces that the app binds, logs what the app sends to the game
 * under the tag "EgretNative", and lets a run play the game's script through callInterface.
 */
public class EgretNativeAndroid {
    public static final String TAG = "EgretNative";

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
    }

    public final Config config = new Config();
    private final Context context;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private FrameLayout rootFrameLayout;

    public EgretNativeAndroid(Context context) {
        this.context = context;
    }

    /** True when the device reports OpenGL ES 2.0 or later (a device-wide setting). */
    public boolean checkGlEsVersion() {
        ActivityManager am = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    /** The game's script calling the interface that the app bound under this name. */
    public void callInterface(String name, String message) {
        interfaces.get(name).callback(message);
    }

    /**
     * In the Egret runtime this passes the message to the game's script callback bound under this
     * name; here it is only logged.
     */
    public void callExternalInterface(String name, String message) {
        Log.i(TAG, name + ": " + message);
    }

    /**
     * This stub only checks the URL's scheme and makes an empty layout; the Egret runtime instead
     * starts its engine and loads the game from this URL into the root layout.
     */
    public boolean initialize(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://")))
            return false;
        Log.i(TAG, "start " + url);
        rootFrameLayout = new FrameLayout(context);
        return true;
    }

    public FrameLayout getRootFrameLayout() { return rootFrameLayout; }

    public void pause() { Log.i(TAG, "pause"); }

    public void resume() { Log.i(TAG, "resume"); }

    public void exitGame() { Log.i(TAG, "exitGame"); }
}
