/*
 * Shows an intro screen until the user taps continue. Once the saved first-time flag is true, it
 * forwards straight to SplashActivity without setting a layout. Otherwise it shows the intro, and
 * continue saves the flag and moves on.
 */
package development.com.ihuerting.ui.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.utils.UserSharedPreference;

/**
 * This activity will shown when user uses the app for first time.
 */
public class FirstTimeShownActivity extends Activity {
	private UserSharedPreference sharePrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		sharePrefs = iHuerting.getPreference();
		// True means the intro was already seen, since continueButtonTapped sets this flag to
		// true.
		if (sharePrefs.getIsFirstTimeUser()) {
			Intent splashIntent = new Intent(this, SplashActivity.class);
			startActivity(splashIntent);
			finish();
			overridePendingTransition(R.anim.enter_from_right,
					R.anim.exit_to_left);

		} else {
			setContentView(R.layout.first_time_layout);

		}

	}

	public void continueButtonTapped(View v) {
		sharePrefs.setIsFirstTimeUser(true);
		Intent splashIntent = new Intent(this, SplashActivity.class);
		startActivity(splashIntent);
		finish();
		overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Back plays the reverse slide, entering from the left and leaving to the right, opposite
		// to the forward transitions.
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
	}

}
