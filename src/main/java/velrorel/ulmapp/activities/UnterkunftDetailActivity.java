/*
 * Shows the detail screen for one accommodation held in base. onCreate first starts a background
 * thread that downloads each equipment icon not yet in the shared ContentOrganizer cache and then
 * posts ICONS_LOADED. Meanwhile, on the main thread, it fills the title, address, description,
 * price lines, booking block and contact text. InnerHandler receives that message on the main
 * thread and calls populateAusstattungView. That method builds one icon row per equipment item,
 * reading the icons back from the cache.
 */
package velrorel.ulmapp.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

import velrorel.ulmapp.MainActivity;
import velrorel.ulmapp.R;
import velrorel.ulmapp.data.Ausstattung;
import velrorel.ulmapp.data.ContentOrganizer;
import velrorel.ulmapp.data.Unterkunft;

public class UnterkunftDetailActivity extends BaseDetailActivity {
	
	private Unterkunft unterkunft = null;

	/**
	 * Message code the icon loader thread sends to InnerHandler once its loop ends.
	 */
	public static final int ICONS_LOADED = 0;
	
	private Handler subHandler = null;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.unterkunft_detail);
		
		unterkunft = (Unterkunft) base;
		
		// Must be assigned before the thread starts, because run() reads subHandler at its end.
		// Being built on the main thread, it delivers messages there, where views may be touched.
		subHandler = new InnerHandler(this);
		
		new Thread(new Runnable() {			
			@Override
			public void run() {
				// One try covers the whole loop, so a malformed URL or an I/O error stops it at
				// that item: the stack trace is printed and later icons are not fetched.
				try {
					ContentOrganizer content = MainActivity.getContentOrganizer();
					for (Ausstattung ausstattung : unterkunft.ausstattungList) {						
						// Icons are cached by their URL string, so an icon already stored, for
						// example by an earlier visit, is not downloaded again.
						if (content.getHotelBitmap(ausstattung.icon) == null) {							
							Bitmap icon = BitmapFactory.decodeStream(new URL(ausstattung.icon).openStream());
							content.enterHotelImageForCache(ausstattung.icon, icon);
						}
					}					
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Sent after the try in both the success and the caught-error case, so the
				// equipment list is still built from whatever icons reached the cache.
				subHandler.sendEmptyMessage(ICONS_LOADED);
			}
		}).start();
		
		
		final TextView titleText = (TextView) findViewById(R.id.title_textview);
		titleText.setText(unterkunft.bezeichner);
		
		final TextView standortText = (TextView) findViewById(R.id.standort_textview);
		standortText.setText(unterkunft.strasse + "\n" + unterkunft.plz + " " + unterkunft.ort);
		
		final TextView descText = (TextView) findViewById(R.id.desc_textview);
		descText.setText(unterkunft.beschreibung);
		
		final TextView priceText = (TextView) findViewById(R.id.price_textview);				
		// Lines are appended, not set, and each null field is skipped. For example, preisHeadline
		// "Preise" and einzelVon "50" with the rest null give "Preise\nEinzelzimmer von: 50".
		// Without a headline the text starts with a newline.
		if (unterkunft.preisHeadline != null)
			priceText.append(unterkunft.preisHeadline);
		if (unterkunft.einzelVon != null)
			priceText.append("\nEinzelzimmer von: " + unterkunft.einzelVon);
		if (unterkunft.einzelBis != null)
			priceText.append("\nEinzelzimmer bis: " + unterkunft.einzelBis);
		if (unterkunft.doppelVon != null)
			priceText.append("\nDoppelzimmer von: " + unterkunft.doppelVon);
		if (unterkunft.doppelBis != null)
			priceText.append("\nDoppelzimmer bis: " + unterkunft.doppelBis);
		if (unterkunft.sonstigeVon != null)
			priceText.append("\nSonstige von: " + unterkunft.sonstigeVon);
		if (unterkunft.sonstigeBis != null)
			priceText.append("\nSonstige bis: " + unterkunft.sonstigeBis);
		
		// With no booking URL, the block, its headline and the button are all hidden, so no
		// booking control is visible without a target to open.
		if (unterkunft.buchungAll == null) {
			findViewById(R.id.buchen_button_block).setVisibility(View.GONE);
			findViewById(R.id.buchen_headline).setVisibility(View.GONE);
			findViewById(R.id.buchung_button).setVisibility(View.GONE);
		}
		
		
		final TextView contactText = (TextView) findViewById(R.id.contact_textview);		
		contactText.setText(unterkunft.kontaktInformationen);
		
	}
	
	/**
	 * Hands buchungAll to whichever app handles ACTION_VIEW for that URI.
	 */
	public void callBooking(View view) {
		Intent browse = new Intent( Intent.ACTION_VIEW, Uri.parse(unterkunft.buchungAll));
		startActivity(browse);
	}
	
	/**
	 * Runs on the main thread from InnerHandler after the loader finishes. It adds one TextView
	 * per equipment entry, in list order, to the container.
	 */
	private void populateAusstattungView() {
		final LinearLayout container = (LinearLayout) findViewById(R.id.ausstattung_container);
		ContentOrganizer content = MainActivity.getContentOrganizer();
		for (Ausstattung ausstattung : unterkunft.ausstattungList) {
			ViewGroup.LayoutParams lparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			TextView item = new TextView(this);
			item.setLayoutParams(lparams);
					
			final Drawable drawable = new BitmapDrawable(content.getHotelBitmap(ausstattung.icon));
			// setCompoundDrawables draws with the bounds already on the drawable, unlike the
			// WithIntrinsicBounds variant, so the icon is fixed at 40x40 px here.
			drawable.setBounds(0, 0, 40, 40);		
			item.setCompoundDrawables(drawable, null, null, null);
			item.setCompoundDrawablePadding(10);
			
			item.setText(ausstattung.text);
			item.setTextColor(Color.BLACK);
			item.setGravity(Gravity.CENTER_VERTICAL);
			item.setPadding(10, 5, 0, 5);
			container.addView(item);
		}
	}
	
	/**
	 * Static, and holds the activity only through a WeakReference, so a message still queued does
	 * not keep a finished activity in memory.
	 */
	static class InnerHandler extends Handler {
		
		WeakReference<UnterkunftDetailActivity> activityReference;

		InnerHandler(UnterkunftDetailActivity activity) {
			activityReference = new WeakReference<UnterkunftDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			UnterkunftDetailActivity act = activityReference.get();
			// The activity may already be gone when the icons arrive
			if (act == null)
				return;
			// Only ICONS_LOADED is acted on; any other message code is ignored.
			switch(msg.what) {
				case ICONS_LOADED:
					act.populateAusstattungView();
					break;
			}
		}
	}
		
}
