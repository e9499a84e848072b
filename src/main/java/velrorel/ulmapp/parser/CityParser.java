package velrorel.ulmapp.parser;

import java.util.HashMap;
import java.util.LinkedList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import velrorel.ulmapp.data.Base;
import velrorel.ulmapp.data.MainCategories;

public class CityParser extends BaseParser {

	public CityParser(String feedUrl) {
		super(feedUrl);
	}

	/**
	 * Fetches and parses on every call and returns the handler's map of the four city categories.
	 * Any network or XML failure is rethrown as RuntimeException.
	 */
	public HashMap<MainCategories, LinkedList<Base>> parse() {
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		SAXParser parser = null;
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser = factory.newSAXParser();
			final CityHandler handler = new CityHandler();
			parser.parse(this.getInputStream(), handler);
			return handler.getCityMap();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
