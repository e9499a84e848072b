package velrorel.ulmapp.parser;

import java.io.InputStream;
import java.util.LinkedList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import velrorel.ulmapp.data.Buergerservice;

public class BuergerParser extends BaseParser {

	public BuergerParser(String feedUrl) {
		super(feedUrl);
	}

	/**
	 * Downloads and parses the feed on every call; any network or XML failure is rethrown as
	 * RuntimeException.
	 */
	public LinkedList<Buergerservice> parse() throws RuntimeException {
		// gives us a parser factory
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		SAXParser parser = null;
		try {
			// no external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// generates parser
			parser = factory.newSAXParser();
			// gets READER
			final BuergerHandler handler = new BuergerHandler();
			// generates a new input stream to read data from
			final InputStream in = this.getInputStream();
			// parses incoming stream
			parser.parse(in, handler);
			// returns parsed data
			return handler.getBuergerList();

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
