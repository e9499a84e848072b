/*
 * Shows one marker on a Google map for a single item whose category, coordinates and title arrive
 * as intent extras. onCreate copies the extras into fields before initializeMap parses the string
 * coordinates and gets the pin drawable from the category's getPin. It then adds the marker and
 * animates the camera to it at zoom 13. The bottom-bar handlers match those of the filter map,
 * except that the map button here opens FilterActivity.
 */
package velrorel.ulmapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import velrorel.ulmapp.AppSettings;
import velrorel.ulmapp.MainActivity;
import velrorel.ulmapp.R;
import velrorel.ulmapp.data.MainCategories;

/**
 * 
 * This activity shows a Google Maps Map that shows the selected item of the detail view.
 *
 */
public class MapDetailActivity extends FragmentActivity {

	private GoogleMap map;
	private String latitude;
	private String longitude;
	private String title;
	private MainCategories mainCat;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.detail_map);
		
		Bundle extras = getIntent().getExtras();
		// Without extras all four fields stay null and parseDouble in initializeMap fails, so
		// callers such as ParkNRideActivity.showOnMap must set every key.
		if (extras != null) {
			// Read with get and cast, so the sender must have put a MainCategories value under
			// this key.
			this.mainCat = (MainCategories)extras.get(AppSettings.EX_MAIN_CATEGORY);
			// Coordinates travel as strings, not doubles; ParkNRideActivity sends "48.40988" and
			// "10.00853" for its first site.
			this.longitude = extras.getString(AppSettings.EX_LONGITUDE);
			this.latitude = extras.getString(AppSettings.EX_LATITUDE);
			this.title = extras.getString(AppSettings.EX_TITLE);
		}
		
		initializeMap();
	}

	/**
	 * Initialize the map
	 */
	private void initializeMap() {
		// The null check means the fragment is looked up and the marker added only once.
		if (map == null) {
			map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map))
					.getMap();
			
			if (map != null) {
				double latitude_d = Double.parseDouble(this.latitude);
				double longitude_d = Double.parseDouble(this.longitude);
				// mainCat must be non-null here, so the category extra is required as well.
				int pin_id = mainCat.getPin();

				MarkerOptions marker = new MarkerOptions().position(
						new LatLng(latitude_d, longitude_d)).title(
						this.title).icon(BitmapDescriptorFactory.fromResource(pin_id));

				// add the marker to the map and move to position
				map.addMarker(marker);
				map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude_d,
						longitude_d), 13));
			}
		}
	}
	
	/**
	 * Navigation bar button handler
	 */
	public void handleParkenButton(View view) {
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
	
	public void handleHomeButton(View view){
		Intent mainCatIntent = new Intent(this, MainCatActivity.class);
		mainCatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainCatIntent);
	}

	/**
	 * Unlike FilterMapActivity, where this button does nothing, here it opens the filter screen.
	 */
	public void handleMapButton(View view) {
		Intent filterMapIntent = new Intent(this, FilterActivity.class);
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
	

}
