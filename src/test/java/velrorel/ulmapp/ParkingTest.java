/*
 * Drives the parking screens as a user would, through the helpers of StubServerRule, against the
 * stub feed server. Each test starts from a fresh launch of the app, which loads its content from
 * the rule's own copy of the sample feeds. A test can therefore edit a feed with server.edit
 * before startPage(), or before a refresh, without touching other tests. The path runs from the
 * start page's parking button, through the info screen, to the list, then to a detail screen or to
 * park and ride and its map and route intents.
 */
package velrorel.ulmapp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velrorel.ulmapp.StubServerRule.browse;
import static velrorel.ulmapp.StubServerRule.click;
import static velrorel.ulmapp.StubServerRule.imageOf;
import static velrorel.ulmapp.StubServerRule.items;
import static velrorel.ulmapp.StubServerRule.map;
import static velrorel.ulmapp.StubServerRule.setLocation;
import static velrorel.ulmapp.StubServerRule.startPage;
import static velrorel.ulmapp.StubServerRule.text;
import static velrorel.ulmapp.StubServerRule.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velrorel.ulmapp.activities.CategoryListActivity;
import velrorel.ulmapp.activities.MapDetailActivity;
import velrorel.ulmapp.activities.ParkNRideActivity;
import velrorel.ulmapp.activities.ParkenDetailActivity;
import velrorel.ulmapp.activities.ParkenInfoActivity;
import velrorel.ulmapp.data.ContentOrganizer;

/** The parking info, the parking list and detail, and park and ride. */
@RunWith(RobolectricTestRunner.class)
public class ParkingTest {

	/**
	 * A path under the rule's data folder, as host folder then path, which is how the stub server
	 * looks up files; editing it changes the free spaces that the next live load reads.
	 */
	private static final String LIVE = "stadtportal.example/web/_xml/parkbetriebefrei.xml";

	/**
	 * Starts the stub server on a new temporary copy of the sample data before each test and stops
	 * it after.
	 */
	@Rule
	public StubServerRule server = new StubServerRule();

	/** The parking list, reached from the start page through the parking info. */
	private static Activity parkingList() {
		// Two clicks are needed only because the sample feed names an info image, so the parking
		// button first opens the info screen.
		return click(click(startPage(), R.id.mc_bottom_button_parken), R.id.parken_info_close_button);
	}

	/**
	 * Builds a new row view from the adapter instead of reading the shown list, so the row
	 * reflects the data at the moment of the call.
	 */
	private static View row(Activity list, int position) {
		ListView view = (ListView) list.findViewById(R.id.list);
		// A null convertView makes the adapter inflate and fill a fresh row.
		return view.getAdapter().getView(position, null, view);
	}

	@Test
	public void parkingInfoIsShownOnceBeforeTheParkingList() throws Exception {
		Activity start = startPage();
		Activity info = click(start, R.id.mc_bottom_button_parken);
		assertTrue(info instanceof ParkenInfoActivity);
		// assertSame checks identity: the background shows the very bitmap the content organizer
		// holds.
		assertSame(MainActivity.getContentOrganizer().getParkenInfoImage(),
				((BitmapDrawable) info.findViewById(R.id.parken_info).getBackground()).getBitmap());

		Activity list = click(info, R.id.parken_info_close_button);
		assertTrue(list instanceof CategoryListActivity);
		assertEquals(3, items(list).size());
		// The same start page opened again goes straight to the list, so the info screen is shown
		// once.
		assertTrue(click(start, R.id.mc_bottom_button_parken) instanceof CategoryListActivity);

		// a feed that names no image: straight to the list
		server.edit(StubServerRule.feed("parkbetriebeexport_infotest.xml"),
				"http://www.stadtportal.example/web/_bilder/parkinfo.png", "");
		// startPage() relaunches the app, so the edited feed is reloaded before the parking button
		// is clicked.
		assertTrue(click(startPage(), R.id.mc_bottom_button_parken) instanceof CategoryListActivity);
	}

	@Test
	public void parkingListShowsLiveSpacesAndOpeningTimesInParkenFont() {
		Activity list = parkingList();

		assertEquals(asList("Am Rathaus", "Fischerviertel", "Friedrichsau"), items(list));
		View first = row(list, 0);
		assertEquals("123", text(first, R.id.free_text));
		assertEquals("00:00 bis 24:00", text(first, R.id.time_text));
		// Robolectric's shadow typeface keeps the font description, which is how the font asset
		// name can be checked.
		assertEquals("parken.ttf", shadowOf(((TextView) first.findViewById(R.id.free_text)).getTypeface())
				.getFontDescription().getFamilyName());
		// The third entry has no live data in the sample feed, so both free spaces and times fall
		// back to the "k.A." placeholder.
		assertEquals("k.A.", text(row(list, 2), R.id.free_text));
		assertEquals("k.A. bis k.A.", text(row(list, 2), R.id.time_text));
		assertEquals(View.VISIBLE, list.findViewById(R.id.pnr_button).getVisibility());
		// The parking button of the bottom bar shows its highlighted drawable while the list is
		// open.
		assertEquals(R.drawable.btn_bottom_parken_on, imageOf(list, R.id.mc_bottom_button_parken));

		// no live data loaded at all
		MainActivity.getContentOrganizer().addParkenLiveData(null);
		// The row is rebuilt after the live data is cleared, so it shows the placeholder.
		assertEquals("k.A.", text(row(list, 0), R.id.free_text));
	}

	@Test
	public void parkingDetailShowsFieldsAndRefreshesLiveData() throws Exception {
		Activity list = parkingList();

		Activity detail = browse(list, "Am Rathaus");
		assertTrue(detail instanceof ParkenDetailActivity);
		assertEquals("Parkhaus Am Rathaus", text(detail, R.id.title_textview));
		assertEquals("Neue Straße 54\n89073 Ulm", text(detail, R.id.standort_textview));
		assertEquals("123 von 540", text(detail, R.id.parken_frei));
		assertEquals("24 Stunden", text(detail, R.id.parken_maxDauer));
		assertEquals("1,50 Euro je Stunde", text(detail, R.id.parken_gebuehr));
		assertEquals("- Frauenparkplätze\n- Elektro-Ladestation\n", text(detail, R.id.parken_ausstattung));

		// Changes the free count in the live feed from 123 to 99 before the refresh button is
		// pressed.
		server.edit(LIVE, "<frei>123</frei>", "<frei>99</frei>");
		detail.findViewById(R.id.parken_refresh_button).performClick();
		// The refresh finishes asynchronously; waitFor keeps pumping the main looper until the
		// text reads "99 von 540", for up to ten seconds.
		waitFor(() -> text(detail, R.id.parken_frei).equals("99 von 540"));

		Activity bare = browse(list, "Friedrichsau");
		// An entry without street or postcode keeps only " Ulm", leading space included.
		assertEquals(" Ulm", text(bare, R.id.standort_textview));
		for (int id : new int[] { R.id.parken_frei, R.id.parken_oeffnung, R.id.parken_maxDauer,
				R.id.parken_zufahrt, R.id.parken_lage, R.id.parken_gebuehr }) {
			assertEquals("k.A.", text(bare, id));
		}
	}

	@Test
	public void parkAndRideShowsEachOnTheMapAndRoutesThere() {
		// The list opened by parkingList() carries the park and ride button asserted visible in
		// the list test.
		Activity pnr = click(parkingList(), R.id.pnr_button);
		assertTrue(pnr instanceof ParkNRideActivity);

		Activity map = click(pnr, R.id.map_button_p2);
		assertTrue(map instanceof MapDetailActivity);
		GoogleMap google = map(map);
		MarkerOptions marker = google.markers.get(0);
		// The map screen for one site gets exactly one marker.
		assertEquals(1, google.markers.size());
		assertEquals("P+R Kuhberg", marker.title);
		// A delta of 0 demands the exact coordinates.
		assertEquals(48.38308, marker.position.latitude, 0);
		assertEquals(9.95455, marker.position.longitude, 0);
		assertEquals(R.drawable.pin_parken, marker.icon.resourceId);
		assertEquals("P+R Donauhalle", map(click(pnr, R.id.map_button_p1)).markers.get(0).title);

		// Sets a GPS last known location, which the route buttons use as the start address.
		setLocation(48.4, 9.99);
		pnr.findViewById(R.id.way_button_p1).performClick();
		Intent route = shadowOf(pnr).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		// saddr is the set location 48.4,9.99 and daddr is the first site's position,
		// 48.40988,10.00853.
		assertEquals("http://maps.google.com/maps?saddr=48.4,9.99&daddr=48.40988,10.00853", route.getDataString());
		pnr.findViewById(R.id.way_button_p2).performClick();
		// The second route button gives the same start and the Kuhberg position shown on the map
		// above.
		assertEquals("http://maps.google.com/maps?saddr=48.4,9.99&daddr=48.38308,9.95455",
				shadowOf(pnr).getNextStartedActivity().getDataString());
	}
}
