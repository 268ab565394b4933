/*
 * Opens a start-page tile when it is tapped. The Homesite comes from the tag on the tile's name
 * view. The placeholder tile starts AddUsualsActivity for a result with the tile id and request
 * code 10, and any other tile opens its url in BrowserActivity.
 */
package com.q.s.quicksearch.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.velvera.AddUsualsActivity;
import com.velvera.BrowserActivity;
import com.velvera.R;
import com.q.s.quicksearch.model.Homesite;

public class GridItemClickListener implements AdapterView.OnItemClickListener {

    private Activity activity;

    public GridItemClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Homesite homesite = (Homesite) view.findViewById(R.id.grid_item_name).getTag();

        // equals is called on the resource string, so a null url does not throw; it just falls
        // through to the browser branch.
        if (activity.getString(R.string.url_usual).equals(homesite.url)) {
            Intent intent = new Intent(activity, AddUsualsActivity.class);
            intent.putExtra("id", homesite.id);
            activity.startActivityForResult(intent, 10);
        } else {
            Intent intent = new Intent(activity, BrowserActivity.class);
            intent.putExtra("search_content", homesite.url);
            activity.startActivity(intent);
        }
    }
}
