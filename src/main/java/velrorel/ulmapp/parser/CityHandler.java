/*
 * SAX handler that sorts the data entries of a city feed into four lists, which endDocument stores
 * under MainCategories keys. Each item element's id attribute picks a section by setting one of
 * four flags. Data elements inside it become Base objects, filled from child elements and added to
 * the flagged section's list when the data element closes. Closing an item clears the flags, so a
 * data element outside a recognised section is not added to any list. Text collects in a builder
 * that every end tag clears.
 */
package velrorel.ulmapp.parser;

import java.util.HashMap;
import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import velrorel.ulmapp.data.Base;
import velrorel.ulmapp.data.MainCategories;

/*
 * Parses the data stream for the city
 */

public class CityHandler extends DefaultHandler {
	/**
	 * Filled only in endDocument, so getCityMap returns an empty map until the whole document has
	 * been parsed.
	 */
	private HashMap<MainCategories, LinkedList<Base>> ret = null;
	private LinkedList<Base> dienstleistungList = null;
	private LinkedList<Base> shoppingList = null;
	private LinkedList<Base> essenList = null;
	private LinkedList<Base> medienList = null;

	private StringBuilder builder = null;
	private Base base = null;

	/**
	 * Holds the text of the last category2 element; it is copied into category1 of service and
	 * shopping entries and stays set across data entries until the next category2.
	 */
	private String cat1 = null;

	/**
	 * At most one flag is set per item because the id checks form an else-if chain; e.g. id
	 * "Handel" sets only isShop.
	 */
	private boolean isDienst = false;
	private boolean isGastro = false;
	private boolean isShop = false;
	private boolean isMedien = false;

	// tag names
	private static final String ITEM = "item";
	private static final String DATA = "data";

	private static final String CAT2 = "category2";
	private static final String STRASSE = "strasse";
	private static final String PLZ = "plz";
	private static final String ORT = "ort";
	private static final String KOORDINATEN = "koordinaten";
	private static final String BESCHREIBUNG = "beschreibung";
	private static final String BEZEICHNER = "bezeichner";
	private static final String BILD = "bild";
	private static final String HEADLINE = "headline";
	private static final String KONTAKT = "Kontaktinformationen";

	private static final String DIENSTLEISTUNG = "Dienstleistung";
	private static final String GASTRONOMIE = "Gastronomie";
	private static final String SHOPPING = "Handel";
	private static final String LOKALEMEDIEN = "Lokale Nachrichten";

	public CityHandler() {
		this.ret = new HashMap<MainCategories, LinkedList<Base>>();
		this.dienstleistungList = new LinkedList<Base>();
		this.shoppingList = new LinkedList<Base>();
		this.essenList = new LinkedList<Base>();
		this.medienList = new LinkedList<Base>();
	}

	public HashMap<MainCategories, LinkedList<Base>> getCityMap() {
		return ret;
	}

	@Override
	public void startDocument() throws SAXException {
		this.builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(ITEM)) {
			String att = attributes.getValue("id");

			// Case is ignored, so "gastronomie" also picks the food list; an id that matches none
			// of the four leaves every flag false.
			if (att.equalsIgnoreCase(DIENSTLEISTUNG))
				this.isDienst = true;
			else if (att.equalsIgnoreCase(GASTRONOMIE))
				this.isGastro = true;
			else if (att.equalsIgnoreCase(SHOPPING))
				this.isShop = true;
			else if (att.equalsIgnoreCase(LOKALEMEDIEN))
				this.isMedien = true;
		} else if (localName.equalsIgnoreCase(DATA)) {
			// Each data element starts a new Base, which the following child elements fill until
			// the data element closes.
			this.base = new Base();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		this.builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equalsIgnoreCase(CAT2))
			this.cat1 = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(STRASSE))
			this.base.strasse = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(PLZ))
			this.base.plz = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(ORT))
			this.base.ort = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(KOORDINATEN)) {
			// Splits "latitude,longitude", e.g. "48.40,9.99" gives "48.40" and "9.99"; with no
			// comma both coordinates stay unset.
			String[] koArray = this.builder.toString().split(",");
			if (koArray.length > 1) {
				this.base.latitude = koArray[0].trim();
				this.base.longitude = koArray[1].trim();
			}
		} else if (localName.equalsIgnoreCase(BESCHREIBUNG))
			this.base.beschreibung = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(BEZEICHNER))
			this.base.bezeichner = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(BILD))
			this.base.bild = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(HEADLINE))
			this.base.headline = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(KONTAKT))
			this.base.kontaktInformationen = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(DATA)) {
			// The flag order picks the list; only service and shopping entries get the category
			// text copied in, while gastronomy and media entries are added without it.
			if (this.isDienst) {
				this.base.category1 = this.cat1;
				this.dienstleistungList.add(this.base);
			} else if (this.isGastro) {
				this.essenList.add(this.base);
			} else if (this.isShop) {
				this.base.category1 = this.cat1;
				this.shoppingList.add(this.base);
			} else if (this.isMedien) {
				this.medienList.add(this.base);
			}
		} else if (localName.equalsIgnoreCase(ITEM)) {
			// Zurücksetzen der den Abschnitt bestimmenden Daten für den
			// nächsten Bereich
			this.isDienst = false;
			this.isMedien = false;
			this.isShop = false;
			this.isGastro = false;
		}
		// Cleared after every end tag so that the next value starts with the text after this tag.
		this.builder.setLength(0);
	}

	@Override
	public void endDocument() throws SAXException {
		// Stores the lists built during parsing, so every one of the four keys is present, with an
		// empty list if its section had no entries.
		this.ret.put(MainCategories.DIENSTLEISTUNG, this.dienstleistungList);
		this.ret.put(MainCategories.ESSEN, this.essenList);
		this.ret.put(MainCategories.SHOPPING, this.shoppingList);
		this.ret.put(MainCategories.LOKALEMEDIEN, this.medienList);
	}
}
