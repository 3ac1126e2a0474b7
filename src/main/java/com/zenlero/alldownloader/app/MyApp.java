/*
 * Application subclass that holds process-wide state. It installs MultiDex before anything else
 * and builds the dependency component in onCreate. It then publishes a static instance, creates
 * the shared image helper and loads the saved sort order and layout into BaseActivity's static
 * fields. Favorites live only in memory, as a concurrent map from track id to type, so each new
 * process starts with none. Video volume is read and written through the default shared
 * preferences.
 */
package com.zenlero.alldownloader.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;

import com.zenlero.alldownloader.BaseActivity;
import com.zenlero.alldownloader.Models.Constant;
import com.zenlero.alldownloader.Models.Track;
import com.zenlero.alldownloader.injection.component.AppComponent;
import com.zenlero.alldownloader.injection.component.DaggerAppComponent;
import com.zenlero.alldownloader.injection.module.AppModule;
import com.zenlero.alldownloader.util.MyImageUtil;
import com.zenlero.alldownloader.util.MyUtils;

import java.util.concurrent.ConcurrentHashMap;

public class MyApp extends Application {

	/**
	 * Set in initState during onCreate, so getInstance returns null if it is called before that.
	 */
	private static MyApp instance;
	private MyImageUtil mMyImageUtil ;
	private ConcurrentHashMap<String, String> mFavoriteMap = new ConcurrentHashMap<String, String>();
	AppComponent appComponent;


	@Override
	public void onCreate() {
		super.onCreate();
		appComponent = DaggerAppComponent.builder()
				.appModule(new AppModule(this))
				.build();

		initState();
	}
	public AppComponent getAppComponent(){
		return appComponent;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs before onCreate, so classes in secondary dex files can be loaded when the component
		// is built.
		MultiDex.install(this);
	}

	public MyImageUtil getMyImageUtil() {
		return mMyImageUtil;
	}

	private void initState(){
		instance = this;
		mMyImageUtil = new MyImageUtil(this);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		BaseActivity.sSortOrder = MyUtils.getGlobalPrefInt(
				this, Constant.PREF_SEARCH_ORDERS,
				0);
		// The layout is stored as a string, so the default "3" becomes 3; a non-numeric stored
		// value makes Integer.valueOf throw here.
		BaseActivity.sLayout= Integer.valueOf(prefs.getString("layout", "3"));
	}

	public static MyApp getInstance() {
		return instance;
	}

	public ConcurrentHashMap<String, String> getFavoriteMap() {
		return this.mFavoriteMap;
	}

	public void addToFavoriteMap(Track track) {
		// putIfAbsent keeps the first type stored for an id, and ConcurrentHashMap throws on a
		// null id or type.
		mFavoriteMap.putIfAbsent(track.getId(), track.getType());
	}

	public void removeFromFavoriteMap(Track track) {
		mFavoriteMap.remove(track.getId());
	}

	public void removeFromFavoriteMap(String id) {
		// Appending "" turns a null id into the key "null" instead of throwing.
		mFavoriteMap.remove(id + "");
	}

	public boolean isFavorite(Track track) {
		return mFavoriteMap.containsKey(track.getId());
	}

	public boolean isFavoriteChannel(String id) {
		return mFavoriteMap.containsKey(id);
	}

	public void clearFavoriteMap() {
		mFavoriteMap.clear();
	}

	public void addToFavoriteMap(String id,String type) {
		 mFavoriteMap.putIfAbsent(id, type);
	}

    public int getPlayerVolumVideo(){
        SharedPreferences prefs = this.getPref(MyApp.this);
        return prefs.getInt("player_volum_video",100);

    }

    private SharedPreferences getPref(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
    public void setPlayerVolumVideo(int value){
        SharedPreferences prefs = this.getPref(MyApp.this);
        // commit writes synchronously, and its success flag is ignored.
        prefs.edit().putInt("player_volum_video", value).commit();

    }
}
