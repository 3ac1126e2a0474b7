/*
 * Lets the user enter or paste a post link, asks a fetch endpoint for that post's image URL and
 * optional video URL, then shows the thumbnail and offers save, share, repost and play actions on
 * that media. processPost first checks the mIsFetching flag and the storage permission, then sends
 * the link with HttpHelper. On a good JSON reply it stores mPhotoUrl and mVideoUrl and hands the
 * image to PhotoDisplayer, whose success callback enables the action buttons. Photo actions reuse
 * the file PhotoDisplayer cached, and video actions first download the video on a background
 * thread into a FileCache file, then start an intent on the UI thread. Saving goes instead through
 * DownloadManager into mFolder, under a name chosen in createDialog.
 */
package com.zenlero.alldownloader;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlero.alldownloader.image.FileCache;
import com.zenlero.alldownloader.image.PhotoDisplayer;
import com.bogdanstanga.httphelper.HttpHelper;
import com.bogdanstanga.httphelper.interfaces.OnRequestListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class InstaMainActivity extends AppCompatActivity {

    @BindView(R.id.input)
    EditText mInput;
    @BindView(R.id.progress)
    View mProgress;
    @BindView(R.id.container)
    View mContainer;
    @BindView(R.id.share)
    View mShare;
    @BindView(R.id.repost)
    View mRepost;
    @BindView(R.id.save)
    View mSave;
    @BindView(R.id.thumbnail)
    ImageView mThumbnail;
    @BindView(R.id.tutorial)
    View mTutorial;
    @BindView(R.id.video)
    View mVideoIcon;
    /**
     * Set to this in onCreate; the worker threads in watchVideo and repostVideo use it to build
     * FileProvider URIs.
     */
    Context context;

    /**
     * Image URL of the last fetched post, set from the response's image_url. It is also the key
     * for PhotoDisplayer's file cache, so photo share and repost depend on that image having been
     * displayed first.
     */
    private String mPhotoUrl;
    /**
     * Last link passed to processPost. It is stored before the permission check, so
     * onRequestPermissionsResult can retry the fetch and onResume can skip a link it has already
     * tried.
     */
    private String mUrl;
    private ClipboardManager mClipboardManager;
    /**
     * True from the start of a request until its response or failure is handled. While it is true,
     * processPost ignores new calls.
     */
    private boolean mIsFetching;
    /**
     * Null unless the last response had type "video". It decides whether the video icon appears
     * and whether save, share and repost offer a Photo/Video choice.
     */
    private String mVideoUrl;
    private String mDownloadUrl;
    /**
     * Same relative path that downloadFile passes to DownloadManager. createDialog checks names
     * against this folder so the default name does not collide with an existing file.
     */
    private File mFolder;



    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insta_activity_main);
        ButterKnife.bind(this);
        context = this;
        mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        // The action buttons start disabled and are enabled only by PhotoDisplayer's success
        // callback in processPost.
        this.mSave.setEnabled(false);
        this.mRepost.setEnabled(false);
        this.mShare.setEnabled(false);
        mFolder = new File(Environment.getExternalStorageDirectory() + "/AllVideoDownloaderHelsy/InstagramVideo");
    }

    /**
     * With both URLs set, the user picks Photo (item 0) or Video. Otherwise whichever URL exists
     * goes straight to the naming dialog, and with neither set the tap does nothing.
     */
    @OnClick(R.id.save)
    public void save(View v) {

            if (mVideoUrl != null && mPhotoUrl != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Save media");
                builder.setItems(new String[]{"Photo", "Video"}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            createDialog("image");
                        } else {
                            createDialog("video");
                        }
                    }
                });
                builder.show();
            } else if (mPhotoUrl != null) {
                createDialog("image");
            } else if (mVideoUrl != null) {
                createDialog("video");
            }

    }

    @SuppressLint("WrongConstant")
    @OnClick(R.id.repost)
    public void repost(View v) {
      if (!isPackageInstalled("com.instagram.android")) {
            Toast.makeText(this, "Instagram is not installed", Toast.LENGTH_LONG).show();

      } else {
            if (mVideoUrl != null && mPhotoUrl != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Repost media");
                builder.setItems(new String[]{"Photo", "Video"}, new DialogInterface.OnClickListener() {
                    @SuppressLint("WrongConstant")
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent share = new Intent(android.content.Intent.ACTION_SEND);
                            share.setType("image/*");
                            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            share.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(PhotoDisplayer
                                    .init(InstaMainActivity.this).getFileCache().getFile(mPhotoUrl)));
                            share.setPackage("com.instagram.android");
                            startActivity(share);
                        } else {
                            repostVideo();
                        }
                    }
                });
                builder.show();
            } else if (mPhotoUrl != null) {
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("image/*");
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The provider authority here is the fixed package name plus ".provider"; the
                // video paths build a different authority from getPackageName(), so both must
                // match the manifest for their calls to succeed. The file is the photo
                // PhotoDisplayer cached for mPhotoUrl, as in the other branches.
                Uri photoURI= FileProvider.getUriForFile(getApplicationContext(),"com.zenlero.alldownloader" + ".provider",PhotoDisplayer.init(this).getFileCache().getFile(mPhotoUrl));
                share.putExtra(Intent.EXTRA_STREAM, photoURI);
                share.setPackage("com.instagram.android");
                startActivity(share);
            } else if (mVideoUrl != null) {
                repostVideo();
            }
        }

    }

    /**
     * Downloads the whole video into its cache file on every tap, then opens it with ACTION_VIEW
     * as video/mp4 and grants the viewer read access. The non-cancelable dialog stays up until the
     * download succeeds or fails.
     */
    @OnClick(R.id.video)
    public void watchVideo(View v) {
        if (mVideoUrl != null) {

            final ProgressDialog progressDialog = new ProgressDialog(this);

                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);

            progressDialog.show();

            Thread t = new Thread(new Runnable() {

                @SuppressLint("WrongConstant")
                @Override
                public void run() {

                    final File file = FileCache.init(InstaMainActivity.this).getVideoFile(mVideoUrl);
                    // Built before the download starts so the UI runnable below can capture it as
                    // an effectively final local.
                    Uri videoUri= FileProvider.getUriForFile(context,getPackageName()+ ".com.zenlero.alldownloader.provider",file);

                    try {
                        // Throws on any network or file error, which skips the intent and shows
                        // the error toast instead.
                        download(mVideoUrl, file.getPath());

                        progressDialog.dismiss();
                        runOnUiThread(new Runnable() {



                            @Override
                            public void run() {
                                Log.e("file==>", String.valueOf(file));
                                Log.e("mVideoUrl==>", String.valueOf(mVideoUrl));

                                // setDataAndType below sets the same URI again and adds the MIME
                                // type, so the viewer gets both.
                                Intent intent = new Intent(Intent.ACTION_VIEW, videoUri);

                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(videoUri, "video/mp4");
                                startActivity(intent);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(InstaMainActivity.this, "Internet error", Toast.LENGTH_LONG).show();
                            }
                        });
                        progressDialog.dismiss();
                    }

                }
            });
            t.start();
        }
    }

    @OnClick(R.id.share)
    public void share(View v) {


            if (mVideoUrl != null && mPhotoUrl != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Item 0 shares the cached photo, anything else the video.
                builder.setTitle("Share media");
                builder.setItems(new String[]{"Photo", "Video"}, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent share = new Intent(android.content.Intent.ACTION_SEND);
                            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(PhotoDisplayer.init(InstaMainActivity.this)
                                    .getFileCache().getFile(mPhotoUrl)));
                            share.setType("image/*");
                            startActivity(Intent.createChooser(share, "Share image"));
                        } else {
                            shareVideo();
                        }
                    }
                });
                builder.show();
            } else if (mPhotoUrl != null) {
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM,  Uri.fromFile(PhotoDisplayer.init(this).getFileCache().getFile(mPhotoUrl)));
                share.setType("image/*");
                startActivity(Intent.createChooser(share, "Share image"));
            } else if (mVideoUrl != null) {
                shareVideo();
            }


    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent; that exception
     * becomes false.
     */
    private boolean isPackageInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }



    private void shareVideo() {
        final ProgressDialog progressDialog = new ProgressDialog(this);

            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);

        progressDialog.show();

        Thread t = new Thread(new Runnable() {

            @SuppressLint("WrongConstant")
            @Override
            public void run() {

                final File file = FileCache.init(InstaMainActivity.this).getVideoFile(mVideoUrl);

                try {
                    download(mVideoUrl, file.getPath());
                    progressDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent share = new Intent(android.content.Intent.ACTION_SEND);
                            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            share.setType("video/*");
                            startActivity(Intent.createChooser(share, "Share video"));
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(InstaMainActivity.this, "Internet error", Toast.LENGTH_LONG).show();
                        }
                    });
                    progressDialog.dismiss();
                }

            }
        });
        t.start();
    }

    /**
     * Same flow as shareVideo, but it sends a FileProvider content URI with a read grant, and the
     * intent targets com.instagram.android directly. repost has already confirmed that package is
     * installed.
     */
    private void repostVideo() {
        final ProgressDialog progressDialog = new ProgressDialog(this);

        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);


        progressDialog.show();

        Thread t = new Thread(new Runnable() {

            @SuppressLint("WrongConstant")
            @Override
            public void run() {

                final File file = FileCache.init(InstaMainActivity.this).getVideoFile(mVideoUrl);
                Uri videoUri= FileProvider.getUriForFile(context,getPackageName()+ ".com.zenlero.alldownloader.provider",file);
                try {
                    download(mVideoUrl, file.getPath());

                    progressDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void run() {
                            Intent share = new Intent(android.content.Intent.ACTION_SEND);
                            share.setType("video/*");
                            share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            share.putExtra(Intent.EXTRA_STREAM, videoUri);
                            share.setPackage("com.instagram.android");
                            startActivity(share);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(InstaMainActivity.this, "Internet error", Toast.LENGTH_LONG).show();
                        }
                    });
                    progressDialog.dismiss();
                }

            }
        });
        t.start();
            }

    /**
     * Copies the response body to dst in 4 KB chunks. Any failure throws to the caller, and the
     * streams are closed either way.
     */
    private void download(String src, String dst) throws Exception {
        URL url = new URL(src);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // For an HTTP error status, getInputStream throws before dst is opened, so that kind of
        // failure never creates or truncates the output file.
        conn.connect();
        InputStream input = conn.getInputStream();
        OutputStream output = new FileOutputStream(dst);
        byte data[] = new byte[4096];
        int count;
        try {
            // read returns -1 at end of stream and may fill fewer than 4096 bytes, so only count
            // bytes are written on each pass.
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
        } finally {
            output.close();
            input.close();
        }

    }

    /**
     * Copies the clipboard text into the input and moves the cursor to its end. It does not start
     * a fetch, and it does nothing when the clipboard holds no text.
     */
    @OnClick(R.id.paste)
    public void paste(View v) {
        CharSequence text = mClipboardManager.getText();
        if (text != null) {
            mInput.setText(text.toString(), TextView.BufferType.EDITABLE);
            mInput.setSelection(mInput.getText().length());
        }
    }

    @SuppressLint("WrongConstant")
    @OnClick(R.id.fetch)
    public void fetch(View v) {
        // Only the length is checked, not the link pattern used by isValidURL. For example, "abcd"
        // passes and goes to the server, which reports the error.
        if (mInput.getText().toString().length() > 3) {
            processPost(mInput.getText().toString());
        } else {
            Toast.makeText(this, "Please enter a valid URL", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Steps run in order: the mIsFetching guard, saving mUrl, then the permission check. If
     * permission is missing, the function returns with the UI untouched and the permission result
     * retries it. Otherwise the view is reset (buttons disabled, icon hidden, thumbnail cleared,
     * progress shown) before the request goes out.
     */
    @SuppressLint("WrongConstant")
    public void processPost(String url) {
        if (mIsFetching) {
            return;
        }
        mUrl = url;
        if (!askPermissions()) {
            return;
        }
        mSave.setEnabled(false);
        mRepost.setEnabled(false);
        mShare.setEnabled(false);
        mVideoIcon.setVisibility(View.GONE);
        mTutorial.setVisibility(View.GONE);
        mContainer.setVisibility(View.VISIBLE);
        mThumbnail.setImageBitmap(null);
        mProgress.setVisibility(View.VISIBLE);
        mIsFetching = true;

        // Sends the post link and a fixed app_version of "5" to the fetch endpoint. The response
        // is expected to be JSON with error, error_details, type, image_url and, for videos,
        // video_url.
        HttpHelper.create(NorthenSell_Const.INSTA_FETCH_URL)
                .addParameter("url", url)
                .addParameter("app_version", String.valueOf(5))
                .setListener(new OnRequestListener() {
                    @Override
                    public void onSuccess(String response) {
                        // Stays true unless the non-error branch finishes. A server error flag, or
                        // any missing key or parse exception, therefore restores the tutorial and
                        // hides the container.
                        boolean error = true;
                        try {
                            JSONObject data = new JSONObject(response);
                            if (data.getBoolean("error")) {
                                Toast.makeText(InstaMainActivity.this, data.getString("error_details"), Toast.LENGTH_LONG).show();
                            } else {
                                final boolean isVideo = data.getString("type").equals("video");
                                mPhotoUrl = data.getString("image_url");
                                // Any type other than "video" clears mVideoUrl, so a video URL
                                // from an earlier post does not carry over.
                                mVideoUrl = isVideo ? data.getString("video_url") : null;
                                // Buttons are enabled only after the thumbnail loads. If the image
                                // fails, they stay disabled and the container stays visible with
                                // the progress view hidden.
                                PhotoDisplayer.init(InstaMainActivity.this).setCallback(new PhotoDisplayer.Callback() {
                                    @Override
                                    public void onSuccess(String photoUrl) {
                                        mProgress.setVisibility(View.GONE);
                                        mSave.setEnabled(true);
                                        mRepost.setEnabled(true);
                                        mShare.setEnabled(true);

                                            // video posts get the video overlay icon
                                            if (mVideoUrl != null) {
                                                mVideoIcon.setVisibility(View.VISIBLE);
                                            }


                                    }

                                    @Override
                                    public void onError() {
                                        mProgress.setVisibility(View.GONE);
                                        Toast.makeText(InstaMainActivity.this, "Internet error", Toast.LENGTH_LONG).show();
                                    }
                                }).display(mThumbnail, mPhotoUrl);
                                error = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(InstaMainActivity.this, "Server error", Toast.LENGTH_LONG).show();
                        }
                        // Cleared once the JSON is handled, even though the thumbnail may still be
                        // loading, so a new fetch can start during that time.
                        mIsFetching = false;
                        if (error) {
                            mContainer.setVisibility(View.GONE);
                            mTutorial.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        Toast.makeText(InstaMainActivity.this, "Internet error", Toast.LENGTH_LONG).show();
                        mIsFetching = false;
                        mContainer.setVisibility(View.GONE);
                        mTutorial.setVisibility(View.VISIBLE);
                    }
                }).execute();
    }

    private boolean isValidURL(String url) {
        return url != null && (url.startsWith("https://www.instagram.com/p/") || url.startsWith("http://www" +
                ".instagram.com/p/"));
    }

    private File createImageFile() {
        return null;
    }

    /**
     * Creates mFolder if it is missing, then hands the transfer to the system DownloadManager over
     * Wi-Fi or mobile data but not while roaming, with a notification on completion. It returns as
     * soon as the request is queued.
     */
    public void downloadFile(String url, String filename) {
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }
        DownloadManager mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request
                .NETWORK_MOBILE)
                .setAllowedOverRoaming(false)
                .setTitle(filename)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir("/AllVideoDownloaderHelsy/InstagramVideo", filename);
        mgr.enqueue(request);
    }

    /**
     * Requests the first missing permission with request code 100 and returns false. The answer
     * arrives later in onRequestPermissionsResult, which calls processPost again.
     */
    private boolean askPermissions() {
        String[] permissions = new String[] {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[] { permission }, 100);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked because askPermissions asks for one permission per
        // request. A denial or an empty result leaves the screen as it was.
        if (requestCode == 100) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mUrl != null) {
                        processPost(mUrl);
                    }
                }
            }
        }
    }

    /**
     * Picks a default name not yet present in mFolder. For example, if image.jpg and image-1.jpg
     * exist, the loop tries image-1.jpg (taken) and stops at image-2.jpg. A name typed in the
     * dialog is used as given, and an empty field falls back to that default.
     */
    private void createDialog(final String type) {
        String fileName = "file";

        // The URL is captured when the dialog opens, so the Save button uses the media shown at
        // that moment.
        final String url = type.equals("image") ? mPhotoUrl : mVideoUrl;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = getLayoutInflater().inflate(R.layout.download_dialog, null);
        final EditText input = view.findViewById(R.id.download_name);
        TextView txt = view.findViewById(R.id.download_folder);
        txt.setText("Download folder is /InstagramVideo/");

        if (type.equals("image")) {
            fileName = "image.jpg";
            if (new File(this.mFolder, fileName).exists()) {
                for (int i = 1; new File(this.mFolder, fileName).exists(); i++) {
                    fileName = "image-" + i + ".jpg";
                }
            }
        } else {
            fileName = "video.mp4";
            if (new File(this.mFolder, fileName).exists()) {
                for (int i = 1; new File(this.mFolder, fileName).exists(); i++) {
                    fileName = "video-" + i + ".mp4";
                }
            }
        }

        final String finalName = fileName;

        input.setHint(finalName);
        builder.setView(view);
        builder.setCancelable(true);
        builder.setTitle("Choose " + (type.equals("image") ? "Image" : "Video") + " Name");
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = input.getText().toString();
                if (name.isEmpty()) {
                    name = finalName;
                }
                downloadFile(url, name);
            }
        });
        builder.show();
    }

    /**
     * Fetches automatically when the clipboard holds a valid post link that differs from mUrl.
     * Because processPost sets mUrl before its permission check, a link that was already tried is
     * not fetched again here, even if permission stopped it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mClipboardManager != null) {
            CharSequence text = mClipboardManager.getText();
            if (text != null) {
                String clip = text.toString();
                if (!isValidURL(clip)) {
                    return;
                }
                // don't re-fetch the same URL
                if (mUrl == null || !clip.equals(mUrl)) {
                    mInput.setText(clip, TextView.BufferType.EDITABLE);
                    mInput.setSelection(mInput.getText().length());
                    processPost(clip);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
