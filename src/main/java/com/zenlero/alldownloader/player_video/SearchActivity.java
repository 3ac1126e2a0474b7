package com.zenlero.alldownloader.player_video;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.zenlero.alldownloader.Models.VideoModel;
import com.zenlero.alldownloader.R;
import com.zenlero.alldownloader.adapters.Search_Adapter;
import com.zenlero.alldownloader.adapters.Video_Adapter;

import java.util.ArrayList;

/**
 * Searches the main list's videos: as the user types, lists with Search_Adapter those whose
 * title holds the text, in any case. The rows are the main list's own VideoModels, so a delete or
 * a rename here also reaches the main list.
 */
public class SearchActivity extends AppCompatActivity {

    /**
     * Static, so GlobalApp can refresh the results after a delete or a rename.
     */
    public static Search_Adapter searchAdapter;

    /**
     * The adapter holds this same list, so search refills it in place and never replaces it.
     */
    private ArrayList<VideoModel> results = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_search);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new Search_Adapter(this, this, results);
        recyclerView.setAdapter(searchAdapter);

        EditText searchEdit = findViewById(R.id.searchEdit);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        // Runs once before any typing, so the empty box already lists every video.
        search(searchEdit.getText().toString());
    }

    /**
     * An empty query holds in every title, so it lists every video.
     */
    private void search(String query) {
        String text = query.toLowerCase();
        // Cleared first, so each query starts from nothing; when Video_Adapter.dataSet is null the
        // results stay empty.
        results.clear();
        if (Video_Adapter.dataSet != null) {
            for (VideoModel video : Video_Adapter.dataSet) {
                // Ad rows hold no video, and a row with no title can never match, not even the
                // empty query.
                if (!"yes".equals(video.is_ads) && video.title != null
                        && video.title.toLowerCase().contains(text)) {
                    results.add(video);
                }
            }
        }
        searchAdapter.notifyDataSetChanged();
    }
}
