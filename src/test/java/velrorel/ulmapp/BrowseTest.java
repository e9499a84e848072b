/*
 * Robolectric tests that click from the start page into the category lists and detail screens,
 * with feeds served through the StubServerRule field. They check how many category levels come
 * before the entries: Bürgerdienste, Sehenswertes and Unterkünfte have two, Shopping and
 * Dienstleistung one, Essen and Lokale Medien none. Detail screens are checked for blocks hidden
 * when data is missing, the top image for loading, caching and failure, and the street list for
 * its categories.
 */
package velrorel.ulmapp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static velrorel.ulmapp.StubServerRule.browse;
import static velrorel.ulmapp.StubServerRule.click;
import static velrorel.ulmapp.StubServerRule.feed;
import static velrorel.ulmapp.StubServerRule.items;
import static velrorel.ulmapp.StubServerRule.open;
import static velrorel.ulmapp.StubServerRule.startPage;
import static velrorel.ulmapp.StubServerRule.text;
import static velrorel.ulmapp.StubServerRule.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import velrorel.ulmapp.activities.BuergerdienstDetailActivity;
import velrorel.ulmapp.activities.CategoryListActivity;
import velrorel.ulmapp.activities.CityDetailActivity;
import velrorel.ulmapp.activities.SehenswertDetailActivity;
import velrorel.ulmapp.activities.UnterkunftDetailActivity;

/** The category lists, the detail screens and the street list. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	/**
	 * Only VISIBLE counts as shown, so INVISIBLE and GONE both fail it.
	 */
	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Waits for the top image and returns its width. */
	private static int topImageWidth(Activity activity) {
		// The image is set asynchronously, hence the wait; the bitmap width tells which picture
		// arrived, 64 for the feed image and 96 for the no-picture image in the tests below.
		ImageView image = (ImageView) activity.findViewById(R.id.top_detail_image);
		waitFor(() -> image.getDrawable() != null);
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void threeLevelCategoriesLeadThroughBothLevelsToTheDetail() {
		Activity start = startPage();

		// Level one lists the first categories and each browse step goes one level deeper, so the
		// third list holds the entries themselves.
		Activity buerger = click(start, R.id.button_buerger);
		assertEquals(asList("Bürgerdienste", "Soziales"), items(buerger));
		Activity level2 = browse(buerger, "Bürgerdienste");
		assertEquals(asList("Bürgerbüro", "Standesamt"), items(level2));
		Activity level3 = browse(level2, "Standesamt");
		assertEquals(asList("Standesamt Ulm"), items(level3));
		Activity detail = browse(level3, "Standesamt Ulm");
		assertTrue(detail instanceof BuergerdienstDetailActivity);
		assertEquals("Standesamt Ulm", text(detail, R.id.title_textview));

		// browse clicks the given list texts in order; the list shows the short name Münster while
		// the detail title is Ulmer Münster.
		Activity sehens = browse(click(start, R.id.button_sehen), "Kirchen", "Gotik", "Münster");
		assertTrue(sehens instanceof SehenswertDetailActivity);
		assertEquals("Ulmer Münster", text(sehens, R.id.title_textview));

		Activity unter = browse(click(start, R.id.button_unter), "Hotels", "Vier Sterne", "Hotel am Münster");
		assertTrue(unter instanceof UnterkunftDetailActivity);
		assertEquals("Hotel am Münster", text(unter, R.id.title_textview));
	}

	@Test
	public void twoLevelAndFlatCategoriesOpenTheCityDetail() {
		Activity start = startPage();

		Activity shopping = click(start, R.id.button_shopping);
		assertEquals(asList("Bücher", "Mode"), items(shopping));
		Activity shop = browse(shopping, "Mode", "Modehaus Donau");
		assertTrue(shop instanceof CityDetailActivity);
		assertEquals("Modehaus Donau", text(shop, R.id.title_textview));
		// The location is expected on two lines, street then postcode and town.
		assertEquals("Hirschstraße 12\n89073 Ulm", text(shop, R.id.standort_textview));
		assertEquals("Mode für Damen und Herren.", text(shop, R.id.desc_textview));
		assertEquals("Telefon 0731 123456", text(shop, R.id.contact_textview));

		Activity essen = click(start, R.id.button_essen);
		// Essen has no category level, so its first list already holds the entries.
		assertEquals(asList("Café am Fluss", "Zur Forelle"), items(essen));
		assertEquals("Zur Forelle", text(browse(essen, "Zur Forelle"), R.id.title_textview));
		// Dienstleistung needs one category step and Lokale Medien none.
		assertEquals("Textilreinigung Blau",
				text(browse(click(start, R.id.button_dienst), "Reinigung", "Textilreinigung Blau"), R.id.title_textview));
		assertEquals("Radio Donau", text(browse(click(start, R.id.button_medien), "Radio Donau"), R.id.title_textview));
	}

	@Test
	public void buergerDetailHidesMissingBlocks() {
		Activity start = startPage();
		// An entry with every field set, so each optional block must stay visible.
		Activity full = browse(click(start, R.id.button_buerger), "Bürgerdienste", "Bürgerbüro", "Stadt Ulm Bürgerbüro Mitte");
		assertEquals("Olgastraße 66\n89073 Ulm", text(full, R.id.standort_textview));
		assertEquals("Postfach 3940 89029", text(full, R.id.postanschrift_textview));
		assertEquals("0731 161-1630", text(full, R.id.telefax_textview));
		assertEquals("Mo-Fr 8-18 Uhr, Sa 9-12 Uhr", text(full, R.id.time_textview));
		assertTrue(shown(full, R.id.postfach_block) && shown(full, R.id.email_block) && shown(full, R.id.internet_block));

		// This entry has a telephone number but no post box, fax, email or web address, and each
		// of those blocks must be GONE rather than shown empty.
		Activity part = browse(click(start, R.id.button_buerger), "Bürgerdienste", "Standesamt", "Standesamt Ulm");
		assertEquals("0731 161-3300", text(part, R.id.telefon_textview));
		for (int block : new int[] { R.id.postfach_block, R.id.telefax_block, R.id.email_block, R.id.internet_block }) {
			assertEquals(View.GONE, part.findViewById(block).getVisibility());
		}
	}

	@Test
	public void sehenswertDetailShowsOnlyCompleteSections() {
		Activity start = startPage();
		Activity muenster = browse(click(start, R.id.button_sehen), "Kirchen", "Gotik", "Münster");
		assertEquals("Telefon 0731 37995-0", text(muenster, R.id.contact_textview));
		assertEquals("Turmbesteigung", text(muenster, R.id.add1_headline));
		assertEquals("Täglich um 11 Uhr.", text(muenster, R.id.add2_textview));
		// The Münster has only two extra sections, so the third headline is hidden.
		assertEquals(View.GONE, muenster.findViewById(R.id.add3_headline).getVisibility());

		// no contact, and a third headline without its text
		Activity viertel = browse(click(start, R.id.button_sehen), "Altstadt", "Viertel", "Fischerviertel");
		// Missing contact data hides its headline as well as its text, and a headline whose text
		// is missing is hidden too.
		for (int id : new int[] { R.id.contact_headline, R.id.contact_textview, R.id.add1_textview, R.id.add3_headline }) {
			assertEquals(View.GONE, viertel.findViewById(id).getVisibility());
		}
	}

	@Test
	public void unterkunftDetailShowsPricesEquipmentAndBooking() {
		Activity start = startPage();
		Activity hotel = browse(click(start, R.id.button_unter), "Hotels", "Vier Sterne", "Hotel am Münster");
		// The expected text has a heading line and then one line per given price, so no line
		// appears for an upper Doppelzimmer price here.
		assertEquals("Preise pro Nacht\nEinzelzimmer von: 79\nEinzelzimmer bis: 99\nDoppelzimmer von: 109",
				text(hotel, R.id.price_textview));
		LinearLayout equipment = (LinearLayout) hotel.findViewById(R.id.ausstattung_container);
		// The equipment rows appear asynchronously, so the test waits for both; the second row
		// carries its icon as the left compound drawable, index 0 of getCompoundDrawables.
		waitFor(() -> equipment.getChildCount() == 2);
		assertEquals("WLAN", ((TextView) equipment.getChildAt(0)).getText().toString());
		assertNotNull(((TextView) equipment.getChildAt(1)).getCompoundDrawables()[0]);
		// The icon is kept in the organizer's hotel bitmap cache under its URL.
		assertNotNull(MainActivity.getContentOrganizer()
				.getHotelBitmap("http://www.stadtportal.example/web/_bilder/icons/parkplatz.png"));

		hotel.findViewById(R.id.buchung_button).performClick();
		// Robolectric records the started intent instead of opening it, so its action and URL can
		// be checked.
		Intent booking = shadowOf(hotel).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, booking.getAction());
		assertEquals("http://www.stadtportal.example/buchen/hotel-am-muenster", booking.getDataString());

		Activity pension = browse(click(start, R.id.button_unter), "Pensionen", "Gästehäuser", "Gästehaus an der Blau");
		// Without the heading line the text starts with a bare line break before the only price.
		assertEquals("\nSonstige von: 45", text(pension, R.id.price_textview));
		// The test expects no booking for this entry, so both the button and its block are hidden.
		assertEquals(View.GONE, pension.findViewById(R.id.buchen_button_block).getVisibility());
		assertEquals(View.GONE, pension.findViewById(R.id.buchung_button).getVisibility());
	}

	@Test
	public void topImageLoadsFromBildCachedOrNoPictureOrReportsFailure() throws Exception {
		// Edits the Sehenswertes feed so the Rathaus entry names another image path, one the test
		// then expects to fail to load.
		server.edit(feed("untexport.xml"), "_bilder/rathaus.png", "_bilder/fehlt.png");
		Activity start = startPage();
		String bild = "http://www.stadtportal.example/web/_bilder/muenster.png";

		assertEquals(64, topImageWidth(browse(click(start, R.id.button_sehen), "Kirchen", "Gotik", "Münster")));
		// A loaded image stays cached under its bild URL.
		assertNotNull(MainActivity.getContentOrganizer().getCachedBitmap(bild));
		// no bild: the no-picture image, which is 96 pixels wide
		assertEquals(96, topImageWidth(browse(click(start, R.id.button_sehen), "Altstadt", "Viertel", "Fischerviertel")));
		browse(click(start, R.id.button_sehen), "Altstadt", "Bauwerke", "Rathaus");
		// A failed load shows one toast with the image_error text.
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.image_error), ShadowToast.getTextOfLatestToast());

		// a cached image needs no server
		server.stop();
		// The cached image still shows with the server stopped, and no further error toast
		// appears.
		assertEquals(64, topImageWidth(browse(click(start, R.id.button_sehen), "Kirchen", "Gotik", "Münster")));
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void streetListShowsTheCategoriesOfTheStreet() {
		startPage();
		// The street list is opened directly by intent, with the flag, the street and the selected
		// entry as extras.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryListActivity.class);
		intent.putExtra(AppSettings.EX_EXTRA, true);
		intent.putExtra(AppSettings.EX_STREET, "Olgastraße");
		intent.putExtra(AppSettings.EX_SELECTED, "Standesamt Ulm");

		Activity list = open(intent);

		// The list shows the second categories of the entries on that street and hides the main
		// category header.
		assertEquals(asList("Bürgerbüro", "Standesamt"), items(list));
		assertEquals(View.GONE, list.findViewById(R.id.main_category_header).getVisibility());

		intent.putExtra(AppSettings.EX_STREET, "Unbekannte Straße");
		// For an unknown street no adapter is set, matching getCat2List returning null.
		assertNull(((ListView) open(intent).findViewById(R.id.list)).getAdapter());
	}
}
