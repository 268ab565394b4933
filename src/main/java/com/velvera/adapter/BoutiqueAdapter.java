/*
 * Feeds a list of Shortcut items into rows that show a name, a description and a download button.
 * getView inflates a row once, keeps its three views in a BoutiqueHolder stored as the row's tag,
 * and reads them back from that tag on later binds. The adapter itself listens to every download
 * button. Each button's tag carries the URL, so onClick needs no position lookup.
 */
package com.velvera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.velvera.R;
import com.q.s.quicksearch.model.Shortcut;
import com.q.s.quicksearch.search.DownloadHelper;
import com.q.s.quicksearch.search.ToastUtils;

import java.util.List;

public class BoutiqueAdapter extends BaseAdapter implements View.OnClickListener {
	
	/**
	 * Each element is cast to Shortcut in getView, so another type fails with ClassCastException
	 * at bind time.
	 */
	private List items;
	private Context context;
	
	public BoutiqueAdapter(List items, Context context){
		super();
		this.items = items;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView nameView;
		Button downloadButton;
		TextView descriptionView;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.boutiques_item, parent, false);
			nameView = (TextView) convertView.findViewById(R.id.app_name);
			downloadButton = (Button) convertView.findViewById(R.id.download);
			descriptionView = (TextView) convertView.findViewById(R.id.app_description);
			// Set only when the row is first made; one listener serves all rows because the URL
			// travels in the button's tag.
			downloadButton.setOnClickListener(this);
			BoutiqueHolder holder = new BoutiqueHolder(this, nameView, downloadButton, descriptionView);
			convertView.setTag(holder);
		} else {
			BoutiqueHolder holder = (BoutiqueHolder) convertView.getTag();
			nameView = holder.nameView;
			downloadButton = holder.downloadButton;
			descriptionView = holder.descriptionView;
		}
		Shortcut boutique = (Shortcut) items.get(position);
		nameView.setText(boutique.name);
		// Re-tagged on every bind so a recycled row's button carries the current item's download
		// URL, which onClick passes to the download.
		downloadButton.setTag(boutique.downloadUrl);
		descriptionView.setText(boutique.description);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		ToastUtils.show(context,R.string.downloading,Toast.LENGTH_SHORT);
		// The toast is shown first, then the URL from the last bind of this button goes to
		// DownloadHelper.
		DownloadHelper.enqueueDownload(context, (String) v.getTag());
	}

}
