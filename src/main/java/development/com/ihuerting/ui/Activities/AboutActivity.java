/*
 * Shows the about screen with its title set in a bundled rounded font at 20 dp. The top bar image
 * is swapped when the phone language is Spanish. The two button handlers open the app's social
 * pages in whatever app handles a view intent.
 */
package development.com.ihuerting.ui.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import development.com.ihuerting.DataModel.iHuerting;
import development.com.ihuerting.R;

/**
 * This activity shows the about app data.
 */
public class AboutActivity extends Activity
{
	@Override 
	public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState); 
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);         
	    setContentView(R.layout.about_activity_layout);
	    
	    ImageView topBar = (ImageView) findViewById(R.id.topbar);
	    TextView title = (TextView) findViewById(R.id.title);
		title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
		Typeface font = Typeface.createFromAsset(getAssets(), "arial_rounded_mt_bold.ttf");
        title.setTypeface(font);
	    
        // Spanish top bar image
    	if(iHuerting.dataModel.getPhoneLanguage().equals("spa"))
    	{
		    // Only the exact code "spa" swaps the image, and any other language keeps the layout's
		    // default top bar.
		    topBar.setImageResource(R.drawable.ihuerting_topbar);
    	}
    	
	}
	
	public void facebookButtonTapped(View v)
	{
		// ACTION_VIEW with a URL from string resources lets the system pick a browser or app, and
		// startActivity throws ActivityNotFoundException if none can handle it.
		Intent i = new Intent(Intent.ACTION_VIEW);
		String url = getResources().getString(R.string.facebookURL);
		i.setData(Uri.parse(url));
		startActivity(i);
	}
	
	public void twitterButtonTapped(View v)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		String url = getResources().getString(R.string.twitterURL);
		i.setData(Uri.parse(url));
		startActivity(i);
	}
}
