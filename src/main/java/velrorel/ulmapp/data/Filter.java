package velrorel.ulmapp.data;

import velrorel.ulmapp.R;

/**
 * prefKey is the SharedPreferences key read by initFilterMap. Renaming it drops saved states,
 * which then read as false. toggleButton is the view id of the button.
 */
public enum Filter {
	
	F_BUERGER("BUERGER_FILTER", R.id.filter_button_buerger),
	F_SEHEN("SEHEN_FILTER", R.id.filter_button_sehen),
	F_PARKEN("PARKEN_FILTER", R.id.filter_button_parken),
	F_SHOP("SHOP_FILTER", R.id.filter_button_shopping),
	F_ESSEN("ESSEN_FILTER", R.id.filter_button_essen),
	F_DIENST("DIENST_FILTER", R.id.filter_button_dienst),
	F_MEDIEN("MEDIEN_FILTER", R.id.filter_button_medien),
    F_UNTER("UNTER_FILTER", R.id.filter_button_unter);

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
