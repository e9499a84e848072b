/*
 * Fetches the feed through BaseParser, runs a ParkenInfoHandler over it and returns the string
 * that handler collects, turning any failure into a RuntimeException.
 */
package velrorel.ulmapp.parser;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class ParkenInfoParser extends BaseParser {

	public ParkenInfoParser(String feedUrl) {
		super(feedUrl);
	}

	public String parse() {
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		// With namespace awareness the SAX parser fills localName, which the handlers match on.
		factory.setNamespaceAware(true);
		SAXParser parser = null;
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser = factory.newSAXParser();
			final ParkenInfoHandler handler = new ParkenInfoHandler();
			// getInputStream opens a new connection, so each call fetches the feed again.
			parser.parse(this.getInputStream(), handler);
			return handler.getParkenInfoData();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
