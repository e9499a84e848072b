/*
 * Lets the user switch each Filter on or off. onCreate sets every toggle from the shared
 * filterMap. filter() copies the toggle states back into that map and into shared preferences. It
 * opens FilterMapActivity only when at least one toggle is on; otherwise it shows a short toast
 * and stays.
 */
package velrorel.ulmapp.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import velrorel.ulmapp.AppSettings;
import velrorel.ulmapp.MainActivity;
import velrorel.ulmapp.R;
import velrorel.ulmapp.data.ContentOrganizer;
import velrorel.ulmapp.data.Filter;

public class FilterActivity extends FragmentActivity {

	private ContentOrganizer content;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter);
		content = MainActivity.getContentOrganizer();
		// One toggle per Filter constant, located through the constant's own view id.
		for(Filter filter :  Filter.values()) {
			((ToggleButton) findViewById(filter.getToggleButton())).setChecked(content.filterMap.get(filter));
		}
	}

	public void filter(View view) {
		if (saveFilterState()) {
			Intent filterMapIntent = new Intent(this, FilterMapActivity.class);
			startActivity(filterMapIntent);
		} else {
			Context context = getApplicationContext();
			Toast.makeText(context, getString(R.string.no_filter),
					Toast.LENGTH_SHORT).show();
		}
	}


	
	/**
	 * Every filter's state is written to the in-memory map even when none is checked. The
	 * preference edits are committed only when at least one is on, so an all-off choice is not
	 * persisted. Returns whether any toggle was on.
	 */
	private boolean saveFilterState() {
		boolean ret = false;
		SharedPreferences settings = getSharedPreferences(AppSettings.PREFERENCES, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		for (Filter filter : Filter.values()) {
			boolean isChecked = ((ToggleButton) findViewById(filter.getToggleButton())).isChecked();
			// ret becomes true once any toggle is checked.
			ret = ret || isChecked;
			content.filterMap.put(filter, isChecked);
			editor.putBoolean(filter.getPrefKey(), isChecked);
		}
		if (ret) {
			editor.commit();
		}
		return ret;
	}
	
	public void handleInfoButton(View view) {
		Intent infoIntent = new Intent(this, InfoActivity.class); 
		startActivity(infoIntent);
	}	
}
