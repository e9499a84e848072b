/*
 * Drives the route, feedback, events, info and bottom bar screens from a fresh startPage() against
 * the stub server. Results are read through Robolectric shadows: started intents, the latest
 * toast, the latest alert dialog and the last loaded web URL. Feedback sent to the stub mailer is
 * checked by reading back the rule's outbox file. Stopping the server mid test shows how the app
 * behaves when the mailer can't be reached.
 */
package velrorel.ulmapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velrorel.ulmapp.StubServerRule.browse;
import static velrorel.ulmapp.StubServerRule.click;
import static velrorel.ulmapp.StubServerRule.feed;
import static velrorel.ulmapp.StubServerRule.imageOf;
import static velrorel.ulmapp.StubServerRule.setLocation;
import static velrorel.ulmapp.StubServerRule.startPage;
import static velrorel.ulmapp.StubServerRule.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import velrorel.ulmapp.activities.CategoryListActivity;
import velrorel.ulmapp.activities.FeedbackActivity;
import velrorel.ulmapp.activities.FilterActivity;
import velrorel.ulmapp.activities.InfoActivity;
import velrorel.ulmapp.activities.MainCatActivity;
import velrorel.ulmapp.activities.WebViewActivity;

/** Route, feedback, events, info and the bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * The order is that of the targets passed to assertBottomBar: home, parking, map, feedback,
	 * info.
	 */
	private static final int[] BOTTOM_BAR = { R.id.mc_bottom_button_home, R.id.mc_bottom_button_parken,
			R.id.mc_bottom_button_map, R.id.mc_bottom_button_feedback, R.id.mc_bottom_button_info };

	@Rule
	public StubServerRule server = new StubServerRule();

	/**
	 * Used to look up the string resources that the toasts and dialogs are expected to show.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Fills the form with the message and sends it; returns the dialog's message. */
	private static String send(Activity feedback, String message) {
		type(feedback, R.id.feedback_forename, "Erika");
		type(feedback, R.id.feedback_lastname, "Muster");
		type(feedback, R.id.feedback_email, "erika@mail.example");
		type(feedback, R.id.feedback_message, message);
		feedback.findViewById(R.id.feedback_send_button).performClick();
		// The send click shows an alert dialog, and its message is what the test compares.
		return dialogMessage();
	}

	private static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(dialog).getMessage().toString();
	}

	/** Clicks each bottom bar button; a null target: the button starts no screen. */
	private static void assertBottomBar(Activity screen, Class<?>... targets) {
		for (int i = 0; i < BOTTOM_BAR.length; i++) {
			// Each click's intent is taken right away, because getNextStartedActivity removes it;
			// a button that starts nothing leaves null.
			screen.findViewById(BOTTOM_BAR[i]).performClick();
			Intent started = shadowOf(screen).getNextStartedActivity();
			// The message names the screen and button index, so a failure points to the button.
			assertEquals(screen.getClass().getSimpleName() + " button " + i,
					targets[i] == null ? null : targets[i].getName(),
					started == null ? null : started.getComponent().getClassName());
		}
	}

	@Test
	public void routeStartsMapsFromTheLastKnownLocation() throws Exception {
		// The coordinate element is removed before startPage(), so the content loaded at launch
		// lacks it.
		server.edit(feed("cityexport.xml"), "<koordinaten>48.3945,9.9950</koordinaten>", "");
		Activity start = startPage();
		Activity detail = browse(click(start, R.id.button_sehen), "Kirchen", "Gotik", "Münster");

		detail.findViewById(R.id.way_button).performClick();
		// No location has been set yet, so the route button only shows the no_gps toast.
		assertEquals(app.getString(R.string.no_gps), ShadowToast.getTextOfLatestToast());

		setLocation(48.4, 9.99);
		detail.findViewById(R.id.way_button).performClick();
		Intent route = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		// saddr is the set location 48.4,9.99 and daddr is the Münster position, 48.3985,9.9916.
		assertEquals("http://maps.google.com/maps?saddr=48.4,9.99&daddr=48.3985,9.9916", route.getDataString());

		Activity noPosition = browse(click(start, R.id.button_essen), "Café am Fluss");
		noPosition.findViewById(R.id.way_button).performClick();
		assertEquals(app.getString(R.string.no_position), ShadowToast.getTextOfLatestToast());
		// An entry without position shows the no_position toast and starts nothing.
		assertNull(shadowOf(noPosition).getNextStartedActivity());
	}

	@Test
	public void feedbackPostsAllFourFieldsToTheMailer() throws Exception {
		Activity feedback = click(startPage(), R.id.mc_bottom_button_feedback);
		assertTrue(feedback instanceof FeedbackActivity);

		// A message of only a space is rejected with the feedback_all text.
		assertEquals(app.getString(R.string.feedback_all), send(feedback, " "));

		assertEquals(app.getString(R.string.feedback_good), send(feedback, "Schöne App"));
		// After a successful send the form is cleared.
		assertEquals("", ((EditText) feedback.findViewById(R.id.feedback_forename)).getText().toString());
		// The mail POST finishes asynchronously, so the test waits for the outbox file to appear.
		waitFor(() -> server.outbox.exists());
		// The stub mailer writes each of the four fields as "name: value" lines and ends with a
		// blank line; "Schöne" checks that the umlaut survives form encoding and decoding.
		assertEquals("vorname: Erika\nnachname: Muster\nemail: erika@mail.example\nnachricht: Schöne App\n\n",
				new String(Files.readAllBytes(server.outbox.toPath()), StandardCharsets.UTF_8));

		// With the server stopped, the next send fails.
		server.stop();
		assertEquals(app.getString(R.string.feedback_bad), send(feedback, "Noch einmal"));
		// On failure the form keeps its input.
		assertEquals("Erika", ((EditText) feedback.findViewById(R.id.feedback_forename)).getText().toString());
	}

	@Test
	public void eventsButtonLoadsTheEventsPage() {
		Activity events = click(startPage(), R.id.button_veranstaltungen);

		assertTrue(events instanceof WebViewActivity);
		// The web view is the first child of the layout's FrameLayout.
		WebView web = (WebView) ((FrameLayout) events.findViewById(R.id.webview)).getChildAt(0);
		assertEquals("http://cityapp.example/portals/mobile/veranstaltungen/", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void infoButtonOpensInfo() {
		Activity info = click(startPage(), R.id.mc_bottom_button_info);

		assertTrue(info instanceof InfoActivity);
		// The info background is drawn with alpha 170.
		assertEquals(170, info.findViewById(R.id.background).getBackground().getAlpha());
	}

	@Test
	public void bottomBarOpensItsScreensAndShowsTheCurrentOneOn() throws Exception {
		// without a parking info image the parking button opens the list
		server.edit(feed("parkbetriebeexport_infotest.xml"), "http://www.stadtportal.example/web/_bilder/parkinfo.png", "");
		Activity start = startPage();
		Class<?>[] all = { MainCatActivity.class, CategoryListActivity.class, FilterActivity.class,
				FeedbackActivity.class, InfoActivity.class };

		assertEquals(R.drawable.btn_bottom_start_on, imageOf(start, R.id.mc_bottom_button_home));
		// On the start page the home button starts nothing; the others open their screens.
		assertBottomBar(start, null, all[1], all[2], all[3], all[4]);
		Activity feedback = click(start, R.id.mc_bottom_button_feedback);
		assertEquals(R.drawable.btn_bottom_feedback_on, imageOf(feedback, R.id.mc_bottom_button_feedback));
		// The feedback screen's own button starts nothing.
		assertBottomBar(feedback, all[0], all[1], all[2], null, all[4]);
		Activity parking = click(start, R.id.mc_bottom_button_parken);
		Activity parkingDetail = browse(parking, "Am Rathaus");
		assertEquals(R.drawable.btn_bottom_parken_on, imageOf(parkingDetail, R.id.mc_bottom_button_parken));
		// On parking screens the parking button still starts the list, so all five buttons start a
		// screen.
		assertBottomBar(parkingDetail, all);
		Activity parkingMap = click(parking, R.id.map_view_button);
		assertEquals(R.drawable.btn_bottom_parken_on, imageOf(parkingMap, R.id.mc_bottom_button_parken));
		assertBottomBar(parkingMap, all);
		// The map opened from the detail screen has the same bar.
		assertBottomBar(click(parkingDetail, R.id.map_button), all);
		Activity filter = click(start, R.id.mc_bottom_button_map);
		((ToggleButton) filter.findViewById(R.id.filter_button_parken)).setChecked(true);
		// Showing the filter with parking checked opens a screen whose map button starts nothing.
		assertBottomBar(click(filter, R.id.filter_show_button), all[0], all[1], null, all[3], all[4]);
	}
}
