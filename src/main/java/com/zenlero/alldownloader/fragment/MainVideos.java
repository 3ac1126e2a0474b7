/*
 * Builds the videos page: inflates a layout with a sort spinner, optionally loads an interstitial
 * ad that is shown as soon as it arrives, and fills the spinner with sort names. Picking a sort
 * creates a VideosBySort fragment for that position, passes it to changeSubPage and stores the
 * position in preferences. The last choice is then reselected the next time the view is built.
 */
package com.zenlero.alldownloader.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.zenlero.alldownloader.util.MyUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MainVideos extends BaseFragment {

	private static final String SPINNER_POSITION_SORT = "SPINNER_POSITION_SORT";
	private static final int LOADER_INIT_ID = "MainCategories".hashCode();
	private Spinner mSpinner;
	private ArrayAdapter<String> mAdapter;
	private InterstitialAd mInterstitialAd;

	private ImageView img1;

	

	

	/**
	 * Builds an ad request tagged with a test device id and loads it into mInterstitialAd, which
	 * needs its ad unit id set first.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();

		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Replaces the contents of mainLayout with the given fragment; a null fragment leaves the page
	 * unchanged.
	 */
	@Override
	protected void changePage(Fragment frgmnt) {
		if (frgmnt != null)
			getActivity().getSupportFragmentManager().beginTransaction()
					.replace(R.id.mainLayout, frgmnt).commit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate( R.layout.fragment_videos_and_categories,
				container, false);
		
		
		mInterstitialAd = new InterstitialAd(this.getContext());
		// With the ad flag off, the ad object is created but never given a unit id, loaded or
		// shown.
		if (NorthenSell_Const.isActive_adMob == true) {
			
		
		mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));

		requestNewInterstitial();

		// Prepare an Interstitial Ad Listener
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Show the ad as soon as it has loaded
				mInterstitialAd.show();
			}

			@Override
			public void onAdClosed() {

			}
		});
		
		requestNewInterstitial();
		}

		
		initSpinnerSort(v);

		return v;
	}

	

	/**
	 * The spinner position doubles as the sort code that VideosBySort switches on, so the order of
	 * entries_sort must match its cases 0 to 7.
	 */
	private void initSpinnerSort(View v) {

		mSpinner = v.findViewById(R.id.spinner);
		final String[] sortArray = getResources().getStringArray(
				R.array.entries_sort);

		img1=v.findViewById(R.id.img1);
		
		mAdapter = new SpinnerAdapter(getActivity(), sortArray, SpinnerAdapter.PageType.VIDEOS,0);

		mAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

		mSpinner.setAdapter(mAdapter);

		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				changeSubPage(VideosBySort.newInstance(position));

				MyUtils.putPrefInt(getActivity(), SPINNER_POSITION_SORT,
						position);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// A stored position past the adapter's end, such as 9 with eight entries, falls back to
		// the first entry. Setting the selection fires onItemSelected, which builds the list.
		int pos = MyUtils.getPrefInt(getActivity(), SPINNER_POSITION_SORT, 0);

		if (pos < mAdapter.getCount()) {
			mSpinner.setSelection(pos);
		} else
			mSpinner.setSelection(0);
	}

	

}
