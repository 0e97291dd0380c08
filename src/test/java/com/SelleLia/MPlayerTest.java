/*
 * Drives the MPlayer activity as a user would, under Robolectric: before each test, external
 * storage points at a fresh temporary folder, which the test fills with files before it launches
 * the activity. The path label and the file list are read back off the screen, list rows are
 * tapped by their text, and options-menu items are chosen to open dialogs. A play is checked
 * through the intent the activity starts and through the static Globals fields it sets before
 * starting it.
 */
package com.SelleLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.mplayer.Globals;

import io.vov.vitamio.activity.VideoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MPlayerTest {
	@Rule public TemporaryFolder storage = new TemporaryFolder();
	private File root;

	@Before
	public void setUp() throws Exception {
		// The canonical form is used so that paths compared below match the resolved folder even
		// when the temp location is reached through a link.
		root = storage.getRoot().getCanonicalFile();
		ShadowEnvironment.setExternalStorageDirectory(root.toPath());
	}

	private File make(String name, boolean folder) throws Exception {
		File file = new File(root, name);
		// Asserting the result makes a name clash or a failed create fail here, not later as a
		// missing row.
		assertTrue(folder ? file.mkdir() : file.createNewFile());
		return file;
	}

	private static MPlayer launch(Intent intent) {
		return Robolectric.buildActivity(MPlayer.class, intent).setup().get();
	}

	private static String path(MPlayer player) {
		return ((TextView) player.findViewById(R.id.path)).getText().toString();
	}

	private static List<String> rows(MPlayer player) {
		ListView files = player.findViewById(R.id.files);
		List<String> rows = new ArrayList<>();
		// Rows are plain strings: the first is "<back>" and folders carry a "<dir> " prefix, so
		// tests can compare the whole list in order.
		for (int i = 0; i < files.getCount(); i++) rows.add((String) files.getItemAtPosition(i));
		return rows;
	}

	private static void tap(MPlayer player, String row) {
		ListView files = player.findViewById(R.id.files);
		// The position comes from the row text; a row that is not shown gives indexOf -1, and that
		// is the position clicked.
		files.performItemClick(null, rows(player).indexOf(row), 0);
	}

	private static Dialog choose(MPlayer player, int item) {
		// The PopupMenu only supplies an empty Menu for the activity to fill with its options;
		// selecting the item then runs the same handler as a tap.
		Menu menu = new PopupMenu(player, player.getWindow().getDecorView()).getMenu();
		player.onCreateOptionsMenu(menu);
		player.onOptionsItemSelected(menu.findItem(item));
		// Returns the newest dialog, so call this right after the action that opens it.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void launchCallsTheAdServiceAndListsMediaFilesThenFolders() throws Exception {
		for (String name : new String[] {"b.MKV", "A.mp4", "notes.txt"}) make(name, false);
		make("zoo", true);
		make("Music", true);
		Intent start = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.SelleLia");
		assertEquals(MPlayer.class.getName(), start.getComponent().getClassName());
		MPlayer player = launch(start);
		// With the launcher intent the list starts at the storage root.
		assertEquals(root.getPath(), path(player));
		// Media files come first, then folders, each group sorted by name; notes.txt is left out.
		assertEquals(Arrays.asList("<back>", "A.mp4", "b.MKV", "<dir> Music", "<dir> zoo"), rows(player));
		List<ShadowLog.LogItem> ads = ShadowLog.getLogsForTag("AppBucksAPI");
		// The ad-service calls come in this order: initialize, then the opt-out dialog.
		assertTrue(ads.get(0).msg.startsWith("initialize("));
		assertTrue(ads.get(1).msg.startsWith("userOptOutDialog("));
	}

	@Test
	public void aFolderRowEntersItAndBackReturnsToTheParent() throws Exception {
		File music = make("Music", true);
		make("Music/song.mp3", false);
		// A null intent also launches the browser at the storage root.
		MPlayer player = launch(null);
		tap(player, "<dir> Music");
		assertEquals(music.getPath(), path(player));
		// The back row stays on top inside a subfolder too.
		assertEquals(Arrays.asList("<back>", "song.mp3"), rows(player));
		tap(player, "<back>");
		assertEquals(root.getPath(), path(player));
	}

	@Test
	public void aFileRowPlaysThatFileOnThePlayerScreen() throws Exception {
		File clip = make("clip.MP4", false);
		MPlayer player = launch(null);
		tap(player, "clip.MP4");
		// The chosen path is set in the static Globals field as well as in the intent.
		assertEquals(clip.getPath(), Globals.fname);
		Intent played = shadowOf(player).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), played.getComponent().getClassName());
		assertEquals(clip.getPath(), played.getDataString());
		assertEquals("clip.MP4", played.getStringExtra("displayName"));
		// The extras are startPosition -1 and loopCount 1, checked exactly, with zero tolerance on
		// the float.
		assertEquals(-1f, played.getFloatExtra("startPosition", 0f), 0f);
		assertEquals(1, played.getIntExtra("loopCount", 0));

		// Building the player screen from this same intent shows that the extra names match what
		// the renderer reads: displayName becomes its title.
		VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, played).setup().get();
		assertEquals("clip.MP4", screen.getTitle().toString());
	}

	@Test
	public void aViewIntentPlaysAtOnceWithoutAList() throws Exception {
		File song = make("song.mp3", false);
		// Resolving proves the manifest sends a view of audio/mpeg to MPlayer itself.
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(song), "audio/mpeg");
		assertEquals(MPlayer.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(view, 0).activityInfo.name);
		MPlayer player = launch(view);
		Intent played = shadowOf(player).getNextStartedActivity();
		assertEquals(song.getPath(), played.getDataString());
		assertEquals("song.mp3", played.getStringExtra("displayName"));
		// There is no file list: a view intent plays at once and the browser layout is never
		// shown.
		assertNull(player.findViewById(R.id.files));

		String address = "content://media/external/video/media/12";
		// A content address with no type is also played and passed on unchanged.
		played = shadowOf(launch(new Intent(Intent.ACTION_VIEW, Uri.parse(address)))).getNextStartedActivity();
		assertEquals(address, played.getDataString());
	}

	@Test
	public void settingsShowDefaultsSaveEachToggleAndApplyToTheNextPlay() throws Exception {
		make("clip.avi", false);
		MPlayer player = launch(null);
		Dialog dialog = choose(player, R.id.settings);
		// CheckBox01 to 03 match the stored keys vfp, neon and dzoom in that order, as the
		// assertions below show.
		CheckBox vfp = dialog.findViewById(R.id.CheckBox01);
		CheckBox neon = dialog.findViewById(R.id.CheckBox02);
		CheckBox zoom = dialog.findViewById(R.id.CheckBox03);
		assertFalse(vfp.isChecked());
		assertFalse(neon.isChecked());
		// Defaults: the first two boxes are off and zoom is on.
		assertTrue(zoom.isChecked());
		vfp.performClick();
		neon.performClick();
		// Each click stores its preference at once; they are checked before the save button is
		// pressed.
		zoom.performClick();
		// The preferences file is named optimize and is private to the app.
		SharedPreferences stored = player.getSharedPreferences("optimize", Context.MODE_PRIVATE);
		assertTrue(stored.getBoolean("vfp", false));
		assertTrue(stored.getBoolean("neon", false));
		assertFalse(stored.getBoolean("dzoom", true));
		dialog.findViewById(R.id.sbutton).performClick();
		assertFalse(dialog.isShowing());

		tap(player, "clip.avi");
		// Settings are read when a file is played: with vfp and neon both ticked, the next play
		// sets cpuflag to 3, and dzoom follows the unticked box.
		assertEquals(3, Globals.cpuflag);
		assertFalse(Globals.dzoom);
	}

	@Test
	public void openUrlPlaysTheTypedAddressAndAnEmptyFieldOnlyCloses() {
		MPlayer player = launch(null);
		Dialog dialog = choose(player, R.id.url);
		EditText address = dialog.findViewById(R.id.TextView02);
		// The address field opens with a default already filled in.
		assertEquals("http://203.0.113.1:80", address.getText().toString());
		address.setText("http://127.0.0.1:8080/live/show.mp4");
		dialog.findViewById(R.id.Button01).performClick();
		Intent played = shadowOf(player).getNextStartedActivity();
		assertEquals("http://127.0.0.1:8080/live/show.mp4", played.getDataString());
		// The display name is the last path segment of the address.
		assertEquals("show.mp4", played.getStringExtra("displayName"));
		assertFalse(dialog.isShowing());

		dialog = choose(player, R.id.url);
		((EditText) dialog.findViewById(R.id.TextView02)).setText("");
		// An empty address starts nothing, and the dialog still closes.
		dialog.findViewById(R.id.Button01).performClick();
		assertNull(shadowOf(player).getNextStartedActivity());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aboutShowsTheRateNoticeAndQuitFinishes() {
		MPlayer player = launch(null);
		choose(player, R.id.info);
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());
		// The notice carries the app's icon.
		assertEquals(R.drawable.icon, shadowOf(notice).getIconId());
		// Showing the notice does not end the activity; only quit does.
		assertFalse(player.isFinishing());

		choose(player, R.id.quit);
		assertTrue(player.isFinishing());
	}

	@Test
	public void backKeyOnlyShowsAHint() {
		MPlayer player = launch(null);
		// The back press is swallowed: a toast appears and the activity keeps running, so quit in
		// the menu is the way out.
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Use Context Menu to Quit", ShadowToast.getTextOfLatestToast());
		assertFalse(player.isFinishing());
	}
}
