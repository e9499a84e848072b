package velrorel.ulmapp.parser;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the URL of the parking info image from the bild element. It stays null when the feed
 * names no image, or an empty one.
 */
public class ParkenInfoHandler extends DefaultHandler {
	private String url = null;
	private StringBuilder builder = null;

	// tag names
	private static final String BILD = "bild";

	public String getParkenInfoData() {
		return url;
	}

	@Override
	public void startDocument() throws SAXException {
		this.builder = new StringBuilder();
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		this.builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equalsIgnoreCase(BILD) && this.builder.toString().trim().length() > 0)
			this.url = this.builder.toString().trim();
		this.builder.setLength(0);
	}
}
