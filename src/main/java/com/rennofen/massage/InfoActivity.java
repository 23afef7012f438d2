/*
 * Displays a title and description passed in by the launching intent, over a background picked to
 * suit the current screen orientation.
 */
package com.rennofen.massage;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

public class InfoActivity extends Activity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // On smaller layouts the screen is locked to portrait; large layouts may rotate, which is
        // why the background is chosen per orientation below.
        if(!MainActivity.isLargeLayout)
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

		setContentView(R.layout.info);

        Bundle extras = getIntent().getExtras();
        // Without extras both text views keep the text the layout gives them; a missing key makes
        // getString return null.
        if (extras != null) {
            final TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
            txtTitle.setText(extras.getString("Title"));

            final TextView txtDescription = (TextView)findViewById(R.id.txtDescription);
            txtDescription.setText(extras.getString("Description"));
        }
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Choosing the background on every resume covers both the first display and returns from
        // other screens; any orientation other than landscape or portrait leaves it unchanged.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.backgroundScreen).setBackgroundResource(R.drawable.backgroundland);
        }
        else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById(R.id.backgroundScreen).setBackgroundResource(R.drawable.background);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewById(R.id.backgroundScreen).setBackgroundResource(R.drawable.backgroundland);
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewById(R.id.backgroundScreen).setBackgroundResource(R.drawable.background);
        }
    }

}
