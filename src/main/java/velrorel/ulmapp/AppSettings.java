/*
 * Holds the string constants the app shares: SharedPreferences keys for stored timestamps, the
 * first-start flag and the per-category filters; Intent extra keys passed between activities; the
 * preferences file name; and the feedback endpoint with its Basic-auth credentials and a fallback
 * image location.
 */
package velrorel.ulmapp;

public abstract class AppSettings {
	
	public static final String PREF_TS_CITY = "CITY_TS";
	public static final String PREF_TS_SEHEN = "SEHEN_TS";
	public static final String PREF_TS_PARKEN = "PARKEN_TS";
	public static final String PREF_TS_BUERGER = "BUERGER_TS";
	public static final String PREF_TS_UNTER = "UNTER_TS";
	public static final String PREF_FIRST_START = "FIRST_START";
	public static final String PREF_FILTER_SEHEN = "SEHEN_FILTER";
	public static final String PREF_FILTER_PARKEN = "PARKEN_FILTER";
	public static final String PREF_FILTER_BUERGER = "BUERGER_FILTER";
	public static final String PREF_FILTER_DIENST = "DIENST_FILTER";
	public static final String PREF_FILTER_ESSEN = "ESSEN_FILTER";
	public static final String PREF_FILTER_UNTER = "UNTER_FILTER";
	public static final String PREF_FILTER_SHOP = "SHOP_FILTER";
	public static final String PREF_FILTER_MEDIEN = "MEDIEN_FILTER";

	/**
	 * Intent extra keys; sender and receiver must use the same constant. For example,
	 * BaseDetailActivity reads EX_MAIN_CATEGORY, EX_SELECTED, EX_SL1 and EX_SL2 to look up its
	 * entry.
	 */
	public static final String EX_SELECTED = "SELECTED";
	public static final String EX_SL1 = "SL1";
	public static final String EX_SL2 = "SL2";
	public static final String EX_MAIN_CATEGORY = "MAIN_CATEGORY";
	public static final String EX_LONGITUDE = "LONGITUDE";
	public static final String EX_LATITUDE = "LATITUDE";
	public static final String EX_TITLE = "TITLE";
	public static final String EX_STREET = "STREET";
	public static final String EX_EXTRA = "EXTRA";
	public static final String EX_LEVEL = "LEVEL";
	
	public static final String PREFERENCES = "Preferences_UlmApp";
	
	/**
	 * HTTPService posts feedback here and Base64-encodes HTTP_AUTHENTICATION into an Authorization
	 * header. BaseDetailActivity downloads NO_PIC_URL for entries that have no image.
	 */
	public static final String FEEDBACK_URL = "http://city-guide.example/web/_mailer/mailer.php";
	public static final String HTTP_AUTHENTICATION = "USERNAME:PASSWORD";
	public static final String NO_PIC_URL = "http://www.city-guide.example/web/_bilder/parkbetriebe/keinBild.jpg";
}
