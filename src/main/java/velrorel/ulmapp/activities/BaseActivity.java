/*
 * Base class for screens with the shared bottom button bar. Each public handler takes a View so it
 * can be bound as an onClick target, and opens the home menu, filter map, feedback form, info page
 * or parking category. A subclass disables a button by clearing its is...Active flag, which turns
 * that handler into a no-op; the info button has no such flag.
 */
package velrorel.ulmapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import velrorel.ulmapp.AppSettings;
import velrorel.ulmapp.MainActivity;
import velrorel.ulmapp.data.MainCategories;

public class BaseActivity extends Activity {

	protected boolean isHomeButtonActive = true;
	protected boolean isMapButtonActive = true;
	protected boolean isParkenButtonActive = true;
	protected boolean isFeedbackButtonActive = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void handleParkenButton(View view) {
		// Both flags are reset in MainActivity.onCreate. When the info screen is not due, the
		// category list opens with MainCategories.PARKEN under EX_MAIN_CATEGORY.
		if (isParkenButtonActive) {
			// show parking info if the activity never was shown yet
			if (MainActivity.getContentOrganizer().showParkenInfo
					&& !MainActivity.getContentOrganizer().displayedParkenInfo) {
				Intent parkenInfoIntent = new Intent(BaseActivity.this,
						ParkenInfoActivity.class);
				startActivity(parkenInfoIntent);
			} else {
				Intent catListIntent = new Intent(BaseActivity.this,
						CategoryListActivity.class);
				catListIntent.putExtra(AppSettings.EX_MAIN_CATEGORY,
						MainCategories.PARKEN);
				startActivity(catListIntent);
			}
        }
	}
	
	public void handleHomeButton(View view) {
        if (isHomeButtonActive) {
            Intent mainCatIntent = new Intent(BaseActivity.this, MainCatActivity.class);
            // CLEAR_TOP returns to an existing MainCatActivity in the back stack and closes the
            // screens above it, instead of stacking another copy.
            mainCatIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainCatIntent);
        }
    }

    public void handleMapButton(View view) {
        if (isMapButtonActive) {
            Intent filterMapIntent = new Intent(BaseActivity.this, FilterActivity.class);
            startActivity(filterMapIntent);
        }
    }

    public void handleFeedbackButton(View view) {
    	if (isFeedbackButtonActive) {
    		Intent feedbackIntent = new Intent(BaseActivity.this, FeedbackActivity.class);
    		startActivity(feedbackIntent);
    	}
    }

    public void handleInfoButton(View view) {
    	Intent infoIntent = new Intent(BaseActivity.this, InfoActivity.class);
    	startActivity(infoIntent);
    }
	
}
