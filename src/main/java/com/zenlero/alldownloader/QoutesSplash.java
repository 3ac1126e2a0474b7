/*
 * Gets everything the quotes screens read from Constantss before any of them opens. If a
 * connection is present, a background task fetches five JSON lists one after another and fills
 * task-local lists. Only when every request has succeeded does the UI thread copy those lists into
 * Constantss, start the main screen and finish. Any failure leaves Constantss as it was and puts
 * the message on the splash.
 */
package com.zenlero.alldownloader;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlero.alldownloader.example.Item.AdItem;
import com.zenlero.alldownloader.example.Item.AppItem;
import com.zenlero.alldownloader.example.Item.CategoryItem;
import com.zenlero.alldownloader.example.Item.LanguageItem;
import com.zenlero.alldownloader.example.Item.QuotesItem;
import com.zenlero.alldownloader.example.utilss.Constantss;
import com.zenlero.alldownloader.example.utilss.Methods;
import com.zenlero.alldownloader.util.JSONParser;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start of the quotes program: loads the latest quotes, all categories, the languages, the slider
 * apps and the ad settings into Constantss, then opens appdev_MainActivity_sms. Without a
 * connection, or when the server does not answer, it says so and stays.
 */
public class QoutesSplash extends AppCompatActivity {

    /**
     * Hidden by showError, so a failed load no longer looks busy.
     */
    ProgressBar progressBar;
    TextView textView_message;

    Methods methods;
    /**
     * Used only from LoadData.load, that is, on the background thread.
     */
    JSONParser jParser = new JSONParser();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appdev_activity_splash_sms);

        progressBar = findViewById(R.id.progressBar_splash);
        textView_message = findViewById(R.id.textView_splash_message);

        methods = new Methods(QoutesSplash.this);

        // Connectivity is checked only here; a connection lost during the requests shows up later
        // as the server error from onPostExecute.
        if (methods.isConnectingToInternet()) {
            new LoadData().execute();
        } else {
            showError(getString(R.string.quotes_no_internet));
        }
    }

    /**
     * Runs on the UI thread, from onCreate and from onPostExecute. The message stays on the splash
     * and also appears as a Toast.
     */
    private void showError(String message) {
        progressBar.setVisibility(View.GONE);
        textView_message.setText(message);
        Toast.makeText(QoutesSplash.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads every list off the main thread into local lists; onPostExecute puts them into
     * Constantss only when all answers came in.
     */
    public class LoadData extends AsyncTask<String, String, Boolean> {

        /**
         * The results are kept here and not in Constantss, so one failed request never leaves the
         * shared lists half replaced.
         */
        ArrayList<QuotesItem> latest = new ArrayList<>();
        ArrayList<CategoryItem> categories = new ArrayList<>();
        ArrayList<LanguageItem> languages = new ArrayList<>();
        ArrayList<AppItem> apps = new ArrayList<>();
        /**
         * Stays null when the settings answer is an empty array, and that null is then stored in
         * Constantss.adItem.
         */
        AdItem adItem;

        @Override
        protected Boolean doInBackground(String... args) {
            // The requests run in sequence. The first one that fails (no answer, no root array, or
            // a missing key) skips all the later ones and makes the task return false.
            try {
                // the latest 10 quotes ("page" is how many the API answers)
                JSONArray array = load(Constantss.TAG_LATEST_QUOTES + 10);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject c = array.getJSONObject(i);
                    // getString throws JSONException when an object lacks any of these keys, so
                    // one incomplete quote fails the whole load.
                    latest.add(new QuotesItem(c.getString("id"), c.getString("language_id"), c.getString("cat_id"),
                            c.getString("category_name"), c.getString("quote"), c.getString("quote_image"),
                            c.getString("quotes_likes"), c.getString("quotes_unlikes")));
                }

                array = load(Constantss.TAG_CATEGORIES);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject c = array.getJSONObject(i);
                    categories.add(new CategoryItem(c.getString("cid"), c.getString("category_name"), c.getString("category_image")));
                }

                array = load(Constantss.TAG_LANGUAGES);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject c = array.getJSONObject(i);
                    languages.add(new LanguageItem(c.getString("id"), c.getString("language_name")));
                }

                array = load(Constantss.TAG_APPS);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject c = array.getJSONObject(i);
                    apps.add(new AppItem(c.getString("app_name"), c.getString("app_image"), c.getString("app_url")));
                }

                array = load(Constantss.TAG_SETTINGS);
                if (array.length() > 0) {
                    // Only the first settings object is read; any further ones are ignored.
                    adItem = new AdItem(array.getJSONObject(0).getString("inter_ads"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // False makes onPostExecute show the server error instead of moving on.
                return false;
            }
            return true;
        }

        /**
         * The root array of one answer; a missing answer is a JSONException like a bad one.
         */
        private JSONArray load(String url) throws JSONException {
            // A POST with no parameters; everything the request needs is in the URL.
            JSONObject json = jParser.makeHttpRequest(url, "POST", new ArrayList<NameValuePair>());
            if (json == null) {
                throw new JSONException("No answer from " + url);
            }
            // getJSONArray throws JSONException when the root key is missing or is not an array,
            // so the caller handles it like a missing answer.
            return json.getJSONArray(Constantss.TAG_ROOT);
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            super.onPostExecute(ok);
            if (!ok) {
                showError(getString(R.string.quotes_server_error));
                return;
            }

            // Clearing before addAll replaces the lists rather than appending to them, so if the
            // splash runs again in the same process nothing is doubled.
            Constantss.arrayList_LastestQoute.clear();
            Constantss.arrayList_LastestQoute.addAll(latest);
            Constantss.arrayList_categoryItem.clear();
            Constantss.arrayList_categoryItem.addAll(categories);
            Constantss.arrayList_languageItem.clear();
            Constantss.arrayList_languageItem.addAll(languages);
            Constantss.arrayList_appItem.clear();
            Constantss.arrayList_appItem.addAll(apps);
            Constantss.adItem = adItem;

            startActivity(new Intent(QoutesSplash.this, appdev_MainActivity_sms.class));
            // Finishing removes the splash from the back stack, so Back on the main screen does
            // not return here.
            finish();
        }
    }
}
