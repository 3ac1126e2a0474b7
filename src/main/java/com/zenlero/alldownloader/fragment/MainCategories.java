/*
 * A folder-category page that loads a set of video album names through SqlLoader and fills a
 * spinner with "All" followed by those names. Each selection replaces the sub page with
 * MediaByCategory for the chosen label and stores the position in preferences, and the next
 * spinner fill restores it. When NorthenSell_Const.isActive_adMob is set, an interstitial is also
 * loaded and shown as soon as it arrives.
 */
package com.zenlero.alldownloader.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.zenlero.alldownloader.NorthenSell_Const;
import com.zenlero.alldownloader.R;
import com.zenlero.alldownloader.adapters.SpinnerAdapter;
import com.zenlero.alldownloader.loader.SqlLoader;
import com.zenlero.alldownloader.util.MyUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashSet;

public class MainCategories extends BaseFragment {
    ImageView img1;
    private Spinner mSpinner;
    private ArrayAdapter<String> mAdapter;
    private static final String SPINNER_POSITION_CATEGORIES = "SPINNER_POSITION_CATEGORIES";
    /**
     * String.hashCode is fixed by the Java spec, so this id is the same on every run.
     */
    private static final int LOADER_INIT_ID = "MainCategories".hashCode();
    private InterstitialAd mInterstitialAd;
    /**
     * Each call starts a new load on the same InterstitialAd.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    // 2 = folders page type
    private int pageType_dd = 2;
    /**
     * Replaced by each finished load.
     */
    private HashSet<String> listAlbums = new HashSet<>();
    private LoaderManager.LoaderCallbacks<HashSet<String>> loaderCallback = new LoaderManager.LoaderCallbacks<HashSet<String>>() {

        @Override
        public Loader<HashSet<String>> onCreateLoader(int id, Bundle args) {
            // The loader gets the application context rather than the activity.
            return SqlLoader.initVideosAlbums(getActivity().getApplicationContext());
        }

        @Override
        public void onLoadFinished(Loader<HashSet<String>> loader, HashSet<String> data) {
            // A page that was replaced before the load ended has no activity for its spinner.
            if (data != null && isAdded()) {
                listAlbums = data;
                initSpinner(data);
            }
        }

        @Override
        public void onLoaderReset(Loader<HashSet<String>> loader) {

        }
    };
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_videos_and_categories, container, false);
        {
            // The ad object is always created but is configured and loaded only when AdMob is
            // active.
            mInterstitialAd = new InterstitialAd(getContext());

            if (NorthenSell_Const.isActive_adMob) {
                mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
                requestNewInterstitial();
                mInterstitialAd.setAdListener(new AdListener() {
                                                  @Override
                                                  public void onAdLoaded() {
                                                      mInterstitialAd.show();
                                                  }

                                                  @Override
                                                  public void onAdClosed() {
                                                  }
                                              }
                );
                requestNewInterstitial();

            }
        }
        this.mSpinner = view.findViewById(R.id.spinner);
        img1 = view.findViewById(R.id.img1);
        // pageType_dd stays 2 in this class, so the folder icon is shown.
        if (pageType_dd == 2) {
            img1.setVisibility(View.VISIBLE);
            img1.setImageResource(R.drawable.icon_folder);
        }

        // initLoader reuses an existing loader with this id on the activity's LoaderManager, and
        // forceLoad starts a fresh load even then.
        getActivity().getLoaderManager().initLoader(LOADER_INIT_ID, savedInstanceState, loaderCallback).forceLoad();


        return view;
    }
    /**
     * "All" comes first, then names in HashSet iteration order, which is unspecified, so a saved
     * position can point to another name after a reload.
     */
    private void initSpinner(HashSet<String> data) {
        ArrayList<String> list = new ArrayList<>();
        ArrayList<String> id = new ArrayList<>();

        list.add(getString(R.string.all));
        for (String item : data) {
            list.add(item);
        }
        this.mAdapter = new SpinnerAdapter(getActivity(), list.toArray(new String[list.size()]), SpinnerAdapter.PageType.FOLDERS, 2);

        this.mAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        this.mSpinner.setAdapter(this.mAdapter);
        this.mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {


                // Position 0 passes the localized "All" label itself to MediaByCategory.
                String album = (String) adapterView.getItemAtPosition(pos);
                changeSubPage(MediaByCategory.newInstance(album));
                MyUtils.putPrefInt(getActivity(), SPINNER_POSITION_CATEGORIES, pos);


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // A saved position beyond the current entries falls back to 0, so a saved 5 with 3 entries
        // selects "All".
        int pos = MyUtils.getPrefInt(getActivity(), SPINNER_POSITION_CATEGORIES, 0);
        if (pos < mAdapter.getCount()) {
            this.mSpinner.setSelection(pos);
        } else {
            this.mSpinner.setSelection(0);
        }
    }
}
