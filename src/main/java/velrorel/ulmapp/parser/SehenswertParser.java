/*
 * Loads the sights feed through BaseParser and runs a SehenswertHandler over it, returning the
 * list of Sehenswert entries it builds; any error is rethrown as a RuntimeException.
 */
package velrorel.ulmapp.parser;

import java.util.LinkedList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import velrorel.ulmapp.data.Sehenswert;

public class SehenswertParser extends BaseParser {

	public SehenswertParser(String feedUrl) {
		super(feedUrl);
	}

	public LinkedList<Sehenswert> parse() {
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness lets the parser fill localName, which SehenswertHandler compares
		// against its tag names.
		factory.setNamespaceAware(true);
		SAXParser parser = null;
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser = factory.newSAXParser();
			final SehenswertHandler handler = new SehenswertHandler();
			// Each call opens a new connection, so the feed is fetched again every time.
			parser.parse(this.getInputStream(), handler);
			return handler.getSehenswertList();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
