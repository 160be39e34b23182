/*
 * Shown after the terms are refused, this screen offers a way back to the terms or a button that
 * simply closes it.
 */
package development.com.ihuerting.ui.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import development.com.ihuerting.R;

public class NotAcceptedConditions extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.not_accept_terms_layout);
	}

	public void returnButtonTapped(View v)
    {
		getIntent();
		finish();
		Intent declainerIntent = new Intent(this, DeclainerActivity.class);
		// NEW_TASK with CLEAR_TASK clears the current task and starts DeclainerActivity as its new
		// root, so pressing back there does not return here.
		declainerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(declainerIntent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }
    
    public void closeButtonTapped(View v)
    {
    	finish();
    }
    
}
