package com.zenlero.alldownloader.player_video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.zenlero.alldownloader.BaseActivity;
import com.zenlero.alldownloader.Common.GlobalApp;
import com.zenlero.alldownloader.Models.Track;
import com.zenlero.alldownloader.Models.VideoModel;
import com.zenlero.alldownloader.R;
import com.zenlero.alldownloader.app.MyApp;
import com.zenlero.alldownloader.data.MediaFile;

import java.util.ArrayList;

/**
 * Plays videos in a VideoView with a MediaController. It takes either EXTRA_VIDEOS (a list of
 * MediaFile or Track) with EXTRA_POSITION, or "videoFilePath", "pos" and "title" over
 * GlobalApp.videoRows_global. The settings apply: switch to the next video at the end, keep the
 * screen on, landscape only, and the player volume.
 */
public class VideoViewActivity extends Activity {

    public static final String EXTRA_VIDEOS = "EXTRA_VIDEOS";
    public static final String EXTRA_POSITION = "EXTRA_POSITION";

    private ArrayList<String> paths = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private int position;
    private VideoView videoView;
    private TextView txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, or the window is already built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // "sleep_mode_off" keeps the screen on while the player is shown.
        if (BaseActivity.is_SleepMode) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // "portrait_mode_off" leaves the player to landscape only.
        setRequestedOrientation(BaseActivity.is_PortraitMode
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(R.layout.activity_video_view);
        videoView = findViewById(R.id.videoView);
        txtTitle = findViewById(R.id.videoTitle);

        readVideos(getIntent());
        // With nothing to play the player closes at once, so play never indexes an empty list.
        if (paths.isEmpty()) {
            Toast.makeText(this, R.string.msg_file_not_found, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The stored volume is read on a 0 to 100 scale; 50 gives 0.5 on both channels. It
                // is applied on every prepare, since each new path prepares a new player.
                float volume = MyApp.getInstance().getPlayerVolumVideo() / 100f;
                mp.setVolume(volume, volume);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After the last video playback just stops; it never wraps to the first.
                if (BaseActivity.is_SwitchNextVideo && position + 1 < paths.size()) {
                    play(position + 1);
                }
            }
        });
        play(position);
    }

    /**
     * Fills paths and titles from whichever form the caller sent, and sets the position to start
     * at.
     */
    private void readVideos(Intent intent) {
        Object videos = intent.getSerializableExtra(EXTRA_VIDEOS);
        if (videos instanceof ArrayList) {
            for (Object item : (ArrayList<?>) videos) {
                if (item instanceof MediaFile) {
                    paths.add(((MediaFile) item).getPath());
                    titles.add(((MediaFile) item).getFileName());
                } else if (item instanceof Track) {
                    paths.add(((Track) item).getPath());
                    titles.add(((Track) item).getName());
                }
            }
            // Taken as sent; an index outside paths falls back to 0 at the end.
            position = intent.getIntExtra(EXTRA_POSITION, 0);
        } else {
            String path = intent.getStringExtra("videoFilePath");
            int pos = intent.getIntExtra("pos", 0);
            position = -1;
            // "pos" indexes the list of the screen that sent it, which is not always the global
            // one, so the path decides; ad rows hold no video.
            if (GlobalApp.videoRows_global != null) {
                for (int i = 0; i < GlobalApp.videoRows_global.size(); i++) {
                    VideoModel video = GlobalApp.videoRows_global.get(i);
                    if ("yes".equals(video.is_ads)) {
                        continue;
                    }
                    // pos and i both count ad rows, but position indexes paths, which skips them.
                    // With rows [video, ad, video] and pos 2, position becomes 1. The path has to
                    // agree too, or pos is ignored.
                    if (i == pos && path != null && path.equals(video.filePath)) {
                        position = paths.size();
                    }
                    paths.add(video.filePath);
                    titles.add(video.title);
                }
            }
            // pos did not match: fall back to the first entry with the same path.
            if (position == -1) {
                position = paths.indexOf(path);
            }
            // The path is not in the global list: play that one file alone, with the title sent
            // along. With no path at all, paths stays empty and onCreate closes.
            if (position == -1) {
                paths.clear();
                titles.clear();
                if (path != null) {
                    paths.add(path);
                    titles.add(intent.getStringExtra("title"));
                }
                position = 0;
            }
        }
        // Last guard, so play(position) always has a valid index.
        if (position < 0 || position >= paths.size()) {
            position = 0;
        }
    }

    /**
     * Stores the index too, so completion moves on from the video now shown.
     */
    private void play(int index) {
        position = index;
        txtTitle.setText(titles.get(index));
        videoView.setVideoPath(paths.get(index));
        videoView.start();
    }
}
