package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow has a method that names this class of a later Android
 * version, which the SDK 35 Android jar lacks; loading the shadow's methods fails without it.
 * Nothing calls it.
 */
public final class WallpaperDescription {
}
