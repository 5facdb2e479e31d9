/*
 * Thank-you screen shown after registration; its close button finishes this screen and opens
 * MainMenu, and onStart reports the "Sign In Thank You" screen name.
 */
package com.fennovik.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fennovik.tupperwaresg.R;
import com.fennovik.util.helper.ScreenReporter;
import com.fennovik.util.system.BaseActivity;

public class SignInThanksForRegister extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_thanks_for_register);

        findViewById(R.id.closeBt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // finish only schedules closing, so starting MainMenu afterwards still works and
                // this screen leaves the back stack.
                finish();
                Intent intent = new Intent(SignInThanksForRegister.this, MainMenu.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        ScreenReporter.reportScreen("Sign In Thank You");
    }
}
