/*
 * Settings screen that shows seven boolean preferences as switches and commits each change as soon
 * as it is toggled; MainActivity reads clear_history_exit on destroy. Buttons go back, reset
 * everything, or open the geo-permission, recommended-sites, feedback and About screens. When the
 * browser menu opens it with the settings extra, back reports RESULT_OK.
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

public class SettingsActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Each switch pairs with one preference key, and the getBoolean fallbacks in initSwitches must
	 * stay equal to the values the reset button sets.
	 */
	private Switch clearHistoryExitSwitch, clearCacheExitSwitch,
			cookiesSwitch, formDataSwitch, javascriptSwitch, geoSwitch,
			imagesSwitch;
	private SharedPreferences prefs;

	/**
	 * Listeners are attached before setChecked, so a switch that flips from its layout state to
	 * the stored value fires onCheckedChanged, which commits the value just read back to the same
	 * key.
	 */
	private void initSwitches() {

		clearHistoryExitSwitch = (Switch) findViewById(R.id.clear_history_exit);
		clearHistoryExitSwitch.setOnCheckedChangeListener(this);
		clearHistoryExitSwitch.setChecked(prefs.getBoolean("clear_history_exit", true));

		clearCacheExitSwitch = (Switch) findViewById(R.id.clear_cache_exit);
		clearCacheExitSwitch.setOnCheckedChangeListener(this);
		clearCacheExitSwitch.setChecked(prefs.getBoolean("clear_cache_exit", true));

		cookiesSwitch = (Switch) findViewById(R.id.on_off_cookies);
		cookiesSwitch.setOnCheckedChangeListener(this);
		cookiesSwitch.setChecked(prefs.getBoolean("cookies_permission", true));

		formDataSwitch = (Switch) findViewById(R.id.on_off_table_data);
		formDataSwitch.setOnCheckedChangeListener(this);
		formDataSwitch.setChecked(prefs.getBoolean("save_form_data", true));

		javascriptSwitch = (Switch) findViewById(R.id.on_off_javascript);
		javascriptSwitch.setOnCheckedChangeListener(this);
		javascriptSwitch.setChecked(prefs.getBoolean("javascrip_enabled", true));

		geoSwitch = (Switch) findViewById(R.id.on_off_geo);
		geoSwitch.setOnCheckedChangeListener(this);
		geoSwitch.setChecked(prefs.getBoolean("geo_permission", true));

		imagesSwitch = (Switch) findViewById(R.id.on_off_images);
		imagesSwitch.setOnCheckedChangeListener(this);
		// block_network_image is the only key here whose default is false, so this switch starts
		// off.
		imagesSwitch.setChecked(prefs.getBoolean("block_network_image", false));

		findViewById(R.id.backward).setOnClickListener(this);
		findViewById(R.id.reset).setOnClickListener(this);
		findViewById(R.id.manage_geo_auth).setOnClickListener(this);
		findViewById(R.id.boutiques_recommended).setOnClickListener(this);
		findViewById(R.id.feedback).setOnClickListener(this);
		findViewById(R.id.about).setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {

		// The browser menu starts this screen for a result with the settings extra; in that case
		// back returns RESULT_OK and finishes, and otherwise the default back handling runs.
		if (getIntent().getBooleanExtra("settings", false)) {
			setResult(Activity.RESULT_OK, new Intent(this,
					BrowserActivity.class));
			finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Each branch commits synchronously, so the value is stored before the next toggle; ids
		// not listed write nothing.
		SharedPreferences.Editor editor = prefs.edit();
		switch (buttonView.getId()) {
		case R.id.clear_history_exit:
			editor.putBoolean("clear_history_exit", isChecked).commit();
			break;
		case R.id.clear_cache_exit:
			editor.putBoolean("clear_cache_exit", isChecked).commit();
			break;
		case R.id.on_off_cookies:
			editor.putBoolean("cookies_permission", isChecked).commit();
			break;
		case R.id.on_off_table_data:
			editor.putBoolean("save_form_data", isChecked).commit();
			break;
		case R.id.on_off_javascript:
			editor.putBoolean("javascrip_enabled", isChecked).commit();
			break;
		case R.id.on_off_geo:
			editor.putBoolean("geo_permission", isChecked).commit();
			break;
		case R.id.on_off_images:
			editor.putBoolean("block_network_image", isChecked).commit();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.backward:
			onBackPressed();
			break;
		case R.id.reset:
			// Clears every preference in the default file, including keys owned by other screens,
			// and keeps only did_not_init, set to false, so the user's home sites stay.
			prefs.edit()
.clear().putBoolean("did_not_init", false)
					.commit();
			// Setting the defaults after the clear fires onCheckedChanged for each switch whose
			// state changes, which stores that default again, so the switches and later reads
			// agree.
			clearHistoryExitSwitch.setChecked(true);
			clearCacheExitSwitch.setChecked(true);
			cookiesSwitch.setChecked(true);
			formDataSwitch.setChecked(true);
			javascriptSwitch.setChecked(true);
			geoSwitch.setChecked(true);
			imagesSwitch.setChecked(false);
			break;
		case R.id.manage_geo_auth:
			startActivity(new Intent(this, GeoAuthMgrActivity.class));
			break;
		case R.id.boutiques_recommended:
			startActivity(new Intent(this, BoutiquesActivity.class));
			break;
		case R.id.feedback:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		initSwitches();
	}
}
