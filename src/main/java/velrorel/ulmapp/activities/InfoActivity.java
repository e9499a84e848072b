/*
 * Shows the info layout with its background drawable made partly transparent.
 */
package velrorel.ulmapp.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import velrorel.ulmapp.R;

public class InfoActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.info);

		// set the alpha to 170
		View backgroundimage = findViewById(R.id.background);
		Drawable background = backgroundimage.getBackground();
		// Alpha runs from 0 to 255, so 170 keeps the background about two thirds opaque; the
		// background view must have a drawable, or getBackground returns null.
		background.setAlpha(170);
	}
}
