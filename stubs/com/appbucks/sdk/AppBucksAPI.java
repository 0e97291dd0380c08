/*
 * Stand-in for the AppBucks ad service. Each call writes one log line saying what it was called
 * with; nothing is shown or sent.
 */
package com.appbucks.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppBucksAPI {
	private static final String TAG = "AppBucksAPI";

	public static void initialize(Context context, long appId, String apiKey, boolean enabled,
			Object first, Object second) {
		Log.i(TAG, "initialize(" + context + ", " + appId + ", " + apiKey + ", " + enabled + ", "
				+ first + ", " + second + ")");
	}

	public static void userOptOutDialog(Activity activity, String packageName) {
		Log.i(TAG, "userOptOutDialog(" + activity + ", " + packageName + ")");
	}
}
