/*
 * Downloads a live parking feed and runs a ParkenLiveHandler over it, returning that handler's map
 * from String keys to ParkenLiveData; download and parse errors are rethrown as RuntimeException.
 */
package velrorel.ulmapp.parser;

import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import velrorel.ulmapp.data.ParkenLiveData;

public class ParkenLiveParser extends BaseParser {

	public ParkenLiveParser(String feedUrl) {
		super(feedUrl);
	}

	public HashMap<String, ParkenLiveData> parse() {
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		// Needed so that localName is filled in the callbacks the handler receives.
		factory.setNamespaceAware(true);
		SAXParser parser = null;
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser = factory.newSAXParser();
			final ParkenLiveHandler handler = new ParkenLiveHandler();
			// A new connection is opened for every parse call.
			parser.parse(this.getInputStream(), handler);
			return handler.getParkenLiveMap();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
