/*
 * Pairs each map filter with the SharedPreferences key storing its on/off state and its toggle
 * button's view id; ContentOrganizer.initFilterMap reads every constant's key, defaulting to
 * false.
 */
package velrorel.ulmapp.data;

import velrorel.ulmapp.AppSettings;
import velrorel.ulmapp.R;

public enum Filter {
	
	F_BUERGER(AppSettings.PREF_FILTER_BUERGER, R.id.filter_button_buerger),
	F_SEHEN(AppSettings.PREF_FILTER_SEHEN, R.id.filter_button_sehen),
	F_PARKEN(AppSettings.PREF_FILTER_PARKEN, R.id.filter_button_parken),
	F_SHOP(AppSettings.PREF_FILTER_SHOP, R.id.filter_button_shopping),
	F_ESSEN(AppSettings.PREF_FILTER_ESSEN, R.id.filter_button_essen),
	F_DIENST(AppSettings.PREF_FILTER_DIENST, R.id.filter_button_dienst),
	F_MEDIEN(AppSettings.PREF_FILTER_MEDIEN, R.id.filter_button_medien),
    F_UNTER(AppSettings.PREF_FILTER_UNTER, R.id.filter_button_unter);

	/**
	 * Changing a key in AppSettings makes the stored state unreadable, so that filter falls back
	 * to false.
	 */
	private String prefKey;
	private int toggleButton;

	private Filter(String prefKey, int toggleButton) {
		this.prefKey = prefKey;
		this.toggleButton = toggleButton;
	}

	public String getPrefKey() {
		return prefKey;
	}

	public int getToggleButton() {
		return toggleButton;
	}
	
	
}
