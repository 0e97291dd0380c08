/*
 * On any broadcast it receives, this initializes the imported SDK with the given context and reads
 * nothing from the intent.
 */
package com.SelleLia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appbucks.sdk.AppBucksAPI;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Initialize AppBucks API
		AppBucksAPI.initialize(context, 0L, "YOUR_APPBUCKS_API_KEY", false, null, null);
	}

}
