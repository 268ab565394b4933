/*
 * Lays out Homesite items as grid cells. Each cell's name text carries the site's icon on top, and
 * its square image shows the site's background. A cell is inflated once and its views are kept in
 * a ShortcutHolder tag. The icon is a drawable resource id, a file in an icons folder on external
 * storage, or a default image. The adapter also handles each cell's delete button, removing the
 * site from the list and the database and hiding its cell.
 */
package com.velvera.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvera.R;
import com.q.s.quicksearch.cust.SquareImageView;
import com.q.s.quicksearch.database.HomeSiteDao;
import com.q.s.quicksearch.model.Homesite;
import com.q.s.quicksearch.search.DensityUtil;

import java.io.File;
import java.util.List;

public class ShortcutGridAdapter extends BaseAdapter implements View.OnClickListener {
	
	private List items;
	private Context context;
	private File iconDir;

	public ShortcutGridAdapter(List items, Context context) {
		this.items = items;
		this.context = context;
		// Built once per adapter from the external storage root; iconPath resolves icon file names
		// inside this folder.
		iconDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/QSBrowser/icons/");
	}

	private String iconPath(String iconFileName) {
		return new File(iconDir, iconFileName).getAbsolutePath();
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
		
		SquareImageView icon;
		TextView nameView;
		ImageView deleteButton;
		if (convertView == null) {
			convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.gridview_item, parent, false);
			icon = (SquareImageView) convertView.findViewById(R.id.grid_item_square);
			deleteButton = (ImageView) convertView.findViewById(R.id.grid_item_delete);
			nameView = (TextView) convertView.findViewById(R.id.grid_item_name);
			ShortcutHolder holder = new ShortcutHolder(this, icon, deleteButton, nameView);
			convertView.setTag(holder);
		} else {
			ShortcutHolder holder = (ShortcutHolder) convertView.getTag();
			icon = holder.icon;
			deleteButton =  holder.deleteButton;
			nameView = holder.nameView;
		}
		// A cell hidden by a delete may come back here for another site.
		convertView.setVisibility(View.VISIBLE);
		Homesite site = (Homesite) items.get(position);
		nameView.setText(site.name);
		nameView.setTag(site);
		
		// The delete button starts hidden on every bind and holds in its tag the site it would
		// remove.
		deleteButton.setVisibility(View.GONE);
		deleteButton.setTag(site);
		deleteButton.setOnClickListener(this);
		
		// 0 means no background; the image is then cleared, so a recycled cell does not keep the
		// previous site's image.
		if(site.bgColor != 0){
			icon.setImageResource(site.bgColor);
		} else {
			icon.setImageDrawable(null);
		}

		// 图标可以是资源 id，也可以是图标目录下的文件名
		Drawable logo;
		String iconName = site.bitmap;
		if(!TextUtils.isEmpty(iconName)){
			try{
				// A purely numeric name such as "2130837504" is taken as a resource id. Any other
				// name throws NumberFormatException and is read as a file path.
				int resId = Integer.valueOf(iconName);
				logo = context.getResources().getDrawable(resId);
			} catch(NumberFormatException e){
				logo = Drawable.createFromPath(iconPath(iconName));
			}
			
			
		}else{
			logo = context.getResources().getDrawable(R.drawable.website);
		}
		
		// Covers a file that is missing or cannot be decoded, since Drawable.createFromPath then
		// returns null.
		if(logo == null){
			logo = context.getResources().getDrawable(R.drawable.website);
		}
		// Bounds must be set because setCompoundDrawables draws with the bounds already on the
		// drawable, unlike setCompoundDrawablesWithIntrinsicBounds.
		int size = DensityUtil.dipToPx(context,30.0F);
		logo.setBounds(0,0, size, size);
        nameView.setCompoundDrawables(null, logo, null, null); //设置顶部图标
		return convertView;
	}

	@Override
	public void onClick(View v) {
		Homesite homesite = (Homesite) v.getTag();
		// The site is removed from the shared list by object equality, the delete button's parent
		// view is hidden, and then the row is deleted by id.
		items.remove(homesite);
		((View)v.getParent()).setVisibility(View.INVISIBLE);
		HomeSiteDao.getInstance(context).removeHomeSite(String.valueOf(homesite.id));
	}

}
