/*
 * Loads five content groups from XML exports into the shared ContentOrganizer and caches each
 * group as a serialized file in app-private storage. For each group, loadContents fetches a remote
 * timestamp and compares it with the value stored in SharedPreferences. A newer timestamp triggers
 * the parse method, which also writes the cache; otherwise the matching deserialize method reads
 * the cached file. Each parse method hands its result to the organizer before writing the cache.
 * loadContentsFallback reads only the caches, while loadContents fetches the parking info image
 * before any group.
 */
package velrorel.ulmapp.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;

import velrorel.ulmapp.AppSettings;
import velrorel.ulmapp.MainActivity;
import velrorel.ulmapp.data.Base;
import velrorel.ulmapp.data.Buergerservice;
import velrorel.ulmapp.data.ContentOrganizer;
import velrorel.ulmapp.data.MainCategories;
import velrorel.ulmapp.data.Parken;
import velrorel.ulmapp.data.Sehenswert;
import velrorel.ulmapp.data.Unterkunft;
import velrorel.ulmapp.parser.BuergerParser;
import velrorel.ulmapp.parser.CityParser;
import velrorel.ulmapp.parser.ParkenInfoParser;
import velrorel.ulmapp.parser.ParkenParser;
import velrorel.ulmapp.parser.SehenswertParser;
import velrorel.ulmapp.parser.TimestampParser;
import velrorel.ulmapp.parser.UnterkunftParser;

/**
 * Läd die Inhalte
 * 
 */
public class ContentLoader {
	
	/**
	 * Each *_TS URL serves a timestamp that is checked before its paired export URL is downloaded;
	 * the parking info URL has no timestamp and is read on every loadContents call.
	 */
	private static final String PARKEN_TS = "http://www.stadtportal.example/web/_xml/parkbetriebetmestamp.xml";
	private static final String PARKEN_URL  = "http://www.stadtportal.example/web/_xml/parkbetriebeexport.xml";
	private static final String SEHEN_TS = "http://www.stadtportal.example/web/_xml/unttimestamp.xml";
	private static final String SEHENSWERT_URL  = "http://www.stadtportal.example/web/_xml/untexport.xml";
	private static final String BUERGER_TS = "http://www.stadtportal.example/web/_xml/stadttimestamp.xml";
	private static final String BUERGER_URL  = "http://www.stadtportal.example/web/_xml/stadtexport.xml";
	private static final String CITY_TS = "http://www.stadtportal.example/web/_xml/citytimestamp.xml";
	private static final String CITY_URL  = "http://www.stadtportal.example/web/_xml/cityexport.xml";	
	private static final String UNTERKUNFT_TS = "http://www.stadtportal.example/web/_xml/unttimestamp_unterkunft.xml";
	private static final String UNTERKUNFT_URL  = "http://www.stadtportal.example/web/_xml/untexport_unterkunft.xml";
	private static final String PARKEN_INFO_URL = "http://www.stadtportal.example/web/_xml/parkbetriebeexport_infotest.xml";
	
	/**
	 * Each cache file is written by a parse method and read back by its deserialize counterpart;
	 * changing the serialized type makes files written with the old type fail to read.
	 */
	private static final String BUERGER_FILE = "buergerObjectsSerialized.bin";
	private static final String SEHEN_FILE = "sehenObjectsSerialized.bin";
	private static final String CITY_FILE = "cityObjectsSerialized.bin";
	private static final String PARKEN_FILE = "parkenObjectsSerialized.bin";
	private static final String UNTER_FILE = "unterObjectsSerialized.bin";
	
	/**
	 * Receives every loaded group through its setters; this class only writes to it.
	 */
	private ContentOrganizer content = null;
	private Context context = null;
	
	/**
	 * Initialisiere den ContentLoader und erhalte Referenz auf den ContentOrganizer
	 * @param _content Referenz auf den ContentOrganizer
	 */
	public ContentLoader(ContentOrganizer _content) {
		content = _content;
		// Needed for openFileOutput and openFileInput, so the app context must already be
		// available when the loader is constructed.
		context = MainActivity.getAppContext();
	}
	
	/**
	 * Lade alle Inhalte: neu parsen, falls der Timestamp neuer ist,
	 * sonst aus gespeicherten Objekten lesen
	 */
	public void loadContents(SharedPreferences settings) {
		
		// Editor fuer Timestamps
		SharedPreferences.Editor editor = settings.edit();

		// An exception from a timestamp fetch, a parser or the parking image aborts the remaining
		// groups. Because commit comes after this block, none of the new timestamps or the
		// first-start flag are saved then, though groups handled earlier keep their in-memory
		// data.
		try {
			
			// Parkeninfodaten auslesen
			loadParkenInfoData();
			
			// Buergerapp laden
			// Teste ob Xml mit Timestamp
			TimestampParser btsp = new TimestampParser(BUERGER_TS);
			long buergerNewTimestamp = btsp.parse();
			// The default 0 means a missing preference forces a parse whenever the remote
			// timestamp is positive; with stored 1000 and remote 1000 the test is false, so the
			// cache is read instead. The timestamp is only recorded after parsing returns.
			if(buergerNewTimestamp > settings.getLong(AppSettings.PREF_TS_BUERGER, 0) ) {
				parseBuergerservice();
				editor.putLong(AppSettings.PREF_TS_BUERGER, buergerNewTimestamp );
			} else {
				// Lade serialisiertes Objekt
				deserializeBuergerservice();
			}
			
			// Sehenswert
			// Teste ob Xml mit Timestamp
			TimestampParser stsp = new TimestampParser(SEHEN_TS);
			long sehenNewTimestamp = stsp.parse();
			// Same rule as the Buergerservice check, with its own preference key, so each group is
			// refreshed independently.
			if(sehenNewTimestamp > settings.getLong(AppSettings.PREF_TS_SEHEN, 0) ) {
				parseSehenswert();
				editor.putLong(AppSettings.PREF_TS_SEHEN, sehenNewTimestamp );
			} else {
				// Lade serialisiertes Objekt
				deserializeSehenswert();
			}
			
			// Parken
			// Teste ob Xml mit Timestamp
			TimestampParser ptsp = new TimestampParser(PARKEN_TS);
			long parkenNewTimestamp = ptsp.parse();
			if(parkenNewTimestamp > settings.getLong(AppSettings.PREF_TS_PARKEN, 0) ) {
				parseParken();
				editor.putLong(AppSettings.PREF_TS_PARKEN, parkenNewTimestamp );
			} else {
				// Lade serialisiertes Objekt
				deserializeParken();
			}
			
			// City
			// Teste ob Xml mit Timestamp
			TimestampParser ctsp = new TimestampParser(CITY_TS);
			long cityNewTimestamp = ctsp.parse();
			// All four city categories share one timestamp and one cache file, so a newer value
			// re-parses all of them together.
			if( cityNewTimestamp > settings.getLong(AppSettings.PREF_TS_CITY, 0) ) {
				parseCity();
				editor.putLong(AppSettings.PREF_TS_CITY, cityNewTimestamp );
			} else {
				// Lade serialisiertes Objekt
				deserializeCity();
			}
			
			// Unterkunft
			// Teste ob Xml mit Timestamp
			TimestampParser utsp = new TimestampParser(UNTERKUNFT_TS);
			long unterNewTimestamp = utsp.parse();
			if( unterNewTimestamp > settings.getLong(AppSettings.PREF_TS_UNTER, 0) ) {
				parseUnterkunft();
				editor.putLong(AppSettings.PREF_TS_UNTER, unterNewTimestamp );
			} else {
				// Lade serialisiertes Objekt
				deserializeUnterkunft();
			}
		
		} catch(RuntimeException ex) {
			// Runtime exceptions are rethrown unchanged so the next catch does not wrap them a
			// second time.
			throw ex;
		} catch(Exception ex) {
			// Checked exceptions, such as those declared by loadParkenInfoData, become unchecked
			// so loadContents needs no throws clause.
			throw new RuntimeException(ex);
		}
		
		// Bestaetige erfolgrechen Programmstart durch setzen des ersten Starts
		// auf false
		editor.putBoolean(AppSettings.PREF_FIRST_START, false);
		// commit writes all collected timestamps and the flag synchronously in one batch.
		editor.commit();
		
	}

	/**
	 * Lese alle Inhalte aus gespeicherten Objekten
	 */
	public void loadContentsFallback() {
		// Buergerapp
		deserializeBuergerservice();
		// City
		deserializeCity();
		// Parken
		deserializeParken();
		// Sehenswert
		deserializeSehenswert();
		// Unterkunft
		deserializeUnterkunft();
	}
	
	/**
	 * If the parser throws, nothing is set or written; a failed cache write is only printed,
	 * leaving the new list in memory while the file may not match it.
	 */
	private void parseBuergerservice() throws RuntimeException {
		// Lade neue XML Daten
		BuergerParser parser = new BuergerParser(BUERGER_URL);
		LinkedList<Buergerservice> temp = parser.parse();
		// Setze neuen Content
		content.setBuergerObjects(temp);
		// Speichere neues Objekt im internen Speicher
		try
		{
			// MODE_PRIVATE without append replaces any existing file of that name.
			FileOutputStream fos = context.openFileOutput(BUERGER_FILE, Context.MODE_PRIVATE);
		    ObjectOutputStream os = new ObjectOutputStream(fos);
		    os.writeObject(temp);
		    // Closing the object stream flushes it and closes the underlying file stream.
		    os.close();
		}
		catch(Exception ex)
		{
		    ex.printStackTrace();
		}
	}
	
	/**
	 * Any failure, such as no cache file on a first run, is printed and leaves the organizer's
	 * Buergerservice list as it was.
	 */
	@SuppressWarnings("unchecked")
	private void deserializeBuergerservice() {
		try
		{
		    FileInputStream fis = context.openFileInput(BUERGER_FILE);
			ObjectInputStream is = new ObjectInputStream(fis);
			// The cast checks only that the object is a LinkedList; element types are erased and
			// not verified here.
			LinkedList<Buergerservice> temp = (LinkedList<Buergerservice>) is.readObject();
			is.close();
			// Setze neuen Content
			content.setBuergerObjects(temp);
		}
		catch(Exception ex)
		{
		    ex.printStackTrace();
		}
	}
	
	private void parseSehenswert() throws RuntimeException {
		// Lade neue XML Daten
		SehenswertParser parser = new SehenswertParser(SEHENSWERT_URL);
		LinkedList<Sehenswert> temp = parser.parse();
		// Setze neuen Content
		content.setSehenswertObjects(temp);
		// Speichere neues Objekt im internen Speicher
		try
		{
			FileOutputStream fos = context.openFileOutput(SEHEN_FILE, Context.MODE_PRIVATE);
		    ObjectOutputStream os = new ObjectOutputStream(fos);
		    os.writeObject(temp);
		    os.close();
		}
		catch(Exception ex)
		{
		    ex.printStackTrace();
		}
	}
	
	@SuppressWarnings("unchecked")
	private void deserializeSehenswert() {
		try
		{
		    FileInputStream fis = context.openFileInput(SEHEN_FILE);
			ObjectInputStream is = new ObjectInputStream(fis);
			LinkedList<Sehenswert> temp = (LinkedList<Sehenswert>) is.readObject();
			is.close();
			// Setze neuen Content
			content.setSehenswertObjects(temp);
		}
		catch(Exception ex)
		{
		    ex.printStackTrace();
		}
	}
	
	/**
	 * Writes the cache that deserializeParken reads whenever the parking timestamp has not
	 * increased.
	 */
	private void parseParken() throws RuntimeException {
		// Lade neue XML Daten
		ParkenParser parser = new ParkenParser(PARKEN_URL);
		LinkedList<Parken> temp = parser.parse();
		// Setze neuen Content
		content.setParkenObjects(temp);
		// Speichere neues Objekt im internen Speicher
		try
		{
			FileOutputStream fos = context.openFileOutput(PARKEN_FILE, Context.MODE_PRIVATE);
		    ObjectOutputStream os = new ObjectOutputStream(fos);
		    os.writeObject(temp);
		    os.close();
		}
		catch(Exception ex)
		{
		    ex.printStackTrace();
		}
	}
	
	@SuppressWarnings("unchecked")
	private void deserializeParken() {
		try
		{
		    FileInputStream fis = context.openFileInput(PARKEN_FILE);
			ObjectInputStream is = new ObjectInputStream(fis);
			LinkedList<Parken> temp = (LinkedList<Parken>) is.readObject();
			is.close();
			// Setze neuen Content
			content.setParkenObjects(temp);
		}
		catch(Exception ex)
		{
		    ex.printStackTrace();
		}
	}
	
	private void parseCity() throws RuntimeException {
		// Lade neue XML Daten
		CityParser parser = new CityParser(CITY_URL);
		// HashMap.get returns null for a category the parser did not fill, and that null goes
		// straight to the setter.
		HashMap<MainCategories, LinkedList<Base>> temp = parser.parse();
		// Setze neuen Content
		// Diensleistungen
		content.setDienstleistungObjects(temp.get(MainCategories.DIENSTLEISTUNG));
		// Essen
		content.setEssenObjects(temp.get(MainCategories.ESSEN));
		// Medien
		content.setMedienObjects(temp.get(MainCategories.LOKALEMEDIEN));
		// Shopping
		content.setShoppingObjects(temp.get(MainCategories.SHOPPING));
		
		// Speichere neues Objekt im internen Speicher
		try
		{
			FileOutputStream fos = context.openFileOutput(CITY_FILE, Context.MODE_PRIVATE);
		    ObjectOutputStream os = new ObjectOutputStream(fos);
		    // The whole map is cached, so deserializeCity repeats the same four category lookups
		    // on the stored copy.
		    os.writeObject(temp);
		    os.close();
		}
		catch(Exception ex)
		{
		    ex.printStackTrace();
		}
	}
	
	@SuppressWarnings("unchecked")
	private void deserializeCity() {
		try
		{
		    FileInputStream fis = context.openFileInput(CITY_FILE);
			ObjectInputStream is = new ObjectInputStream(fis);
			// Only the map type is checked by the cast; keys and list contents are not verified.
			HashMap<MainCategories, LinkedList<Base>> temp = (HashMap<MainCategories, LinkedList<Base>>) is.readObject();
			is.close();
			// Setze neuen Content
			// Diensleistungen
			content.setDienstleistungObjects(temp.get(MainCategories.DIENSTLEISTUNG));
			// Essen
			content.setEssenObjects(temp.get(MainCategories.ESSEN));
			// Medien
			content.setMedienObjects(temp.get(MainCategories.LOKALEMEDIEN));
			// Shopping
			content.setShoppingObjects(temp.get(MainCategories.SHOPPING));
		}
		catch(Exception ex)
		{
		    ex.printStackTrace();
		}
	}
	
	/**
	 * Like the other parse methods, a parser exception propagates to loadContents, while a cache
	 * write failure is only printed.
	 */
	private void parseUnterkunft() throws RuntimeException {
		// Lade neue Xml Daten
		UnterkunftParser up = new UnterkunftParser(UNTERKUNFT_URL);
		LinkedList<Unterkunft> temp = up.parse();
		// Setze neuen Content
		content.setUnterkunftObjects(temp);
		// Speichere neues Objekt im internen Speicher
		try
		{
			FileOutputStream fos = context.openFileOutput(UNTER_FILE, Context.MODE_PRIVATE);
		    ObjectOutputStream os = new ObjectOutputStream(fos);
		    os.writeObject(temp);
		    os.close();
		}
		catch(Exception ex)
		{
		    ex.printStackTrace();
		}
	}
	
	@SuppressWarnings("unchecked")
	private void deserializeUnterkunft() {
		try
		{
		    FileInputStream fis = context.openFileInput(UNTER_FILE);
			ObjectInputStream is = new ObjectInputStream(fis);
			LinkedList<Unterkunft> temp = (LinkedList<Unterkunft>) is.readObject();
			is.close();
			// Setze neuen Content
			content.setUnterkunftObjects(temp);
		}
		catch(Exception ex)
		{
		    ex.printStackTrace();
		}
	}
	
	/**
	 * When the parser yields null nothing is loaded and the image stays unset; otherwise the
	 * returned string is opened as an image URL.
	 */
	private void loadParkenInfoData() throws Exception {
		// Lade url und das bild dazu, falls vorhanden
		ParkenInfoParser pip = new ParkenInfoParser(PARKEN_INFO_URL);
		// url
		String data = pip.parse();
		// Bild
		if(data != null) {
			// Lade das Bild
			Bitmap image = BitmapFactory.decodeStream(new URL(data).openStream());
			// BitmapFactory.decodeStream returns null for bytes it cannot decode, and that null is
			// passed on as the image.
			content.setParkenInfoImage(image);
		}
	}

}
