/*
 * Shows the current category's items as markers on a Google map. It is driven by the same
 * category, level and selection extras as the list screen. onCreate reads the extras, then
 * initializeMap takes the shared ContentOrganizer and the map from the layout's MapFragment.
 * addPins then dispatches on the category to a helper that adds one marker per item and centres
 * the camera. The remaining public methods are click handlers for the bottom bar and the list/map
 * switch.
 */
package velrorel.ulmapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.LinkedList;

import velrorel.ulmapp.AppSettings;
import velrorel.ulmapp.MainActivity;
import velrorel.ulmapp.R;
import velrorel.ulmapp.data.Base;
import velrorel.ulmapp.data.Buergerservice;
import velrorel.ulmapp.data.ContentOrganizer;
import velrorel.ulmapp.data.MainCategories;
import velrorel.ulmapp.data.Parken;
import velrorel.ulmapp.data.Sehenswert;
import velrorel.ulmapp.data.Unterkunft;

public class CategoryMapActivity extends Activity implements
		AdapterView.OnItemClickListener {
	/**
	 * Fixed camera centre used by every add helper after placing markers.
	 */
	public static final double LATITUDE = 48.398611;
	public static final double LONGITUDE = 9.9925;
	private static final int PINS_LOADED = 0;
	private GoogleMap map;
	private int level;
	private MainCategories mainCat;
	private String selectedItemL1;
	private String selectedItemL2;
	protected ContentOrganizer content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_map);
		findViewById(R.id.map_view_button)
				.setBackgroundResource(R.drawable.btn_karte_of);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mainCat = (MainCategories) extras.get(AppSettings.EX_MAIN_CATEGORY);
			level = extras.getInt(AppSettings.EX_LEVEL);
			selectedItemL1 = extras.getString(AppSettings.EX_SL1);
			selectedItemL2 = extras.getString(AppSettings.EX_SL2);
		}
		// Only marks the parking button as active. Other categories keep the layout's default
		// button images.
		if (mainCat == MainCategories.PARKEN) {
			((ImageButton) findViewById(R.id.mc_bottom_button_parken))
					.setImageResource(R.drawable.btn_bottom_parken_on);
		}
		initializeMap();
	}

	/**
	 * The null check means pins are added once, when the map is first obtained. If
	 * MapFragment.getMap() returns null, no markers are added in this call.
	 */
	private void initializeMap() {
		content = MainActivity.getContentOrganizer();
		if (map == null) {
			map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map))
					.getMap();
			if (map != null) {
				addPins();
			}
		}
	}

	private CategoryMapActivity getInstance() {
		return this;
	}

	public void addPins() {
		// SHOPPING, ESSEN, LOKALEMEDIEN and DIENSTLEISTUNG share addBaseObjects, which picks the
		// pin image itself. Categories without a case add nothing.
		switch(mainCat) {
		case BUERGERDIENSTE : addBuergerObjects(); break;
		case SEHENSWERT : addSehenswertObjects(); break;
		case PARKEN : addParkenObjects(); break;
		case UNTERKUNFT : addUnterkunftObjects(); break;
		case SHOPPING : addBaseObjects(mainCat); break;
		case ESSEN : addBaseObjects(mainCat); break;
		case LOKALEMEDIEN : addBaseObjects(mainCat); break;
		case DIENSTLEISTUNG : addBaseObjects(mainCat); break;
		default: //NOP
		}
	}

	private void addBuergerObjects() {
		// Coordinates are stored as strings and parsed for each item. A value Double.parseDouble
		// cannot parse throws and stops adding the remaining markers.
		LinkedList<Buergerservice> list = content.getBuergerObjectsForMap(level, selectedItemL1, selectedItemL2);
		for(Buergerservice b : list)
			map.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(b.latitude), Double.parseDouble(b.longitude))).
					title(b.bez_voll).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_dienste)));
        // The camera moves to the fixed centre at zoom level 13 no matter where the markers lie.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
				LATITUDE, LONGITUDE), 13));		
	}
	
	private void addSehenswertObjects() {
		LinkedList<Sehenswert> list = content.getSehenswertObjectsForMap(level, selectedItemL1, selectedItemL2);
		for(Sehenswert b : list)
			map.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(b.latitude), Double.parseDouble(b.longitude))).
					title(b.bezeichner).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sehenswert)));
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
				LATITUDE, LONGITUDE), 13));		
	}
	
	private void addParkenObjects() {
		// Uses the full parkenObjects list. Level and selections are ignored, so every parking
		// item is shown.
		LinkedList<Parken> list = content.parkenObjects;
		for(Parken b : list)
			map.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(b.latitude), Double.parseDouble(b.longitude))).
					title(b.bezeichner).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_parken)));
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
				LATITUDE, LONGITUDE), 13));		
	}

	private void addUnterkunftObjects() {
		LinkedList<Unterkunft> list = content.getUnterkunftObjectsForMap(level, selectedItemL1, selectedItemL2);
		for(Unterkunft b : list)
			map.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(b.latitude), Double.parseDouble(b.longitude))).
					title(b.bezeichner).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_unterkunft)));
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
				LATITUDE, LONGITUDE), 13));		
	}

	private void addBaseObjects(MainCategories mainCat) {
		LinkedList<Base> list = null;
		int pin_id = -1;
		// SHOPPING and DIENSTLEISTUNG are filtered by level and the first selection only. ESSEN
		// and LOKALEMEDIEN use the complete lists from ContentOrganizer.
		switch(mainCat) {
			case SHOPPING : list = content.getBaseObjectsForMap(level, selectedItemL1, mainCat);
					pin_id = R.drawable.pin_shopping;
					break;
					
			case ESSEN : list = content.essenObjects; 
					pin_id = R.drawable.pin_gastro;
					break;
					
			case LOKALEMEDIEN : list = content.medienObjects;
					pin_id = R.drawable.pin_media;
					break;
					
			case DIENSTLEISTUNG : list = content.getBaseObjectsForMap(level, selectedItemL1, mainCat); 
					pin_id = R.drawable.pin_dienste;
					break;
			default : //NOP
		}
		for(Base b : list)
			map.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(b.latitude), Double.parseDouble(b.longitude))).
					title(b.bezeichner).icon(BitmapDescriptorFactory.fromResource(pin_id)));
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
				LATITUDE, LONGITUDE), 13));		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * The info screen takes precedence while showParkenInfo is set and displayedParkenInfo is not.
	 * Otherwise the PARKEN list opens without a level extra, so it reads level 0.
	 */
	public void handleParkenButton(View view) {
		if (MainActivity.getContentOrganizer().showParkenInfo && 
			!MainActivity.getContentOrganizer().displayedParkenInfo) {
			Intent parkenInfoIntent = new Intent(this, ParkenInfoActivity.class);
			startActivity(parkenInfoIntent);
		} else {
			Intent catListIntent = new Intent(this, CategoryListActivity.class);
			catListIntent.putExtra(AppSettings.EX_MAIN_CATEGORY, MainCategories.PARKEN);
			startActivity(catListIntent);
		}
	}
	
	public void handleHomeButton(View view) {
		Intent mainCatIntent = new Intent(this, MainCatActivity.class);
		// If MainCatActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes the
		// activities above it and brings it forward.
		mainCatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainCatIntent);
	}
	
	public void handleMapButton(View view) {
		Intent filterMapIntent = new Intent(this, FilterActivity.class); // FilterActivity
		// Keeps the filter screen out of the recent-apps list.
		filterMapIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivity(filterMapIntent);
	}
	
	public void handleFeedbackButton(View view) {
		Intent feedbackIntent = new Intent(this, FeedbackActivity.class); 
		startActivity(feedbackIntent);
	}
	
	public void handleInfoButton(View view) {
		Intent infoIntent = new Intent(this, InfoActivity.class); 
		startActivity(infoIntent);
	}
		
	/**
	 * Finishing returns to the activity below in the back stack, which is the list when this map
	 * was opened from it.
	 */
	public void showListView(View view) {
		finish();
	}
}
