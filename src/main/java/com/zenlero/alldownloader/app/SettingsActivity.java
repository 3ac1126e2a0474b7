/*
 * Preference screen that hosts SettingsFragment, whose listeners copy each changed setting into
 * BaseActivity's static fields so that running screens see it without rereading preferences.
 * Changes to layout, sleep mode or portrait mode also set the static isRestartApp flag. onDestroy
 * checks that flag once the activity is really finishing and relaunches the app. The fragment also
 * offers share, rate and update entries that open the app's store page. When the ad flag is on, it
 * loads an interstitial that is shown as soon as it arrives.
 */
package com.zenlero.alldownloader.app;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.TextView;

import com.zenlero.alldownloader.BaseActivity;
import com.zenlero.alldownloader.NorthenSell_Const;
import com.zenlero.alldownloader.R;
import com.zenlero.alldownloader.util.MyUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SettingsActivity extends PreferenceActivity {
/**
 * Static, so it outlives a single activity instance; the fragment's listeners set it and onDestroy
 * clears it just before the restart.
 */
private static boolean isRestartApp;

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The action bar is styled before super.onCreate, and any exception from the lookups or
        // styling is swallowed so the screen still opens unstyled.
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            try{
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowTitleEnabled(true);
                // Look up the platform action bar title view
                int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
                TextView abTitle = findViewById(titleId);
                actionBar.setBackgroundDrawable(new ColorDrawable(0xFFF2F2F2));

                // abTitle is null when the platform has no such view; the resulting exception
                // lands in the empty catch below.
                abTitle.setTextColor(Color.BLACK);
            }catch (Exception e){

            }
        }
		super.onCreate(savedInstanceState);
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new SettingsFragment()).commit();

	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRestartApp && isFinishing()) {
            // Restart is deferred to onDestroy so all pending preference changes are applied
            // before the app is relaunched; a rotation does not restart it.
            isRestartApp = false;
            MyUtils.restartApplication(SettingsActivity.this);
        }
    }

    public  void onBackPressed() {
        super.onBackPressed();
        finish();
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The up arrow finishes the activity, so onDestroy sees isFinishing and performs
				// any pending restart.
				finish();
				return true;
		}

		return super.onOptionsItemSelected(item);

	}

	public static class SettingsFragment extends PreferenceFragment {

		protected static final String TAG = "MySettings";
		private InterstitialAd mInterstitialAd;

		/**
		 * Builds a fresh request each time; on success, loadAd triggers onAdLoaded in the listener
		 * set below.
		 */
		private void requestNewInterstitial() {
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
					.build();
			mInterstitialAd.loadAd(adRequest);
		}
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.settings);

			// Created in every case, but given an ad unit and loaded only when the ad flag is
			// active.
			mInterstitialAd = new InterstitialAd(getActivity());
			if(NorthenSell_Const.isActive_adMob) {
				mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));

				requestNewInterstitial();
				mInterstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						// Shows the interstitial as soon as a load succeeds, on top of the
						// settings screen.
						mInterstitialAd.show();
					}

					@Override
					public void onAdClosed() {

					}
				});
				// Request for Ads
				requestNewInterstitial();
			}


			final String[] entries_layout=getResources().getStringArray(R.array.entries_layout);
			final ListPreference layout = (ListPreference) findPreference("layout");
			// The stored value is an index into entries_layout, so a value of "2" shows
			// entries_layout[2] as the summary; values must be numeric and within the array.
			layout.setSummary(entries_layout[Integer.valueOf(layout.getValue())]);
			layout.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					Integer value = Integer.valueOf(newValue.toString());
					// Unlike the sleep and portrait listeners below, this one flags a restart on
					// every change callback without comparing against the current layout.
					isRestartApp=true;
					BaseActivity.sLayout=value;
					layout.setSummary(entries_layout[value]);
					// Returning true lets the preference persist the new value, which MyApp reads
					// back as "layout" on the next launch.
					return true;
				}
			});


			final CheckBoxPreference sleepModeOff = (CheckBoxPreference) findPreference("sleep_mode_off");
			sleepModeOff
					.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
						@Override
						public boolean onPreferenceChange(Preference preference,
														  Object newValue) {

							boolean is_sleepMode = (Boolean) newValue;
							// A restart is flagged only when the value differs from the static
							// copy. Toggling on and then back off in one visit leaves the flag set
							// from the first change, so the app still restarts.
							if (BaseActivity.is_SleepMode != is_sleepMode) {
								isRestartApp = true; // restart
							}
							BaseActivity.is_SleepMode = is_sleepMode;
							return true;
						}
					});


			final CheckBoxPreference switchToNextVideo = (CheckBoxPreference) findPreference("switch_to_next_video");
			switchToNextVideo
					.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
						@Override
						public boolean onPreferenceChange(Preference preference,
														  Object newValue) {

							boolean is_SwitchToNextVideo = (Boolean) newValue;

							// The new value takes effect through the static field alone, so no
							// restart is requested.
							BaseActivity.is_SwitchNextVideo = is_SwitchToNextVideo;
							return true;
						}
					});





			final CheckBoxPreference PortraitModeOff = (CheckBoxPreference) findPreference("portrait_mode_off");
			PortraitModeOff
					.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
						@Override
						public boolean onPreferenceChange(Preference preference,
														  Object newValue) {

							boolean is_PortraitMode = (Boolean) newValue;
							// Same comparison as for sleep mode: only a real change asks for a
							// restart.
							if (BaseActivity.is_PortraitMode != is_PortraitMode) {
								isRestartApp = true; // restart
							}
							BaseActivity.is_PortraitMode = is_PortraitMode;
							return true;
						}
					});


			final CheckBoxPreference viewVideoMain = (CheckBoxPreference) findPreference("main_video_viewer");
			viewVideoMain
					.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
						@Override
						public boolean onPreferenceChange(Preference preference,
														  Object newValue) {

							boolean is_BUiltInVideoViewer = (Boolean) newValue;

							// No restart is needed; the new choice is read from the static field.
							BaseActivity.is_BUiltInVideoViewer = is_BUiltInVideoViewer;
							return true;
						}
					});
			Spannable summary = new SpannableString(getString(R.string.settings_video_viewer_summary));
			summary.setSpan(new ForegroundColorSpan(Color.WHITE), 0, summary.length(), 0);

			viewVideoMain.setSummary(summary);

			Preference sharePref = findPreference("share_app");
			sharePref.setOnPreferenceClickListener(new OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					String shareBody = getString(R.string.settings_share_app_summary);
					sharingIntent
							.putExtra(android.content.Intent.EXTRA_SUBJECT, shareBody);
					// The subject is the share summary string, and the body is the store page link
					// built from this app's package name.
					sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://market.android.com/details?id="+ getActivity().getPackageName());
					startActivity(Intent.createChooser(sharingIntent, getString(R.string.settings_share_app)));
					// Returning false leaves the click unconsumed, so the preference's default
					// click handling still runs after the chooser opens.
					return false;
				}
			});




			findPreference("rate_app").setOnPreferenceClickListener(
					new OnPreferenceClickListener() {

						@Override
						public boolean onPreferenceClick(Preference preference) {
							// Same store link as for sharing, opened by whatever app handles the
							// view intent.
							String link = "https://market.android.com/details?id="
									+ getActivity().getPackageName();
							Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(link));
							startActivity(intent);
							return false;
						}
					});


			findPreference("check_for_update")
					.setOnPreferenceClickListener(
							new OnPreferenceClickListener() {

								@Override
								public boolean onPreferenceClick(Preference preference) {
									// The update check just opens the store page; no version
									// comparison happens here.
									String link = "https://market.android.com/details?id="
											+ getActivity().getPackageName();
									Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(link));
									startActivity(intent);

									return false;
								}
							});

		}

	}
}
