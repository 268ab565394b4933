/*
 * Screen with one switch stored as the e_wall_checked preference (default true), committed on each
 * toggle. Leaving by back or by the backspace icon returns RESULT_OK with the current value as an
 * extra.
 */
package com.velvera;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

public class PluginMgrActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private Switch eWallSwitch;
	private SharedPreferences prefs;

	@Override
	public void onBackPressed() {

		Intent intent = new Intent(this, MainActivity.class);
		// Re-read from preferences, which onCheckedChanged keeps equal to the switch.
		intent.putExtra("e_wall_checked", prefs.getBoolean("e_wall_checked", true));
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {
		case R.id.on_off_e_wall:
			prefs.edit().putBoolean("e_wall_checked", isChecked).commit();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.iv_backspace) {
			onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plugin_mgr);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		findViewById(R.id.iv_backspace).setOnClickListener(this);
		eWallSwitch = (Switch) findViewById(R.id.on_off_e_wall);
		// Set before the listener is attached, so showing the stored value writes nothing back.
		eWallSwitch.setChecked(prefs.getBoolean("e_wall_checked", true));
		eWallSwitch.setOnCheckedChangeListener(this);
	}
}
