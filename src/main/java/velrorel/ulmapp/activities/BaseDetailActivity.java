/*
 * Base class for detail screens of a single entry. onCreate looks up the entry in the shared
 * ContentOrganizer from the Intent extras and starts a thread that loads its header image, from
 * the cache or the network. MyInnerHandler then places the bitmap or shows an error toast. The
 * handler's message runs on the UI thread only after the subclass's onCreate returns, so a
 * subclass may set its layout after super.onCreate. That layout must contain top_detail_image. The
 * remaining methods handle the button bar, the map view and route planning.
 */
package velrorel.ulmapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import velrorel.ulmapp.AppSettings;
import velrorel.ulmapp.MainActivity;
import velrorel.ulmapp.R;
import velrorel.ulmapp.data.Base;
import velrorel.ulmapp.data.MainCategories;

public class BaseDetailActivity extends Activity {

	/**
	 * Public so subclasses can cast it to their concrete type, as BuergerdienstDetailActivity
	 * does.
	 */
	public Base base = null;
	private MainCategories mainCat = null;
	private String selected = null;
	private String selectedItemL1 = null;
	private String selectedItemL2 = null;

	/**
	 * Written by the loader thread and read on the UI thread by the handler after IMAGE_LOADED.
	 */
	private Bitmap topImage = null;
	private static final int IMAGE_LOADED = 0;
	private static final int EXCEPTION = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();

		// Without extras, every key stays null and is passed as null to getDetailObject.
		if (extras != null) {
			mainCat = (MainCategories) extras
					.get(AppSettings.EX_MAIN_CATEGORY);
			selected = extras.getString(AppSettings.EX_SELECTED);
			selectedItemL1 = extras.getString(AppSettings.EX_SL1);
			selectedItemL2 = extras.getString(AppSettings.EX_SL2);
		}

		base = MainActivity.getContentOrganizer().getDetailObject(
				selectedItemL1, selectedItemL2, selected, mainCat);

		final MyInnerHandler handler = new MyInnerHandler(this);

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (base.bild != null) {
						String uri = base.bild;

						// The cache is keyed by the image URI. On a miss, the image is downloaded,
						// decoded and stored, so reopening the same entry skips the download.
						if (MainActivity.getContentOrganizer()
								.getCachedBitmap(uri) != null) {
							topImage = MainActivity.getContentOrganizer()
									.getCachedBitmap(uri);
						} else {
							// Bild ist noch nicht gecached
							topImage = BitmapFactory
									.decodeStream(new URL(uri)
											.openStream());
							MainActivity.getContentOrganizer()
									.enterImageForCache(uri, topImage);
						}
					} else {
						// An entry without an image shows the shared NO_PIC_URL picture, which is
						// downloaded on every open and never cached.
						topImage = BitmapFactory
								.decodeStream(new URL(
										AppSettings.NO_PIC_URL).openStream());
					}

					handler.sendEmptyMessage(IMAGE_LOADED);
				} catch (MalformedURLException e) {
					// A malformed URI or a failed download sends EXCEPTION, which shows a toast
					// and leaves the image view unchanged.
					handler.sendEmptyMessage(EXCEPTION);
				} catch (IOException e) {
					handler.sendEmptyMessage(EXCEPTION);
				}
			}
		}).start();
	}

	/**
	 * Same logic as BaseActivity.handleParkenButton but always enabled, because this class does
	 * not extend BaseActivity.
	 */
	public void handleParkenButton(View view) {
		// show parking info if the activity never was shown yet
		if (MainActivity.getContentOrganizer().showParkenInfo
				&& !MainActivity.getContentOrganizer().displayedParkenInfo) {
			Intent parkenInfoIntent = new Intent(BaseDetailActivity.this,
					ParkenInfoActivity.class);
			startActivity(parkenInfoIntent);
		} else {
			Intent catListIntent = new Intent(BaseDetailActivity.this,
					CategoryListActivity.class);
			catListIntent.putExtra(AppSettings.EX_MAIN_CATEGORY,
					MainCategories.PARKEN);
			startActivity(catListIntent);
		}
	}

	public void handleHomeButton(View view) {
		Intent mainCatIntent = new Intent(BaseDetailActivity.this,
				MainCatActivity.class);
		mainCatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainCatIntent);
	}

	public void handleMapButton(View view) {
		Intent filterMapIntent = new Intent(BaseDetailActivity.this,
				FilterActivity.class);
		startActivity(filterMapIntent);
	}

	public void handleFeedbackButton(View view) {
		Intent feedbackIntent = new Intent(BaseDetailActivity.this,
				FeedbackActivity.class);
		startActivity(feedbackIntent);
	}

	public void handleInfoButton(View view) {
		Intent infoIntent = new Intent(BaseDetailActivity.this,
				InfoActivity.class);
		startActivity(infoIntent);
	}

	public void showOnMap(View view) {
		Intent mapDetailIntent = new Intent(BaseDetailActivity.this,
				MapDetailActivity.class);
		mapDetailIntent.putExtra(AppSettings.EX_LONGITUDE, base.longitude);
		mapDetailIntent.putExtra(AppSettings.EX_LATITUDE, base.latitude);
		mapDetailIntent.putExtra(AppSettings.EX_TITLE, base.bezeichner);
		mapDetailIntent.putExtra(AppSettings.EX_MAIN_CATEGORY, mainCat);
		startActivity(mapDetailIntent);
	}

	/**
	 * Needs both a last known device location and coordinates for the entry; otherwise a toast
	 * names which one is missing. The route opens through an ACTION_VIEW intent whose query has
	 * saddr as start and daddr as destination, e.g. saddr=48.40,9.99&daddr=48.39,9.98.
	 */
	public void showWayTo(View view) {
		Location location = getGPS();
		if (location == null) {
			Toast.makeText(getBaseContext(), getString(R.string.no_gps),
					Toast.LENGTH_SHORT).show();
		} else if (base.latitude == null || base.longitude == null) {
			Toast.makeText(getBaseContext(), getString(R.string.no_position),
					Toast.LENGTH_SHORT).show();
		} else {
			String srcLat = String.valueOf(location.getLatitude());
			String srcLng = String.valueOf(location.getLongitude());
			// open the route in Google Maps via URL
			Intent intent = new Intent(
					Intent.ACTION_VIEW,
					android.net.Uri
							.parse("http://maps.google.com/maps?saddr=" + srcLat
									+ "," + srcLng + "&daddr=" + base.latitude
									+ "," + base.longitude));
			startActivity(intent);
		}
	}

	/**
	 * Returns null when no enabled provider has a cached location; no new fix is requested.
	 */
	private Location getGPS() {
		LocationManager lm = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = lm.getProviders(true);

		/*
		 * Loop over the providers backwards and stop at the first
		 * known location
		 */
		Location l = null;

		// Walks the enabled providers from last to first and keeps the first non-null location, so
		// the order getProviders returns decides which provider wins.
		for (int i = providers.size() - 1; i >= 0; i--) {
			l = lm.getLastKnownLocation(providers.get(i));
			if (l != null)
				break;
		}
		return l;
	}

	/**
	 * Static and holding only a WeakReference, so the image thread's message does not keep a
	 * closed screen alive.
	 */
	static class MyInnerHandler extends Handler {
		WeakReference<BaseDetailActivity> activityReference;

		MyInnerHandler(BaseDetailActivity activity) {
			activityReference = new WeakReference<BaseDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			BaseDetailActivity act = activityReference.get();
			switch (msg.what) {
			case IMAGE_LOADED:
				ImageView topImage = (ImageView) act
						.findViewById(R.id.top_detail_image);
				topImage.setImageBitmap(act.topImage);
				break;
			case EXCEPTION:
				Toast.makeText(act, act.getString(R.string.image_error),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

}
