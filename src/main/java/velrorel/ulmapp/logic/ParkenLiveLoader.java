/*
 * Fetches frequently changing parking availability from one fixed URL and hands it to the shared
 * ContentOrganizer on each call, with no caching or timestamp check.
 */
package velrorel.ulmapp.logic;

import velrorel.ulmapp.data.ContentOrganizer;
import velrorel.ulmapp.parser.ParkenLiveParser;

public class ParkenLiveLoader {

	/**
	 * Unlike the ContentLoader exports, this URL has no timestamp file.
	 */
	private static final String PARKEN_LIVE = "http://stadtportal.example/web/_xml/parkbetriebefrei.xml";
	
	private ContentOrganizer content = null;
	
	public ParkenLiveLoader(ContentOrganizer _content) {
		content = _content;
	}
	
	/**
	 * Lade Liveinfos, die sich oft ändern auf die Organizereinheit neu
	 */
	public void loadParkenLiveData() {
		ParkenLiveParser plp = new ParkenLiveParser(PARKEN_LIVE);
		content.addParkenLiveData(plp.parse());
	}
}
