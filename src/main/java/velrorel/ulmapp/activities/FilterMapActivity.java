/*
 * Shows a Google map of Ulm with one marker per object for each category whose flag is on in the
 * shared content organizer's filterMap. onCreate sets the layout first so the map fragment exists
 * when initializeMap looks it up; only if a map comes back does it call addPins. addPins checks
 * eight flags in a fixed order and hands each enabled category to an add method. That method reads
 * the category's list from the organizer, turns each object's string latitude and longitude into a
 * marker with a category pin, then animates the camera to Ulm at zoom 13. The bottom-bar handlers
 * start other screens.
 */
package velrorel.ulmapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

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
import velrorel.ulmapp.data.Filter;
import velrorel.ulmapp.data.MainCategories;
import velrorel.ulmapp.data.Parken;
import velrorel.ulmapp.data.Sehenswert;
import velrorel.ulmapp.data.Unterkunft;

/**
 * 
 * This activity shows a Google Maps Map, filter objects can be shown.
 * 
 */
public class FilterMapActivity extends Activity implements AdapterView.OnItemClickListener{

	// The latitude and longitude of Ulm
	public static final double LATITUDE = 48.398611;
	public static final double LONGITUDE = 9.992500;
	

	private static final int PINS_LOADED = 0;

	// Google Maps
	private GoogleMap map;

	/**
	 * Shared organizer taken from MainActivity in initializeMap; holds the filter flags and the
	 * object lists that the add methods read.
	 */
	protected ContentOrganizer content;

	private String selectedItemL1;
	private String selectedItemL2;

	private MainCategories mainCat;

	private int level;

	/**
	 * The layout must be set before initializeMap, because the map fragment is found by its id
	 * inside this layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.filter_map);

		initializeMap();
	}

	/**
	 * Initialize the map
	 */
	private void initializeMap() {
		
		// Assigned before the map check so that addPins and every add method find it set.
		this.content = MainActivity.getContentOrganizer();
		
		// The null check makes the lookup run once; a later call with a map already set does
		// nothing.
		if (map == null) {
			map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map))
					.getMap();
			
			// getMap can return null, in which case no pins are added and the map stays empty.
			if (map != null) {
				addPins();
			}
		}
	}

	private FilterMapActivity getInstance(){
		return this;
	}
	
	/**
	 * Each filter key must be present in filterMap, because the Boolean it returns is unboxed by
	 * the if and a missing key throws. Markers are only added here and never cleared, so a second
	 * call draws every enabled category again on top of the first.
	 */
	public void addPins(){
		
		// Buergerservice Points
		if(content.filterMap.get(Filter.F_BUERGER)){
			this.addBuergerObjects();
		}
		
		// Sehenswürdigkeiten
		if(content.filterMap.get(Filter.F_SEHEN)){
			this.addSehenswertObjects();
		}
		
		// Parken
		if(content.filterMap.get(Filter.F_PARKEN)){
			this.addParkenObjects();
		}
		
		// Einkaufen
		if(content.filterMap.get(Filter.F_SHOP)){
			this.addBaseObjects(MainCategories.SHOPPING);
		}
		
		// Essen
		if(content.filterMap.get(Filter.F_ESSEN)){
			this.addBaseObjects(MainCategories.ESSEN);
		}
		
		// Dienstleistung
		if(content.filterMap.get(Filter.F_DIENST)){
			this.addBaseObjects(MainCategories.DIENSTLEISTUNG);
		}
		
		// Medien
		if(content.filterMap.get(Filter.F_MEDIEN)){
			this.addBaseObjects(MainCategories.LOKALEMEDIEN);
		}
		
		// Uebernachten
		if(content.filterMap.get(Filter.F_UNTER)){
			this.addUnterkunftObjects();
		}
		
	}
	
	/**
	 * Titles come from bez_voll rather than bezeichner, and these points use the same pin_dienste
	 * icon as the Dienstleistung category.
	 */
	private void addBuergerObjects(){
		LinkedList<Buergerservice> list = content.buergerserviceObjects;
		for(Buergerservice b:list){
			// Double.parseDouble throws on a null or non-numeric coordinate string; the exception
			// leaves this method, so the objects after it get no marker and the camera does not
			// move.
			map.addMarker(new MarkerOptions()
				.position(new LatLng(Double.parseDouble(b.latitude), Double.parseDouble(b.longitude)))
				.title(b.bez_voll)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_dienste)));
		}
		
		// move map to ulm
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LATITUDE, LONGITUDE),13));
	}
	
	/**
	 * Same loop as for the citizen services, titled by bezeichner and drawn with the sightseeing
	 * pin.
	 */
	private void addSehenswertObjects(){
		LinkedList<Sehenswert> list = content.sehenswertObjects;
		for(Sehenswert b:list){
			map.addMarker(new MarkerOptions()
				.position(new LatLng(Double.parseDouble(b.latitude), Double.parseDouble(b.longitude)))
				.title(b.bezeichner)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sehenswert)));
		}
		
		// move map to ulm
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LATITUDE, LONGITUDE),13));
	}
	
	/**
	 * Same loop for parking objects, drawn with the parking pin.
	 */
	private void addParkenObjects(){
		LinkedList<Parken> list = content.parkenObjects;
		for(Parken b:list){
			map.addMarker(new MarkerOptions()
				.position(new LatLng(Double.parseDouble(b.latitude), Double.parseDouble(b.longitude)))
				.title(b.bezeichner)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_parken)));
		}
		
		// move map to ulm
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LATITUDE, LONGITUDE),13));
	}
	
	/**
	 * Same loop for accommodation objects, drawn with the accommodation pin.
	 */
	private void addUnterkunftObjects(){
		LinkedList<Unterkunft> list = content.unterkunftObjects;
		for(Unterkunft b:list){
			map.addMarker(new MarkerOptions()
				.position(new LatLng(Double.parseDouble(b.latitude), Double.parseDouble(b.longitude)))
				.title(b.bezeichner)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_unterkunft)));
		}
		
		// move map to ulm
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LATITUDE, LONGITUDE),13));
	}
	
	/**
	 * Chooses the list and pin drawable for one of the four categories stored as plain Base
	 * objects. Callers must pass SHOPPING, ESSEN, LOKALEMEDIEN or DIENSTLEISTUNG; any other value
	 * leaves list null and pin_id at -1, and the loop then throws. For example, ESSEN draws every
	 * entry of essenObjects with pin_gastro.
	 */
	private void addBaseObjects(MainCategories mainCat){
		LinkedList<Base> list = null;
		int pin_id = -1;
		switch (mainCat){
		case SHOPPING:
			list = content.shoppingObjects;
			pin_id = R.drawable.pin_shopping;
			break;
		case ESSEN:
			list = content.essenObjects;
			pin_id = R.drawable.pin_gastro;
			break;
		case LOKALEMEDIEN:
			list = content.medienObjects;
			pin_id = R.drawable.pin_media;
			break;
		case DIENSTLEISTUNG:
			list = content.dienstleistungObjects;
			pin_id = R.drawable.pin_dienste;
			break;
		}
		
		for(Base b:list){
			map.addMarker(new MarkerOptions()
				.position(new LatLng(Double.parseDouble(b.latitude), Double.parseDouble(b.longitude)))
				.title(b.bezeichner)
				.icon(BitmapDescriptorFactory.fromResource(pin_id)));
		}
		
		// move map to ulm
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LATITUDE, LONGITUDE),13));
	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Navigation bar button handler
	 */
	public void handleParkenButton(View view) {
		// The info screen appears only while showParkenInfo is set and it has not yet been shown;
		// ParkenInfoActivity sets displayedParkenInfo when it is created, so later taps go
		// straight to the parking list.
		if (MainActivity.getContentOrganizer().showParkenInfo
				&& !MainActivity.getContentOrganizer().displayedParkenInfo) {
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
		// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an already running MainCatActivity
		// in the task instead of stacking a new one on top.
		mainCatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainCatIntent);
	}

	public void handleMapButton(View view) {
		// we're in the map
	}

	public void handleFeedbackButton(View view) {
		Intent feedbackIntent = new Intent(this, FeedbackActivity.class);
		startActivity(feedbackIntent);
	}

	public void handleInfoButton(View view) {
		Intent infoIntent = new Intent(this, InfoActivity.class);
		startActivity(infoIntent);
	}

	public void handleFilterButton(View view) {
		Intent filterMapIntent = new Intent(this, FilterActivity.class);
		startActivity(filterMapIntent);
	}

}
