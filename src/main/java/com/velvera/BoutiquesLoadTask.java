/*
 * Fetches a recommendations page with jsoup off the UI thread and turns it into Shortcut rows.
 * doInBackground fills only the private list and the failure flag. onPostExecute then runs on the
 * UI thread: it moves the rows into the activity's shared static list, reports a failure, and
 * shows the list if it has rows.
 */
package com.velvera;

import android.os.AsyncTask;
import android.view.View;

import com.q.s.quicksearch.model.Shortcut;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

final class BoutiquesLoadTask extends AsyncTask<Void, Void, Void> {

    final BoutiquesActivity activity;

    // Filled off the UI thread; the shown static list takes these rows in onPostExecute.
    private final List loaded = new ArrayList();

    /**
     * Set only when the request or the read throws IOException.
     */
    private boolean failed;

    BoutiquesLoadTask(BoutiquesActivity activity) {

        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void[] params) {

        try {
            // Times out after 15000 ms; a timeout arrives as the IOException caught below.
            Document document = Jsoup.connect("http://2345.cn/115444")
                    .timeout(15000).get();
            Element liElement;
            String url;
            // gets 2345 site url
            liElement = document.getElementsByClass("oneKey").get(0);
            url = liElement.getElementsByTag("a").attr("href");
            // The first row is fixed: a localized title, an empty description and the link of the
            // first oneKey element.
            Shortcut shortcut = new Shortcut(activity.getString(
                    R.string.phone_assistant_powered_by_2345_inc), "", url);
            loaded.add(shortcut);
            Elements lisElements = document.getElementsByTag("li");
            // The bound skips the last li; with 5 li elements, indices 0 to 3 become rows.
            for (int i = 0; i < lisElements.size() - 1; i++) {
                liElement = lisElements.get(i);
                String siteTitle = liElement.getElementsByTag("h3").get(0)
                        .html();
                String siteDesc = liElement.getElementsByTag("p").get(0).html();
                url = liElement.getElementsByTag("a").get(0).attr("href");
                shortcut = new Shortcut(siteTitle, siteDesc, url);
                loaded.add(shortcut);
            }
        } catch (IOException e) {
            e.printStackTrace();
            failed = true;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Cleared first, so a run that loaded nothing leaves the shared list empty.
        BoutiquesActivity.boutiques.clear();
        BoutiquesActivity.boutiques.addAll(loaded);
        // A failed request says so in the dialog whose button closes the screen.
        if (failed) {
            activity.showNetworkErrorDialog();
        }
        if (!BoutiquesActivity.boutiques.isEmpty()) {
            activity.boutiquesListView.bringToFront();
            activity.progressLayout.setVisibility(View.GONE);
            activity.boutiquesAdapter.notifyDataSetChanged();
        }
        super.onPostExecute(result);
    }
}
