/*
 * Stand-in for the CouXin rate-this-app notice: an AlertDialog with the given icon, the app's
 * label as title and a line asking for a five-star rating. Nothing is sent anywhere.
 */
package com.couxin;

import android.app.AlertDialog;
import android.content.Context;

public class CouXinEngine {
	public static class _Notice {
		private final int icon;
		private final Context context;

		public _Notice(int icon, Context context) {
			this.icon = icon;
			this.context = context;
		}

		public void set5Star() {
			new AlertDialog.Builder(context)
					.setIcon(icon)
					.setTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
					.setMessage("Enjoying the app? Please rate it five stars.")
					.show();
		}
	}
}
