/*
 * A fragment that lists the most-liked quotes in a two-column grid, loaded from a server page by
 * page as the user scrolls. onCreateView builds the grid and adapter, starts the first
 * LoadTopLiked when online and adds an endless scroll listener. That listener starts the next load
 * after a delay until isOver is set. Each load fetches the full array, takes the next slice after
 * the items in the static arrayList and appends it there on the UI thread. It also replaces
 * Constantss.arrayList_TopLiked with that slice and mirrors it into
 * Constantss.arrayList_QuoteByCategory. onResume sets the host activity's title, its navigation
 * check mark and the shared source flags.
 */
package com.zenlero.alldownloader;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenlero.alldownloader.example.Item.QuotesItem;
import com.zenlero.alldownloader.example.adapter.AdapterImageByCat;
import com.zenlero.alldownloader.example.utilss.Constantss;
import com.zenlero.alldownloader.util.EndlessRecyclerViewScrollListener;
import com.zenlero.alldownloader.util.JSONParser;
import com.zenlero.alldownloader.example.utilss.Methods;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class appdev_TopLiked_sms extends Fragment {

    RecyclerView recyclerView;
    GridLayoutManager lLayout;
    public static ArrayList<QuotesItem> arrayList;
    AdapterImageByCat adapterImageByCat;

    QuotesItem quotesItem;

    JSONArray products = null;
    JSONParser jParser = new JSONParser();

    Boolean isOver = false;

    Methods methods;

    LinearLayout adLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.appdev_fragment_latest_sms, container, false);

        adLayout = view.findViewById(R.id.ll_adLayout_latest);

        // Static and replaced on every onCreateView, so a recreated view starts paging again from
        // entry 0 with a first page of 20.
        arrayList = new ArrayList<>();

        lLayout = new GridLayoutManager(getActivity(), 2);

        methods = new Methods(getActivity());

        // Header positions fill both columns; every other position takes one.
        lLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapterImageByCat.isHeader(position) ? lLayout.getSpanCount() : 1;
            }
        });

        recyclerView = view.findViewById(R.id.recyclerView_latest);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(lLayout);

        adapterImageByCat = new AdapterImageByCat(getActivity(), arrayList);

        if (methods.isConnectingToInternet()) {
            new LoadTopLiked().execute();
        }

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(lLayout) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // A null item is added and removed again within the same call, so the list ends
                // unchanged and the adapter gets one insert and one remove notification at the
                // last position.
                arrayList.add(null);
                adapterImageByCat.notifyItemInserted(arrayList.size() - 1);
                arrayList.remove(arrayList.size() - 1);
                adapterImageByCat.notifyItemRemoved(arrayList.size());

                // The next page starts after 2000 ms; once isOver is true, only the header is
                // hidden and a toast shown.
                if (!isOver) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new LoadTopLiked().execute();
                        }
                    }, 2000);
                } else {
                    adapterImageByCat.hideHeader();
                    Toast.makeText(getActivity(), "No more data", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        ((appdev_MainActivity_sms) getActivity()).getSupportActionBar().setTitle("Top Liked");
        appdev_MainActivity_sms.navigationView.getMenu().getItem(3).setChecked(true);
        Constantss.isFromTopLiked = true;
        Constantss.isFromQuotesCat = false;
        Constantss.isFromLatest = false;
        adapterImageByCat.notifyDataSetChanged();
        // On every resume the shared category list is replaced with the last loaded top-liked
        // page, overwriting what another screen left there.
        Constantss.arrayList_QuoteByCategory.clear();
        Constantss.arrayList_QuoteByCategory.addAll(Constantss.arrayList_TopLiked);
        super.onResume();
    }

    public class LoadTopLiked extends AsyncTask<String, String, String> {
        // Parsed in the background and added to the lists on the UI thread.
        final ArrayList<QuotesItem> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // Emptied before each load, so after it completes arrayList_TopLiked holds only the
            // newest page.
            Constantss.arrayList_TopLiked.clear();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            List<NameValuePair> params = new ArrayList<>();
            // The whole list is fetched with an empty POST for every page; slicing by the current
            // list size happens below.
            JSONObject json = jParser.makeHttpRequest(Constantss.TAG_TOP_LIKED_QUOTES, "POST", params);

            try {
                products = json.getJSONArray(Constantss.TAG_ROOT);

                int num = products.length();
                int limit;
                // Fewer than 10 beyond what is shown is the last page, which this load takes.
                if (num < arrayList.size() + 10) {
                    isOver = true;
                }

                // The first load takes 20 entries and later ones take 10, starting at the current
                // size. With 35 entries, the loads read 0 to 19, then 20 to 29, with isOver still
                // false since 35 is not below 30. The third load sets isOver and reads 30 to 34
                // before getJSONObject(35) throws.
                if (arrayList.size() != 0) {
                    limit = 10;
                } else {
                    limit = 20;
                }

                int start = arrayList.size();
                for (int i = start; i < start + limit; i++) {

                    JSONObject object = products.getJSONObject(i);

                    String ID = object.getString("id");
                    String LANGUAGE_ID = object.getString("language_id");
                    String CAT_ID = object.getString("cat_id");
                    String QUOTE = object.getString("quote");
                    String QUOTE_IMAGE = object.getString("quote_image");
                    String QUOTE_LIKES = object.getString("quotes_likes");
                    String QUOTE_UNLIKES = object.getString("quotes_unlikes");

                    quotesItem = new QuotesItem(ID, LANGUAGE_ID, CAT_ID, "", QUOTE, QUOTE_IMAGE, QUOTE_LIKES, QUOTE_UNLIKES);
                    loaded.add(quotesItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Constantss.arrayList_TopLiked.addAll(loaded);
            arrayList.addAll(loaded);
            Constantss.arrayList_QuoteByCategory.clear();
            Constantss.arrayList_QuoteByCategory.addAll(Constantss.arrayList_TopLiked);
            // The adapter is attached only while the list holds at most one first page of 20;
            // later pages reach it through the notify below.
            if (arrayList.size() < 21) {
                recyclerView.setAdapter(adapterImageByCat);
            }
            adapterImageByCat.notifyDataSetChanged();
        }
    }
}
