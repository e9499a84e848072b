/*
 * SAX handler that turns a feed of service entries into a list of Buergerservice objects, one per
 * item element. Character data goes into one shared builder; when an element ends, its text is
 * read, trimmed and stored, and then the builder is cleared, so each value is the text since the
 * previous end tag. The category1 and category2 values are read outside items and copied into
 * every item started after them. An item joins the list only when its end tag arrives, after its
 * display name has been built.
 */
package velrorel.ulmapp.parser;

import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import velrorel.ulmapp.data.Buergerservice;

public class BuergerHandler extends DefaultHandler {
	/**
	 * Created in startDocument, so getBuergerList returns null before parsing begins and a new
	 * list for each parsed document.
	 */
	private LinkedList<Buergerservice> ret = null;
	private Buergerservice buerger = null;
	private StringBuilder builder = null;

	/**
	 * Last seen category texts; they stay set across items until another category element replaces
	 * them, so every item started after a category1 tag carries that value.
	 */
	private String cat1 = null;
	private String cat2 = null;

	// tag names
	private static final String ITEM = "item";

	private static final String CAT1 = "category1";
	private static final String CAT2 = "category2";
	private static final String STRASSE = "strasse";
	private static final String HAUSNUMMER = "hausnummer";
	private static final String PLZ = "plz";
	private static final String ORT = "ort";
	private static final String KOORDINATEN = "koordinaten";
	private static final String ORGATYP = "orgatyp";
	private static final String BEZVOLL = "bez_voll";
	private static final String BILD = "bild";
	private static final String TELEFON = "telefon";
	private static final String TELEFAX = "telefax";
	private static final String EMAIL = "email";
	private static final String INTERNET = "internet";
	private static final String OEFFNUNG = "oeffnungszeiten";
	private static final String POSTFACH = "postfach";
	private static final String POSTFACHPLZ = "postfach_plz";
	private static final String ADDRBEZEICHNUNG = "bezeichnung";

	public LinkedList<Buergerservice> getBuergerList() {
		return ret;
	}

	@Override
	public void startDocument() throws SAXException {
		this.ret = new LinkedList<Buergerservice>();
		this.builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Matching uses localName, which a SAX parser fills only when namespace awareness is on,
		// as the feed parser sets it.
		if (localName.equalsIgnoreCase(ITEM)) {
			this.buerger = new Buergerservice();
			buerger.category1 = cat1;
			buerger.category2 = cat2;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// One element's text may arrive in several chunks, so chunks are appended rather than
		// assigned.
		this.builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// The builder also holds the whitespace between the previous end tag and this element,
		// which trim drops; e.g. a newline and indent before "Hauptstr." leave just "Hauptstr.".
		// The else-if chain lets each tag name fill at most one field.
		if (localName.equalsIgnoreCase(CAT1))
			this.cat1 = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(CAT2))
			this.cat2 = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(STRASSE))
			this.buerger.strasse = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(PLZ))
			this.buerger.plz = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(ORT))
			this.buerger.ort = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(KOORDINATEN)) {
			// Expects "latitude,longitude", e.g. "48.39, 9.99" gives "48.39" and "9.99"; parts
			// after a second comma are ignored, and a value with no comma leaves the entry
			// without a position.
			String[] koArray = this.builder.toString().split(",");
			if (koArray.length > 1) {
				this.buerger.latitude = koArray[0].trim();
				this.buerger.longitude = koArray[1].trim();
			}
		} else if (localName.equalsIgnoreCase(ORGATYP))
			this.buerger.orgatyp = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(BEZVOLL))
			this.buerger.bez_voll = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(BILD))
			this.buerger.bild = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(TELEFON))
			this.buerger.telefon = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(TELEFAX))
			this.buerger.telefax = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(EMAIL))
			this.buerger.email = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(INTERNET))
			this.buerger.internet = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(OEFFNUNG))
			this.buerger.oeffnungszeiten = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(HAUSNUMMER))
			this.buerger.hausnummer = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(POSTFACH))
			this.buerger.postfach = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(POSTFACHPLZ))
			this.buerger.postfachPlz = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(ADDRBEZEICHNUNG))
			this.buerger.addressBezeichnung = this.builder.toString().trim();
		else // Ende des Items
		if (localName.equalsIgnoreCase(ITEM)) {
			// Zusätzlich für die Anzeige in de ListView
			if(this.buerger.orgatyp!=null)
				this.buerger.bez_voll = this.buerger.orgatyp + " " + this.buerger.bez_voll;
			// Takes the possibly prefixed name, e.g. orgatyp "Amt" and bez_voll "Buergerbuero"
			// give bezeichner "Amt Buergerbuero"; without an orgatyp it equals bez_voll unchanged.
			this.buerger.bezeichner = this.buerger.bez_voll;
			this.ret.add(this.buerger);
		}
		// Runs after every end tag, matched or not, so text of unknown elements never reaches the
		// next value.
		this.builder.setLength(0);
	}
}
