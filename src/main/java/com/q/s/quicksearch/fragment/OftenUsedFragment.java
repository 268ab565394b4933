/*
 * Hosts the shortcut grid and toggles it between a normal mode and an editing mode from a manage
 * button passed in from outside. Entering edit mode shows the delete icon of each laid-out cell
 * and makes the cell clickable. Leaving edit mode hides the icons and sets the adapter again so
 * the grid rebuilds its cells. Page start and end are reported to MiStatInterface in onResume and
 * onPause.
 */
package com.q.s.quicksearch.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvera.R;
import com.velvera.adapter.ShortcutGridAdapter;
import com.q.s.quicksearch.listeners.GridItemClickListener;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public class OftenUsedFragment extends Fragment implements View.OnClickListener {
	private ShortcutGridAdapter adapter;
	private boolean editing;
	private GridView grid;
	private TextView manageButton;

	public OftenUsedFragment(GridView grid, ShortcutGridAdapter adapter,
			TextView manageButton) {
		this.grid = grid;
		this.adapter = adapter;
		this.manageButton = manageButton;
	}

	public void onClick(View v) {
		if (v.getId() == manageButton.getId()) {
			if (editing) {
				editing = false;
				manageButton.setText(getActivity().getString(R.string.manage));
				// The last cell of the grid is skipped
				int N = grid.getChildCount() - 2;
				// For example, with 5 laid-out children N is 3, so indices 3 down to 0 change and
				// index 4 is left alone. Every child reached must contain grid_item_delete.
				for (int i = N; i >= 0; i--) {
					View child = grid.getChildAt(i);
					ImageView delete = (ImageView) child
							.findViewById(R.id.grid_item_delete);
					delete.setVisibility(View.INVISIBLE);
					child.setClickable(false);
				}
				// Setting the same adapter again makes the grid recreate its child views.
				grid.setAdapter(adapter);
			} else {
				editing = true;
				manageButton.setText(getActivity().getString(R.string.done));
				int N = grid.getChildCount() - 2;
				for (int i = N; i >= 0; i--) {
					View child = grid.getChildAt(i);
					ImageView delete = (ImageView) child
							.findViewById(R.id.grid_item_delete);
					delete.setVisibility(View.VISIBLE);
					child.setClickable(true);
				}
			}
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A recreated view always starts outside edit mode, with the button label to match.
		editing = false;
		this.manageButton.setOnClickListener(this);
		this.manageButton.setText(R.string.manage);
		View view = inflater.inflate(R.layout.tab1, container, false);
		// The grid given to the constructor is replaced here by the one inflated from tab1.
		grid = (GridView) view.findViewById(R.id.tab1);
		grid.setOnItemClickListener(new GridItemClickListener(getActivity()));
		grid.setAdapter(adapter);
		return view;
	}

	public void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}

	public void onResume() {
		super.onResume();
		MiStatInterface.recordPageStart(getActivity(), "OftenUsedFragment");
	}
}
