/*
 * Stands in for the device's media store (android.provider.MediaStore, content provider authority "media"), of
 * which the app uses the videos table MediaStore.Video.Media.EXTERNAL_CONTENT_URI
 * (content://media/external/video/media) and, through the image picker, the pictures table
 * MediaStore.Images.Media.EXTERNAL_CONTENT_URI (content://media/external/images/media). Robolectric has no media
 * store: this provider keeps the rows in SQLite, filled from the video and picture files of folders, and opens a
 * row's file. Robolectric's MediaStore.Images.Media.getBitmap answers a blank picture whatever the uri;
 * MediaStoreStandIn.Pictures, listed in robolectric.properties, decodes the picture the uri opens, as a device does.
 * Test side only: registered by Launch and by tests.
 */
package com.zenlero.alldownloader.standin;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The video rows of the media store: _id, _data, _display_name, title, duration (ms), date_added (s),
 * bucket_id, bucket_display_name, width, height, _size, resolution, mime_type; the picture rows: _id, _data,
 * _display_name, _size, mime_type. Answers query (projection, selection with arguments, sort order; the table or
 * one row by .../media/&lt;id&gt;), insert, update and delete, notifies observers of the table's
 * EXTERNAL_CONTENT_URI on every change, and opens a row's file.
 */
public class MediaStoreStandIn extends ContentProvider {

    public static final String AUTHORITY = "media";
    private static final List<String> TABLES = Arrays.asList("video", "images");
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "m4v", "3gp", "mkv", "webm", "mov", "avi");
    private static final List<String> PICTURE_EXTENSIONS = Arrays.asList("png", "jpg", "jpeg", "gif", "webp", "bmp");

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                        + " _display_name TEXT, title TEXT, duration INTEGER, date_added INTEGER, bucket_id INTEGER,"
                        + " bucket_display_name TEXT, width INTEGER, height INTEGER, _size INTEGER,"
                        + " resolution TEXT, mime_type TEXT)");
                db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                        + " _display_name TEXT, _size INTEGER, mime_type TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * Registers the provider with Robolectric, puts copies of the sample videos (stubs/host/data/media) into
     * two folders of the external storage, Movies and Camera, and of the sample pictures into Pictures, and
     * indexes them. Returns the storage root.
     */
    public static File install(Context context) throws IOException {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        File[] folders = {new File(root, "Movies"), new File(root, "Camera"), new File(root, "Pictures")};
        File[] media = new File(StandInServer.defaultDataDir(), "media").listFiles();
        Arrays.sort(media);
        long now = System.currentTimeMillis();
        int n = 0;
        for (File v : media) {
            if (!isVideo(v) && !isPicture(v)) continue;
            File folder = isVideo(v) ? folders[n % 2] : folders[2];
            folder.mkdirs();
            File copy = new File(folder, v.getName());
            Files.copy(v.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            if (isVideo(v)) copy.setLastModified(now - 3600_000L * ++n);
        }
        for (File folder : folders) fill(context, folder);
        return root;
    }

    /** Indexes every video and picture file below folder (a row per file, replacing an earlier row of the same path). */
    public static int fill(Context context, File folder) {
        int count = 0;
        File[] files = folder.listFiles();
        if (files == null) return 0;
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                count += fill(context, f);
                continue;
            }
            if (isPicture(f)) {
                ContentValues v = new ContentValues();
                v.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
                v.put(MediaStore.Images.Media.DISPLAY_NAME, f.getName());
                v.put(MediaStore.Images.Media.SIZE, f.length());
                v.put(MediaStore.Images.Media.MIME_TYPE, "image/" + extension(f).replace("jpg", "jpeg"));
                context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media.DATA + " = ?", new String[]{f.getAbsolutePath()});
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
                count++;
                continue;
            }
            if (!isVideo(f)) continue;
            long[] box = readMp4(f);
            String name = f.getName();
            String parent = f.getParentFile().getAbsolutePath();
            ContentValues v = new ContentValues();
            v.put(MediaStore.Video.Media.DATA, f.getAbsolutePath());
            v.put(MediaStore.Video.Media.DISPLAY_NAME, name);
            v.put(MediaStore.Video.Media.TITLE, name.substring(0, name.lastIndexOf('.')));
            v.put(MediaStore.Video.Media.DURATION, box[0]);
            v.put(MediaStore.Video.Media.DATE_ADDED, f.lastModified() / 1000);
            v.put(MediaStore.Video.Media.BUCKET_ID, parent.toLowerCase(Locale.ROOT).hashCode());
            v.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, f.getParentFile().getName());
            v.put(MediaStore.Video.Media.WIDTH, box[1]);
            v.put(MediaStore.Video.Media.HEIGHT, box[2]);
            v.put(MediaStore.Video.Media.SIZE, f.length());
            v.put(MediaStore.Video.Media.RESOLUTION, box[1] + "x" + box[2]);
            // Every video gets video/mp4 here, whatever its extension, where a device gives each
            // file its own type. Its duration and size come only from MP4 boxes, so other formats
            // get zeros.
            v.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media.DATA + " = ?", new String[]{f.getAbsolutePath()});
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
            count++;
        }
        return count;
    }

    private static boolean isVideo(File f) {
        return f.isFile() && VIDEO_EXTENSIONS.contains(extension(f));
    }

    private static boolean isPicture(File f) {
        return f.isFile() && PICTURE_EXTENSIONS.contains(extension(f));
    }

    private static String extension(File f) {
        String n = f.getName();
        return n.substring(n.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    /** {duration in ms, width, height} from the MP4 boxes moov/mvhd and moov/trak/tkhd; zeros when unreadable. */
    static long[] readMp4(File f) {
        long[] out = new long[3];
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            readBoxes(in, 0, in.length(), out);
        } catch (IOException e) {
            // not an MP4 we can read: zeros
        }
        return out;
    }

    private static void readBoxes(RandomAccessFile in, long pos, long end, long[] out) throws IOException {
        while (pos + 8 <= end) {
            in.seek(pos);
            long size = in.readInt() & 0xffffffffL;
            byte[] t = new byte[4];
            in.readFully(t);
            String type = new String(t, "ISO-8859-1");
            int header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - pos;
            }
            if (size < header) return;
            if (type.equals("moov") || type.equals("trak")) {
                readBoxes(in, pos + header, pos + size, out);
            } else if (type.equals("mvhd")) {
                int version = in.readInt() >>> 24;
                in.skipBytes(version == 1 ? 16 : 8);
                long timescale = in.readInt() & 0xffffffffL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                if (timescale > 0) out[0] = duration * 1000 / timescale;
            } else if (type.equals("tkhd") && out[1] == 0) {
                int version = in.readInt() >>> 24;
                in.skipBytes(version == 1 ? 84 : 72);
                out[1] = (in.readInt() & 0xffffffffL) >> 16;
                out[2] = (in.readInt() & 0xffffffffL) >> 16;
            }
            pos += size;
        }
    }

    // ---------------------------------------------------------------- provider

    /** The table (video or images) a .../&lt;table&gt;/media[/&lt;id&gt;] uri names; fails for other tables. */
    private static String table(Uri uri) {
        List<String> s = uri.getPathSegments();
        int i = s.size() < 2 ? -1 : s.size() - (s.get(s.size() - 1).equals("media") ? 2 : 3);
        if (i < 0 || !TABLES.contains(s.get(i)) || !s.get(i + 1).equals("media")) {
            throw new IllegalArgumentException("The stand-in media store has only the videos and images tables, not " + uri);
        }
        return s.get(i);
    }

    /** The row id a .../&lt;table&gt;/media/&lt;id&gt; uri names, -1 for the table. */
    private static long rowId(Uri uri) {
        table(uri);
        return uri.getLastPathSegment().equals("media") ? -1 : Long.parseLong(uri.getLastPathSegment());
    }

    /** The selection in parentheses, and "_id = ?" for a row uri; args grows by the id. */
    private static String where(Uri uri, String selection, List<String> args) {
        long id = rowId(uri);
        String w = TextUtils.isEmpty(selection) ? null : "(" + selection + ")";
        if (id >= 0) {
            w = w == null ? "_id = ?" : w + " AND _id = ?";
            args.add(String.valueOf(id));
        }
        return w;
    }

    private static List<String> args(String[] selectionArgs) {
        return selectionArgs == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(selectionArgs));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> a = args(selectionArgs);
        String w = where(uri, selection, a);
        Cursor c = helper.getReadableDatabase().query(table(uri), projection, w, a.toArray(new String[0]), null, null,
                sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // A row uri gives vnd.android.cursor.item/<table> here, unlike a device, which gives the
        // row's mime_type. The images table gives .../images, not Images.Media.CONTENT_TYPE, which
        // is vnd.android.cursor.dir/image.
        return (rowId(uri) >= 0 ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/") + table(uri);
    }

    /** The file of the row the uri names. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor c = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        try {
            if (rowId(uri) < 0 || !c.moveToFirst()) throw new FileNotFoundException("No media file for " + uri);
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        } finally {
            c.close();
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rowId(uri);
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        changed(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> a = args(selectionArgs);
        // This removes only the row and leaves its file on disk, unlike a device's media store,
        // which deletes the file as well. fill depends on this when it replaces the row of a path.
        int n = helper.getWritableDatabase().delete(table(uri), where(uri, selection, a), a.toArray(new String[0]));
        if (n > 0) changed(uri);
        return n;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> a = args(selectionArgs);
        int n = helper.getWritableDatabase().update(table(uri), values, where(uri, selection, a), a.toArray(new String[0]));
        if (n > 0) changed(uri);
        return n;
    }

    private void changed(Uri uri) {
        Uri table = Uri.parse("content://" + AUTHORITY + "/external/" + table(uri) + "/media");
        getContext().getContentResolver().notifyChange(table, null);
    }

    /** MediaStore.Images.Media.getBitmap as a device has it: the picture the uri opens, decoded. */
    @Implements(MediaStore.Images.Media.class)
    public static class Pictures {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
            try (InputStream in = cr.openInputStream(url)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }
}
