/*
 * Builds a list of Unterkunft objects from an XML feed as SAX events arrive. startDocument creates
 * the list and a shared text buffer. startElement opens a new Unterkunft on item and a new
 * Ausstattung on ausstattungitem, and characters collects text. endElement copies the trimmed text
 * into the field named by the closing tag, then empties the buffer. The isAus flag sends closing
 * tags either to the current Ausstattung or to the current Unterkunft, so an ausstattungitem's
 * icon and text never overwrite accommodation fields.
 */
package velrorel.ulmapp.parser;

import java.io.StringReader;
import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import velrorel.ulmapp.data.Ausstattung;
import velrorel.ulmapp.data.Unterkunft;

public class UnterkunftHandler extends DefaultHandler {

    // Unterkunft Item
    private static final String ITEM = "item";
    private static final String CAT1 = "category1";
    private static final String CAT2 = "category2";
    private static final String BESCHREIBUNG = "beschreibung";
    private static final String KOORDINATEN = "koordinaten";
    private static final String ORT = "ort";
    private static final String PLZ = "plz";
    private static final String STRASSE = "strasse";
    private static final String BEZEICHNER = "bezeichner";
    private static final String BILD = "bild";

    // Infotext
    private static final String KONTAKT = "Kontaktinformationen";
    private static final String HEADLINE = "headline";
    private static final String PREISHEAD = "preisheadline";
    private static final String SONSVON = "sonstige_von";
    private static final String SONSBIS = "sonstige_bis";
    private static final String EINZELVON = "einzelzimmer_von";
    private static final String EINZELBIS = "einzelzimmer_bis";
    private static final String DOPPELVON = "doppelzimmer_von";
    private static final String DOPPELBIS = "doppelzimmer_bis";
    private static final String BUCHALL = "buchungAll";

    // Ausstattung
    private static final String AUSITEM = "ausstattungitem";
    private static final String AUSICON = "icon";
    private static final String AUSTEXT = "text";

    /**
     * Null until startDocument runs, so getUnterkunftList returns null if no document has been
     * parsed with this handler.
     */
    private LinkedList<Unterkunft> ret = null;
    private Unterkunft unterkunft = null;
    private Ausstattung ausstattung = null;
    /**
     * Shared by all elements; it holds the text seen since the last end tag.
     */
    private StringBuilder builder = null;
    /**
     * True from the start to the end of an ausstattungitem; it decides which object endElement
     * fills.
     */
    private boolean isAus = false;

    public LinkedList<Unterkunft> getUnterkunftList() {
        return ret;
    }

    // External entities are never loaded
    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
        // An empty reader makes any external entity reference expand to no text at all.
        return new InputSource(new StringReader(""));
    }

    public void startDocument() throws SAXException {
        ret = new LinkedList<Unterkunft>();
        builder = new StringBuilder();
    }

    /**
     * Only creates objects here; their field values are assigned later in endElement, once all of
     * an element's text has arrived.
     */
    public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
        if (localName.equalsIgnoreCase(ITEM)) {
            unterkunft = new Unterkunft();
        } else if (localName.equalsIgnoreCase(AUSITEM)) {
            ausstattung = new Ausstattung();
            isAus = true;
        }
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        // SAX may split one element's text over several calls, so each chunk is appended rather
        // than assigned.
        builder.append(ch, start, length);
    }

    public void endElement(String uri, String localName, String name) throws SAXException {
        // Skipped while inside an ausstattungitem, so its child tags cannot be taken for
        // accommodation fields.
        if (unterkunft != null && !isAus) {
            if (localName.equalsIgnoreCase(CAT1)) {
                // Text is trimmed because the buffer also holds the whitespace between the
                // previous end tag and this one, for example a newline and indent before the
                // value.
                unterkunft.category1 = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(CAT2)) {
                unterkunft.category2 = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(STRASSE)) {
                unterkunft.strasse = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(PLZ)) {
                unterkunft.plz = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(ORT)) {
                unterkunft.ort = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(KOORDINATEN)) {
                // For "48.40, 9.99" the split gives "48.40" and " 9.99", which are trimmed into
                // latitude and longitude; text without a comma gives one part and leaves both
                // fields unchanged.
                String[] koArray = builder.toString().split(",");
                if (koArray.length > 1) {
                    unterkunft.latitude = koArray[0].trim();
                    unterkunft.longitude = koArray[1].trim();
                }
            } else if (localName.equalsIgnoreCase(BESCHREIBUNG)) {
                unterkunft.beschreibung = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(BEZEICHNER)) {
                unterkunft.bezeichner = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(BILD)) {
                unterkunft.bild = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(KONTAKT)) {
                unterkunft.kontaktInformationen = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(HEADLINE)) {
                unterkunft.headline = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(PREISHEAD)) {
                unterkunft.preisHeadline = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(SONSVON)) {
                unterkunft.sonstigeVon = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(SONSBIS)) {
                unterkunft.sonstigeBis = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(EINZELVON)) {
                unterkunft.einzelVon = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(EINZELBIS)) {
                unterkunft.einzelBis = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(DOPPELVON)) {
                unterkunft.doppelVon = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(DOPPELBIS)) {
                unterkunft.doppelBis = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(BUCHALL)) {
                unterkunft.buchungAll = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(ITEM)) {
                // The finished Unterkunft is appended only when its own item tag closes, after all
                // its fields and Ausstattung entries are set.
                ret.add(unterkunft);
            }
        }

        if (ausstattung != null && isAus) {
            if (localName.equalsIgnoreCase(AUSICON)) {
                ausstattung.icon = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(AUSTEXT)) {
                ausstattung.text = builder.toString().trim();
            } else if (localName.equalsIgnoreCase(AUSITEM)) {
                // Attaches the finished Ausstattung to the Unterkunft being built and clears the
                // flag, so the tags that follow fill that Unterkunft again.
                unterkunft.ausstattungList.add(ausstattung);
                isAus = false;
            }
        }

        // Cleared after every end tag, matched or not, so each element's value starts fresh; a
        // parent element therefore only sees the text after its last child.
        builder.setLength(0);
    }
}
