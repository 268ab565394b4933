/*
 * Collects a title and a URL for a new entry. OK checks connectivity and that both trimmed fields
 * are non-empty, then starts a FaviconTask with them and this activity's handler and shows the
 * progress dialog. Choose opens BookmarkHistoryActivity in chooser mode, and its result fills the
 * two fields; Cancel finishes with RESULT_CANCELED. onCreate must run before any click, since it
 * binds the fields and builds the dialog.
 */
package com.velvera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.q.s.quicksearch.task.FaviconTask;
import com.q.s.quicksearch.search.ToastUtils;
import com.q.s.quicksearch.search.SearchUrlBuilder;

public class AddUsualsActivity extends Activity implements View.OnClickListener {
	private EditText nameInput;
    private EditText urlInput;
	
    ProgressDialog progressDialog;
    
    @SuppressLint("HandlerLeak")
	private Handler handler = new AddUsualsHandler(this);
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Request code 2 pairs with the chooser started in onClick; the fields are filled only on
    	// RESULT_OK, from the "name" and "url" extras.
    	if (requestCode == 2 && resultCode == RESULT_OK) {
    		String name = data.getStringExtra("name");
    		String url = data.getStringExtra("url");
    		nameInput.setText(name);
    		urlInput.setText(url);
    	}
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			if (!SearchUrlBuilder.isNetworkConnected(this)) {
				ToastUtils.show(this, R.string.net_connectivity_unvailable, Toast.LENGTH_SHORT);
			} else {
				String name = nameInput.getText().toString().trim();
				String url = urlInput.getText().toString().trim();
				
				if ("".equals(name)) {
					Toast.makeText(this, "Title CANNOT be empty!", Toast.LENGTH_SHORT).show();
					nameInput.requestFocus();
					// Breaking out of the switch here skips the task and leaves focus on the empty
					// field for the user to fill.
					break;
				}
				
				if ("".equals(url)) {
					Toast.makeText(this, "Url CANNOT be empty!", Toast.LENGTH_SHORT).show();
					urlInput.requestFocus();
					break;
				} 
				
				FaviconTask task = new FaviconTask(this, name, url, handler);
				task.execute();
				// The dialog can be dismissed with Back but not by touching outside it, as set in
				// onCreate.
				progressDialog.show();
			}
			
			break;
		case R.id.btn_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.btn_choose:
			Intent intent = new Intent(this, BookmarkHistoryActivity.class);
			intent.setAction(Intent.ACTION_CHOOSER);
			startActivityForResult(intent, 2);
			break;
		default:
			break;
		}
	}
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_usuals);
		
		nameInput = (EditText) findViewById(R.id.editText1);
        urlInput = (EditText) findViewById(R.id.editText2);
		
		findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_choose).setOnClickListener(this);
        
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(true);
	}
}
