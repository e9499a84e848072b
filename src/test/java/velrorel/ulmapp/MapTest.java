/*
 * Robolectric tests of the maps: the map of one detail entry, the map behind a category list, and
 * the filter screen with its map. Markers and camera are read through StubServerRule.map. pins
 * turns markers into a map from title to pin resource id, so the checks ignore marker order.
 */
package velrorel.ulmapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velrorel.ulmapp.StubServerRule.browse;
import static velrorel.ulmapp.StubServerRule.click;
import static velrorel.ulmapp.StubServerRule.map;
import static velrorel.ulmapp.StubServerRule.startPage;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import velrorel.ulmapp.activities.CategoryMapActivity;
import velrorel.ulmapp.activities.FilterActivity;
import velrorel.ulmapp.activities.FilterMapActivity;
import velrorel.ulmapp.activities.MapDetailActivity;

/** The detail map, the category map, the filter and the filter map. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	/** The pin of each marker, by title. */
	private static Map<String, Integer> pins(Activity activity) {
		// Keyed by title, so two markers with one title would count once.
		Map<String, Integer> pins = new HashMap<String, Integer>();
		for (MarkerOptions marker : map(activity).markers) {
			pins.put(marker.title, marker.icon.resourceId);
		}
		return pins;
	}

	/**
	 * Expected side: every given title with the same pin.
	 */
	private static Map<String, Integer> pins(int pin, String... titles) {
		Map<String, Integer> pins = new HashMap<String, Integer>();
		for (String title : titles) {
			pins.put(title, pin);
		}
		return pins;
	}

	@Test
	public void detailMapShowsOneMarkerAtTheEntryWithItsCategoryPin() {
		Activity detail = browse(click(startPage(), R.id.button_sehen), "Kirchen", "Gotik", "Münster");

		// The map button of a detail screen opens a map of that single entry.
		Activity map = click(detail, R.id.map_button);

		assertTrue(map instanceof MapDetailActivity);
		MarkerOptions marker = map(map).markers.get(0);
		assertEquals(1, map(map).markers.size());
		assertEquals("Ulmer Münster", marker.title);
		// Marker and camera are both at the entry's coordinates, with the Sehenswertes pin.
		assertEquals(48.3985, marker.position.latitude, 0);
		assertEquals(9.9916, marker.position.longitude, 0);
		assertEquals(R.drawable.pin_sehenswert, marker.icon.resourceId);
		assertEquals(48.3985, map(map).camera.target.latitude, 0);
		assertEquals("Ulmer Münster\n", ((TextView) map.findViewById(R.id.map)).getText().toString());
	}

	@Test
	public void categoryMapShowsTheEntriesOfTheListsCategoryAndSelection() {
		Activity start = startPage();

		// The map of a list shows the entries under the list's current selection, here Altstadt.
		Activity altstadt = click(browse(click(start, R.id.button_sehen), "Altstadt"), R.id.map_view_button);
		assertTrue(altstadt instanceof CategoryMapActivity);
		assertEquals(pins(R.drawable.pin_sehenswert, "Rathaus Ulm", "Fischerviertel"), pins(altstadt));
		// A category map is centred on CategoryMapActivity.LATITUDE at zoom 13, not on an entry.
		assertEquals(CategoryMapActivity.LATITUDE, map(altstadt).camera.target.latitude, 0);
		assertEquals(13, map(altstadt).camera.zoom, 0);

		// From the top Bürgerdienste list all three entries appear, and from Hotels and Vier
		// Sterne only the one hotel; each category has its own pin.
		assertEquals(pins(R.drawable.pin_dienste, "Stadt Ulm Bürgerbüro Mitte", "Standesamt Ulm", "Beratung Seniorenberatung Weststadt"),
				pins(click(click(start, R.id.button_buerger), R.id.map_view_button)));
		assertEquals(pins(R.drawable.pin_unterkunft, "Hotel am Münster"),
				pins(click(browse(click(start, R.id.button_unter), "Hotels", "Vier Sterne"), R.id.map_view_button)));
		assertEquals(pins(R.drawable.pin_shopping, "Modehaus Donau"),
				pins(click(browse(click(start, R.id.button_shopping), "Mode"), R.id.map_view_button)));
		assertEquals(pins(R.drawable.pin_gastro, "Zur Forelle", "Café am Fluss"),
				pins(click(click(start, R.id.button_essen), R.id.map_view_button)));

		// The list button closes the map by finishing it.
		altstadt.findViewById(R.id.list_view_button).performClick();
		assertTrue(altstadt.isFinishing());
	}

	@Test
	public void filterSavesTheTogglesAndMapsTheCheckedCategories() {
		Activity filter = click(startPage(), R.id.mc_bottom_button_map);
		assertTrue(filter instanceof FilterActivity);

		// With no toggle checked, showing the map gives the no_filter toast and starts nothing.
		filter.findViewById(R.id.filter_show_button).performClick();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_filter), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(filter).getNextStartedActivity());

		((ToggleButton) filter.findViewById(R.id.filter_button_parken)).setChecked(true);
		((ToggleButton) filter.findViewById(R.id.filter_button_medien)).setChecked(true);
		Activity map = click(filter, R.id.filter_show_button);

		assertTrue(map instanceof FilterMapActivity);
		// Checked Parken and Lokale Medien give three parking markers and one media marker, each
		// category with its pin.
		Map<String, Integer> expected = pins(R.drawable.pin_parken, "Parkhaus Am Rathaus",
				"Parkhaus Fischerviertel", "Parkplatz Friedrichsau");
		expected.put("Radio Donau", R.drawable.pin_media);
		assertEquals(expected, pins(map));
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(AppSettings.PREFERENCES, 0);
		assertTrue(prefs.getBoolean(AppSettings.PREF_FILTER_PARKEN, false));
		// The default true means the Sehenswertes toggle was saved as false, not just left unset.
		assertFalse(prefs.getBoolean(AppSettings.PREF_FILTER_SEHEN, true));

		// A new filter screen restores the saved toggles, so showing again maps the same 3 + 1 = 4
		// markers.
		Activity again = click(click(startPage(), R.id.mc_bottom_button_map), R.id.filter_show_button);
		assertEquals(4, map(again).markers.size());
	}
}
