package velrorel.ulmapp.parser;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the number of the timestamp element of a timestamp feed. It stays 0 when the feed has
 * none; a text that is not a number aborts the parse.
 */
public class TimestampHandler extends DefaultHandler {
	private long timestamp = 0;
	private StringBuilder builder = null;

	// tag names
	private static final String TIMESTAMP = "timestamp";

	public long getTimestamp() {
		return timestamp;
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
		if (localName.equalsIgnoreCase(TIMESTAMP))
			this.timestamp = Long.parseLong(this.builder.toString().trim());
		this.builder.setLength(0);
	}
}
