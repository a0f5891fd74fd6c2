/*
 * Wraps a JSON API reply. It reads status, message and message_zc into string fields, which stay
 * empty when a key is absent or reading fails, and picks the message text by locale.
 */
package app.api;

import android.content.Context;
import android.util.Log;

import app.util.LocaleUtils;

import org.json.JSONObject;

public class ApiResponse {
    public String status = "";
    public String message = "";
    public String messageZc = "";
    public JSONObject json;

    public ApiResponse(JSONObject json) {
        this.json = json;

        try {
            if (json.has("status")) this.status = json.getString("status");
            if (json.has("message")) this.message = json.getString("message");
            if (json.has("message_zc")) this.messageZc = json.getString("message_zc");
        } catch (Exception e) {
            Log.d("CallBackModel", e.getMessage());
        }
    }

    public boolean isSuccess() {
        // Success means the status string equals exactly "1"; an absent status stays empty and
        // counts as failure.
        return status.equals("1");
    }

    public String getMessage(Context context) {
        // English locales get message even when it is empty; other locales get message_zc, falling
        // back to message when it is empty.
        if (LocaleUtils.isEnglish(context)) return message;
        if (!messageZc.equals("")) return messageZc;
        return message;
    }

    public boolean hasKey(String key) {
        return json.has(key);
    }

    public boolean hasMessage() {
        if (!message.equals("")) return true;
        if (!messageZc.equals("")) return true;
        return false;
    }
}
