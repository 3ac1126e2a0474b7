package com.zenlero.alldownloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Asks for the name of a new playlist. OK hands the name (trimmed) back to the caller under
 * EXTRA_ALBUM_TITLE with RESULT_OK; an empty or blank name is refused with a toast and the screen
 * stays open. Back leaves with RESULT_CANCELED.
 */
public class MakePlaylistActivity extends Activity {

    public static final String EXTRA_ALBUM_TITLE = "EXTRA_ALBUM_TITLE";

    private EditText mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_playlist);
        mName = findViewById(R.id.playlistName);
        Button ok = findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(MakePlaylistActivity.this, R.string.playlist_name_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(EXTRA_ALBUM_TITLE, name);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}
