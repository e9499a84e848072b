/*
 * Full-screen parking notice. onCreate sets the shared organizer's displayedParkenInfo flag, which
 * other screens' parking buttons check so that they skip this screen afterward. It also uses the
 * organizer's parking info image as the layout background. The close button opens the parking
 * category list.
 */
package velrorel.ulmapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import velrorel.ulmapp.AppSettings;
import velrorel.ulmapp.MainActivity;
import velrorel.ulmapp.R;
import velrorel.ulmapp.data.MainCategories;

/**
 * 
 * This activity shows information about parkings that can be closed.
 * Once shown, the info is marked as displayed.
 * 
 */
public class ParkenInfoActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parken_info);

		// Set as soon as the screen is created, so the notice counts as shown even if the user
		// leaves without pressing close.
		MainActivity.getContentOrganizer().displayedParkenInfo = true;

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.parken_info);
		layout.setBackgroundDrawable(new BitmapDrawable(MainActivity.getContentOrganizer().getParkenInfoImage()));
		
		Button button = (Button) findViewById(R.id.parken_info_close_button);
		// The close button is made visible with a transparent background, so it draws no fill of
		// its own over the image.
		button.setVisibility(View.VISIBLE);
		button.setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Starts the parking list; this screen is not finished here.
	 */
	public void close(View view) {
		Intent catListIntent = new Intent(this, CategoryListActivity.class);
		catListIntent.putExtra(AppSettings.EX_MAIN_CATEGORY, MainCategories.PARKEN);
		startActivity(catListIntent);
	}

}
