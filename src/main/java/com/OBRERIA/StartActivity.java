/*
 * Launches the player straight away. onCreate passes a fixed path on external storage and a fixed
 * title to startPlayer. startPlayer packs them, with fixed playback extras, into an explicit
 * intent for the library's VideoActivity. The activity sets no layout of its own.
 */
package com.OBRERIA;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import io.vov.vitamio.activity.VideoActivity;

public class StartActivity extends Activity
{    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
 
		// No existence check is made, so this path is sent as is even if the device has no such
		// file.
		String path = "/sdcard/d_11.rmvb";
		startPlayer(path,"test");
	}
	
	public void startPlayer(String path, String title){
	    Intent intent = new Intent(this, VideoActivity.class);
	    intent.setData(Uri.parse(path));
	    intent.putExtra("lockScreen", false);
	    intent.putExtra("displayName", title);
	    intent.putExtra("fromStart", false);
	    intent.putExtra("saveUri", false);
	    intent.putExtra("startPosition", -1f);
	    intent.putExtra("loopCount", 1);
	    intent.putExtra("parentId", 0);
	    intent.putExtra("subPath", "");
	    intent.putExtra("subShown", false);
	    intent.putExtra("hwCodec", false);
	    
	    startActivity(intent);
	  }
}
