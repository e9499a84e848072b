/*
 * Start-up screen that fills the shared ContentOrganizer before the category menu opens. onCreate
 * resets the parking-info flags. A worker thread then reads the stored filters and the first-start
 * flag, loads content from the server when a network is active or through the fallback loader
 * otherwise, and loads live parking data. The thread reports through MyInnerHandler, which opens
 * MainCatActivity on success, or shows a no-internet toast and closes this screen on failure.
 * Other classes reach the static context and organizer through getAppContext and
 * getContentOrganizer.
 */
package velrorel.ulmapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import velrorel.ulmapp.activities.MainCatActivity;
import velrorel.ulmapp.data.ContentOrganizer;
import velrorel.ulmapp.logic.ContentLoader;
import velrorel.ulmapp.logic.ParkenLiveLoader;

public class MainActivity extends Activity {
	private static final int CONTENT_LOADED = 0;
	private static final int EXCEPTION = 1;
	/**
	 * Set in onCreate; getAppContext returns null until the first onCreate has run.
	 */
	private static Context context;
	private static ContentOrganizer contentOrganizer = null;
	private boolean firstStart = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		context = getApplicationContext();
		contentOrganizer = getContentOrganizer();
		// Cleared on each launch. BaseActivity opens ParkenInfoActivity only while showParkenInfo
		// is true and displayedParkenInfo is false.
		contentOrganizer.showParkenInfo = false;
		contentOrganizer.displayedParkenInfo = false;

		final MyInnerHandler handler = new MyInnerHandler(this);

		new Thread(new Runnable() {
			@Override
			public void run() {
				SharedPreferences settings = getSharedPreferences(
						AppSettings.PREFERENCES, MODE_PRIVATE);
				contentOrganizer.initFilterMap(settings);
				firstStart = settings.getBoolean(AppSettings.PREF_FIRST_START,
						true);
				ContentLoader loader = new ContentLoader(getContentOrganizer());
				try {

					// A first start has no fallback path: without a network, the EXCEPTION message
					// closes the screen.
					if (firstStart) {
						if (isNetworkAvailable()) {
							// load data from server
							loader.loadContents(settings);

						} else {
							// first start without internet not possible
							handler.sendEmptyMessage(EXCEPTION);
							return;
						}

					} else { // not first start
						if (isNetworkAvailable()) {
							// load data from server
							loader.loadContents(settings);

						} else {
							// load data from xml
							loader.loadContentsFallback();
						}
					}

					ParkenLiveLoader pll = new ParkenLiveLoader(
							getContentOrganizer());
					pll.loadParkenLiveData();

					handler.sendEmptyMessage(CONTENT_LOADED);
				} catch (RuntimeException e) {
					if (firstStart) {
						handler.sendEmptyMessage(EXCEPTION);
					} else {
						// load from xml file
						loader.loadContentsFallback();
						handler.sendEmptyMessage(CONTENT_LOADED);
					}
				}

			}
		}).start();

	}

	public static ContentOrganizer getContentOrganizer() {
		if (contentOrganizer == null) {
			contentOrganizer = new ContentOrganizer();
		}
		return contentOrganizer;
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// Any active network counts here, even one that is not yet connected.
		return activeNetworkInfo != null;
	}

	public static Context getAppContext() {
		return MainActivity.context;
	}

	/**
	 * Static and holding only a WeakReference, so queued messages do not keep the activity alive.
	 */
	static class MyInnerHandler extends Handler {
		WeakReference<MainActivity> activityReference;

		MyInnerHandler(MainActivity activity) {
			activityReference = new WeakReference<MainActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			MainActivity act = activityReference.get();
			switch (msg.what) {
			case CONTENT_LOADED:
				Intent mainCatIntent = new Intent(context, MainCatActivity.class);
				mainCatIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				act.startActivity(mainCatIntent);
				break;
			case EXCEPTION:

				Toast.makeText(context, act.getString(R.string.no_internet), Toast.LENGTH_SHORT)
							.show();
				act.finish();

				break;
			}
		}
	}

}
