/*
 * Stands in for a device and its user: the README's start command. It starts the stand-in server and media store,
 * points the app's server constants at the server, launches a launcher activity under Robolectric from the app's
 * own manifest, runs the given steps, prints what each screen shows and saves a screenshot. The device's other apps
 * answer what the app hands them: a crop app, an image picker, the download manager and a video player; the
 * packages -Dinstalled names are installed too. Test side only.
 *   mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false -Dstart=<Activity> [-Dsteps="a;b;..."]
 *       [-Dinstalled=<package,...>]
 * Steps: tap:<text, content description or id name> (a view, list row, popup or dialog entry, toolbar menu or
 * drawer item), type:<id name>=<text>, menu:<id name>, search:<text>, back, swipe (next ViewPager page),
 * scroll (the first list to its end), wait.
 */
package com.zenlero.alldownloader.standin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.*;
import android.widget.*;

import com.zenlero.alldownloader.db.MyProvider;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Launches one start activity, runs the steps, prints each screen and saves target/screens/&lt;start&gt;.png. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    private static final String PKG = "com.zenlero.alldownloader";
    /** The open activities, oldest first, with the request code each was started for (-1: none). */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private Application app;
    private int toastsSeen;
    private boolean closed;
    private boolean show;
    public static StandInServer server;
    /** What the app handed to the device's other apps, oldest first. */
    public final List<Intent> sent = new ArrayList<>();

    @Test
    public void start() throws Exception {
        String start = System.getProperty("start");
        Assume.assumeTrue("give -Dstart=<Activity>", start != null && !start.isEmpty());
        show = true;
        launch(start);
        for (String step : System.getProperty("steps", "").split(";")) {
            if (!step.trim().isEmpty()) run(step.trim());
        }
        screenshot(start);
    }

    /**
     * Starts the stand-in server and media store, points the app at them and opens the start activity; tests
     * drive the app the same way, through launch, run and current.
     */
    public Activity launch(String start) throws Exception {
        if (server == null) { // one per class loader, as the constants it rewrites
            server = new StandInServer();
            StandInServer.pointAppAt(server.start());
        }
        if (show) System.out.println("stand-in server: " + server.getBaseUrl());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES);
        File storage = MediaStoreStandIn.install(app);
        if (show) System.out.println("stand-in media store: videos and pictures of " + storage);
        Robolectric.setupContentProvider(MyProvider.class, MyProvider.AUTHORITY); // as the manifest would
        ComponentName player = new ComponentName("standin.videoplayer", "standin.videoplayer.Player");
        IntentFilter videos = new IntentFilter(Intent.ACTION_VIEW);
        videos.addCategory(Intent.CATEGORY_DEFAULT);
        videos.addDataType("video/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(player);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(player, videos);
        for (String pkg : System.getProperty("installed", "").split(",")) {
            if (!pkg.trim().isEmpty()) install(pkg.trim());
        }
        Class<? extends Activity> cls = Class.forName(PKG + "." + start).asSubclass(Activity.class);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, cls);
        open(Robolectric.buildActivity(cls, launch), -1);
        settle(10000);
        print();
        return current();
    }

    /** Runs one step as a user would, lets the app settle and returns the screen it leads to. */
    public Activity run(String step) throws Exception {
        if (show) System.out.println("-- " + step);
        step(step);
        settle(10000);
        print();
        return current();
    }

    public Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    /** Installs a package on the device, as -Dinstalled does. */
    public void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        if (show) System.out.println("installed: " + pkg);
    }

    private void open(ActivityController<? extends Activity> c, int requestCode) {
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        stack.add(c);
        requestCodes.add(requestCode);
        c.setup();
        if (stack.size() > 1) stack.get(stack.size() - 2).stop();
    }

    /** Opens the activities the app started and closes those that finished; true if anything changed. */
    private boolean follow() throws Exception {
        boolean changed = false;
        ShadowActivity.IntentForResult r;
        Intent result;
        while ((r = shadowOf(app).getNextStartedActivityForResult()) != null) {
            shadowOf(app).getNextStartedActivity();
            changed = true;
            Intent intent = r.intent;
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
            if (name != null && name.startsWith(PKG)) {
                open(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent), r.requestCode);
            } else if ((result = r.requestCode >= 0 ? answer(intent) : null) != null) {
                ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
                top.pause();
                // The answer always comes back as RESULT_OK; on a device a user could cancel and
                // the app would get RESULT_CANCELED.
                shadowOf(top.get()).receiveResult(intent, Activity.RESULT_OK, result);
                top.resume();
            } else {
                sent.add(intent);
                Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT), handed = inner != null ? inner : intent;
                Uri of = handed.getParcelableExtra(Intent.EXTRA_STREAM);
                if (of == null) of = handed.getData();
                System.out.println("  (sent to another app: " + intent + (inner != null ? " with " + inner : "")
                        + (of != null ? " of " + of : "") + ")");
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (!a.isFinishing() || closed) continue;
            changed = true;
            if (stack.size() == 1) {
                System.out.println("  (the app closed its last screen)");
                stack.get(0).pause().stop().destroy();
                closed = true;
                break;
            }
            boolean top = i == stack.size() - 1;
            ActivityController<? extends Activity> gone = stack.remove(i);
            int code = requestCodes.remove(i);
            if (top) gone.pause().stop();
            gone.destroy();
            if (top) {
                ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
                back.restart();
                if (code >= 0) {
                    shadowOf(back.get()).callOnActivityResult(code, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                }
                back.resume();
            }
        }
        return changed;
    }

    /**
     * The answer of the device's crop app (the picture at the intent's file, scaled to outputX x outputY, as
     * "data") or image picker (the content URI of the media store's first picture) to an intent sent for a
     * result, a chooser's included; null when no app answers it.
     */
    private Intent answer(Intent intent) {
        Intent asked = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        if ("com.android.camera.action.CROP".equals(asked.getAction()) && asked.getData() != null) {
            Bitmap picture = BitmapFactory.decodeFile(asked.getData().getPath());
            if (picture == null) return null;
            int w = asked.getIntExtra("outputX", picture.getWidth()), h = asked.getIntExtra("outputY", picture.getHeight());
            System.out.println("  (crop app: " + asked.getData().getPath() + " cropped to " + w + "x" + h + ")");
            return new Intent().putExtra("data", Bitmap.createScaledBitmap(picture, w, h, true));
        }
        if (Intent.ACTION_GET_CONTENT.equals(asked.getAction()) && String.valueOf(asked.getType()).startsWith("image/")) {
            // Picks the media store's first picture by id, whereas a device's picker lets the user
            // choose one.
            Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media._ID);
            try {
                if (!c.moveToFirst()) return null;
                System.out.println("  (image picker: picked " + c.getString(1) + ")");
                return new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0)));
            } finally {
                c.close();
            }
        }
        return null;
    }

    /** The device's download manager: fetches the URL of each request the app enqueued into its destination. */
    private boolean download() {
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        boolean any = false;
        for (long id = 0; id < dm.getRequestCount(); id++) {
            ShadowDownloadManager.ShadowRequest r = shadowOf(dm.getRequest(id));
            if (r.getStatus() == DownloadManager.STATUS_SUCCESSFUL || r.getStatus() == DownloadManager.STATUS_FAILED) continue;
            any = true;
            File file = new File(r.getDestination().getPath());
            // Copies the file synchronously during settle and sends no broadcast; the platform
            // DownloadManager downloads in the background and broadcasts ACTION_DOWNLOAD_COMPLETE
            // when it is done.
            try (InputStream in = new URL(r.getUri().toString()).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                r.setTotalSize(file.length());
                r.setBytesSoFar(file.length());
                r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
                System.out.println("  (download manager: saved " + file + ", " + file.length() + " bytes)");
            } catch (IOException e) {
                r.setStatus(DownloadManager.STATUS_FAILED);
                System.out.println("  (download manager: " + r.getUri() + " failed: " + e + ")");
            }
        }
        return any;
    }

    /** Runs the main looper and lets background threads finish, until nothing happens for a while (at most ms). */
    private void settle(long ms) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + ms;
        int quiet = 0;
        while (quiet < 12 && System.currentTimeMillis() < end) {
            boolean busy = !looper.isIdle() || Thread.getAllStackTraces().keySet().stream().anyMatch(t ->  // at work:
                    t.getState() == Thread.State.RUNNABLE && t.getName().matches("(AsyncTask|Picasso|stand-in).*"));
            looper.idle();
            looper.idleFor(Duration.ofMillis(250));
            for (View v : all(current().getWindow().getDecorView())) v.computeScroll(); // as a drawn frame would
            busy |= follow() | download();
            Thread.sleep(50);
            quiet = busy ? 0 : quiet + 1;
        }
    }

    private void step(String step) throws Exception {
        Activity a = current();
        View decor = a.getWindow().getDecorView();
        String verb = step.replaceAll(":.*", ""), arg = step.substring(Math.min(step.length(), verb.length() + 1));
        if (verb.equals("tap")) {
            tap(a, arg);
        } else if (verb.equals("type")) {
            View v = findById(arg.replaceAll("=.*", ""));
            if (v instanceof TextView) ((TextView) v).setText(arg.substring(arg.indexOf('=') + 1));
            else System.out.println("  (no text field " + arg + ")");
        } else if (verb.equals("menu")) {
            Menu menu = toolbarMenu(a);
            if (menu != null && menu.findItem(idOf(arg)) != null) menu.performIdentifierAction(idOf(arg), 0);
            else if (!shadowOf(a).clickMenuItem(idOf(arg))) System.out.println("  (no menu item " + arg + ")");
        } else if (verb.equals("search")) {
            Menu menu = toolbarMenu(a);
            for (int i = 0; first(decor, SearchView.class, true) == null && menu != null && i < menu.size(); i++) {
                if (menu.getItem(i).getActionView() instanceof SearchView) menu.getItem(i).expandActionView();
            }
            SearchView sv = first(decor, SearchView.class, true);
            if (sv != null) sv.setQuery(arg, true);
            else System.out.println("  (no search field)");
        } else if (verb.equals("back")) {
            PopupWindow p = shadowOf(app).getLatestPopupWindow();
            Dialog d = ShadowDialog.getLatestDialog();
            if (p != null && p.isShowing()) p.dismiss();
            else if (d != null && d.isShowing()) d.onBackPressed();
            else a.onBackPressed();
        } else if (verb.equals("swipe")) {
            ViewPager pager = first(decor, ViewPager.class, true);
            if (pager != null) pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            else System.out.println("  (no pages to swipe)");
        } else if (verb.equals("scroll")) {
            RecyclerView rv = first(decor, RecyclerView.class, true);
            AbsListView lv = first(decor, AbsListView.class, true);
            if (rv != null && rv.getAdapter() != null) rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            else if (lv != null) lv.setSelection(lv.getCount() - 1);
            else System.out.println("  (no list to scroll)");
        } else if (verb.equals("wait")) {
            settle(5000);
        } else {
            System.out.println("  (unknown step " + step + ")");
        }
    }

    /** Taps a view by id name, exact text or description, then partial text; else a toolbar menu or drawer item. */
    private void tap(Activity a, String what) {
        View v = findById(what);
        for (int pass = 0; v == null && pass < 2; pass++) {
            for (View root : roots()) {
                for (View x : all(root)) {
                    CharSequence text = x instanceof TextView ? ((TextView) x).getText() : null;
                    boolean exact = pass == 0;
                    if (v == null && onScreen(x) && (matches(text, what, exact) || matches(x.getContentDescription(), what, exact))) v = x;
                }
            }
        }
        if (v != null) {
            click(v);
            return;
        }
        for (Menu menu : new Menu[]{toolbarMenu(a), navigationMenu(a)}) {
            MenuItem item = menu == null ? null : findItem(menu, what);
            if (item != null) {
                menu.performIdentifierAction(item.getItemId(), 0);
                return;
            }
        }
        System.out.println("  (nothing to tap called " + what + ")");
    }

    private static boolean matches(CharSequence c, String what, boolean exact) {
        String t = c == null ? "" : c.toString().trim().toLowerCase();
        return !t.isEmpty() && (exact ? t.equals(what.toLowerCase()) : t.contains(what.toLowerCase()));
    }

    /**
     * A list row gets an item click, a spinner or the nearest view with a click listener a click; anything else a
     * touch at its centre sent through its window, as a finger's (tabs, touch listeners of lists, custom views).
     */
    private static void click(View v) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c instanceof AbsSpinner || c.hasOnClickListeners()) {
                c.performClick();
                return;
            }
            if (c.getParent() instanceof AdapterView && !(c.getParent() instanceof AbsSpinner)) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        touch(v);
    }

    /** A finger's tap at the view's centre, through its window. */
    public static void touch(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The windows a user sees, top first: a showing popup, a showing dialog, the activity. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        if (p != null && p.isShowing() && p.getContentView() != null) roots.add(p.getContentView().getRootView());
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) roots.add(d.getWindow().getDecorView());
        roots.add(current().getWindow().getDecorView());
        return roots;
    }

    /** v and every view below it, depth first. */
    private static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private static boolean onScreen(View v) {
        return v.isShown() && (v.getRootView().getHeight() == 0 || v.getGlobalVisibleRect(new Rect()));
    }

    /** The first view of a type (shown, if asked; never the daimajia slider's own pager). */
    private static <T> T first(View root, Class<T> type, boolean shown) {
        for (View v : all(root)) {
            if (type.isInstance(v) && (!shown || v.isShown()) && !v.getClass().getName().startsWith("com.daimajia")) {
                return type.cast(v);
            }
        }
        return null;
    }

    private int idOf(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        return id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
    }

    private View findById(String name) {
        int id = name.matches("[A-Za-z_][A-Za-z0-9_]*") ? idOf(name) : 0;
        for (View root : id == 0 ? new ArrayList<View>() : roots()) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    /** The options menu as the (support) action bar's toolbar holds it. */
    private static Menu toolbarMenu(Activity a) {
        Toolbar bar = first(a.getWindow().getDecorView(), Toolbar.class, true);
        return bar != null ? bar.getMenu() : null;
    }

    /** The drawer's menu, open or not. */
    private static Menu navigationMenu(Activity a) {
        NavigationView nav = first(a.getWindow().getDecorView(), NavigationView.class, false);
        return nav != null ? nav.getMenu() : null;
    }

    private static MenuItem findItem(Menu menu, String title) {
        for (int i = 0; i < menu.size(); i++) {
            if (matches(menu.getItem(i).getTitle(), title, true)) return menu.getItem(i);
        }
        return null;
    }

    /** The screen's name, its texts in reading order of rows and views (activity, dialog, popup), its menus, a new toast. */
    private void print() {
        if (!show) return;
        Activity a = current();
        System.out.println("== " + a.getClass().getSimpleName() + " ==");
        List<View> roots = roots();
        for (int r = roots.size() - 1; r >= 0; r--) {
            List<View> views = all(roots.get(r));
            final Map<View, Integer> order = new HashMap<>();
            int[] xy = new int[2];
            for (View v : views) {
                View key = v;
                for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
                    if (c.getParent() instanceof AdapterView || c.getParent() instanceof RecyclerView) key = c;
                }
                key.getLocationOnScreen(xy);
                order.put(v, xy[1] * 10000 + xy[0]);
            }
            Collections.sort(views, (v1, v2) -> Integer.compare(order.get(v1), order.get(v2)));
            for (View v : views) {
                if (!(v instanceof TextView) || !onScreen(v)) continue;
                String s = ((TextView) v).getText().toString().trim();
                CharSequence hint = ((TextView) v).getHint();
                if (v instanceof EditText) s = "<" + name(v) + ": " + s + (hint != null ? " (hint: " + hint + ")" : "") + ">";
                else if (v instanceof Button && !s.isEmpty()) s = "[" + s + "]";
                if (!s.isEmpty()) System.out.println("  " + s + (v.isEnabled() ? "" : " (disabled)"));
            }
        }
        Menu[] menus = {toolbarMenu(a), navigationMenu(a)};
        for (int m = 0; m < menus.length; m++) {
            if (menus[m] == null || menus[m].size() == 0) continue;
            StringBuilder b = new StringBuilder(m == 0 ? "  menu:" : "  drawer:");
            for (int i = 0; i < menus[m].size(); i++) b.append(i == 0 ? " " : " | ").append(menus[m].getItem(i).getTitle());
            System.out.println(b);
        }
        int shown = shadowOf(app).getShownToasts().size();
        if (shown > toastsSeen) {
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast()
                    + (shown - toastsSeen > 1 ? "  (after " + (shown - toastsSeen - 1) + " more)" : ""));
        }
        toastsSeen = shown;
    }

    private static String name(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "field";
        }
    }

    /** Draws the current activity (and a showing dialog over it) into target/screens/&lt;name&gt;.png. */
    private void screenshot(String name) throws Exception {
        View decor = current().getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        decor.draw(canvas);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            View dv = d.getWindow().getDecorView();
            canvas.translate((bmp.getWidth() - dv.getWidth()) / 2f, (bmp.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        File out = new File("target/screens/" + name + ".png").getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out);
    }
}
