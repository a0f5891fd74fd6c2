/*
 * Callback that receives a request code, a result code and a JSON reply.
 */
package app.callback;

import org.json.JSONObject;

public interface ApiCallback {
    void ApiCallBack(int requestCode, final int resultCode,
                     final JSONObject result);
}
