/*
 * Detail screen for a citizen-service entry, filled from the Buergerservice object that
 * BaseDetailActivity looked up. Name, address and opening hours are always shown, and each
 * optional block is hidden when its field is null.
 */
package velrorel.ulmapp.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import velrorel.ulmapp.R;
import velrorel.ulmapp.data.Buergerservice;

public class BuergerdienstDetailActivity extends BaseDetailActivity {
	
	Buergerservice buerger = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.buerger_detail);
        
        // The cast relies on the selection in the extras resolving to a Buergerservice.
        buerger = (Buergerservice) base;
        
        TextView titleText = (TextView) findViewById(R.id.title_textview);
        titleText.setText(buerger.bez_voll);
        
        TextView standortText = (TextView) findViewById(R.id.standort_textview);
        standortText.setText(buerger.strasse + " " + buerger.hausnummer + "\n" + buerger.plz + " " + buerger.ort);
        
        boolean switchColor = false;
        // The postal block is shown only when both the box and its postcode are set.
        if (buerger.postfach != null && buerger.postfachPlz != null) {
        	TextView postfachText = (TextView) findViewById(R.id.postanschrift_textview);
        	postfachText.setText(buerger.postfach + " " + buerger.postfachPlz);
        
        } else {
        	findViewById(R.id.postfach_block).setVisibility(View.GONE);
        	switchColor = true;
        }
        
        // Runs only when the postal block is hidden; otherwise both blocks keep the backgrounds
        // from the layout.
        if (switchColor) {
        	// switch color of detail blocks
        	int white = Color.parseColor("#FFFFFF");
        	int gray = Color.parseColor("#BBBBBB");
        	findViewById(R.id.kontakt_block).setBackgroundColor(gray);
        	findViewById(R.id.time_block).setBackgroundColor(white);
        }
        
        // Phone, fax, e-mail and web follow the same rule: a non-null value fills the text, and
        // null hides the whole block. An empty string therefore still shows a block with empty
        // text.
        if (buerger.telefon != null) {
        	TextView phoneText = (TextView) findViewById(R.id.telefon_textview);
        	phoneText.setText(buerger.telefon);
        } else {
        	findViewById(R.id.telefon_block).setVisibility(View.GONE);
        }
        
        if (buerger.telefax != null) {
        	TextView faxText = (TextView) findViewById(R.id.telefax_textview);
        	faxText.setText(buerger.telefax);
        } else {
        	findViewById(R.id.telefax_block).setVisibility(View.GONE);
        }
        
        if (buerger.email != null) {
        	TextView emailText = (TextView) findViewById(R.id.email_textview);
        	emailText.setText(buerger.email);
        } else {
        	findViewById(R.id.email_block).setVisibility(View.GONE);
        }
        
        if (buerger.internet != null) {
        	TextView internetText = (TextView) findViewById(R.id.internet_textview);
        	internetText.setText(buerger.internet);
        } else {
        	findViewById(R.id.internet_block).setVisibility(View.GONE);
        }
        
        // Opening hours have no block to hide and are always shown.
        TextView timeText = (TextView) findViewById(R.id.time_textview);
        timeText.setText(buerger.oeffnungszeiten);
	}
}
