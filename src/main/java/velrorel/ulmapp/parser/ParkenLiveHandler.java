/*
 * SAX handler that turns a live parking feed into a map from parkhaus id to ParkenLiveData.
 * characters appends every text chunk to one shared builder. endElement copies the trimmed text
 * into the field named by the closing tag and then empties the builder. The closing item tag files
 * the current object under its parkhaus value.
 */
package velrorel.ulmapp.parser;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import velrorel.ulmapp.data.ParkenLiveData;

/**
 * Builds one ParkenLiveData per item element, keyed by its parkhaus id. An item with the id of an
 * earlier one replaces it.
 */
public class ParkenLiveHandler extends DefaultHandler {
	/**
	 * Created anew in startDocument, so it is null until a parse starts, and each parse fills a
	 * fresh map.
	 */
	private HashMap<String, ParkenLiveData> ret = null;
	private ParkenLiveData live = null;
	/**
	 * Holds the text since the last closing tag, so the whitespace before a child's start tag
	 * joins that child's text; the trim removes it, so a line break and indent before P1 still
	 * give P1.
	 */
	private StringBuilder builder = null;

	// tag names
	private static final String ITEM = "item";
	private static final String PARKHAUS = "parkhaus";
	private static final String MAXCAP = "kapazitaet";
	private static final String FREECAP = "frei";
	private static final String TIMEOPEN = "oeffnung";
	private static final String TIMECLOSE = "schliessung";

	public HashMap<String, ParkenLiveData> getParkenLiveMap() {
		return ret;
	}

	@Override
	public void startDocument() throws SAXException {
		this.ret = new HashMap<String, ParkenLiveData>();
		this.builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(ITEM))
			this.live = new ParkenLiveData();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		this.builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equalsIgnoreCase(PARKHAUS))
			this.live.parkhaus = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(MAXCAP))
			this.live.maxCap = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(FREECAP))
			this.live.freeCap = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(TIMEOPEN))
			this.live.timeOpen = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(TIMECLOSE))
			this.live.timeClose = this.builder.toString().trim();
		else if (localName.equalsIgnoreCase(ITEM))
			this.ret.put(this.live.parkhaus, this.live);
		this.builder.setLength(0);
	}
}
