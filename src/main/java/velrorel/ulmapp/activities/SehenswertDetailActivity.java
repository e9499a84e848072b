/*
 * Fills the detail screen for one sight from the Sehenswert held in the inherited base field. It
 * sets the title, the two-line address and the description. It then shows the contact block and up
 * to three extra headline/text pairs. Each optional block is hidden with View.GONE when its data
 * is missing, so the screen never shows an empty heading.
 */
package velrorel.ulmapp.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import velrorel.ulmapp.R;
import velrorel.ulmapp.data.Sehenswert;

public class SehenswertDetailActivity extends BaseDetailActivity {
	
	private Sehenswert sehenswert = null;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// Any exception from the parent's onCreate is caught and discarded, so the layout below is
		// still set and filled even if that call throws.
		try{
			super.onCreate(savedInstanceState);			
		}catch (Exception e) {}		
		super.setContentView(R.layout.sehenswert_detail);
		
		// The cast throws ClassCastException if base holds a different Base subtype, so this
		// screen must only be opened for Sehenswert entries.
		sehenswert = (Sehenswert) base;
		
		final TextView titleText = (TextView) findViewById(R.id.title_textview);
		titleText.setText(sehenswert.bezeichner);
		
		final TextView standortText = (TextView) findViewById(R.id.standort_textview);
		// Builds the address as two lines: for example, strasse "Hauptstr. 5", plz "89073" and ort
		// "Ulm" give "Hauptstr. 5\n89073 Ulm". A null part is shown as the text "null" by string
		// concatenation.
		standortText.setText(sehenswert.strasse + "\n" + sehenswert.plz + " " + sehenswert.ort);		
		
		final TextView descText = (TextView) findViewById(R.id.desc_textview);
		descText.setText(sehenswert.beschreibung);		
		
		
		final TextView contactText = (TextView) findViewById(R.id.contact_textview);
		// Only the contact text is checked. When it is null, its headline is hidden along with it.
		if (sehenswert.kontaktInformationen != null) {
			contactText.setText(sehenswert.kontaktInformationen);
		} else {
			final TextView contactHeadline = (TextView) findViewById(R.id.contact_headline);
			contactHeadline.setVisibility(View.GONE);
			contactText.setVisibility(View.GONE);			
		}		
		
		
		
		// Additional Textviews 1
		final TextView add1Head = (TextView) findViewById(R.id.add1_headline);
		final TextView add1Text = (TextView) findViewById(R.id.add1_textview);		
		// The pair is shown only when both headline and description are non-null; if either is
		// missing, both views are hidden together.
		if (sehenswert.zusatzHeadline_1 != null && sehenswert.zusatzBeschreibung_1 != null) {
			add1Head.setText(sehenswert.zusatzHeadline_1);
			add1Text.setText(sehenswert.zusatzBeschreibung_1);			
		} else {
			add1Head.setVisibility(View.GONE);
			add1Text.setVisibility(View.GONE);
		}
		
		
		// Additional Textviews 2
		final TextView add2Head = (TextView) findViewById(R.id.add2_headline);
		final TextView add2Text = (TextView) findViewById(R.id.add2_textview);		
		// Same rule as pair 1: both strings must be present or neither view is shown.
		if (sehenswert.zusatzHeadline_2 != null && sehenswert.zusatzBeschreibung_2 != null) {
			add2Head.setText(sehenswert.zusatzHeadline_2);
			add2Text.setText(sehenswert.zusatzBeschreibung_2);			
		} else {
			add2Head.setVisibility(View.GONE);
			add2Text.setVisibility(View.GONE);
		}
		
		
		// Additional Textviews 3
		final TextView add3Head = (TextView) findViewById(R.id.add3_headline);
		final TextView add3Text = (TextView) findViewById(R.id.add3_textview);		
		if (sehenswert.zusatzHeadline_3 != null && sehenswert.zusatzBeschreibung_3 != null) {
			add3Head.setText(sehenswert.zusatzHeadline_3);
			add3Text.setText(sehenswert.zusatzBeschreibung_3);			
		} else {
			add3Head.setVisibility(View.GONE);
			add3Text.setVisibility(View.GONE);
		}
		
	}
}
