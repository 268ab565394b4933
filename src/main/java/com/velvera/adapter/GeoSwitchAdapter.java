/*
 * Shows GeoPermission items as rows with a switch labelled by the origin, and writes each toggle
 * straight back to t_geo through GeoDao. Each switch carries its GeoPermission in its tag, and the
 * adapter listens to every switch. On bind the listener is taken off while the stored auth is
 * applied and then put back, so only a user toggle reaches onCheckedChanged.
 */
package com.velvera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.velvera.R;
import com.velvera.geo.GeoDao;
import com.q.s.quicksearch.model.GeoPermission;

import java.util.List;

public class GeoSwitchAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
	private List items;
	private Context context;
	private boolean checked;
	
	public GeoSwitchAdapter(List items, Context context, boolean checked) {
		this.items = items;
		this.context = context;
		this.checked = checked;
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
		Switch authSwitch;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.geo_list_view_item, parent, false);
			authSwitch = (Switch) convertView.findViewById(R.id.auth_on_off);
			// The initial state comes from the adapter-wide flag; each bind below then sets the
			// item's own auth, so a recycled row does not keep the previous origin's state.
			if (checked) {
				authSwitch.setChecked(true);	
			} else {
				authSwitch.setChecked(false);
			}
			authSwitch.setOnCheckedChangeListener(this);
			// The row's tag is the switch itself, which serves as the holder on reuse; the
			// switch's own tag holds the item.
			convertView.setTag(authSwitch);
		} else {
			authSwitch = (Switch) convertView.getTag();
		}
		GeoPermission geo = (GeoPermission) items.get(position);
		authSwitch.setText(geo.origin);
		authSwitch.setTag(geo);
		// Without the listener, so showing the stored answer writes nothing.
		authSwitch.setOnCheckedChangeListener(null);
		authSwitch.setChecked(geo.auth == 1);
		authSwitch.setOnCheckedChangeListener(this);
		return convertView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The GeoPermission is changed in place, so the list the adapter shows matches what is
		// saved. The save goes by the item's id and runs on the UI thread inside this callback.
		GeoPermission geo = (GeoPermission) buttonView.getTag();
		// 1 表示已授权，-1 表示已拒绝
		if (isChecked) {
			geo.auth = 1;
			GeoDao.INSTANCE.updateAuth(geo, context);
		} else {
			geo.auth=-1;
			GeoDao.INSTANCE.updateAuth(geo, context);
		}
	}

}
