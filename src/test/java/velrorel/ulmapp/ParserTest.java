/*
 * Feeds small XML documents to each parser over HTTP: server.serve writes the text under the test
 * host folder of the stub server and returns its URL, which the parser then fetches. The tests fix
 * the rules that loading relies on. City items are sorted into sections by their id, and category
 * headers carry over to the entries after them. Nested equipment items stay apart from their
 * entry, and coordinates are split at a comma. Repeated tags either collect or overwrite. The
 * timestamp, info and live feeds each yield a single value or a map, and a missing, malformed or
 * non-numeric feed makes the parse throw.
 */
package velrorel.ulmapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velrorel.ulmapp.data.Base;
import velrorel.ulmapp.data.Buergerservice;
import velrorel.ulmapp.data.MainCategories;
import velrorel.ulmapp.data.Parken;
import velrorel.ulmapp.data.ParkenLiveData;
import velrorel.ulmapp.data.Sehenswert;
import velrorel.ulmapp.data.Unterkunft;
import velrorel.ulmapp.parser.BuergerParser;
import velrorel.ulmapp.parser.CityParser;
import velrorel.ulmapp.parser.ParkenInfoParser;
import velrorel.ulmapp.parser.ParkenLiveParser;
import velrorel.ulmapp.parser.ParkenParser;
import velrorel.ulmapp.parser.SehenswertParser;
import velrorel.ulmapp.parser.TimestampParser;
import velrorel.ulmapp.parser.UnterkunftParser;

/** The feed rules that loading rests on, through the parsers and the feed server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {

	@Rule
	public StubServerRule server = new StubServerRule();

	@Test
	public void cityDataGoesToTheSectionOfItsItemId() throws Exception {
		// "Handel" and "Gastronomie" are ids the parser maps to sections; "Unbekannt" is expected
		// in none of the sections checked below.
		String url = server.serve("city.xml", "<city><item id=\"Handel\"><category2>Mode</category2>"
				+ "<data><bezeichner>A</bezeichner></data><category2>Uhren</category2><data><bezeichner>B</bezeichner></data></item>"
				+ "<item id=\"Unbekannt\"><data><bezeichner>X</bezeichner></data></item>"
				+ "<item id=\"Gastronomie\"><data><bezeichner>C</bezeichner><koordinaten>48.1, 9.9</koordinaten></data></item></city>");

		HashMap<MainCategories, LinkedList<Base>> city = new CityParser(url).parse();

		LinkedList<Base> shopping = city.get(MainCategories.SHOPPING);
		assertEquals(2, shopping.size());
		// A category2 element sets category1 of the data entries after it: A gets "Mode", B gets
		// "Uhren".
		assertEquals("Mode", shopping.get(0).category1);
		assertEquals("B", shopping.get(1).bezeichner);
		assertEquals("Uhren", shopping.get(1).category1);
		Base essen = city.get(MainCategories.ESSEN).getFirst();
		assertEquals(1, city.get(MainCategories.ESSEN).size());
		// An entry with no category2 before it keeps a null category1.
		assertNull(essen.category1);
		// "48.1, 9.9" is split at the comma and the parts are trimmed to "48.1" and "9.9".
		assertEquals("48.1", essen.latitude);
		assertEquals("9.9", essen.longitude);
		// Sections without items are still in the map as empty lists, so get never returns null
		// here.
		assertTrue(city.get(MainCategories.DIENSTLEISTUNG).isEmpty());
		assertTrue(city.get(MainCategories.LOKALEMEDIEN).isEmpty());
	}

	@Test
	public void buergerCategoriesCarryOverAndOrgatypPrefixesTheName() throws Exception {
		String url = server.serve("stadt.xml", "<stadt><category1>K1</category1><category2>K2</category2>"
				+ "<item><orgatyp>Amt</orgatyp><bez_voll>Eins</bez_voll></item><item><bez_voll>Zwei</bez_voll></item>"
				+ "<category2>K3</category2><item><bez_voll>Drei</bez_voll></item></stadt>");

		LinkedList<Buergerservice> list = new BuergerParser(url).parse();

		// The orgatyp is prefixed with a space, "Amt" + "Eins" to "Amt Eins", and the result is
		// used for both bez_voll and bezeichner.
		assertEquals("Amt Eins", list.get(0).bez_voll);
		assertEquals("Amt Eins", list.get(0).bezeichner);
		assertEquals("Zwei", list.get(1).bezeichner);
		// Categories carry over to later items until a new element replaces them: the third item
		// keeps K1 but gets K3.
		assertEquals("K1", list.get(1).category1);
		assertEquals("K2", list.get(1).category2);
		assertEquals("K1", list.get(2).category1);
		assertEquals("K3", list.get(2).category2);
	}

	@Test
	public void unterkunftEquipmentItemsStayApartFromTheEntry() throws Exception {
		String url = server.serve("unter.xml", "<u><item><bezeichner>Hotel</bezeichner>"
				+ "<ausstattungitem><icon>http://i/a.png</icon><text>WLAN</text></ausstattungitem>"
				+ "<ausstattungitem><text>Bar</text><bezeichner>nicht</bezeichner></ausstattungitem>"
				+ "<einzelzimmer_von>50</einzelzimmer_von></item></u>");

		Unterkunft hotel = new UnterkunftParser(url).parse().getFirst();

		// The bezeichner inside the second equipment item does not overwrite the hotel's own
		// "Hotel".
		assertEquals("Hotel", hotel.bezeichner);
		assertEquals("50", hotel.einzelVon);
		assertEquals(2, hotel.ausstattungList.size());
		assertEquals("http://i/a.png", hotel.ausstattungList.get(0).icon);
		assertEquals("WLAN", hotel.ausstattungList.get(0).text);
		assertEquals("Bar", hotel.ausstattungList.get(1).text);
		// An equipment item without an icon element keeps a null icon.
		assertNull(hotel.ausstattungList.get(1).icon);
	}

	@Test
	public void coordinatesWithoutCommaLeaveTheEntryWithoutPosition() throws Exception {
		// An empty koordinaten and one without a comma ("48.1") must both leave the position
		// unset.
		String items = "<item><bezeichner>A</bezeichner><koordinaten></koordinaten></item>"
				+ "<item><bezeichner>B</bezeichner><koordinaten>48.1</koordinaten></item>";

		LinkedList<Unterkunft> unter = new UnterkunftParser(server.serve("u.xml", "<u>" + items + "</u>")).parse();
		LinkedList<Parken> parken = new ParkenParser(server.serve("p.xml", "<p>" + items + "</p>")).parse();
		LinkedList<Sehenswert> sehen = new SehenswertParser(server.serve("s.xml", "<s>" + items + "</s>")).parse();

		// The same two items are run through the three parsers, so each must treat coordinates
		// alike.
		for (LinkedList<? extends Base> list : Arrays.asList(unter, parken, sehen)) {
			assertEquals(2, list.size());
			assertNull(list.get(0).latitude);
			assertNull(list.get(1).longitude);
		}
	}

	@Test
	public void parkenInhaltCollectsEveryEntryInOrder() throws Exception {
		String url = server.serve("parken.xml", "<p><item><parkhaus>P9</parkhaus><inhalt>A</inhalt>"
				+ "<inhalt>B</inhalt><lage>alt</lage><lage>neu</lage></item><item><headline>Leer</headline></item></p>");

		LinkedList<Parken> list = new ParkenParser(url).parse();

		// Repeated inhalt elements collect in document order, while a repeated lage keeps the last
		// value, "neu".
		assertEquals(Arrays.asList("A", "B"), list.get(0).ausList);
		assertEquals("neu", list.get(0).lage);
		// An item with no inhalt gets an empty list, not null.
		assertTrue(list.get(1).ausList.isEmpty());
	}

	@Test
	public void timestampInfoAndLiveFeedsGiveTheirValues() throws Exception {
		// Surrounding whitespace is trimmed before the number is read, so " 42 " gives 42L.
		assertEquals(42L, new TimestampParser(server.serve("ts.xml", "<x><timestamp> 42 </timestamp></x>")).parse());
		assertEquals("http://i/p.png",
				new ParkenInfoParser(server.serve("info.xml", "<x><bild>http://i/p.png</bild></x>")).parse());
		// A bild that holds only whitespace gives null rather than a blank URL.
		assertNull(new ParkenInfoParser(server.serve("none.xml", "<x><bild> </bild></x>")).parse());

		HashMap<String, ParkenLiveData> live = new ParkenLiveParser(server.serve("live.xml",
				"<x><item><parkhaus>P1</parkhaus><kapazitaet>10</kapazitaet><frei>3</frei><oeffnung>8</oeffnung>"
						+ "<schliessung>20</schliessung></item><item><parkhaus>P2</parkhaus></item></x>")).parse();
		// The live map is keyed by parkhaus, and an item with nothing but a parkhaus still gets an
		// entry.
		assertEquals(2, live.size());
		ParkenLiveData p1 = live.get("P1");
		assertEquals("10", p1.maxCap);
		assertEquals("3", p1.freeCap);
		assertEquals("8", p1.timeOpen);
		assertEquals("20", p1.timeClose);
		assertNull(live.get("P2").freeCap);
	}

	/**
	 * fail() throws an AssertionError, which is not a RuntimeException, so it escapes the catch
	 * and the test fails when the parse succeeds.
	 */
	private static void assertFails(Runnable parse) {
		try {
			parse.run();
			fail();
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void missingOrBrokenFeedFailsTheParse() throws Exception {
		// The unclosed koordinaten element makes the document malformed.
		String broken = server.serve("kaputt.xml", "<x><item><koordinaten>48.1</item></x>");
		String notANumber = server.serve("ts-kaputt.xml", "<x><timestamp>heute</timestamp></x>");

		// This URL was never served, so the stub server answers 404.
		assertFails(() -> new ParkenParser("http://www.stadtportal.example/test/fehlt.xml").parse());
		assertFails(() -> new ParkenParser(broken).parse());
		assertFails(() -> new TimestampParser(notANumber).parse());
	}
}
