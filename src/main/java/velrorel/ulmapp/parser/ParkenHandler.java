/*
 * SAX handler that builds a list of Parken entries, one per item element, from a parking feed.
 * When a child element ends, its trimmed text goes into the matching field of the current entry;
 * inhalt elements add to a list instead of replacing a value. A shared builder collects character
 * data and is cleared at every end tag, and the finished entry joins the result list when its item
 * closes.
 */
package velrorel.ulmapp.parser;

import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import velrorel.ulmapp.data.Parken;

public class ParkenHandler extends DefaultHandler {

	private LinkedList<Parken> ret = null;
	private Parken parken = null;
	private StringBuilder builder = null;

	private static final String ITEM = "item";
	private static final String STRASSE = "strasse";
	private static final String PLZ = "plz";
	private static final String ORT = "ort";
	private static final String KOORDINATEN = "koordinaten";
	private static final String BESCHREIBUNG = "beschreibung";
	private static final String BEZEICHNER = "bezeichner";
	private static final String BILD = "bild";
	private static final String HEADLINE = "headline";
	private static final String ZUFAHRT = "zufahrt";
	private static final String PARKHAUS = "parkhaus";
	private static final String PARKGEB = "parkgebuehr";
	private static final String OEFFZEITEN = "oeffnungszeiten";
	private static final String MAXDAUER = "maxParkdauer";
	private static final String LAGE = "lage";
	private static final String INHALT = "inhalt";

	public LinkedList<Parken> getParkenList() {
		return ret;
	}

	@Override
	public void startDocument() throws SAXException {
		// DefaultHandler's own callbacks do nothing, so the super calls here and in the methods
		// below leave the result unchanged.
		super.startDocument();

		// Set up again for each document, so a handler reused for a second parse returns only that
		// document's entries.
		this.ret = new LinkedList<Parken>();
		this.builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);

		// Each item replaces the current entry; the fields read after this go into the new object.
		if (localName.equalsIgnoreCase(ITEM))
			this.parken = new Parken();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		// Text split across several characters calls is joined here before endElement reads it.
		this.builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);

		// Trimming removes the whitespace that lies between the previous end tag and this element,
		// which the builder also holds.
		if (localName.equalsIgnoreCase(STRASSE)) {
			this.parken.strasse = this.builder.toString().trim();
		} else if (localName.equalsIgnoreCase(PLZ)) {
			this.parken.plz = this.builder.toString().trim();
		} else if (localName.equalsIgnoreCase(ORT)) {
			this.parken.ort = this.builder.toString().trim();
		} else if (localName.equalsIgnoreCase(KOORDINATEN)) {
			// Expects "latitude,longitude"; a value with no comma leaves the entry without a
			// position.
			String[] koArray = this.builder.toString().split(",");
			if (koArray.length > 1) {
				this.parken.latitude = koArray[0].trim();
				this.parken.longitude = koArray[1].trim();
			}
		} else if (localName.equalsIgnoreCase(BESCHREIBUNG)) {
			this.parken.beschreibung = this.builder.toString().trim();
		} else if (localName.equalsIgnoreCase(BEZEICHNER)) {
			this.parken.bezeichner = this.builder.toString().trim();
		} else if (localName.equalsIgnoreCase(BILD)) {
			this.parken.bild = this.builder.toString().trim();
		} else if (localName.equalsIgnoreCase(HEADLINE)) {
			this.parken.headline = this.builder.toString().trim();
		} else if (localName.equalsIgnoreCase(ZUFAHRT)) {
			this.parken.zufahrt = this.builder.toString().trim();
		} else if (localName.equalsIgnoreCase(PARKHAUS)) {
			this.parken.parkhaus = this.builder.toString().trim();
		} else if (localName.equalsIgnoreCase(PARKGEB)) {
			this.parken.parkgebuehr = this.builder.toString().trim();
		} else if (localName.equalsIgnoreCase(OEFFZEITEN)) {
			this.parken.oeffnungszeiten = this.builder.toString().trim();
		} else if (localName.equalsIgnoreCase(MAXDAUER)) {
			this.parken.maxDauer = this.builder.toString().trim();
		} else if (localName.equalsIgnoreCase(LAGE)) {
			this.parken.lage = this.builder.toString().trim();
		} else if (localName.equalsIgnoreCase(INHALT)) {
			// Each inhalt element appends one entry, so three inhalt tags give three entries in
			// document order.
			this.parken.ausList.add(this.builder.toString().trim());
		} else // Ende des Items
		if (localName.equalsIgnoreCase(ITEM)) {
			// Added only when the item closes, so an item that never reaches its end tag is never
			// added.
			this.ret.add(this.parken);
		}

		// Runs after every end tag, including unknown ones, so their text never reaches the next
		// value.
		this.builder.setLength(0);
	}
}
