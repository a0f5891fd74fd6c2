/*
 * Sends a Volley string request carrying Basic auth credentials taken from stored preferences. It
 * also lets the caller replace the form parameters or the whole header map. getHeaders returns
 * customHeaders as-is when set, and otherwise builds the Authorization and Accept headers.
 * getParams returns customParams when set, and otherwise falls back to Volley's default.
 */
package app.dialog;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import app.util.PrefsUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class AuthenticatedRequest extends StringRequest {

	public Context context;
	public Map<String, String> customParams;
	public Map<String, String> customHeaders;

	public AuthenticatedRequest(Context context, Map<String, String> params,
								int method, String urlString,
								Response.Listener<String> successListener,
								Response.ErrorListener errorListener) {
		super(method, urlString, successListener, errorListener);
		this.context = context;
		this.customParams = params;
	}

	@Override
	public Response<String> parseNetworkResponse(NetworkResponse response) {

		return super.parseNetworkResponse(response);
	}

	@Override
	public Map<String, String> getHeaders() {

		Log.d("API", "URL : " + getUrl());
		// A non-null customHeaders replaces the built map entirely, so no Authorization or Accept
		// header is added in that case.
		if(customHeaders != null) {
			return customHeaders;
		}
		Map<String, String> headers = new HashMap<>();
		// Basic auth built from the stored user id and user token
		String credentials = String.format("%s:%s", PrefsUtils.getString(context, "UID"), PrefsUtils.getString(context, "user_token"));
		// NO_WRAP keeps the encoded credentials on one line, since a line break inside a header
		// value would corrupt the header.
		String basicAuth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
		headers.put("Authorization", basicAuth);
		headers.put("Accept", "application/json");
		return headers;
	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError {

		// A null params argument in the constructor means Volley's own getParams result is used.
		if(customParams != null) {

			return customParams;
		} else {

			return super.getParams();
		}
	}
}
