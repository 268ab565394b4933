/*
 * The tools tab: its entries open the plugin manager, settings or the bookmark and history screen,
 * or show EcManager's view. Clicks are routed by view id, and an id that matches no case does
 * nothing. The e-wall entry is shown or hidden from the "e_wall_checked" preference, which
 * defaults to shown, and again from the plugin manager's result. Page start and end are reported
 * to MiStatInterface.
 */
package com.q.s.quicksearch.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvera.BookmarkHistoryActivity;
import com.velvera.PluginMgrActivity;
import com.velvera.R;
import com.velvera.SettingsActivity;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import net.ecom.android.ecom.EcManager;

public class ToolsFragment extends Fragment implements View.OnClickListener {
	private TextView eWallView;

	private TextView headerView;
	private SharedPreferences prefs;

	public ToolsFragment(TextView headerView, SharedPreferences prefs) {
		this.headerView = headerView;
		this.prefs = prefs;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 2 (plugin manager) toggles the e-wall entry, and a missing extra leaves it
		// visible.
		if (2 == requestCode && Activity.RESULT_OK == resultCode) {
			if (data.getBooleanExtra("e_wall_checked", true)) {
				this.eWallView.setVisibility(View.VISIBLE);
			} else {
				this.eWallView.setVisibility(View.GONE);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.plugs_in_mgr:
			// Request code 2 is the only one that onActivityResult acts on.
			startActivityForResult(new Intent(getActivity(),
					PluginMgrActivity.class), 2);
			break;
		case R.id.settings:
			// Request code 4 gets no handling in this fragment beyond the call to super.
			startActivityForResult(new Intent(getActivity(),
					SettingsActivity.class), 4);
			break;
		case R.id.collections_history:
			startActivity(new Intent(getActivity(),
					BookmarkHistoryActivity.class));
			break;
		case R.id.e_wall:
			EcManager.showEcomView(getActivity());
			break;
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The header view is passed in from outside and is bound here, not found in the tab3
		// layout.
		this.headerView.setOnClickListener(this);
		View view = inflater.inflate(R.layout.tab3, container, false);
		this.eWallView = (TextView) view.findViewById(R.id.e_wall);
		this.eWallView.setOnClickListener(this);
		if (prefs.getBoolean("e_wall_checked", true)) {
			eWallView.setVisibility(View.VISIBLE);
		} else {
			eWallView.setVisibility(View.GONE);
		}

		view.findViewById(R.id.collections_history).setOnClickListener(this);
		view.findViewById(R.id.settings).setOnClickListener(this);
		return view;
	}

	public void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

	public void onResume() {
		super.onResume();
		MiStatInterface.recordPageStart(getActivity(), "ToolsFragment");
	}
}
