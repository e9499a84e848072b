/*
 * Shows a sorted list of strings for one main category at one drill-down level and turns a tap
 * into either a deeper instance of this same screen or a category-specific detail screen. onCreate
 * reads the category, level and up to two earlier selections from the intent extras and keeps them
 * in fields. The click listener and showMapView read those fields later. In extra mode the header
 * is hidden and the list comes from getCat2List(street). Every tap in that mode passes the stored
 * buergerdienst value instead of the tapped row.
 */
package velrorel.ulmapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.Collections;
import java.util.List;

import velrorel.ulmapp.AppSettings;
import velrorel.ulmapp.MainActivity;
import velrorel.ulmapp.R;
import velrorel.ulmapp.data.MainCategories;
import velrorel.ulmapp.util.ParkenListAdapter;

public class CategoryListActivity extends BaseActivity {
	private MainCategories mainCat = null;
	private List<String> contentList = null;
	/**
	 * Stays -1 only when the intent carries no extras at all. Bundle.getInt returns 0 when the key
	 * is absent.
	 */
	private int level = -1;
	private String selectedItemL1 = null;
	private String selectedItemL2 = null;
	
	private String buergerdienst = null;
	private String street = null;
	
	/**
	 * Read with default false, so an intent without EX_EXTRA always takes the normal category
	 * path.
	 */
	private boolean extra = false;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.category_list);
		findViewById(R.id.list_view_button).setBackgroundResource(R.drawable.btn_liste_of);
		View header = findViewById(R.id.main_category_header);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Bundle.get returns Object, so the enum value has to be cast back to MainCategories.
			mainCat = (MainCategories) extras.get(AppSettings.EX_MAIN_CATEGORY);
			level =  extras.getInt(AppSettings.EX_LEVEL);
			selectedItemL1 = extras.getString(AppSettings.EX_SL1);
			selectedItemL2 = extras.getString(AppSettings.EX_SL2);
			extra = extras.getBoolean(AppSettings.EX_EXTRA, false);
			if (extra) {
				buergerdienst = extras.getString(AppSettings.EX_SELECTED); 
				street = extras.getString(AppSettings.EX_STREET);
			}
		}
		
		if(extra) {
			header.setVisibility(View.GONE);
			contentList = MainActivity.getContentOrganizer().getCat2List(street);
		} else {
			header.setBackgroundResource(mainCat.getHeader());
			contentList = MainActivity.getContentOrganizer().getListToDisplay(level, mainCat, selectedItemL1, selectedItemL2);
		}
		// For PARKEN the bottom parking button is shown as active. Every other category hides
		// pnr_button instead.
		if (mainCat == MainCategories.PARKEN) {
			((ImageButton)findViewById(R.id.mc_bottom_button_parken)).setImageResource(R.drawable.btn_bottom_parken_on);		
		} else {
		findViewById(R.id.pnr_button).setVisibility(View.GONE);
		}

		
		ListView list = (ListView) findViewById(R.id.list);
		if (contentList != null) {
			// Sorts in place in natural String order, before the adapter is built. The row
			// positions the click listener receives therefore index the same sorted contentList.
			Collections.sort(contentList);
			if (mainCat != MainCategories.PARKEN) {
				list.setAdapter(new ArrayAdapter<String>(this,
						R.layout.list_item, contentList));
			} else {
				ParkenListAdapter parkenAdapter = new ParkenListAdapter(this, contentList);
				list.setAdapter(parkenAdapter);
			}
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String selected;
				if(extra) {
					selected = buergerdienst;
				} else {
					selected = contentList.get(position);
				}
				// Reaching the category's detail level opens a detail screen. Otherwise the tapped
				// value fills the slot for the current level. For example, tapping "X" at level 1
				// opens a new list with level 2, sl1 "X" and sl2 unchanged. Any other level that
				// is not the detail level does nothing.
				if (mainCat.getDetailLevel() == level) {
					startDetailActivity(selectedItemL1, selectedItemL2, selected, mainCat);
				} else if (level == 1) {
					startNextListActivity(selected, selectedItemL2, mainCat, level);
				} else if (level == 2) {
					startNextListActivity(selectedItemL1, selected, mainCat, level);
				}
			}
		});
	}

	/**
	 * Builds the next list screen with level + 1. The new instance then shows the items below the
	 * given selections.
	 */
	private void startNextListActivity(String sl1, String sl2, MainCategories mainCat, int level) {
		Intent catListIntent = new Intent(this, CategoryListActivity.class);
		catListIntent.putExtra(AppSettings.EX_MAIN_CATEGORY, mainCat);
		catListIntent.putExtra(AppSettings.EX_LEVEL, level + 1);
		catListIntent.putExtra(AppSettings.EX_SL1, sl1);
		catListIntent.putExtra(AppSettings.EX_SL2, sl2);
		startActivity(catListIntent);		
	}

	/**
	 * Picks the detail activity class from the category. ESSEN, DIENSTLEISTUNG, SHOPPING and
	 * LOKALEMEDIEN share CityDetailActivity, and each detail screen receives the same four extras.
	 */
	private void startDetailActivity(String sl1, String sl2, String selected, MainCategories mainCat) {
		Intent intent = null;
		if (mainCat == MainCategories.ESSEN ||
			mainCat == MainCategories.DIENSTLEISTUNG ||
			mainCat == MainCategories.SHOPPING ||
			mainCat == MainCategories.LOKALEMEDIEN) { 
			intent = new Intent(this, CityDetailActivity.class);	
		} else if (mainCat == MainCategories.BUERGERDIENSTE) {
			intent = new Intent(this, BuergerdienstDetailActivity.class);
		} else if (mainCat == MainCategories.SEHENSWERT) {
			intent = new Intent(this, SehenswertDetailActivity.class);
		} else if (mainCat == MainCategories.UNTERKUNFT) {
			intent = new Intent(this, UnterkunftDetailActivity.class);
		} else if (mainCat == MainCategories.PARKEN) {
			intent = new Intent(this, ParkenDetailActivity.class);
		}
		intent.putExtra(AppSettings.EX_MAIN_CATEGORY, mainCat);
		intent.putExtra(AppSettings.EX_SELECTED, selected);
		intent.putExtra(AppSettings.EX_SL1, sl1);
		intent.putExtra(AppSettings.EX_SL2, sl2);
		startActivity(intent);			
	}
	
	
	public void showListView(View view) {
		// already listview nothing has to be done
	}

	/**
	 * Passes the same category, level and selections, so the map can filter the same subset. The
	 * extra-mode street and buergerdienst values are not forwarded.
	 */
	public void showMapView(View view) {
			Intent categoryMapIntent = new Intent(this, CategoryMapActivity.class);
			categoryMapIntent.putExtra(AppSettings.EX_MAIN_CATEGORY, mainCat);
			categoryMapIntent.putExtra(AppSettings.EX_LEVEL, level);
			categoryMapIntent.putExtra(AppSettings.EX_SL1, selectedItemL1);
			categoryMapIntent.putExtra(AppSettings.EX_SL2, selectedItemL2);
			startActivity(categoryMapIntent);	
	}
	
	public void showParkAndRide(View view) {
		startActivity(new Intent(this, ParkNRideActivity.class));
	}	
	
}
