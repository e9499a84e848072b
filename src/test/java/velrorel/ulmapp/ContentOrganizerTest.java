/*
 * Unit tests of ContentOrganizer on hand-built entries, with no feed server. They check how
 * getListToDisplay, getDetailObject, getCat2List and the map getters answer by level and category
 * keys for three-level, two-level and flat types, and how live parking data is found.
 */
package velrorel.ulmapp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velrorel.ulmapp.data.Base;
import velrorel.ulmapp.data.Buergerservice;
import velrorel.ulmapp.data.ContentOrganizer;
import velrorel.ulmapp.data.MainCategories;
import velrorel.ulmapp.data.Parken;
import velrorel.ulmapp.data.ParkenLiveData;

/** The levels and keys by which the lists, maps and detail screens find their entries. */
@RunWith(RobolectricTestRunner.class)
public class ContentOrganizerTest {

	/**
	 * JUnit makes a new test instance per method, so each test has its own organizer.
	 */
	private final ContentOrganizer content = new ContentOrganizer();

	/**
	 * Sets just the fields these tests look entries up by.
	 */
	private static Buergerservice buerger(String cat1, String cat2, String street, String title) {
		Buergerservice b = new Buergerservice();
		b.category1 = cat1;
		b.category2 = cat2;
		b.strasse = street;
		b.bez_voll = title;
		return b;
	}

	private static Base base(String cat1, String bezeichner) {
		Base b = new Base();
		b.category1 = cat1;
		b.bezeichner = bezeichner;
		return b;
	}

	/**
	 * Sorts a copy, for checks that should not depend on the order the organizer returns.
	 */
	private static List<String> sorted(List<String> list) {
		List<String> copy = new ArrayList<String>(list);
		Collections.sort(copy);
		return copy;
	}

	@Test
	public void threeLevelTypesListAndFindByBothCategoriesAndTitle() {
		// second has the same categories and title as the first entry, to test what a duplicate
		// does.
		Buergerservice second = buerger("K1", "A", "Olga", "T1");
		content.setBuergerObjects(new LinkedList<Buergerservice>(asList(buerger("K1", "A", "Olga", "T1"),
				buerger("K1", "B", "Olga", "T2"), buerger("K2", "A", "Hirsch", "T3"), second)));

		// Level 1 lists first categories, level 2 the second categories under K1, level 3 the
		// titles under K1 and A, where the two T1 entries yield one title; level 4 gives null.
		assertEquals(asList("K1", "K2"), sorted(content.getListToDisplay(1, MainCategories.BUERGERDIENSTE, null, null)));
		assertEquals(asList("A", "B"), sorted(content.getListToDisplay(2, MainCategories.BUERGERDIENSTE, "K1", null)));
		assertEquals(asList("T1"), content.getListToDisplay(3, MainCategories.BUERGERDIENSTE, "K1", "A"));
		assertNull(content.getListToDisplay(4, MainCategories.BUERGERDIENSTE, "K1", "A"));
		// the same title in the same categories: the last one stays
		assertSame(second, content.getDetailObject("K1", "A", "T1", MainCategories.BUERGERDIENSTE));
		// One second category per entry on the street, in list order with repeats: the three Olga
		// entries give A, B, A.
		assertEquals(asList("A", "B", "A"), content.getCat2List("Olga"));
		assertNull(content.getCat2List("Unbekannt"));

		// Level 1 maps all four entries, duplicate included, but level 2 under K1 yields 2, so the
		// two K1, A, T1 entries count once there; level 3 under K2 and A finds the single Hirsch
		// entry.
		assertEquals(4, content.getBuergerObjectsForMap(1, null, null).size());
		assertEquals(2, content.getBuergerObjectsForMap(2, "K1", null).size());
		assertEquals(1, content.getBuergerObjectsForMap(3, "K2", "A").size());

		// a new list replaces every key of the old one
		content.setBuergerObjects(new LinkedList<Buergerservice>(asList(buerger("K3", "C", "Olga", "T4"))));
		assertEquals(asList("K3"), content.getListToDisplay(1, MainCategories.BUERGERDIENSTE, null, null));
		assertEquals(asList("C"), content.getCat2List("Olga"));
	}

	@Test
	public void twoLevelAndFlatTypesListAndFindByTheirKeys() {
		Base mode = base("Mode", "Laden");
		content.setShoppingObjects(new LinkedList<Base>(asList(mode, base("Mode", "Boutique"), base("Uhren", "Zeit"))));
		content.setEssenObjects(new LinkedList<Base>(asList(base(null, "Forelle"), base(null, "Café"))));

		// Shopping has one category level: level 1 lists categories, level 2 the names in one,
		// level 3 gives null, and the detail lookup needs no second category.
		assertEquals(asList("Mode", "Uhren"), sorted(content.getListToDisplay(1, MainCategories.SHOPPING, null, null)));
		assertEquals(asList("Boutique", "Laden"), sorted(content.getListToDisplay(2, MainCategories.SHOPPING, "Mode", null)));
		assertNull(content.getListToDisplay(3, MainCategories.SHOPPING, "Mode", null));
		assertSame(mode, content.getDetailObject("Mode", null, "Laden", MainCategories.SHOPPING));
		// The map lists follow the same depth, and flat Essen gets null at level 1.
		assertEquals(2, content.getBaseObjectsForMap(2, "Mode", MainCategories.SHOPPING).size());
		assertNull(content.getBaseObjectsForMap(3, "Mode", MainCategories.SHOPPING));
		assertNull(content.getBaseObjectsForMap(1, null, MainCategories.ESSEN));

		// flat types ignore the level and the category keys
		assertEquals(asList("Café", "Forelle"), sorted(content.getListToDisplay(7, MainCategories.ESSEN, "x", "y")));
		assertEquals("Forelle", content.getDetailObject("x", "y", "Forelle", MainCategories.ESSEN).bezeichner);
		// CITY has no list of its own, so both the list and the detail lookup give null.
		assertNull(content.getListToDisplay(1, MainCategories.CITY, null, null));
		assertNull(content.getDetailObject(null, null, "Forelle", MainCategories.CITY));
	}

	@Test
	public void liveParkingDataIsFoundByIdOrByTheParkingsHeadline() {
		Parken parken = new Parken();
		parken.headline = "Am Rathaus";
		parken.parkhaus = "P1";
		content.setParkenObjects(new LinkedList<Parken>(asList(parken)));
		// Before any live data is added the lookup finds nothing.
		assertNull(content.getParkenLiveData("P1", null));

		ParkenLiveData live = new ParkenLiveData();
		HashMap<String, ParkenLiveData> map = new HashMap<String, ParkenLiveData>();
		map.put("P1", live);
		content.addParkenLiveData(map);

		assertSame(live, content.getParkenLiveData("P1", null));
		// With a null id the headline is used: Am Rathaus leads to the Parken entry with parkhaus
		// P1, and so to its live data.
		assertSame(live, content.getParkenLiveData(null, "Am Rathaus"));
		assertNull(content.getParkenLiveData("P2", null));
	}
}
