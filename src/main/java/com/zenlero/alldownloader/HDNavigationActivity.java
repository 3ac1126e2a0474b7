package com.zenlero.alldownloader;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * HD wallpaper categories: a list of the wallpaper API's categories; a tap opens LoadImageJson on
 * that category (empty "str_search", so its category branch runs).
 */
public class HDNavigationActivity extends AppCompatActivity {

    /**
     * Category values as the wallpaper API takes them; the label is the value with a capital.
     */
    private static final String[] CATEGORIES = {
            "backgrounds", "fashion", "nature", "science", "education", "feelings", "health",
            "people", "religion", "places", "animals", "industry", "computer", "food", "sports",
            "transportation", "travel", "buildings", "business", "music"
    };

    private String[] titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wp_activity_hd_navigation);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.wp_title_hd_wallpaper);

        titles = new String[CATEGORIES.length];
        for (int i = 0; i < CATEGORIES.length; i++) {
            titles[i] = CATEGORIES[i].substring(0, 1).toUpperCase() + CATEGORIES[i].substring(1);
        }

        ListView listView = findViewById(R.id.wp_list_hd_categories);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HDNavigationActivity.this, LoadImageJson.class);
                intent.putExtra("str_search", "");
                intent.putExtra("str_cat", CATEGORIES[position]);
                intent.putExtra("str_title", titles[position]);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
