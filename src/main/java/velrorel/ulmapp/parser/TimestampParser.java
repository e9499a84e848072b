/*
 * Fetches a feed through BaseParser and returns the long value that a TimestampHandler reads from
 * it, rethrowing any failure as a RuntimeException.
 */
package velrorel.ulmapp.parser;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class TimestampParser extends BaseParser {

	public TimestampParser(String feedUrl) {
		super(feedUrl);
	}

	public long parse() {
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		// Makes the parser fill localName in its callbacks to the handler.
		factory.setNamespaceAware(true);
		SAXParser parser = null;
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser = factory.newSAXParser();
			final TimestampHandler handler = new TimestampHandler();
			// A new connection is opened on every call, so each result comes from a fresh
			// download.
			parser.parse(this.getInputStream(), handler);
			return handler.getTimestamp();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
