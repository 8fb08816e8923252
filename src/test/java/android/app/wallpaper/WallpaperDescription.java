package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, which the
 * Android 15 classes lack, so WallpaperManager cannot load without it. Nothing here is used.
 */
public final class WallpaperDescription {
}
