package velrorel.ulmapp;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import velrorel.ulmapp.data.ContentOrganizer;

/**
 * The start (README): launches MainActivity under Robolectric with the feed server stand-in
 * running, and prints the screen shown once loading is done. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Rule
	public StubServerRule server = new StubServerRule();

	@Test
	public void start() {
		MainActivity main = StubServerRule.launch();
		if (main.isFinishing()) {
			System.out.println("MainActivity finished");
			return;
		}
		Activity shown = StubServerRule.next(main);
		ContentOrganizer c = MainActivity.getContentOrganizer();
		System.out.println("Shown: " + shown.getClass().getSimpleName() + " (Bürgerdienste "
				+ c.buergerserviceObjects.size() + ", Sehenswertes " + c.sehenswertObjects.size()
				+ ", Parken " + c.parkenObjects.size() + ", Shopping " + c.shoppingObjects.size()
				+ ", Essen " + c.essenObjects.size() + ", Dienstleistung " + c.dienstleistungObjects.size()
				+ ", Lokale Medien " + c.medienObjects.size() + ", Unterkünfte "
				+ c.unterkunftObjects.size() + ")");
	}
}
