/*
 * SAX handler that builds a list of Sehenswert entries, one per item element, from a sights feed.
 * Each child element's text is trimmed and stored in the matching field of the current entry when
 * the element ends, including the three numbered pairs of extra headline and description.
 * Character data goes into one builder that every end tag clears, so each value is the text since
 * the previous end tag. The entry joins the list when its item closes. Unlike BuergerHandler, the
 * category elements are read inside each item and belong to that item alone.
 */
package velrorel.ulmapp.parser;

import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import velrorel.ulmapp.data.Sehenswert;

public class SehenswertHandler extends DefaultHandler {
	/**
	 * Created in startDocument, so getSehenswertList returns null until parsing starts.
	 */
	private LinkedList<Sehenswert> ret = null;
	private Sehenswert sehenswert = null;
	private StringBuilder builder = null;

	private static final String ITEM = "item";
	private static final String CAT1 = "category1";
	private static final String CAT2 = "category2";
	private static final String STRASSE = "strasse";
	private static final String PLZ = "plz";
	private static final String ORT = "ort";
	private static final String KOORDINATEN = "koordinaten";
	private static final String BESCHREIBUNG = "beschreibung";
	private static final String BEZEICHNER = "bezeichner";
	private static final String BILD = "bild";
	private static final String KONTAKT = "Kontaktinformationen";
	private static final String HEADLINE = "headline";
	private static final String ZUSATZHEAD1 = "zusatzheadline_1";
	private static final String ZUSATZHEAD2 = "zusatzheadline_2";
	private static final String ZUSATZHEAD3 = "zusatzheadline_3";
	private static final String ZUSATZBESCH1 = "zusatzbeschreibung_1";
	private static final String ZUSATZBESCH2 = "zusatzbeschreibung_2";
	private static final String ZUSATZBESCH3 = "zusatzbeschreibung_3";

	public LinkedList<Sehenswert> getSehenswertList() {
		return ret;
	}

	@Override
	public void startDocument() throws SAXException {
		// DefaultHandler's callbacks do nothing, so these super calls add no behaviour.
		super.startDocument();

		this.ret = new LinkedList<Sehenswert>();
		this.builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);

		// A new entry starts at each item; elements that come after this fill it until the item
		// closes.
		if (localName.equalsIgnoreCase(ITEM))
			this.sehenswert = new Sehenswert();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		// One element's text may arrive in several chunks, which are joined here.
		this.builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);

		// The else-if chain lets each tag name fill at most one field; trim removes the whitespace
		// collected between the previous end tag and this element.
		if (localName.equalsIgnoreCase(CAT1)) {
			this.sehenswert.category1 = this.builder.toString().trim();
		} else if (localName.equalsIgnoreCase(CAT2)) {
			this.sehenswert.category2 = this.builder.toString().trim();
		} else if (localName.equalsIgnoreCase(STRASSE)) {
			this.sehenswert.strasse = this.builder.toString().trim();
		} else if (localName.equalsIgnoreCase(PLZ)) {
			this.sehenswert.plz = this.builder.toString().trim();
		} else if (localName.equalsIgnoreCase(ORT)) {
			this.sehenswert.ort = this.builder.toString().trim();
		} else if (localName.equalsIgnoreCase(KOORDINATEN)) {
			// Expects "latitude,longitude", e.g. "48.40,9.99" gives "48.40" and "9.99"; a value
			// with no comma leaves the entry without a position.
			String[] koArray = this.builder.toString().split(",");
			if (koArray.length > 1) {
				this.sehenswert.latitude = koArray[0].trim();
				this.sehenswert.longitude = koArray[1].trim();
			}
		} else if (localName.equalsIgnoreCase(BESCHREIBUNG)) {
			this.sehenswert.beschreibung = this.builder.toString().trim();
		} else if (localName.equalsIgnoreCase(BEZEICHNER)) {
			this.sehenswert.bezeichner = this.builder.toString().trim();
		} else if (localName.equalsIgnoreCase(BILD)) {
			this.sehenswert.bild = this.builder.toString().trim();
		} else if (localName.equalsIgnoreCase(KONTAKT)) {
			this.sehenswert.kontaktInformationen = this.builder.toString()
					.trim();
		} else if (localName.equalsIgnoreCase(HEADLINE)) {
			this.sehenswert.headline = this.builder.toString().trim();
		} else if (localName.equalsIgnoreCase(ZUSATZHEAD1)) {
			// Each numbered tag fills its own field, so zusatzheadline_2 goes only into
			// zusatzHeadline_2 even when zusatzheadline_1 is missing.
			this.sehenswert.zusatzHeadline_1 = this.builder.toString().trim();
		} else if (localName.equalsIgnoreCase(ZUSATZHEAD2)) {
			this.sehenswert.zusatzHeadline_2 = this.builder.toString().trim();
		} else if (localName.equalsIgnoreCase(ZUSATZHEAD3)) {
			this.sehenswert.zusatzHeadline_3 = this.builder.toString().trim();
		} else if (localName.equalsIgnoreCase(ZUSATZBESCH1)) {
			this.sehenswert.zusatzBeschreibung_1 = this.builder.toString()
					.trim();
		} else if (localName.equalsIgnoreCase(ZUSATZBESCH2)) {
			this.sehenswert.zusatzBeschreibung_2 = this.builder.toString()
					.trim();
		} else if (localName.equalsIgnoreCase(ZUSATZBESCH3)) {
			this.sehenswert.zusatzBeschreibung_3 = this.builder.toString()
					.trim();
		} else if (localName.equalsIgnoreCase(ITEM)) {
			// Added only when the item's end tag is reached, after all of its child elements have
			// been read.
			this.ret.add(this.sehenswert);
		}

		// Cleared after every end tag, matched or not, so no text carries over into the next
		// value.
		this.builder.setLength(0);
	}
}
