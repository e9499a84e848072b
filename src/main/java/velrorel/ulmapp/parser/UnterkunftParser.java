/*
 * Turns the feed into a list of Unterkunft by running a SAX parser with an UnterkunftHandler over
 * getInputStream() and returning the list the handler built.
 */
package velrorel.ulmapp.parser;

import java.util.LinkedList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import velrorel.ulmapp.data.Unterkunft;

public class UnterkunftParser extends BaseParser {

    public UnterkunftParser(String feedUrl) {
        super(feedUrl);
    }

    public LinkedList<Unterkunft> parse() {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness makes SAX fill localName, which every tag comparison in the handler
        // uses.
        factory.setNamespaceAware(true);

        try {
            SAXParser parser = factory.newSAXParser();

            UnterkunftHandler handler = new UnterkunftHandler();

            parser.parse(this.getInputStream(), handler);

            return handler.getUnterkunftList();

        } catch (Exception e) {
            // Any failure, including stream or XML errors, is rethrown unchecked, so callers never
            // get a partial list.
            throw new RuntimeException(e);
        }
    }
}
