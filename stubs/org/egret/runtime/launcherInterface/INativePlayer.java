package org.egret.runtime.launcherInterface;

/** Stand-in for the Egret runtime's player types: the callback through which the game's script calls the app. */
public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
