/*
 * Shows a splash screen that waits one second and then routes the user by saved flags. Users who
 * have not finished both the intro and the terms go to the terms screen. All others get their
 * saved language applied to the app resources and a fresh DataModel. They then go to MainActivity
 * or LogInActivity, depending on a third flag.
 */
package development.com.ihuerting.ui.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;

import development.com.ihuerting.DataModel.DataModel;
import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.utils.UserSharedPreference;

import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;

/**
 * Used to show the Splash Screen of the app
 */
public class SplashActivity extends Activity {
	/**
	 * Delay in milliseconds before the routing Runnable runs on the thread that created the
	 * Handler, here the main thread.
	 */
	private static int SPLASH_TIME_OUT = 1000;
	String language_code;
	private UserSharedPreference sharePrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_layout);

		sharePrefs = iHuerting.getPreference();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// FirstTimeShownActivity and DeclainerActivity set these flags to true on continue
				// and accept, so both being true means the intro and the terms are done.
				if (sharePrefs.getIsFirstTimeUser()
						&& sharePrefs.getIsFirstTimeTerms()) {
					// Only a saved setting equal to "english", ignoring case, picks English, and
					// any other value picks Spanish.
					if (sharePrefs.getUserSettingLanguage().equalsIgnoreCase(
							"english")) {
						language_code = "en";
						Resources res = getResources();
						DisplayMetrics dm = res.getDisplayMetrics();
						android.content.res.Configuration conf = res
								.getConfiguration();
						// Setting the locale and calling updateConfiguration makes later string
						// lookups through these resources use "en" before DataModel is built.
						conf.setLocale(new Locale(language_code.toLowerCase()));
						res.updateConfiguration(conf, dm);

						// Stores the three-letter code "eng" alongside the two-letter locale used
						// for resources.
						sharePrefs.setUserapplanguage("eng");

						// If construction throws, the error is only printed and
						// iHuerting.dataModel keeps its previous value.
						try {
							iHuerting.dataModel = new DataModel(); // Creates the DataModel object
						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						language_code = "es";
						Resources res = getResources();
						DisplayMetrics dm = res.getDisplayMetrics();
						android.content.res.Configuration conf = res
								.getConfiguration();
						conf.setLocale(new Locale(language_code.toLowerCase()));
						res.updateConfiguration(conf, dm);

						sharePrefs.setUserapplanguage("spa");

						try {
							iHuerting.dataModel = new DataModel(); // Creates the DataModel object
						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// True sends the user to MainActivity and false to LogInActivity, and in both
					// cases the splash is finished so back cannot return to it.
					if (sharePrefs.getIsFirstTimeUserMain()) {
						Intent i = new Intent(SplashActivity.this,
								MainActivity.class);
						startActivity(i);
						Log.i("point", "5");
						finish();
						overridePendingTransition(R.anim.enter_from_right,
								R.anim.exit_to_left);
					} else {
						Intent i = new Intent(SplashActivity.this,
								LogInActivity.class);

						startActivity(i);
						Log.i("point", "55");
						finish();
						overridePendingTransition(R.anim.enter_from_right,
								R.anim.exit_to_left);
					}

				} else {
					// A user missing the intro or the terms goes to DeclainerActivity, which
					// itself forwards to login once the terms are accepted.
					Intent i = new Intent(SplashActivity.this,
							DeclainerActivity.class);
					startActivity(i);
					finish();
					overridePendingTransition(R.anim.enter_from_right,
							R.anim.exit_to_left);
				}

			}
		}, SPLASH_TIME_OUT);
	}
}
