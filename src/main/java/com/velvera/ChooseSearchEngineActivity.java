/*
 * Lets the user pick one of five search engines from radio buttons, saves the choice in default
 * preferences and returns it to the caller as an activity result. The saved "checked_number" is
 * used as the button's position in the group, so the layout's button order must match the indices
 * 0 to 4 written here.
 */
package com.velvera;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.q.s.quicksearch.fragment.SearchFragment;

public class ChooseSearchEngineActivity extends Activity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private SharedPreferences prefs;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each branch saves the engine name and index together with its one commit; for example
		// choosing Google stores "Google" and 1.
		SharedPreferences.Editor editor = this.prefs.edit();
		Intent intent = new Intent(this, SearchFragment.class);
		switch (checkedId) {
		case R.id.engine_baidu:
			intent.putExtra("search_engine", getString(R.string.engine_baidu));
			editor.putString("search_engine","Baidu");
			editor.putInt("checked_number", 0).commit();
			break;
		case R.id.engine_google:
			intent.putExtra("search_engine", getString(R.string.engine_google));
			editor.putString("search_engine", "Google");
			editor.putInt("checked_number", 1).commit();
			break;
		case R.id.engine_sougou:
			intent.putExtra("search_engine", getString(R.string.engine_sougou));
			editor.putString("search_engine", "Sougou");
			editor.putInt("checked_number", 2).commit();
			break;
		case R.id.engine_360:
			intent.putExtra("search_engine", getString(R.string.engine_360));
			editor.putString("search_engine", "_360");
			editor.putInt("checked_number", 3).commit();
			break;
		case R.id.engine_biying:
			intent.putExtra("search_engine", getString(R.string.engine_biying));
			editor.putString("search_engine", "Bing");
			editor.putInt("checked_number", 4).commit();
			break;

		// An unlisted id saves nothing but still returns RESULT_OK, with no extra.
		default:
			break;
		}
		// Picking an engine closes the screen at once.
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		// Cancel returns RESULT_CANCELED and leaves the preferences unchanged.
		Intent intent = new Intent(this, SearchFragment.class);
		setResult(Activity.RESULT_CANCELED, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_search_engine);
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// With nothing saved, index 0 checks the first button.
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		((RadioButton) radioGroup.getChildAt(this.prefs.getInt("checked_number", 0)))
				.setChecked(true);
		// The listener is attached only after the stored choice is checked, so restoring the
		// selection neither saves it again nor closes the activity.
		radioGroup.setOnCheckedChangeListener(this);
		findViewById(R.id.btn_ccl).setOnClickListener(this);
	}
}
