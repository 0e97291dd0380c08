package com.SelleLia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app's start in its host here: run by name (see README), never in the test run. Starts the
 * launcher activity that the package manager names and prints what its screen shows. The system
 * property storage, when given, is the folder that stands as external storage.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() throws Exception {
		String storage = System.getProperty("storage");
		if (storage != null) ShadowEnvironment.setExternalStorageDirectory(Paths.get(storage));
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
		System.out.println(((TextView) activity.findViewById(R.id.path)).getText());
		ListView files = activity.findViewById(R.id.files);
		for (int i = 0; i < files.getCount(); i++) System.out.println(files.getItemAtPosition(i));
	}
}
