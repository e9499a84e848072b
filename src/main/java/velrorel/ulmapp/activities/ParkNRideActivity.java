package velrorel.ulmapp.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.util.List;

import velrorel.ulmapp.AppSettings;
import velrorel.ulmapp.R;
import velrorel.ulmapp.data.MainCategories;

/**
 * 
 * This activity gives the user information about the P+R parks in Ulm.
 * It also shows a map if the user wants to navigate there and opens Maps to navigate
 *
 */
public class ParkNRideActivity extends BaseActivity {

	/**
	 * Kept as strings because MapDetailActivity reads them with getString and they are put into
	 * the navigation URL unchanged.
	 */
	private static final String LATITUDE_P1 = "48.40988";
	private static final String LATITUDE_P2 = "48.38308";

	private static final String LONGITUDE_P1 = "10.00853";
	private static final String LONGITUDE_P2 = "9.95455";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.pnr_layout);

	}

	/**
	 * show the parking in a map
	 * @param view
	 */
	public void showOnMap(View view) {
		Intent mapDetailIntent = new Intent(this, MapDetailActivity.class);
		
		// Only the two map buttons may call this. For any other view no coordinates are put, and
		// MapDetailActivity then gets null strings.
		if(view.getId() == R.id.map_button_p1){
			mapDetailIntent.putExtra(AppSettings.EX_LONGITUDE, LONGITUDE_P1);
			mapDetailIntent.putExtra(AppSettings.EX_LATITUDE, LATITUDE_P1);
			mapDetailIntent.putExtra(AppSettings.EX_TITLE, "P+R Donauhalle");
		}else if(view.getId() == R.id.map_button_p2){
			mapDetailIntent.putExtra(AppSettings.EX_LONGITUDE, LONGITUDE_P2);
			mapDetailIntent.putExtra(AppSettings.EX_LATITUDE, LATITUDE_P2);
			mapDetailIntent.putExtra(AppSettings.EX_TITLE, "P+R Kuhberg");
		}
		
		mapDetailIntent.putExtra(AppSettings.EX_MAIN_CATEGORY, MainCategories.PARKEN);
		startActivity(mapDetailIntent);
	}

	/**
	 * navigate to the parking
	 * @param view
	 */
	public void showWayTo(View view) {

		// These stay empty unless the view is one of the two way buttons.
		String latitude = "";
		String longitude = "";
		
		// getGPS
		double[] gps = this.getGPS();
		
		// build uri from source to destination
		String srcLat = String.valueOf(gps[0]);
		// getGPS returns {0.0, 0.0} when no location is known, giving saddr=0.0,0.0.
		String srcLng = String.valueOf(gps[1]);
		
		if (view.getId() == R.id.way_button_p1) {
			latitude = LATITUDE_P1;
			longitude = LONGITUDE_P1;
		} else if (view.getId() == R.id.way_button_p2) {
			latitude = LATITUDE_P2;
			longitude = LONGITUDE_P2;
		}
		
		// Example: saddr=48.4,9.99&daddr=48.40988,10.00853. ACTION_VIEW lets the maps app or a
		// browser handle it.
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
		Uri.parse("http://maps.google.com/maps?saddr=" 
		+ srcLat + "," + srcLng + "&daddr=" 
		+ latitude + "," + longitude)); 
		
		startActivity(intent);

	}

	/**
	 * get the GPS coordinates of the user
	 * @return
	 */
	private double[] getGPS() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only enabled providers are listed. The loop takes the first last-known fix found from
		// the end of the list. No new fix is requested, so the position may be old.
		List<String> providers = lm.getProviders(true);

		/*
		 * Loop over the providers backwards, and if you get a location,
		 * then break out the loop
		 */
		Location l = null;

		for (int i = providers.size() - 1; i >= 0; i--) {
			l = lm.getLastKnownLocation(providers.get(i));
			if (l != null)
				break;
		}

		double[] gps = new double[2];
		if (l != null) {
			gps[0] = l.getLatitude();
			gps[1] = l.getLongitude();
		}

		return gps;
	}
}
