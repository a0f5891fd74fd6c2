/*
 * Holds the preference keys and buffer lengths used to throttle API calls, plus two entry points
 * into the shared ApiClient. The inbox call throttles itself: it compares the time stamped under
 * INBOX_LAST_CALL with now and skips the request inside the buffer. The get-all call has no
 * throttle here, so a caller such as the splash screen stamps GET_ALL_LAST_CALL itself. Each
 * *_LAST_CALL key pairs with the *_BUFFER_TIME of the same prefix.
 */
package com.zenverex.bar_pacific.APIModel;

import android.app.Activity;
import android.util.Log;

import app.api.ApiClient;
import app.api.ApiResponse;
import app.callback.ApiCallback;
import app.util.DateUtils;
import app.util.PrefsUtils;

import org.json.JSONObject;

public class CallAPI_General {

    public static final String REG_TOKEN_LAST_CALL = "REG_TOKEN_LAST_CALL";
    /**
     * Buffer times are in milliseconds: 60 * 60000 gives 3,600,000 ms, which is one hour.
     */
    public static final int REG_TOKEN_BUFFER_TIME = 60 * 60000; // 60mins Buffer

    public static final String GET_ALL_LAST_CALL = "GET_ALL_LAST_CALL";
    public static final int GET_ALL_BUFFER_TIME = 3 * 60000; // 3mins Buffer

    public static final String PRODUCT_LAST_CALL = "PRODUCT_LAST_CALL";
    public static final int PRODUCT_BUFFER_TIME = 1 * 60000; // 1mins Buffer

    public static final String MEMBERSHIP_LAST_CALL = "MEMBERSHIP_LAST_CALL";
    public static final int MEMBERSHIP_BUFFER_TIME = 1 * 60000; // 1mins Buffer

    public static final String PROMOTION_LAST_CALL = "PROMOTION_LAST_CALL";
    public static final int PROMOTION_BUFFER_TIME = 3 * 60000; // 3mins Buffer

    public static final String INBOX_LAST_CALL = "INBOX_LAST_CALL";
    public static final int INBOX_BUFFER_TIME = 3 * 60000; // 3mins Buffer

    /**
     * Fetches the inbox only when hasElapsed holds for the last stamped call, now and
     * INBOX_BUFFER_TIME.
     */
    public static void callInboxAPI(final Activity lxActivity, ApiCallback lxApiCallback) {

        // If the buffer has not passed, the caller's callback still fires with API id 17, status 0
        // and a null body, so the caller can finish its flow without a network request.
        if (!DateUtils.hasElapsed(PrefsUtils.getLong(lxActivity, INBOX_LAST_CALL), DateUtils.now(), INBOX_BUFFER_TIME)) {
            Log.d("callInboxAPI", "NOT YET 1mins");

            if (lxApiCallback != null) {
                lxApiCallback.ApiCallBack(17, 0, null);
            }

            return;
        }


        // With no caller callback, a default one is supplied. It stamps INBOX_LAST_CALL only when
        // the status is 0, so after a failed fetch the next call goes out at once.
        if (lxApiCallback == null) {
            lxApiCallback = new ApiCallback() {
                @Override
                public void ApiCallBack(int whichApi, int responseStatus, JSONObject lxResponseObject) {

                    ApiResponse lxApiResponse = new ApiResponse(lxResponseObject);

                    if(responseStatus == 0) {

                        PrefsUtils.putLong(lxActivity, INBOX_LAST_CALL, DateUtils.now());

                        lxApiResponse.isSuccess();
                    }

                }
            };
        }

        ApiClient.getInstance(lxActivity).fetchInbox(lxApiCallback);

    }


    /**
     * There is no throttle and no timestamp here; the caller's callback gets the result unchanged.
     */
    public static void callGetAllApi(Activity lxActivity, ApiCallback lxApiCallback) {

        ApiClient.getInstance(lxActivity).fetchAllData(lxApiCallback);

    }
}
