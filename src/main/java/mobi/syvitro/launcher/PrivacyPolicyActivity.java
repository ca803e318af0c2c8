/*
 * Shows the privacy policy layout; the back image in it closes the screen with finish, which
 * returns to whatever screen opened it.
 */
package mobi.syvitro.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the privacy policy text from the string resources.
 */
public class PrivacyPolicyActivity extends Activity {

    ImageView bt_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        bt_back = (ImageView) findViewById(R.id.bt_back);
        bt_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }
}
