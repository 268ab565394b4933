/*
 * Shows the about screen and gives its back view a click listener built with this activity.
 */
package com.velvera;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		View backward = findViewById(R.id.backward_in_about);
		backward.setOnClickListener(new AboutBackClickListener(this));
	}
}
