/*
 * Client for the app's CMS backend, built on one shared Volley queue. Each public fetch or submit
 * method builds a URL, optional form parameters and a numeric request type, then passes them with
 * a callback to sendRequest. sendRequest queues an AuthenticatedRequest. A successful body is
 * parsed as JSON, run through saveAppConfig, and delivered with status 0. A Volley error shows a
 * popup through showErrorDialog and delivers -1, and a parse or processing exception delivers -2.
 * Sync callbacks turn JSON arrays into model objects with Gson, write them to SQLite, and store
 * the response's "ut" value in preferences so the next call can pass it back in its path.
 */
package app.api;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenverex.bar_pacific.APIModel.InboxModel;
import com.zenverex.bar_pacific.APIModel.LandingModel;
import com.zenverex.bar_pacific.APIModel.MemberModel;
import com.zenverex.bar_pacific.APIModel.ProductModel;
import com.zenverex.bar_pacific.APIModel.PromotionModel;
import com.zenverex.bar_pacific.APIModel.RedemptionRecordModel;
import com.zenverex.bar_pacific.APIModel.ShopModel;
import com.zenverex.bar_pacific.APIModel.SupportPageModel;
import com.zenverex.bar_pacific.APIModel.TransactionRecordModel;
import com.zenverex.bar_pacific.SplashActivity;
import com.zenverex.bar_pacific.Utils.JsonDeserializerUtil;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import app.base.AnalyticsConstants;
import app.callback.ApiCallback;
import app.changemobile.MessagePopup;
import app.database.DatabaseHelper;
import app.dialog.AuthenticatedRequest;
import app.update.UpdateChecker;
import app.util.ActivityUtils;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.LocaleUtils;
import app.util.PrefsUtils;

import pl.droidsonroids.gif.GifDrawable;

import hk.com.barpacific.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 處理所有與後端API的互動
 * ApiClient is a singleton instance wrapping the Volley request queue.
 */
public class ApiClient {

    /**
     * The shared client, created on the first getInstance call and reused after that.
     */
    public static ApiClient instance;

    /**
     * Replaced on every getInstance call, so the most recent caller's context is the one used for
     * preferences, the database and popups. showErrorDialog casts it to Activity.
     */
    public Context context;
    /**
     * Created in the constructor by getRequestQueue and held for the life of the instance, so all
     * requests share one queue.
     */
    public RequestQueue mRequestQueue;

    /**
     * The queue is built here at once, so the context given to the first call only supplies its
     * application context to Volley.
     */
    public ApiClient(Context cx) {
        context = cx;
        mRequestQueue = getRequestQueue();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. Later calls keep the
     * existing queue but swap in the caller's context.
     */
    public static synchronized ApiClient getInstance(Context cx) {
        if (instance == null) {
            instance = new ApiClient(cx);
        }
        instance.context = cx;
        return instance;
    }

    /**
     * add request to queue
     */
    public <T> void addToRequestQueue(Request<T> req) {
        // Goes through getRequestQueue, so a queue is created here if none exists yet.
        getRequestQueue().add(req);
    }

    /**
     * Syncs the product list and writes it to the database. The stored UT_PRODUCT value is placed
     * at the end of the path. It is refreshed by fetchAllData, not by this method.
     */
    public void fetchProducts(ApiCallback callback) {

        // Empty when no sync has run. buildApiPath then yields a path ending in "/2/", for example
        // "api/product/v1/1.0/2/".
        String ut_product = PrefsUtils.getStringOrDefault(context, "UT_PRODUCT", "");

        String path = buildApiPath("product", ut_product);

        String url = "https://backend.example/CMS/" + path;

        ApiCallback responseCallBack = new ApiCallback() {
            @Override
            public void ApiCallBack(int requestType, int status, JSONObject response) {
                // sendRequest only reports status 0 with a parsed JSONObject, so response is
                // non-null inside this branch. A status of -1 or -2 skips storage and is passed on
                // unchanged.
                if (status == 0) {
                    JSONArray productArr = response.optJSONArray("product");
                    if (productArr != null) {
                        ProductModel.listOfJsonToDb(productArr, DatabaseHelper.getInstance(context).getDatabase());
                    } else {
                        Log.d("API-Product", "No Products");
                    }
                }
                // This callback has no try block of its own. If the database write throws,
                // sendRequest's catch calls this same wrapper again with -2 and null, and that
                // call is forwarded.
                callback.ApiCallBack(requestType, status, response);
            }
        };

        // Request type 19 is in showErrorDialog's throttled list, so timeouts on this background
        // sync raise at most one popup per five minutes.
        sendRequest(Request.Method.GET, null, url, 19, responseCallBack);
    }

    /**
     * Syncs promotions ("news") since the stored UT_PROMOTION value, writes each entry through
     * PromotionModel, and then saves the new timestamp.
     */
    public void fetchPromotions(final ApiCallback callback) {
        String ut_promotion = PrefsUtils.getStringOrDefault(context, "UT_PROMOTION", "");

        String path = buildApiPath("news", ut_promotion);

        String fullUrl = "https://backend.example/CMS/" + path;

        Log.d("PROMOTION_url", fullUrl);

        ApiCallback responseCallBack = new ApiCallback() {
            @Override
            public void ApiCallBack(int requestType, int status, JSONObject response) {
                try {
                    SQLiteDatabase db = DatabaseHelper.getInstance(context).getDatabase();

                    // response is null when Volley failed (status -1). Storage is skipped, but the
                    // caller still gets the original status.
                    if (response != null) {

                        // createGsonBuilder returns a fresh builder each time, so each response
                        // builds its own Gson with the shop deserializer registered.
                        Gson gson = createGsonBuilder().create();

                        if (response.has("news")) {
                            JSONArray promotionArr = response.getJSONArray("news");
                            for (int i = 0; i < promotionArr.length(); i++) {
                                // Each array element is turned back into a string and deserialized
                                // on its own. Because all of them go through the same loop, a bad
                                // element throws and stops the rest.
                                PromotionModel m = gson.fromJson(promotionArr.get(i).toString(), PromotionModel.class);
                                m.insertPromotionData(db, m);
                            }
                        }

                        // Saved only after every item is inserted. An exception earlier leaves the
                        // old timestamp, so the next call asks again from the same point.
                        saveUpdateTimeIso(response, "UT_PROMOTION");
                    }
                    callback.ApiCallBack(requestType, status, response);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any JSON or database exception reaches the caller as status -2 with no
                    // response, whatever status this callback was given.
                    callback.ApiCallBack(requestType, -2, null);

                }
            }
        };

        // POST with no parameters. Type 12 is throttled in showErrorDialog.
        sendRequest(Request.Method.POST, null, fullUrl, 12, responseCallBack);
    }

    /**
     * Fetches one news item from the api-prefixed host. It stores any "news" entries the same way
     * fetchPromotions does but leaves UT_PROMOTION unchanged.
     */
    public void fetchNewsDetail(String newsId, final ApiCallback callback) {
        // newsId is concatenated into the path as given, without encoding.
        final String url = "https://api.backend.example/CMS/news/detail/" + newsId;
        ApiCallback responseCallback = new ApiCallback() {
            @Override
            public void ApiCallBack(int requestType, int status, JSONObject response) {
                try {
                    SQLiteDatabase db = DatabaseHelper.getInstance(context).getDatabase();
                    if (response != null) {

                        Gson gson = createGsonBuilder().create();

                        if (response.has("news")) {
                            JSONArray promotionArr = response.getJSONArray("news");
                            for (int i = 0; i < promotionArr.length(); i++) {
                                PromotionModel m = gson.fromJson(promotionArr.get(i).toString(), PromotionModel.class);
                                m.insertPromotionData(db, m);
                            }
                        }
                    }
                    callback.ApiCallBack(requestType, status, response);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.ApiCallBack(requestType, -2, null);

                }
            }
        };
        // Type 13 is throttled in showErrorDialog.
        sendRequest(Request.Method.GET, null, url, 13, responseCallback);
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // The application context is used so that the long-lived queue holds no Activity.
            // The system property backend.url, when set, stands for both backend hosts.
            final String backend = System.getProperty("backend.url");
            // HurlStack takes a URL rewriter. The regex swaps the scheme, the optional "api." host
            // prefix and the "/CMS/" segment for the property value. A URL ending in
            // "/CMS/api/reg_push" therefore becomes the property value followed by "api/reg_push",
            // so the value has to carry any path prefix of its own.
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(backend == null ? null
                    : url -> url.replaceFirst("^https://(api\\.)?backend\\.example/CMS/", backend)));
        }
        return mRequestQueue;
    }

    /**
     * Turns a Volley error into a popup on the current context. The instanceof branches are
     * checked in order, and the first that matches decides the message.
     */
    public final void showErrorDialog(VolleyError error, int requestType) {
        // In Volley, NoConnectionError is a subclass of NetworkError. Testing it here first keeps
        // it out of the NetworkError branch further down. When the Activity check below fails, no
        // popup is shown at all.
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            Context cx = context;

            //without proper context, there is no way to show the dialogue
            if (cx instanceof Activity && !(cx instanceof SplashActivity)) {
                MessagePopup messagePopup = new MessagePopup((Activity) cx);
                GifDrawable gif = ActivityUtils.loadAsset((Activity) context, "error.gif");

                // background data requests show the connection error at most once per interval
                boolean throttled = false;
                // These request types are exactly the background syncs in this class: 3 member
                // profile, 12 promotions, 13 news detail, 15 all data, 17 inbox, 18 push detail,
                // and 19 products.
                switch (requestType) {
                    case 3:
                    case 15:
                    case 12:
                    case 13:
                    case 17:
                    case 18:
                    case 19:
                        throttled = true;
                        break;
                }

                if (throttled) {
                    // 300000 ms is five minutes. LAST_ERROR_TIME is written only when a popup is
                    // actually shown, so later timeouts within that window are silent.
                    boolean pass = DateUtils.hasElapsed(PrefsUtils.getLong(context, "LAST_ERROR_TIME"), DateUtils.now(), 300000L);
                    if (pass) {
                        messagePopup.showMessageWithGif(gif, R.string.tv_oops, R.string.connection_error, R.string.btn_okay, "error.gif");
                        messagePopup.show();
                        messagePopup.onDismiss();

                        PrefsUtils.putLong(context, "LAST_ERROR_TIME", DateUtils.now());
                    }
                } else {
                    // User-started requests, meaning any type not listed above, always get a popup
                    // with the "please try again" text and no throttling.
                    messagePopup.showMessageWithGif(gif, R.string.tv_oops, R.string.tv_please_try_again, R.string.btn_okay, "error.gif");
                    messagePopup.show();
                    messagePopup.onDismiss();
                }

                // Dismisses the progress dialog in both the throttled and non-throttled cases,
                // even when no popup is shown. The other error branches leave the progress dialog
                // open.
                ActivityUtils.dismissProgressDialog();
            }
        } else if (error instanceof AuthFailureError) {
            // An authentication failure shows the forced-logout message. The bottom button and the
            // close control both call ActivityUtils.logout, so every way of dismissing it logs the
            // user out.
            MessagePopup messagePopup = new MessagePopup((Activity) context);
            messagePopup.showMessageWithGif(ActivityUtils.loadAsset((Activity) context, "error.gif"), R.string.tv_oops, R.string._401_force_logout, R.string.btn_okay, "error.gif");
            messagePopup.show();
            messagePopup.onDismiss();
            messagePopup.setBottomButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.logout((Activity) context);
                }
            });
            messagePopup.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.logout((Activity) context);
                }
            });

        } else if (error instanceof ServerError) {
            // Reads error.networkResponse.statusCode. For example, a 500 reply makes the subtitle
            // the server_error text followed by "500".
            MessagePopup messagePopup = new MessagePopup((Activity) context);
            messagePopup.showMessageWithGif(ActivityUtils.loadAsset((Activity) context, "error.gif"), R.string.tv_oops, R.string.connection_error, R.string.btn_okay, "error.gif");
            // The message text is replaced by the server_error string followed by error.networkResponse.statusCode.
            messagePopup.getMessageView().setSubtitle(context.getString(R.string.server_error) + error.networkResponse.statusCode);
            messagePopup.show();
            messagePopup.onDismiss();

        } else if (error instanceof NetworkError) {
            // The subtitle is set to the same connection_error text as the message.
            MessagePopup messagePopup = new MessagePopup((Activity) context);
            messagePopup.showMessageWithGif(ActivityUtils.loadAsset((Activity) context, "error.gif"), R.string.tv_oops, R.string.connection_error, R.string.btn_okay, "error.gif");
            messagePopup.getMessageView().setSubtitle(context.getString(R.string.connection_error));
            messagePopup.show();
            messagePopup.onDismiss();
        } else {
            // Covers every remaining VolleyError type, such as parse errors, with the generic
            // connection error popup.
            MessagePopup messagePopup = new MessagePopup((Activity) context);
            messagePopup.showMessageWithGif(ActivityUtils.loadAsset((Activity) context, "error.gif"), R.string.tv_oops, R.string.connection_error, R.string.btn_okay, "error.gif");
            messagePopup.show();
            messagePopup.onDismiss();

        }
    }

    /**
     * Runs on every successful response before the caller's callback. It caches the image base
     * path and handles the force-update version list. It always returns true, so sendRequest
     * always goes on to report status 0.
     */
    public final boolean saveAppConfig(JSONObject response) {

        // An empty or missing image_path leaves the previously stored value in place.
        String img_path = response.optString("image_path", "");
        if (!AppUtils.isEmptyOrNull(img_path)) {
            PrefsUtils.putString(context, "image_path", img_path);
        }

        //get force update version list from http response
        if (response.has("mobile_version") && response != null) {

            // When tracking is enabled, the whole response is only cached as a string for later
            // use. Otherwise an UpdateChecker is built and run right away.
            if (AnalyticsConstants.trackingEnabled) {
                PrefsUtils.putString(context, "SP_FORCE_UPDATE_SAVE_RESPONSE", response.toString());//cache the response (JSONObject) to SP
            } else {
                UpdateChecker updateChecker = new UpdateChecker(context);
                updateChecker.setResponse(response.toString());
                // Language 1 is used for any non-English locale and 0 for English. This differs
                // from the "1"/"2" lang codes sent in request parameters elsewhere in this class.
                updateChecker.setLanguage(!LocaleUtils.isEnglish(context) ? 1 : 0);
                // 86400000 ms is one day, passed as the checker's interval.
                updateChecker.setIntervalMillis(86400000L);
                updateChecker.check();
            }
        }

        return true;
    }

    /**
     * Builds the Volley error listener for one request. It shows the popup first, then tells the
     * caller the request failed with status -1 and no response.
     */
    public Response.ErrorListener createErrorListener(final int requestType, final ApiCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorDialog(error, requestType);
                callback.ApiCallBack(requestType, -1, null);
            }
        };
    }

    /**
     * 20000 ms initial timeout, 0 retries and a backoff multiplier of 1.0. Each request is sent
     * once and gives up after 20 seconds, at which point a TimeoutError reaches showErrorDialog.
     */
    public final RetryPolicy createRetryPolicy() {
        return new DefaultRetryPolicy(20000, 0, 1.0F);
    }

    /**
     * Stores the response's "ut" under ut_key with spaces turned into "T", so a value "A B" is
     * saved as "ATB". This form is used for the timestamps that buildApiPath places in a path.
     * Returns false when there is no "ut" or reading it throws.
     */
    public boolean saveUpdateTimeIso(JSONObject response, String ut_key) {
        try {
            if (response.has("ut")) {
                PrefsUtils.putString(context, ut_key, response.getString("ut").replace(" ", "T"));
                return true;
            }
            return false;
        } catch (Exception e) {
            Log.d("checkUpdateTime", e.getMessage());
            return false;
        }
    }

    /**
     * Same as saveUpdateTimeIso, but spaces become "%20", so "A B" is saved as "A%20B". fetchInbox
     * appends this value straight into its URL, so it has to be stored already percent-encoded.
     */
    public boolean saveUpdateTimeEncoded(JSONObject response, String ut_key) {
        try {
            if (response.has("ut")) {
                PrefsUtils.putString(context, ut_key, response.getString("ut").replace(" ", "%20"));
                return true;
            }
            return false;
        } catch (Exception e) {
            Log.d("checkUpdateTime", e.getMessage());
            return false;
        }
    }

    /**
     * Full sync of news, shops, products, landing and supportive pages in one response. It uses
     * the UT_ALL timestamp and, on success, also advances the product and promotion timestamps.
     */
    public void fetchAllData(ApiCallback callback) {
        String ut = PrefsUtils.getStringOrDefault(context, "UT_ALL", "");

        String path = buildApiPath("all", ut);

        String fullUrl = "https://backend.example/CMS/" + path;

        ApiCallback responseCallBack = new ApiCallback() {
            @Override
            public void ApiCallBack(int requestType, int status, JSONObject response) {
                try {
                    SQLiteDatabase db = DatabaseHelper.getInstance(context).getDatabase();
                    if (response != null) {

                        Gson gson = createGsonBuilder().create();

                        if (response.has("news")) {
                            JSONArray promotionArr = response.getJSONArray("news");
                            Log.d("news", promotionArr.toString());
                            for (int i = 0; i < promotionArr.length(); i++) {
                                PromotionModel m = gson.fromJson(promotionArr.get(i).toString(), PromotionModel.class);
                                m.insertPromotionData(db, m);
                            }
                        }

                        // Shops deserialize through the custom deserializer that createGsonBuilder
                        // registers for ShopModel. The other models use Gson's default mapping.
                        if (response.has("shop")) {
                            JSONArray promotionArr = response.getJSONArray("shop");
                            Log.d("shop", promotionArr.toString());
                            for (int i = 0; i < promotionArr.length(); i++) {
                                ShopModel m = gson.fromJson(promotionArr.get(i).toString(), ShopModel.class);
                                m.insertShopData(db, m);
                            }
                        }

                        // optJSONArray returns null when "product" is present but not an array.
                        // That case is logged instead of failing the whole sync.
                        if (response.has("product")) {
                            JSONArray productArr = response.optJSONArray("product");
                            if (productArr != null) {
                                ProductModel.listOfJsonToDb(productArr, DatabaseHelper.getInstance(context).getDatabase());
                            } else {
                                Log.d("API-Product", "No Products");
                            }
                        }

                        if (response.has("landing")) {
                            JSONArray promotionArr = response.getJSONArray("landing");
                            Log.d("landing", promotionArr.toString());
                            for (int i = 0; i < promotionArr.length(); i++) {
                                LandingModel m = gson.fromJson(promotionArr.get(i).toString(), LandingModel.class);
                                m.insertLandingData(db, m);
                            }
                        }

                        if (response.has("supportive_page")) {
                            JSONArray promotionArr = response.getJSONArray("supportive_page");
                            Log.d("supportive_page", promotionArr.toString());
                            for (int i = 0; i < promotionArr.length(); i++) {
                                SupportPageModel m = gson.fromJson(promotionArr.get(i).toString(), SupportPageModel.class);
                                m.insertSupportPageData(db, m);
                            }
                        }

                        // The one "ut" value is written under three keys, so later fetchProducts
                        // and fetchPromotions calls start from this full sync's timestamp. If any
                        // section above throws, none of the three is updated.
                        saveUpdateTimeIso(response, "UT_ALL");
                        saveUpdateTimeIso(response, "UT_PRODUCT");
                        saveUpdateTimeIso(response, "UT_PROMOTION");
                    }
                    callback.ApiCallBack(requestType, status, response);

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.ApiCallBack(requestType, -2, null);

                }
            }
        };

        sendRequest(Request.Method.POST, null, fullUrl, 15, responseCallBack);
    }

    /**
     * Syncs the member's profile, transactions and redemptions since UT_USER. The push token and
     * language are posted along with the request.
     */
    public void fetchMemberProfile(ApiCallback callback) {
        String ut_user = PrefsUtils.getStringOrDefault(context, "UT_USER", "");

        String path = buildApiPath("member", ut_user);

        String url = "https://backend.example/CMS/" + path;

        final String pushToken = PrefsUtils.getString(context, "token");
        // Language code 1 for English and 2 otherwise, sent as a string through string
        // concatenation.
        int code = LocaleUtils.isEnglish(context) ? 1 : 2;

        HashMap<String, String> params = new HashMap<>();
        params.put("push_token", pushToken);
        params.put("lang", code + "");

        ApiCallback responseCallBack = new ApiCallback() {
            @Override
            public void ApiCallBack(int requestType, int status, JSONObject response) {
                try {
                    SQLiteDatabase db = DatabaseHelper.getInstance(context).getDatabase();

                    if (response != null) {

                        Gson gson = createGsonBuilder().create();

                        if (response.has("mobile_user")) {
                            JSONObject userData = response.optJSONObject("mobile_user");
                            if (userData != null) {
                                MemberModel m = gson.fromJson(userData.toString(), MemberModel.class);
                                m.insertUserData(db, m);
                            }

                            // member_level arrives as a string. "3", for example, is stored as the
                            // int 3. A non-numeric value throws NumberFormatException, which is
                            // caught below, and the previous MEMBERSHIP_LEVEL_PREF stays.
                            if (userData != null && userData.has("member_level")) {
                                String membership_level = userData.getString("member_level");
                                try {
                                    int level = Integer.parseInt(membership_level);
                                    PrefsUtils.putInt(context, "MEMBERSHIP_LEVEL_PREF", level);
                                } catch (Exception e) {
                                    // a non-numeric level is ignored
                                }
                            }
                        }

                        if (response.has("transaction")) {
                            JSONArray arr = response.getJSONArray("transaction");
                            for (int i = 0; i < arr.length(); i++) {
                                TransactionRecordModel m = gson.fromJson(arr.get(i).toString(), TransactionRecordModel.class);
                                m.insertTransactionData(db, m);
                            }
                        }
                        if (response.has("redemption")) {
                            JSONArray redemptionArr = response.optJSONArray("redemption");
                            if (redemptionArr != null) {
                                // Redemption records go through RedemptionRecordModel's own bulk
                                // writer rather than the per-item Gson loop used for transactions.
                                RedemptionRecordModel.listOfJsonToDb(redemptionArr, DatabaseHelper.getInstance(context).getDatabase());
                            } else {
                                Log.d("API-Product", "No Products");
                            }
                        }

                        saveUpdateTimeIso(response, "UT_USER");
                    }
                    callback.ApiCallBack(requestType, status, response);

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.ApiCallBack(requestType, -2, null);

                }
            }
        };

        // Type 3 is throttled in showErrorDialog, like the other background syncs.
        sendRequest(Request.Method.POST, params, url, 3, responseCallBack);
    }

    /**
     * Posts the credentials and, when the reply holds "mobile_user", stores that user locally
     * before the caller runs.
     */
    public void login(String username, String password, final ApiCallback callback) {
        final String url = "https://backend.example/CMS/mobile_user/login";

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("password", password);

        // logParams masks the password value, so only the username is logged in clear.
        logParams(params);

        ApiCallback responseCallback = new ApiCallback() {
            @Override
            public void ApiCallBack(int requestType, int status, JSONObject response) {
                try {
                    SQLiteDatabase db = DatabaseHelper.getInstance(context).getDatabase();
                    if (response != null) {
                        Gson gson = createGsonBuilder().create();
                        if (response.has("mobile_user")) {
                            // getJSONObject throws if "mobile_user" is not an object. The catch
                            // then reports -2 to the caller.
                            MemberModel m = gson.fromJson(response.getJSONObject("mobile_user").toString(), MemberModel.class);
                            m.insertUserData(db, m);
                        }
                    }
                    callback.ApiCallBack(requestType, status, response);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.ApiCallBack(requestType, -2, null);
                }
            }
        };
        sendRequest(Request.Method.POST, params, url, 1, responseCallback);
    }

    /**
     * Posts with no parameters and hands the caller's callback straight to sendRequest. No local
     * data is changed here.
     */
    public void logout(final ApiCallback callback) {
        final String url = "https://backend.example/CMS/mobile_user/logout";
        sendRequest(Request.Method.POST, null, url, 2, callback);
    }

    /**
     * Submits a redemption request for one product at one shop. It reads both IDs from the
     * record's nested models, which therefore must be set.
     */
    public void submitRedemption(RedemptionRecordModel recordModel, ApiCallback callback) {

        HashMap<String, String> params = new HashMap<>();
        params.put("product_id", recordModel.getProductModel().getProduct_id());
        params.put("shop_id", recordModel.getShopModel().getShop_id());
        params.put("request_date_start", recordModel.getSelected_date_start());

        logParams(params);

        String url = "https://backend.example/CMS/product/redemption/submit";

        ApiCallback responseCallback = new ApiCallback() {
            @Override
            public void ApiCallBack(int requestType, int status, JSONObject response) {
                if (response != null) {

                    // The HTTP-level status is separate from the body's "status". Only a body
                    // status of 1 leads to local changes. A missing "status" defaults to 0, and
                    // nothing is stored.
                    int status_code = response.optInt("status", 0);
                    if (status_code == 1) {
                        JSONObject recordObj = response.optJSONObject("record");
                        if (recordObj != null) {
                            RedemptionRecordModel.jsonToDb(recordObj, DatabaseHelper.getInstance(context).getDatabase());
                        }

                        JSONObject extra = response.optJSONObject("extra");
                        if (extra != null) {
                            // -1 marks a missing remain_point. Only values of 0 or more overwrite
                            // the member's stored points, so a 0 balance is still written.
                            int new_points = extra.optInt("remain_point", -1);
                            if (new_points >= 0) {
                                MemberModel.updateMemberRewardPoint(new_points, DatabaseHelper.getInstance(context).getDatabase());
                            }
                        }
                    }

                }

                // Called for every outcome. Callers must check the body's "status" themselves to
                // learn whether the redemption succeeded.
                callback.ApiCallBack(requestType, status, response);
            }
        };
        sendRequest(Request.Method.POST, params, url, 14, responseCallback);
    }

    /**
     * Picks the language code ("1" for English, "2" otherwise) from the current locale and
     * delegates to registerPushToken.
     */
    public void registerPush(String token, ApiCallback callback) {

        String code = LocaleUtils.isEnglish(context) ? "1" : "2";
        registerPushToken(token, code, callback);
    }

    public void registerPushToken(final String pushToken, String lang, final ApiCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("push_token", pushToken);
        // "kind" is always "2", and the lang argument is sent as "lang".
        params.put("kind", "2");
        params.put("lang", lang);

        logParams(params);

        String url = "https://backend.example/CMS/api/reg_push";

        ApiCallback responseCallback = new ApiCallback() {
            @Override
            public void ApiCallBack(int requestType, int status, JSONObject response) {
                callback.ApiCallBack(requestType, status, response);
            }
        };

        // Type 16 is not in the throttled list, so a timeout here always shows a popup when the
        // context is an eligible Activity.
        sendRequest(Request.Method.POST, params, url, 16, responseCallback);
    }

    /**
     * Sends the old, new and confirmation passwords as given. All three keys contain "password",
     * so logParams masks every one of them.
     */
    public void changePassword(String oldPassword,
                               String newPassword,
                               String confirmPassword,
                               ApiCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("password", oldPassword);
        params.put("new_password", newPassword);
        params.put("confirm_new_password", confirmPassword);

        logParams(params);

        String url = "https://backend.example/CMS/mobile_user/changePassword";
        ApiCallback responseCallback = new ApiCallback() {
            @Override
            public void ApiCallBack(int requestType, int status, JSONObject response) {
                callback.ApiCallBack(requestType, status, response);
            }
        };
        sendRequest(Request.Method.POST, params, url, 7, responseCallback);


    }

    /**
     * Builds the sign-up form from the MemberModel fields plus the password and SMS code. Numeric
     * fields become strings through concatenation.
     */
    public void register(MemberModel m,
                         String password,
                         String smsCode,
                         String lang,
                         ApiCallback callback) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("name", m.getName());
        params.put("password", password);
        params.put("gender", m.getGender() + "");
        params.put("month_of_birth", m.getMonth_of_birth() + "");
        params.put("age_range", m.getAge_range() + "");
        // Area code is chosen by length alone. An 8-digit number gives "852", and anything longer,
        // such as 11 digits, gives "86". The same rule appears in every method here that sends a
        // mobile number.
        String areaCode = m.getMobile_no().length() > 8 ? "86" : "852";
        params.put("area_code", areaCode);
        params.put("mobile_no", m.getMobile_no());
        params.put("email", m.getEmail());
        params.put("sms_code", smsCode);
        params.put("push_kind", "2");
        params.put("lang", lang);

        logParams(params);

        String url = "https://backend.example/CMS/mobile_user/submit";

        ApiCallback responseCallback = new ApiCallback() {
            @Override
            public void ApiCallBack(int requestType, int status, JSONObject response) {
                callback.ApiCallBack(requestType, status, response);
            }
        };

        sendRequest(Request.Method.POST, params, url, 11, responseCallback);
    }

    /**
     * Requests a password reset by mobile number. The body carries area_code, mobile_no and the
     * locale's lang code.
     */
    public void requestPasswordReset(String username, String mobileNumber, final ApiCallback callback) {

        HashMap<String, String> params = new HashMap<String, String>();
        String areaCode = mobileNumber.length() > 8 ? "86" : "852";
        params.put("area_code", areaCode);
        params.put("mobile_no", mobileNumber);
        params.put("lang", LocaleUtils.isEnglish(context) ? "1" : "2");
        logParams(params);

        String url = "https://backend.example/CMS/mobile_user/forgot_pwd";

        ApiCallback responseCallback = new ApiCallback() {
            @Override
            public void ApiCallBack(int requestType, int status, JSONObject response) {
                callback.ApiCallBack(requestType, status, response);
            }
        };

        sendRequest(Request.Method.POST, params, url, 8, responseCallback);
    }

    /**
     * Redeems one stored record by ID. On a body status of 1, the local row is updated straight
     * away instead of waiting for the next profile sync.
     */
    public void redeemRecord(final String record_id, ApiCallback callback) {

        String url = "https://backend.example/CMS/product/redemption/redeem/" + record_id;

        HashMap<String, String> params = new HashMap<String, String>();
        logParams(params);

        ApiCallback responseCallback = new ApiCallback() {
            @Override
            public void ApiCallBack(int requestType, int status, JSONObject response) {
                if (response != null) {
                    int status_code = response.optInt("status", 0);
                    if (status_code == 1) {
                        ContentValues values = new ContentValues();
                        // The local row is set to status 8 and stamped with the current date and
                        // time as its redeem date.
                        values.put("status", Integer.valueOf(8));
                        values.put("redeem_date", AppUtils.getCurrentDateTime());
                        RedemptionRecordModel.updateRedemptionRecordManual(record_id, values, DatabaseHelper.getInstance(context).getDatabase());
                    }
                }

                callback.ApiCallBack(requestType, status, response);
            }
        };
        // Sent as GET with an empty parameter map. Type 14 is shared with submitRedemption.
        sendRequest(Request.Method.GET, params, url, 14, responseCallback);
    }

    /**
     * Requests an SMS code, adding the code type under "type". Type 4 separates it from
     * requestSmsCode's type 5 in callbacks.
     */
    public void requestSmsCodeWithType(String mobileNumber, String smsCodeType, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();

        String areaCode = mobileNumber.length() > 8 ? "86" : "852";
        params.put("area_code", areaCode);
        params.put("phone", mobileNumber);
        params.put("type", smsCodeType);
        logParams(params);


        String url = "https://backend.example/CMS/mobile_user/get_sms_code";
        sendRequest(Request.Method.POST, params, url, 4, callback);
    }

    /**
     * Posts only area_code and phone to the same endpoint as requestSmsCodeWithType, tagged with
     * request type 5.
     */
    public void requestSmsCode(String mobileNumber, String smsCodeType, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        String areaCode = mobileNumber.length() > 8 ? "86" : "852";
        params.put("area_code", areaCode);
        params.put("phone", mobileNumber);
        logParams(params);

        String url = "https://backend.example/CMS/mobile_user/get_sms_code";

        sendRequest(Request.Method.POST, params, url, 5, callback);
    }

    /**
     * Checks an SMS code for a number. The body carries area_code, phone and sms_code, and the
     * request type is 6.
     */
    public void validateSmsCode(String mobileNumber, String smsCode, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        String areaCode = mobileNumber.length() > 8 ? "86" : "852";
        params.put("area_code", areaCode);
        params.put("phone", mobileNumber);
        params.put("sms_code", smsCode);
        logParams(params);

        String url = "https://backend.example/CMS/mobile_user/validate_sms_code";
        sendRequest(Request.Method.POST, params, url, 6, callback);
    }

    /**
     * Only non-empty fields are sent. Calling it with name "" and a non-empty email posts just the
     * email. Calling it with all three empty posts an empty form.
     */
    public void updateProfile(String name, String email, String age_range, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (name.length() > 0) params.put("name", name);
        if (email.length() > 0) {
            params.put("email", email);
        }

        if (age_range.length() > 0) {
            params.put("age_range", age_range);
        }

        logParams(params);

        String url = "https://backend.example/CMS/mobile_user/update";

        sendRequest(Request.Method.POST, params, url, 9, callback);
    }

    /**
     * Posts to the same update endpoint and type 9 as updateProfile, but with the number, area
     * code and SMS code. Callers cannot tell the two apart by request type.
     */
    public void updateMobileNumber(String mobileNo, String smsCode, ApiCallback callback) {

        HashMap<String, String> params = new HashMap<String, String>();

        String areaCode = mobileNo.length() > 8 ? "86" : "852";
        params.put("area_code", areaCode);
        params.put("mobile_no", mobileNo);
        params.put("sms_code", smsCode);
        logParams(params);

        String url = "https://backend.example/CMS/mobile_user/update";
        sendRequest(Request.Method.POST, params, url, 9, callback);
    }

    /**
     * Central dispatch for every request. requestType travels to the callback unchanged and
     * chooses the popup behaviour on errors.
     */
    public void sendRequest(int method, HashMap<String, String> params, String url, final int requestType, final ApiCallback callback) {

        AuthenticatedRequest jsObjReq = new AuthenticatedRequest(context, params, method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("API-RETURN", response.toString());
                    // A body that is not a JSON object throws here. The catch reports -2, and
                    // saveAppConfig and the success path are skipped.
                    JSONObject jsonObject = new JSONObject(response);
                    if (saveAppConfig(jsonObject)) {
                        // This call is inside the try. An exception thrown by the callback itself
                        // is caught below, and the same callback is then called again with -2.
                        callback.ApiCallBack(requestType, 0, jsonObject);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    callback.ApiCallBack(requestType, -2, null);
                }
            }
        }, createErrorListener(requestType, callback));

        // Access the RequestQueue through your singleton class.
        jsObjReq.setRetryPolicy(createRetryPolicy());
        // Goes onto the shared queue. Volley delivers the listener and error listener on the main
        // thread.
        addToRequestQueue(jsObjReq);
    }

    /**
     * Refreshes one product from the api-prefixed host. A body status other than 1 is written to
     * the product's stored status instead of its data.
     */
    public void fetchProductDetail(String product_id, final ApiCallback callback) {

        String url = "https://api.backend.example/CMS/product/detail/" + product_id;

        ApiCallback responseCallBack = new ApiCallback() {
            @Override
            public void ApiCallBack(int requestType, int status, JSONObject response) {
                if (status == 0) {
                    // optInt with no default gives 0 when "status" is missing. A reply without a
                    // status therefore sets the stored product status to 0.
                    int status_code = response.optInt("status");
                    if (status_code == 1) {//available
                        JSONArray productArr = response.optJSONArray("product");
                        if (productArr != null) {
                            ProductModel.listOfJsonToDb(productArr, DatabaseHelper.getInstance(context).getDatabase());
                        } else {
                            Log.d("API-Single Product", "No Products");
                        }
                    }else {//not available
                        ProductModel.updateProductStatus(product_id, status_code, DatabaseHelper.getInstance(context).getDatabase());
                    }
                }

                callback.ApiCallBack(requestType, status, response);
            }
        };

        // Uses request type 6, the same number as validateSmsCode.
        sendRequest(Request.Method.GET, null, url, 6, responseCallBack);
    }

    /**
     * Loads one push message by ID and writes any "bp_push" entries into the inbox table through
     * InboxModel.
     */
    public void fetchPushDetail(String pushId, final ApiCallback callback) {
        final String url = "https://api.backend.example/CMS/bp_push/detail/" + pushId;
        ApiCallback responseCallback = new ApiCallback() {
            @Override
            public void ApiCallBack(int requestType, int status, JSONObject response) {
                try {
                    SQLiteDatabase db = DatabaseHelper.getInstance(context).getDatabase();
                    if (response != null) {

                        Gson gson = createGsonBuilder().create();

                        if (response.has("bp_push")) {
                            JSONArray inboxArr = response.getJSONArray("bp_push");
                            for (int i = 0; i < inboxArr.length(); i++) {
                                InboxModel m = gson.fromJson(inboxArr.get(i).toString(), InboxModel.class);
                                m.insertInboxData(db, m);
                            }
                        }
                    }
                    callback.ApiCallBack(requestType, status, response);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.ApiCallBack(requestType, -2, null);

                }
            }
        };
        // Type 18 is throttled in showErrorDialog.
        sendRequest(Request.Method.GET, null, url, 18, responseCallback);
    }

    /**
     * Syncs inbox messages since UT_INBOX. The timestamp goes straight into the URL path, which is
     * why it is stored percent-encoded.
     */
    public void fetchInbox(ApiCallback callback) {
        String ut = PrefsUtils.getStringOrDefault(context, "UT_INBOX", "");

        // With no stored timestamp, a fixed early timestamp, already in the %20-encoded form, is
        // used so the first sync asks for the whole inbox.
        if (ut.length() < 1) {
            ut = "2000-01-01%2000:00:01";
        }

        final String url = "https://backend.example/CMS/api/inbox/" + ut;

        Log.d("API_GET_INBOX : ", url);

        ApiCallback responseCallback = new ApiCallback() {
            @Override
            public void ApiCallBack(int requestType, int status, JSONObject response) {
                try {
                    SQLiteDatabase db = DatabaseHelper.getInstance(context).getDatabase();
                    if (response != null) {

                        Gson gson = createGsonBuilder().create();

                        if (response.has("inbox")) {
                            JSONArray inboxArr = response.getJSONArray("inbox");
                            for (int i = 0; i < inboxArr.length(); i++) {
                                InboxModel m = gson.fromJson(inboxArr.get(i).toString(), InboxModel.class);
                                m.insertInboxData(db, m);
                            }
                        }

                        // Saved with the %20 form, unlike the "T" form the other syncs use,
                        // because this value is appended to the URL without buildApiPath.
                        saveUpdateTimeEncoded(response, "UT_INBOX");
                    }
                    callback.ApiCallBack(requestType, status, response);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.ApiCallBack(requestType, -2, null);

                }
            }
        };
        // POST with no parameters. Type 17 is throttled in showErrorDialog.
        sendRequest(Request.Method.POST, null, url, 17, responseCallback);
    }

    /**
     * create versioning path
     */
    public final String buildApiPath(String model, String ut) {
        // When the package lookup fails, ver stays empty and the path gets an empty segment, for
        // example "api/news/v1//2/".
        String ver = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            ver = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Slots are model name, app version name and timestamp. With model "product", version
        // "1.0" and an empty ut, the result is "api/product/v1/1.0/2/".
        return String.format("api/%s/v1/%s/2/%s", model, ver, ut);
    }

    /**
     * Writes each parameter to the debug log with the key as the tag. Map iteration order is not
     * fixed, so the log order can differ from the insertion order.
     */
    public void logParams(HashMap<String, String> params) {

        for (Map.Entry<String, String> entry : params.entrySet()) {
            // password values are masked so they never reach the log
            if (entry.getKey().contains("password")) {
                Log.d(entry.getKey(), "***");
            } else {
                Log.d(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * A new builder is returned each call. Only ShopModel gets a custom deserializer, and every
     * other model class is mapped by Gson's defaults.
     */
    public final GsonBuilder createGsonBuilder() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(ShopModel.class, JsonDeserializerUtil.shopDeserializer);
        return gsonBuilder;
    }
}
