/*
 * Robolectric tests of the app start through MainActivity and of the refresh button, with feeds
 * served through the StubServerRule field. They cover the first start online and offline, a later
 * start that reparses only feeds whose timestamp rose, a later start with the server down, and a
 * refresh with and without the server.
 */
package velrorel.ulmapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velrorel.ulmapp.StubServerRule.feed;
import static velrorel.ulmapp.StubServerRule.launch;
import static velrorel.ulmapp.StubServerRule.startPage;
import static velrorel.ulmapp.StubServerRule.waitFor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.io.File;
import java.util.LinkedList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import velrorel.ulmapp.activities.MainCatActivity;
import velrorel.ulmapp.data.Base;
import velrorel.ulmapp.data.Buergerservice;
import velrorel.ulmapp.data.ContentOrganizer;
import velrorel.ulmapp.data.Sehenswert;

/** The start through MainActivity and the refresh of the start page. */
@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * The app's preference file, where the feed timestamps and the first-start flag are read back.
	 */
	private SharedPreferences prefs() {
		return app.getSharedPreferences(AppSettings.PREFERENCES, 0);
	}

	private static ContentOrganizer content() {
		return MainActivity.getContentOrganizer();
	}

	/**
	 * Looks up Bürgerdienste by their full title and Sehenswertes by bezeichner, in the lists the
	 * organizer holds at the time of the call.
	 */
	private static boolean hasBuerger(String name) {
		for (Buergerservice b : content().buergerserviceObjects) {
			if (b.bez_voll.equals(name)) {
				return true;
			}
		}
		return false;
	}

	private static boolean hasSehenswert(String name) {
		for (Sehenswert s : content().sehenswertObjects) {
			if (s.bezeichner.equals(name)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void firstStartOnlineLoadsEveryFeedAndOpensStartPage() {
		Activity start = startPage();

		assertTrue(start instanceof MainCatActivity);
		ContentOrganizer content = content();
		// One count per category, as served by the test feeds.
		assertEquals(3, content.buergerserviceObjects.size());
		assertEquals(3, content.sehenswertObjects.size());
		assertEquals(3, content.parkenObjects.size());
		assertEquals(2, content.shoppingObjects.size());
		assertEquals(2, content.essenObjects.size());
		assertEquals(1, content.dienstleistungObjects.size());
		assertEquals(1, content.medienObjects.size());
		assertEquals(2, content.unterkunftObjects.size());
		assertNotNull(content.getParkenInfoImage());
		assertTrue(content.showParkenInfo);
		assertEquals("123", content.getParkenLiveData("P1", null).freeCap);
		SharedPreferences prefs = prefs();
		// Each feed's timestamp is saved under its own key, to be compared on the next start.
		assertEquals(1765000000L, prefs.getLong(AppSettings.PREF_TS_BUERGER, 0));
		assertEquals(1765000100L, prefs.getLong(AppSettings.PREF_TS_SEHEN, 0));
		assertEquals(1765000200L, prefs.getLong(AppSettings.PREF_TS_PARKEN, 0));
		assertEquals(1765000300L, prefs.getLong(AppSettings.PREF_TS_CITY, 0));
		assertEquals(1765000400L, prefs.getLong(AppSettings.PREF_TS_UNTER, 0));
		// The default true here means false must have been written.
		assertFalse(prefs.getBoolean(AppSettings.PREF_FIRST_START, true));
		// Each of the five feed groups is saved to its own file, which the start with the server
		// down reads back.
		for (String file : new String[] { "buergerObjectsSerialized.bin", "sehenObjectsSerialized.bin",
				"cityObjectsSerialized.bin", "parkenObjectsSerialized.bin", "unterObjectsSerialized.bin" }) {
			assertTrue(file, new File(app.getFilesDir(), file).isFile());
		}
	}

	@Test
	public void firstStartOfflineShowsNoInternetAndFinishes() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes the app see itself as offline.
		shadowOf(cm).setActiveNetworkInfo(null);

		MainActivity main = launch();
		// the loading thread has time to go on to the live data and the start page
		Thread.sleep(1000);
		// Runs what the loading thread posted to the main thread, such as the toast and the
		// finish.
		shadowOf(Looper.getMainLooper()).idle();

		// On a first start without network the activity finishes after exactly one no_internet
		// toast and starts no next screen.
		assertTrue(main.isFinishing());
		assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void laterStartParsesOnlyFeedsWithNewerTimestamp() throws Exception {
		startPage();
		// The Bürgerdienste feed changes but its timestamp does not, while the Sehenswertes feed
		// and its timestamp both change.
		server.edit(feed("stadtexport.xml"), "Standesamt Ulm", "Standesamt Neu");
		server.edit(feed("untexport.xml"), "Rathaus Ulm", "Rathaus Neu");
		server.edit(feed("unttimestamp.xml"), "1765000100", "1765000101");
		// Empties the in-memory Bürgerdienste list so the second start must reload it.
		content().setBuergerObjects(new LinkedList<Buergerservice>());

		startPage();

		// The old title returns, so Bürgerdienste came from the saved copy and the edited feed was
		// skipped, while Sehenswertes were reparsed and the new timestamp stored.
		assertTrue(hasBuerger("Standesamt Ulm"));
		assertFalse(hasBuerger("Standesamt Neu"));
		assertTrue(hasSehenswert("Rathaus Neu"));
		assertEquals(1765000101L, prefs().getLong(AppSettings.PREF_TS_SEHEN, 0));
	}

	@Test
	public void laterStartWithServerDownLoadsSavedContent() {
		startPage();
		server.stop();
		// Empties two lists so their refill can only come from saved content.
		content().setBuergerObjects(new LinkedList<Buergerservice>());
		content().setEssenObjects(new LinkedList<Base>());

		Activity start = startPage();

		assertTrue(start instanceof MainCatActivity);
		// The counts match the first start: 3 Bürgerdienste and 2 Essen entries.
		assertEquals(3, content().buergerserviceObjects.size());
		assertEquals(2, content().essenObjects.size());
	}

	@Test
	public void refreshReloadsContentAndReportsFailure() throws Exception {
		Activity start = startPage();
		server.edit(feed("untexport.xml"), "Rathaus Ulm", "Rathaus Neu");
		server.edit(feed("unttimestamp.xml"), "1765000100", "1765000101");

		start.findViewById(R.id.button_refresh).performClick();
		// A progress dialog shows while the refresh runs; the test waits until it is dismissed.
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		waitFor(() -> !dialog.isShowing());
		assertTrue(hasSehenswert("Rathaus Neu"));
		// A successful refresh shows no toast at all.
		assertNull(ShadowToast.getTextOfLatestToast());

		server.stop();
		start.findViewById(R.id.button_refresh).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// With the server stopped the refresh ends in the update_error toast.
		assertEquals(app.getString(R.string.update_error), ShadowToast.getTextOfLatestToast());
	}
}
