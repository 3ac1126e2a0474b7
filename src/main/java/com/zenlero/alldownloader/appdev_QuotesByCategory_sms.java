/*
 * Shows the quotes of one category in a two-column grid, loaded from a server page by page as the
 * user scrolls. onCreate reads the category from the intent, sets up an optional interstitial ad,
 * the grid and its endless scroll listener, then starts the first LoadQuotes if a connection is
 * available. Each LoadQuotes fetches the whole category array and takes the next slice after the
 * items already in the static arrayList. On the UI thread it appends that slice to arrayList and
 * to Constantss.arrayList_QuoteByCategory. Once isOver is set, further scrolls to the end hide the
 * adapter header and show a toast instead of loading.
 */
package com.zenlero.alldownloader;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zenlero.alldownloader.example.Item.QuotesItem;
import com.zenlero.alldownloader.example.adapter.AdapterImageByCat;
import com.zenlero.alldownloader.example.utilss.Constantss;
import com.zenlero.alldownloader.util.EndlessRecyclerViewScrollListener;
import com.zenlero.alldownloader.util.JSONParser;
import com.zenlero.alldownloader.example.utilss.Methods;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class appdev_QuotesByCategory_sms extends AppCompatActivity {

    Toolbar ad_mtoolbar;

    String cat_id, cat_name;

    ProgressBar progressBar;

    RecyclerView recyclerView;
    GridLayoutManager lLayout;
    /**
     * Static, and replaced with a new list each time the activity is created.
     */
    public static ArrayList<QuotesItem> arrayList;
    AdapterImageByCat adapterImageByCat;

    QuotesItem quotesItem;

    JSONArray products = null;
    JSONParser jParser = new JSONParser();

    /**
     * Set to true only from doInBackground and read by the scroll listener; nothing resets it for
     * the life of this instance.
     */
    Boolean isOver = false;

    Methods methods;

    LinearLayout adLayout;

    private InterstitialAd mInterstitialAd;

    /**
     * Called from onCreate and again after each ad is closed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequestInter = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequestInter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appdev_activity_quotes_by_category_sms);
        // When "cname" is missing, the title comes from a lookup by "cid", which must then be
        // non-null because getCatNameByID calls equals on it.
        cat_id = getIntent().getExtras().getString("cid");
        cat_name = getIntent().getExtras().getString("cname");

        if (cat_name == null) {
            cat_name = getCatNameByID(cat_id);
        }

        ad_mtoolbar = findViewById(R.id.toolbar_quotes_by_cat);
        setSupportActionBar(ad_mtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(cat_name);

        mInterstitialAd = new InterstitialAd(this);
        if (NorthenSell_Const.isActive_adMob) {
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    finish();
                    requestNewInterstitial();
                }
            });

            requestNewInterstitial();
        }

        arrayList = new ArrayList<>();

        adLayout = findViewById(R.id.ll_adLayout_quotes);

        methods = new Methods(appdev_QuotesByCategory_sms.this);
        methods.setStatusColor(getWindow());

        progressBar = findViewById(R.id.progressBar_quotes_by_cat);

        lLayout = new GridLayoutManager(appdev_QuotesByCategory_sms.this, 2);
        // Positions the adapter reports as headers span both columns; every other item takes one
        // column.
        lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapterImageByCat.isHeader(position) ? lLayout.getSpanCount() : 1;
            }
        });

        recyclerView = findViewById(R.id.recyclerView_image_by_cat);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(lLayout);
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
            // Waits 2000 ms on the main thread before starting the next LoadQuotes; once isOver is
            // set, reaching the end only hides the header and shows a toast.
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!isOver) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new LoadQuotes().execute();
                        }
                    }, 2000);
                } else {
                    adapterImageByCat.hideHeader();
                    Toast.makeText(appdev_QuotesByCategory_sms.this, "No more data", Toast.LENGTH_SHORT).show();
                }
            }
        });


        adapterImageByCat = new AdapterImageByCat(appdev_QuotesByCategory_sms.this, arrayList);

        // Without a connection no load starts here and no adapter is attached.
        if (methods.isConnectingToInternet()) {
            new LoadQuotes().execute();
        } else {
            Toast.makeText(appdev_QuotesByCategory_sms.this, "Internet on connected", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public class LoadQuotes extends AsyncTask<String, String, String> {
        // Parsed in the background and added to the lists on the UI thread.
        final ArrayList<QuotesItem> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            // The shared list is emptied before each page, so after a load it holds only the
            // newest page, not the whole category.
            Constantss.arrayList_QuoteByCategory.clear();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            List<NameValuePair> params = new ArrayList<>();
            // The endpoint constant is joined directly with the category id; every page request
            // fetches the full array, and the slicing is done here.
            JSONObject json = jParser.makeHttpRequest(Constantss.TAG_QUOTES_BY_CATEGORY + cat_id, "GET", params);

            try {
                products = json.getJSONArray(Constantss.TAG_ROOT);

                int num = products.length();
                int limit;
                // Marks the end when fewer than 10 entries lie beyond the items already shown.
                // With 25 entries, the first load (size 0) leaves isOver false and takes entries 0
                // to 19. The second load (size 20) sets isOver, since 25 < 30, then reads from 20;
                // getJSONObject(25) throws, so entries 20 to 24 are kept.
                if (num < arrayList.size() + 10) {
                    isOver = true;
                }

                if (arrayList.size() == 0)
                    limit = 20;
                else
                    limit = 10;

                // Indices continue from the current list size, which grows only in onPostExecute,
                // so the second page reads entries 20 to 29.
                int start = arrayList.size();
                for (int i = start; i < (start + limit); i++) {

                    JSONObject object = products.getJSONObject(i);

                    String ID = object.getString("id");
                    String LANGUAGE_ID = object.getString("language_id");
                    String CAT_ID = object.getString("cat_id");
                    String CATEGORY_NAME = object.getString("category_name");
                    String QUOTE = object.getString("quote");
                    String QUOTE_IMAGE = object.getString("quote_image");
                    String QUOTE_LIKES = object.getString("quotes_likes");
                    String QUOTE_UNLIKES = object.getString("quotes_unlikes");

                    quotesItem = new QuotesItem(ID, LANGUAGE_ID, CAT_ID, CATEGORY_NAME, QUOTE, QUOTE_IMAGE, QUOTE_LIKES, QUOTE_UNLIKES);
                    loaded.add(quotesItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                isOver = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);
            arrayList.addAll(loaded);
            Constantss.arrayList_QuoteByCategory.addAll(loaded);
            // The adapter is attached only while the list holds the first page (at most 20); later
            // pages reach the adapter already attached through the notify.
            if (arrayList.size() < 21) {
                recyclerView.setAdapter(adapterImageByCat);
            }
            adapterImageByCat.notifyDataSetChanged();
        }
    }

    /**
     * Returns the name of the first category in Constantss.arrayList_categoryItem whose id equals
     * id, or an empty string when none matches; that value then becomes the toolbar title.
     */
    public String getCatNameByID(String id) {
        String name = "";

        for (int i = 0; i < Constantss.arrayList_categoryItem.size(); i++) {
            if (id.equals(Constantss.arrayList_categoryItem.get(i).getCID())) {
                name = Constantss.arrayList_categoryItem.get(i).getCategoryName();
                break;
            }
        }

        return name;
    }

    @Override
    protected void onResume() {
        // Records in the shared static flags that the category screen is the active source and
        // clears the other two, then redraws the grid on every return.
        Constantss.isFromTopLiked = false;
        Constantss.isFromQuotesCat = true;
        Constantss.isFromLatest = false;
        adapterImageByCat.notifyDataSetChanged();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // With no ad loaded, finish is called directly; with one loaded, finishing is left to
        // onAdClosed.
        super.onBackPressed();
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            finish();
        }
    }
}
