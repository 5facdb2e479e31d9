/*
 * Starts the registration service, prepares the app's directory structure, then opens the welcome
 * promotion screen. Because finish() runs after that screen starts, back from it does not return
 * to this blank entry screen.
 */
package com.fennovik.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennovik.tupperwaresg.RegistrationService;
import com.fennovik.util.system.DirectoryStructureManager;

/**
 * Upon startup, initialize the application and proceed to the promotion screen.
 */
public class AppEntry extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initApp();
		forwardToApp();
	}

	private void forwardToApp() {
		Intent startUp = new Intent(this, WelcomePromo.class);
		startActivity(startUp);
		finish();
	}

	private void initApp() {
		Intent registrationService = new Intent(this, RegistrationService.class);
		startService(registrationService);

		DirectoryStructureManager.initDirectoryStructure(getApplicationContext());
	}

}
