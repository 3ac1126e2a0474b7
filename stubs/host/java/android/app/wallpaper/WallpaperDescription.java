/*
 * Stands in for android.app.wallpaper.WallpaperDescription, an API 36 class that the android-all jar of SDK 35
 * lacks but Robolectric 4.18.1's ShadowWallpaperManager names in its fields and methods: without it the first use
 * of WallpaperManager fails with NoClassDefFoundError. Test side only; the app never uses it.
 */
package android.app.wallpaper;

/** An empty description, only so the class exists. */
public final class WallpaperDescription {
}
