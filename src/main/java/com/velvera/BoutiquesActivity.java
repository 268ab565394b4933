/*
 * Lists boutiques through a BoutiqueAdapter backed by a static list. With no network connection it
 * shows a warning dialog that only its close button can dismiss, handled by a
 * BoutiquesCloseListener; otherwise it starts a BoutiquesLoadTask for this activity. The back
 * view, and any other click routed to onClick, acts as Back.
 */
package com.velvera;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velvera.adapter.BoutiqueAdapter;
import com.q.s.quicksearch.search.SearchUrlBuilder;

import java.util.ArrayList;
import java.util.List;

public class BoutiquesActivity extends Activity implements View.OnClickListener {

	/**
	 * Static, so the list and its contents outlive each activity instance and are shared by all of
	 * them; 20 is only the starting capacity.
	 */
	static final List boutiques = new ArrayList(20);
	BoutiqueAdapter boutiquesAdapter; 
	ListView boutiquesListView;
	LinearLayout progressLayout;
	
	void showNetworkErrorDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(R.string.warning);
    	builder.setIcon(getResources().getDrawable(R.drawable.ic_action_warning));
    	builder.setMessage(R.string.net_connectivity_unvailable);
    	builder.setNeutralButton(R.string.btn_text_close, new BoutiquesCloseListener(this));
    	
    	AlertDialog dialog = builder.create();
    	dialog.setCancelable(false);
    	dialog.setCanceledOnTouchOutside(false);
    	dialog.show();
    }
	
	@Override
	public void onClick(View v) {
		onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boutiques);
		
		View backward = findViewById(R.id.backward_in_qoutiques);
		backward.setOnClickListener(this);
		
		progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
		// Keeps the screen awake while this progress view is shown.
		progressLayout.setKeepScreenOn(true);
		
		boutiquesAdapter = new BoutiqueAdapter(boutiques, this);
		boutiquesListView = (ListView) findViewById(R.id.boutiques_list_view);
		boutiquesListView.setAdapter(boutiquesAdapter);
		
		if (!SearchUrlBuilder.isNetworkConnected(this)) {
			showNetworkErrorDialog();
		} else {
			new BoutiquesLoadTask(this).execute();
		}
	}
}
