/*
 * Stands in for the resource class of the shimmer library (com.facebook.shimmer:shimmer 0.5.0),
 * which an Android build generates for each library from its R.txt and which the library's
 * classes.jar leaves out. It points at the same attributes in the app's resources
 * (res/values/services.xml, styleable ShimmerLibraryLayout), as such a generated class would.
 */
package com.facebook.shimmer;

public final class R {
    private R() {
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] ShimmerFrameLayout = com.opera.android.R.styleable.ShimmerLibraryLayout;
        public static final int ShimmerFrameLayout_shimmer_auto_start = com.opera.android.R.styleable.ShimmerLibraryLayout_shimmer_auto_start;
        public static final int ShimmerFrameLayout_shimmer_base_alpha = com.opera.android.R.styleable.ShimmerLibraryLayout_shimmer_base_alpha;
        public static final int ShimmerFrameLayout_shimmer_base_color = com.opera.android.R.styleable.ShimmerLibraryLayout_shimmer_base_color;
        public static final int ShimmerFrameLayout_shimmer_clip_to_children = com.opera.android.R.styleable.ShimmerLibraryLayout_shimmer_clip_to_children;
        public static final int ShimmerFrameLayout_shimmer_colored = com.opera.android.R.styleable.ShimmerLibraryLayout_shimmer_colored;
        public static final int ShimmerFrameLayout_shimmer_direction = com.opera.android.R.styleable.ShimmerLibraryLayout_shimmer_direction;
        public static final int ShimmerFrameLayout_shimmer_dropoff = com.opera.android.R.styleable.ShimmerLibraryLayout_shimmer_dropoff;
        public static final int ShimmerFrameLayout_shimmer_duration = com.opera.android.R.styleable.ShimmerLibraryLayout_shimmer_duration;
        public static final int ShimmerFrameLayout_shimmer_fixed_height = com.opera.android.R.styleable.ShimmerLibraryLayout_shimmer_fixed_height;
        public static final int ShimmerFrameLayout_shimmer_fixed_width = com.opera.android.R.styleable.ShimmerLibraryLayout_shimmer_fixed_width;
        public static final int ShimmerFrameLayout_shimmer_height_ratio = com.opera.android.R.styleable.ShimmerLibraryLayout_shimmer_height_ratio;
        public static final int ShimmerFrameLayout_shimmer_highlight_alpha = com.opera.android.R.styleable.ShimmerLibraryLayout_shimmer_highlight_alpha;
        public static final int ShimmerFrameLayout_shimmer_highlight_color = com.opera.android.R.styleable.ShimmerLibraryLayout_shimmer_highlight_color;
        public static final int ShimmerFrameLayout_shimmer_intensity = com.opera.android.R.styleable.ShimmerLibraryLayout_shimmer_intensity;
        public static final int ShimmerFrameLayout_shimmer_repeat_count = com.opera.android.R.styleable.ShimmerLibraryLayout_shimmer_repeat_count;
        public static final int ShimmerFrameLayout_shimmer_repeat_delay = com.opera.android.R.styleable.ShimmerLibraryLayout_shimmer_repeat_delay;
        public static final int ShimmerFrameLayout_shimmer_repeat_mode = com.opera.android.R.styleable.ShimmerLibraryLayout_shimmer_repeat_mode;
        public static final int ShimmerFrameLayout_shimmer_shape = com.opera.android.R.styleable.ShimmerLibraryLayout_shimmer_shape;
        public static final int ShimmerFrameLayout_shimmer_tilt = com.opera.android.R.styleable.ShimmerLibraryLayout_shimmer_tilt;
        public static final int ShimmerFrameLayout_shimmer_width_ratio = com.opera.android.R.styleable.ShimmerLibraryLayout_shimmer_width_ratio;
    }
}
