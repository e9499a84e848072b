/*
 * Start screen whose buttons open the category list for one main category, the events web view, or
 * a content refresh. Category buttons send the category as an extra, and five of them also send
 * level 1. The refresh button runs ContentLoader on a background thread against the shared content
 * organizer while a progress dialog is shown. A failure reaches the UI thread through a handler
 * that holds the activity only weakly.
 */
package velrorel.ulmapp.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import velrorel.ulmapp.AppSettings;
import velrorel.ulmapp.MainActivity;
import velrorel.ulmapp.R;
import velrorel.ulmapp.data.MainCategories;
import velrorel.ulmapp.logic.ContentLoader;

/**
 * 
 * This activity shows the start page of the app.
 * 
 */
public class MainCatActivity extends BaseActivity {

	// Handler
	private MyInnerHandler handler = null;
	/**
	 * Message code the refresh thread sends when loading throws; MyInnerHandler turns it into an
	 * error toast.
	 */
	private static final int EXCEPTION = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.main_cat_layout);

		isHomeButtonActive = false;

		// Created on the main thread, so its messages are handled there and the toast can be shown
		// even though the failure happens on the refresh thread.
		handler = new MyInnerHandler(this);

		ImageButton homeButton = (ImageButton) findViewById(R.id.mc_bottom_button_home);
		homeButton.setImageResource(R.drawable.btn_bottom_start_on);
	}

	/**
	 * handles the buttons
	 */
	public void handleVeranstaltungenButton(View view) {
		Intent webIntent = new Intent(this, WebViewActivity.class);
		startActivity(webIntent);
	}

	public void handleBuergerButton(View view) {
		Intent catListIntent = new Intent(this, CategoryListActivity.class);
		catListIntent.putExtra(AppSettings.EX_MAIN_CATEGORY, MainCategories.BUERGERDIENSTE);
		catListIntent.putExtra(AppSettings.EX_LEVEL, 1);
		startActivity(catListIntent);
	}

	public void handleSehenButton(View view) {
		Intent catListIntent = new Intent(this, CategoryListActivity.class);
		catListIntent.putExtra(AppSettings.EX_MAIN_CATEGORY, MainCategories.SEHENSWERT);
		catListIntent.putExtra(AppSettings.EX_LEVEL, 1);
		startActivity(catListIntent);
	}

	public void handleShoppingButton(View view) {
		Intent catListIntent = new Intent(this, CategoryListActivity.class);
		catListIntent.putExtra(AppSettings.EX_MAIN_CATEGORY, MainCategories.SHOPPING);
		catListIntent.putExtra(AppSettings.EX_LEVEL, 1);
		startActivity(catListIntent);
	}

	/**
	 * Unlike the other category buttons, Essen and Medien send no EX_LEVEL extra.
	 */
	public void handleEssenButton(View view) {
		Intent catListIntent = new Intent(this, CategoryListActivity.class);
		catListIntent.putExtra(AppSettings.EX_MAIN_CATEGORY, MainCategories.ESSEN);
		startActivity(catListIntent);
	}

	public void handleUnterButton(View view) {
		Intent catListIntent = new Intent(this, CategoryListActivity.class);
		catListIntent.putExtra(AppSettings.EX_MAIN_CATEGORY, MainCategories.UNTERKUNFT);
		catListIntent.putExtra(AppSettings.EX_LEVEL, 1);
		startActivity(catListIntent);
	}

	public void handleMedienButton(View view) {
		Intent catListIntent = new Intent(this, CategoryListActivity.class);
		catListIntent.putExtra(AppSettings.EX_MAIN_CATEGORY, MainCategories.LOKALEMEDIEN);
		startActivity(catListIntent);
	}

	public void handleDienstButton(View view) {
		Intent catListIntent = new Intent(this, CategoryListActivity.class);
		catListIntent.putExtra(AppSettings.EX_MAIN_CATEGORY, MainCategories.DIENSTLEISTUNG);
		catListIntent.putExtra(AppSettings.EX_LEVEL, 1);
		startActivity(catListIntent);
	}

	/**
	 * The indeterminate dialog is shown before the thread starts and dismissed from the thread
	 * when loading ends. Only RuntimeException is caught; ContentLoader gets the shared organizer
	 * from MainActivity.
	 */
	public void handleRefreshButton(View view) {

		// show a "wait"-progress-dialog
		final ProgressDialog dialog = ProgressDialog.show(this, "",
				getString(R.string.update_progress), true);

		new Thread(new Runnable() {

			@Override
			public void run() {
				// Preferences are read on the worker thread and passed to loadContents.
				SharedPreferences settings = getSharedPreferences(
						AppSettings.PREFERENCES, MODE_PRIVATE);
				ContentLoader loader = new ContentLoader(
						MainActivity.getContentOrganizer());
				try {
					loader.loadContents(settings);
				} catch (RuntimeException e) {
					// error occured
					handler.sendEmptyMessage(EXCEPTION);
					dialog.dismiss();
				}

				// we're finished
				dialog.dismiss();
			}

		}).start();
	}

	/**
	 * Static with a WeakReference, so a pending message does not keep a finished activity from
	 * being collected.
	 */
	static class MyInnerHandler extends Handler {

		WeakReference<MainCatActivity> activityReference;

		MyInnerHandler(MainCatActivity activity) {
			activityReference = new WeakReference<MainCatActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			// get returns null once the activity has been garbage-collected.
			MainCatActivity act = activityReference.get();

			switch (msg.what) {

			case EXCEPTION:
				Toast.makeText(act, act.getString(R.string.update_error),
						Toast.LENGTH_SHORT).show();
				break;

			}

		}
	}
}
