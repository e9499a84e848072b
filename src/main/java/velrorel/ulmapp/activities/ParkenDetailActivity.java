/*
 * Shows one parking object's details and its current free capacity. onCreate casts the base
 * class's base field to Parken and fills the address, the live capacity and five text fields,
 * showing "k.A." for each null value, then lists the equipment entries. The refresh button reloads
 * live data on a worker thread and then posts LIVE_LOADED. Its handler runs setParkenLiveData on
 * the UI thread to redraw the capacity from the shared organizer.
 */
package velrorel.ulmapp.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import velrorel.ulmapp.MainActivity;
import velrorel.ulmapp.R;
import velrorel.ulmapp.data.Parken;
import velrorel.ulmapp.data.ParkenLiveData;
import velrorel.ulmapp.logic.ParkenLiveLoader;

/**
 * 
 * This activity shows the detail view for a parking
 * 
 */
public class ParkenDetailActivity extends BaseDetailActivity {

	/**
	 * Sent by the refresh thread once loading ends, whether or not it failed.
	 */
	private static final int LIVE_LOADED = 0;
	private static final String UNKNOWN_TEXT = "k.A.";
	// The parken object
	private Parken parken = null;

	private InnerHandler handler = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.parken_detail);

		// Created on the main thread so LIVE_LOADED is handled where text views may be changed.
		handler = new InnerHandler(this);

		ImageButton parkenButton = (ImageButton) findViewById(R.id.mc_bottom_button_parken);
		parkenButton.setImageResource(R.drawable.btn_bottom_parken_on);

		// The base class must already have set base to a Parken, or this cast throws
		// ClassCastException.
		this.parken = (Parken) super.base;

		TextView titleText = (TextView) findViewById(R.id.title_textview);
		titleText.setText(this.parken.bezeichner);

		TextView standortText = (TextView) findViewById(R.id.standort_textview);
		// Street then newline then postal code, each only if non-null; ort is appended unchecked,
		// so a null ort shows as "null". With strasse "X", plz "123" and ort "Ulm", the text is
		// "X\n123 Ulm".
		String standort = "";
		if (this.parken.strasse != null) {
			standort += this.parken.strasse + "\n";
		}
		if (this.parken.plz != null) {
			standort += this.parken.plz;
		}
		standortText.setText(standort + " " + this.parken.ort);

		setParkenLiveData();

		// fill the textviews
		TextView oeffText = (TextView) findViewById(R.id.parken_oeffnung);
		if (this.parken.oeffnungszeiten == null) {
			oeffText.setText(UNKNOWN_TEXT);
		} else {
			oeffText.setText(this.parken.oeffnungszeiten);
		}

		TextView maxText = (TextView) findViewById(R.id.parken_maxDauer);
		if (this.parken.maxDauer == null) {
			maxText.setText(UNKNOWN_TEXT);
		} else {
			maxText.setText(this.parken.maxDauer);
		}

		TextView zufahrtText = (TextView) findViewById(R.id.parken_zufahrt);
		if (this.parken.zufahrt == null) {
			zufahrtText.setText(UNKNOWN_TEXT);
		} else {
			zufahrtText.setText(this.parken.zufahrt);
		}

		TextView lageText = (TextView) findViewById(R.id.parken_lage);
		if (this.parken.lage == null) {
			lageText.setText(UNKNOWN_TEXT);
		} else {
			lageText.setText(this.parken.lage);
		}

		TextView gebuehrText = (TextView) findViewById(R.id.parken_gebuehr);
		if (this.parken.parkgebuehr == null) {
			gebuehrText.setText(UNKNOWN_TEXT);
		} else {
			gebuehrText.setText(this.parken.parkgebuehr);
		}

		TextView ausText = (TextView) findViewById(R.id.parken_ausstattung);
		// ausList must be non-null; append keeps the existing text, so each entry adds a "- entry"
		// line.
		for (int i = 0; i < this.parken.ausList.size(); i++) {
			ausText.append("- " + this.parken.ausList.get(i) + "\n");
		}
	}

	/**
	 * shows the free capacity from the loaded live data
	 */
	private void setParkenLiveData() {
		// Looks up live data by the parking's parkhaus key; with no entry the field shows "k.A.",
		// and with freeCap 120 and maxCap 400 it shows "120 von 400".
		ParkenLiveData free = MainActivity.getContentOrganizer()
				.getParkenLiveData(this.parken.parkhaus, null);
		TextView freeText = (TextView) findViewById(R.id.parken_frei);
		if (free != null) {
			freeText.setText(free.freeCap + " von " + free.maxCap);
		} else {
			freeText.setText(UNKNOWN_TEXT);
		}
	}

	/**
	 * refresh the live data
	 * @param view
	 */
	public void updateLiveParken(View view) {

		// Loading runs off the UI thread; any exception is printed and LIVE_LOADED is still sent,
		// so the view redraws from whatever the organizer holds afterward.
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					// load the parken live data from the webservice
					ParkenLiveLoader pll = new ParkenLiveLoader(
							MainActivity.getContentOrganizer());
					pll.loadParkenLiveData();
				} catch (Exception e) {
					e.printStackTrace();
				}

				handler.sendEmptyMessage(LIVE_LOADED);
			}
		}).start();

	}

	/**
	 * the innerhandler
	 */
	static class InnerHandler extends Handler {

		WeakReference<ParkenDetailActivity> activityReference;

		InnerHandler(ParkenDetailActivity activity) {
			activityReference = new WeakReference<ParkenDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			// Null once the activity has been garbage-collected.
			ParkenDetailActivity act = activityReference.get();

			switch (msg.what) {

			case LIVE_LOADED:
				act.setParkenLiveData();
				break;

			}

		}
	}
}
