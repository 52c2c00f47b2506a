/*
 * Turns a Volley string body into a call to onSuccess or onError. The body must parse as a JSON
 * object; its status, info and data fields are then read, and a status equal to HTTP_OK sends data
 * to onSuccess while any other status sends status and info to onError. onResponse is final, so
 * subclasses supply onSuccess and may override onError, which does nothing by default.
 */
package com.ralledex.app.baobaoaifushi.http;

import com.android.volley.Response;
import com.ralledex.app.baobaoaifushi.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpRequestListener implements Response.Listener<String> {

	public abstract void onSuccess(String data);

	public void onError(int errcode, String errmsg) {

	}

	@Override
	public final void onResponse(String response) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
		// A body that is not JSON goes to onError with no message.
		if (jsonObject == null) {
			onError(HttpRequest.HTTP_ERROR, null);
			return;
		}
		int errcode = JsonUtils.getIntJsonValueByKey(response, "status");
		String errmsg = JsonUtils.getJsonValueByKey(response, "info");
		String data = JsonUtils.getJsonValueByKey(response, "data");

		if (HttpRequest.HTTP_OK == errcode) {
			onSuccess(data);
		} else {

			onError(errcode, errmsg);
		}
	}
}
