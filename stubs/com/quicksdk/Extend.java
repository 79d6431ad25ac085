/*
 * getChannelType gives 0 here, whatever channel the build is for.
 */
package com.quicksdk;

/** Stand-in for the channel SDK's build information. */
public class Extend {
    private static final Extend INSTANCE = new Extend();
    /** The channel id of this build: the stand-in is no channel's. */
    public static final int CHANNEL_TYPE = 0;

    public static Extend getInstance() { return INSTANCE; }

    public int getChannelType() { return CHANNEL_TYPE; }
}
