/*
 * Shows the terms screen that gates the login flow. Once the terms flag is saved, it forwards
 * straight to LogInActivity and closes itself, and otherwise it shows the terms. Accepting writes
 * a flag to both the default shared preferences and the app's preference wrapper, then opens
 * login. Refusing shows a dialog whose single button leads to NotAcceptedConditions.
 */
package development.com.ihuerting.ui.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;

import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;
import development.com.ihuerting.utils.UserSharedPreference;

public class DeclainerActivity extends Activity {
    private UserSharedPreference sharePrefs;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is inflated before the check, so it is in place whichever branch runs.
        setContentView(R.layout.terms_conditions_layout);

        sharePrefs = iHuerting.getPreference();
        // acceptButtonTapped sets this flag to true, so true here means the terms were already
        // accepted.
        if(sharePrefs.getIsFirstTimeTerms()){
            Intent loginIntent = new Intent(this, LogInActivity.class);
            startActivity(loginIntent);
            finish();
            // Called right after startActivity and finish, it makes this switch slide in from the
            // right.
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

        }
        else
        {
            setContentView(R.layout.terms_conditions_layout);
        }
    }

 public void refuseButtonTapped(View v)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setTitle(iHuerting.getAppContext().getResources().getString(R.string.app_name));
        builder.setMessage(iHuerting.getAppContext().getResources().getString(R.string.declainerRefusingMessage));

        // Add the button
        builder.setNegativeButton(iHuerting.getAppContext().getResources().getString(R.string.declainerAcceptButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // The dialog's only button, labelled with the accept string, opens the
                // not-accepted screen and closes this one.
                Intent i = new Intent(DeclainerActivity.this,
                        development.com.ihuerting.ui.Activities.NotAcceptedConditions.class);

                startActivity(i);
                finish();
                overridePendingTransition(R.anim.enter_from_right,
                        R.anim.exit_to_left);

            }
        });
        builder.create();
        builder.show();

    }
    public void acceptButtonTapped(View v)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(iHuerting.getAppContext());

        // The "firstExecution" key is set to false in the default preferences alongside the
        // wrapper's flag, and commit() writes it synchronously before the screen is left.
        prefs.edit().putBoolean("firstExecution", false).commit();
        sharePrefs.setIsFirstTimeTerms(true);
        Intent loginIntent = new Intent(this, LogInActivity.class);
        startActivity(loginIntent);
        finish();
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }
    @Override
    public void onBackPressed()
    {
        // Back closes the terms screen without recording any choice.
        super.onBackPressed();
        finish();
    }
}
