/*
 * Stand-in for the video player library's VideoActivity, a renderer that no registry here serves.
 * It only shows what it was asked to play: the displayName extra as its title, the data as text.
 */
package io.vov.vitamio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class VideoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("displayName"));
		TextView address = new TextView(this);
		address.setText(getIntent().getDataString());
		setContentView(address);
	}
}
