/*
 * Manages the start-page tiles kept in t_homesites. Each tile has a name, a url, a drawable id
 * stored as text and a colour resource id. getInstance opens one static handle that all calls
 * share, and every write except clearHomeSites passes it through checkWritable. resetDefaults
 * rebuilds the table inside one transaction: it deletes all rows, inserts a fixed set of site
 * tiles and ends with the placeholder tile from addUsuallyUsed. clearHomeSites finds that
 * placeholder again by its ic_action_new drawable id, and the grid click handler finds it by its
 * url_usual address.
 */
package com.q.s.quicksearch.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velvera.R;
import com.q.s.quicksearch.db.DatabaseHelper;
import com.q.s.quicksearch.model.Homesite;

import java.util.ArrayList;
import java.util.List;

public class HomeSiteDao extends DatabaseChecker {

    private static HomeSiteDao instance;
    private static SQLiteDatabase database;

    private HomeSiteDao(Context context) {
        database = new DatabaseHelper(context).getReadableDatabase();
    }

    public static HomeSiteDao getInstance(Context context) {
        if (database == null || instance == null) {
            instance = new HomeSiteDao(context);
        }

        return instance;
    }

    /**
     * Resolves a string resource for the tile names and urls used in resetDefaults and
     * addUsuallyUsed.
     */
    private static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * Deletes only the placeholder rows. The filter compares bitmap with the text form of the
     * ic_action_new id, which is what addUsuallyUsed stores, so site tiles stay. It makes no
     * checkWritable call first.
     */
    public void clearHomeSites() {
        database.delete("t_homesites",
                "bitmap=?",
                new String[]{String.valueOf(R.drawable.ic_action_new)});
    }

    /**
     * The id field of the argument is not put into the row. bitmap and bg_color are stored exactly
     * as given.
     */
    public void addHomeSite(Homesite homesite) {
        checkWritable(database);
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", homesite.name);
        contentValues.put("url", homesite.url);
        contentValues.put("bitmap", homesite.bitmap);
        contentValues.put("bg_color", homesite.bgColor);
        database.insert("t_homesites", null, contentValues);
    }

    /**
     * The id arrives already as text and goes into the id=? argument unchanged. If no row matches,
     * nothing is deleted.
     */
    public void removeHomeSite(String id) {
        checkWritable(database);
        database.delete("t_homesites", "id=?", new String[]{id});
    }

    /**
     * The capacity is the row count, so the list is sized to fit. bitmap is read back as the
     * stored text and bg_color as the int colour resource id, matching what addHomeSite wrote.
     */
    public List getHomeSites() {
        Cursor cursor = database.query("t_homesites", null,
                null, null, null, null, null);
        List<Homesite> arrayList = new ArrayList<Homesite>(cursor.getCount());

        while (cursor.moveToNext()) {
            Homesite homesite = new Homesite();
            int idIndex = cursor.getColumnIndex("id");
            int nameIndex = cursor.getColumnIndex("name");
            int urlIndex = cursor.getColumnIndex("url");
            int bitmapIndex = cursor.getColumnIndex("bitmap");
            int bgColorIndex = cursor.getColumnIndex("bg_color");
            homesite.id = cursor.getInt(idIndex);
            homesite.name = cursor.getString(nameIndex);
            homesite.url = cursor.getString(urlIndex);
            homesite.bitmap = cursor.getString(bitmapIndex);
            homesite.bgColor = cursor.getInt(bgColorIndex);
            arrayList.add(homesite);
        }

        cursor.close();
        return arrayList;
    }

    // The bitmap column holds a drawable resource id as text
    public void resetDefaults(Context context) {
        // Checked once before the transaction starts; each addHomeSite call below checks again.
        checkWritable(database);
        // The delete and all the inserts that follow are committed together at endTransaction, as
        // one unit.
        database.beginTransaction();
        // Clears every tile, site tiles and placeholder alike, before the defaults go back in.
        database.delete("t_homesites", null, null);
        // bitmap receives drawable ids as text; public.xml keeps these ids fixed, so rows already
        // stored still name the same drawables. bg_color receives colour resource ids, not
        // resolved colours.
        addHomeSite(new Homesite(getString(context, R.string.sina_weibo),
                getString(context, R.string.sina_weibo_url), String.valueOf(R.drawable.sina_weibo),
                R.color.orange_dark));
        addHomeSite(new Homesite(getString(context, R.string.search_baidu),
                getString(context, R.string.search_baidu_url), String.valueOf(R.drawable.search_baidu),
                R.color.orange_dark));
        addHomeSite(new Homesite(getString(context, R.string.train_12306),
                getString(context, R.string.train_12306_url), String.valueOf(R.drawable.train_12306),
                R.color.train_12306));
        addHomeSite(new Homesite(getString(context, R.string.taobao),
                getString(context, R.string.taobao_url), String.valueOf(R.drawable.taobao),
                R.color.orange_dark));
        addHomeSite(new Homesite(getString(context, R.string.wb_58),
                getString(context, R.string.wb_58_url),
                String.valueOf(R.drawable.wb_58),
                R.color.orange_dark));
        addHomeSite(new Homesite(getString(context, R.string.meituan),
                getString(context, R.string.meituan_url), String.valueOf(R.drawable.meituan),
                R.color.meituan));
        addHomeSite(new Homesite(getString(context, R.string.dianping),
                getString(context, R.string.dianping_url),
                String.valueOf(R.drawable.dianping),
                R.color.green_dark));
        addHomeSite(new Homesite(getString(context, R.string.ganji),
                getString(context, R.string.ganji_url), String.valueOf(R.drawable.ganji),
                R.color.orange_dark));
        addHomeSite(new Homesite(getString(context, R.string.zhihu),
                getString(context, R.string.zhihu_url), String.valueOf(R.drawable.zhihu),
                R.color.zhihu));

        addHomeSite(new Homesite(getString(context, R.string.shiqi_17),
                getString(context, R.string.shiqi_17_url), String.valueOf(R.drawable.shiqi_17),
                R.color.shiqi));
        addHomeSite(new Homesite(getString(context, R.string.xie_cheng),
                getString(context, R.string.xie_cheng_url), String.valueOf(R.drawable.xie_cheng),
                R.color.xiecheng));
        addHomeSite(new Homesite(getString(context, R.string.jd),
                getString(context, R.string.jd_url), String.valueOf(R.drawable.jd),
                R.color.jingdong));

        addHomeSite(new Homesite(getString(context, R.string.tiantian_tejia),
                getString(context, R.string.tiantian_tejia_url),
                String.valueOf(R.drawable.tiantian_tejia), R.color.jingdong));

        addHomeSite(new Homesite(getString(context, R.string.taobao_temai),
                getString(context, R.string.taobao_temai_url),
                String.valueOf(R.drawable.taobao_temai), R.color.jingdong));

        addHomeSite(new Homesite(getString(context, R.string.jingshan_navigation),
                getString(context, R.string.jingshan_navigation_url),
                String.valueOf(R.drawable.jingshan_navigation), R.color.jinshan));

        addHomeSite(new Homesite(getString(context, R.string.search_google),
                getString(context, R.string.search_google_url), String.valueOf(R.drawable.search_google),
                R.color.google_blue));

        addHomeSite(new Homesite(getString(context, R.string.dgtle),
                getString(context, R.string.dgtle_url), String.valueOf(R.drawable.dgtle),
                R.color.dgtle));

        addHomeSite(new Homesite(getString(context, R.string.it_home),
                getString(context, R.string.it_home_url), String.valueOf(R.drawable.it_home),
                R.color.it_home));

        addHomeSite(new Homesite(getString(context, R.string.perfect_design),
                getString(context, R.string.perfect_design_url),
                String.valueOf(R.drawable.perfect_design), R.color.gray));


        // The placeholder goes in last, after the nineteen site tiles, so a reset adds twenty rows
        // in total.
        addUsuallyUsed(context);
        // Without this mark, endTransaction would roll back the delete and all the inserts.
        database.setTransactionSuccessful();
        // Commits, because the transaction was marked successful just above.
        database.endTransaction();
    }

    /**
     * Rewrites all four data columns of the row whose id equals homesite.id; the id itself stays
     * the same.
     */
    public void updateHomeSite(Homesite homesite) {
        checkWritable(database);
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", homesite.name);
        contentValues.put("url", homesite.url);
        contentValues.put("bitmap", homesite.bitmap);
        contentValues.put("bg_color", homesite.bgColor);
        database.update("t_homesites", contentValues,
                "id=?", new String[]{String.valueOf(homesite.id)});
    }

    /**
     * Inserts the placeholder tile. Its url is the url_usual string, which GridItemClickListener
     * compares against to open the add screen. Its ic_action_new drawable id is what
     * clearHomeSites deletes by. When called outside resetDefaults, the insert commits on its own.
     */
    public void addUsuallyUsed(Context context) {
        addHomeSite(new Homesite(getString(context, R.string.add_usually_used),
                getString(context, R.string.url_usual),
                String.valueOf(R.drawable.ic_action_new), R.color.orange_dark));
    }
}
