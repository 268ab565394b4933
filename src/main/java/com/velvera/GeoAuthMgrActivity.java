/*
 * Shows two tabs listing authorized and unauthorized entries, each tab a ListView backed by a
 * GeoSwitchAdapter. onCreate builds both tabs first. loadAuthLists then attaches the adapters and
 * starts one GeoLoadTask per list, with the boolean choosing the list.
 */
package com.velvera;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.velvera.adapter.GeoSwitchAdapter;

import java.util.ArrayList;
import java.util.List;

public class GeoAuthMgrActivity extends Activity {

    private TabHost tabHost;
    GeoSwitchAdapter authorizedAdapter;
    GeoSwitchAdapter unauthorizedAdapter;

    /**
     * Static, so both lists outlive any one activity and are shared by every instance; 10 is only
     * the initial capacity.
     */
    static final List authorizedList = new ArrayList(10);
    static final List unauthorizedList = new ArrayList(10);

    private void loadAuthLists() {
        ListView tab1 = (ListView) findViewById(R.id.tab1_in_auth);
        // The adapter wraps the shared list before its task is started.
        authorizedAdapter = new GeoSwitchAdapter(authorizedList, this, true);
        tab1.setAdapter(authorizedAdapter);
        new GeoLoadTask(this, true).execute();
        ListView tab2 = (ListView) findViewById(R.id.tab2_in_auth);
        unauthorizedAdapter = new GeoSwitchAdapter(unauthorizedList, this, false);
        tab2.setAdapter(unauthorizedAdapter);
        new GeoLoadTask(this, false).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geo_auth_mgr);

        findViewById(R.id.backward_geo_auth_mgr).setOnClickListener(new BackClickListener(this));
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        TabSpec tab1 = tabHost.newTabSpec("TAB1");
        tab1.setIndicator(getString(R.string.authorized_yes));
        // The tab contents are the same ListViews that loadAuthLists later fills.
        tab1.setContent(R.id.tab1_in_auth);
        tabHost.addTab(tab1);
        TabSpec tab2 = tabHost.newTabSpec("TAB2");
        tab2.setIndicator(getString(R.string.authorized_no));
        tab2.setContent(R.id.tab2_in_auth);
        tabHost.addTab(tab2);
        // The loop covers the two tabs just added, giving each title white 16sp text.
        for (int i = 0; i < 2; i++) {
            TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i)
                    .findViewById(android.R.id.title);
            tv.setTextColor(this.getResources().getColor(R.color.white));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        loadAuthLists();
    }
}
