/*
 * Thank-you screen shown after a successful promo registration. It sizes the promo image to a 16:9
 * box based on the screen width, and its close button opens the main menu and finishes, so Back
 * does not return here. onStart reports the screen name.
 */
package com.fennovik.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.fennovik.tupperwaresg.R;
import com.fennovik.util.helper.ScreenReporter;

public class WelcomePromoThanks extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_promo_thanks);
        setBannerRatio();
        Button closeBt = (Button) findViewById(R.id.promoCloseBt);
        closeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomePromoThanks.this, MainMenu.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * The height comes from the default display width with integer division, so a width of 720
     * gives 6480 / 16 = 405.
     */
    private void setBannerRatio() {
        Display display = this.getWindowManager().getDefaultDisplay();
        ImageView imv = (ImageView) findViewById(R.id.promoImage);
        ViewGroup.LayoutParams layoutParams = imv.getLayoutParams();
        layoutParams.height = Math.round((display.getWidth() * 9) / 16);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ScreenReporter.reportScreen("Promo Thank You");
    }
}
