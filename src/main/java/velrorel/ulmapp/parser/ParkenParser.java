/*
 * Loads the parking feed through BaseParser and runs a ParkenHandler over it, returning the list
 * of Parken entries it builds; any failure, including a timeout, is rethrown as a
 * RuntimeException.
 */
package velrorel.ulmapp.parser;

import java.util.LinkedList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import velrorel.ulmapp.data.Parken;

public class ParkenParser  extends BaseParser{

	public ParkenParser(String feedUrl) {
		super(feedUrl);
	}

	public LinkedList<Parken> parse() {
    	final SAXParserFactory factory = SAXParserFactory.newInstance();
    	// ParkenHandler matches on localName, which is filled only when namespace awareness is on.
    	factory.setNamespaceAware(true);
    	SAXParser parser = null;
    	try {
    		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		parser = factory.newSAXParser();
    		final ParkenHandler handler = new ParkenHandler();
    		// Each call downloads the feed again, since getInputStream opens a new connection.
    		parser.parse(this.getInputStream(), handler);
    		return handler.getParkenList();
    	} catch (Exception e) {
    		throw new RuntimeException(e);
    	}
	}
}
