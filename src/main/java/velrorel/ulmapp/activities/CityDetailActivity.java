/*
 * Fills the detail layout from base, which the superclass prepares, so it is read only after
 * super.onCreate has run. Title, address, description and contact each go into their own text
 * view.
 */
package velrorel.ulmapp.activities;

import android.os.Bundle;
import android.widget.TextView;

import velrorel.ulmapp.R;

public class CityDetailActivity extends BaseDetailActivity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.base_detail);     
        TextView titleText = (TextView) findViewById(R.id.title_textview);
        titleText.setText(base.bezeichner);       
        TextView standortText = (TextView) findViewById(R.id.standort_textview);
        // Street on the first line, then postcode and place separated by a space.
        standortText.setText(base.strasse + "\n" + base.plz + " " + base.ort);
        TextView descText = (TextView) findViewById(R.id.desc_textview);
        descText.setText(base.beschreibung);
        TextView contactText = (TextView) findViewById(R.id.contact_textview);
        contactText.setText(base.kontaktInformationen);
    }
    
}
