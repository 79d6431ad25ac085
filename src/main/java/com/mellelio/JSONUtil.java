/*
 * Parses a message string into an org.json JSONObject and lets the constructor's JSONException
 * reach the caller.
 */
package com.mellelio;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONUtil {
    private JSONUtil() {}

    /**
     * The game's message as a JSONObject; malformed JSON, or a message that is not an object,
     * throws JSONException.
     */
    public static JSONObject GetJSON(String message) throws JSONException {
        return new JSONObject(message);
    }
}
