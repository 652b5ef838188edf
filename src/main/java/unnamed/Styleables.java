/*
 * Holds attribute id arrays and the index constants used to read them: each int[] lists the ids of
 * one group, and each constant named Group_attr is the position of attr in the Group array. For
 * example CaptionedSeekBar_max_value is 3, the fourth id in CaptionedSeekBar. Constants are listed
 * by name while positions follow id order, so neighbouring lines often jump, as drag_enabled at 10
 * next to drag_handle_id at 14. The int constants are compile-time constants that Java inlines
 * into the code using them, so changing one means recompiling that code.
 */
package unnamed;

public final class Styleables {

    public static final int AnimatedToggleSwitch_animated = 0;
    /**
     * CaptionedSeekBar orders its five attributes caption, def_value, min_value, max_value,
     * step_size, so min_value is 2 and max_value is 3 although name order puts max first.
     */
    public static final int CaptionedSeekBar_caption = 0;
    public static final int CaptionedSeekBar_def_value = 1;
    public static final int CaptionedSeekBar_max_value = 3;
    public static final int CaptionedSeekBar_min_value = 2;
    public static final int CaptionedSeekBar_step_size = 4;
    /**
     * Captioned, CaptionedSeekBar, FramelessButton and SettingsStatusButton all begin with the
     * same id, so the caption constant of each group is 0.
     */
    public static final int Captioned_caption = 0;
    public static final int CompressionMode_compression_mode = 0;
    /**
     * Index order here is time size, date size, margin; reordering the DigitalClock array would
     * change which value each of these three reads.
     */
    public static final int DigitalClock_dateTextSize = 1;
    public static final int DigitalClock_midMargin = 2;
    public static final int DigitalClock_timeTextSize = 0;
    /**
     * DragSortListView has 18 ids, so its constants cover 0 through 17 with no gaps;
     * click_remove_id at 16 and use_default_controller at 17 are the last two entries.
     */
    public static final int DragSortListView_click_remove_id = 16;
    public static final int DragSortListView_collapsed_height = 0;
    public static final int DragSortListView_drag_enabled = 10;
    public static final int DragSortListView_drag_handle_id = 14;
    public static final int DragSortListView_drag_scroll_start = 1;
    public static final int DragSortListView_drag_start_mode = 13;
    public static final int DragSortListView_drop_animation_duration = 9;
    public static final int DragSortListView_fling_handle_id = 15;
    public static final int DragSortListView_float_alpha = 6;
    public static final int DragSortListView_float_background_color = 3;
    public static final int DragSortListView_max_drag_scroll_speed = 2;
    public static final int DragSortListView_remove_animation_duration = 8;
    public static final int DragSortListView_remove_enabled = 12;
    public static final int DragSortListView_remove_mode = 4;
    public static final int DragSortListView_slide_shuffle_speed = 7;
    public static final int DragSortListView_sort_enabled = 11;
    public static final int DragSortListView_track_drag_sort = 5;
    public static final int DragSortListView_use_default_controller = 17;
    /**
     * DynamicSpaceView holds the same two ids as the start of MinMaxLinearLayout, and both groups
     * give maxWidth index 0 and maxHeight index 1.
     */
    public static final int DynamicSpaceView_maxHeight = 1;
    public static final int DynamicSpaceView_maxWidth = 0;
    public static final int EditStateImageButton_state_edited = 0;
    public static final int FastScrollButton_state_direction_up = 0;
    /**
     * FavoriteGridView has seven ids: the two spacings at 0 and 1, title color at 2, the plain row
     * and column counts at 3 and 4, and the Landscape ones at 5 and 6.
     */
    public static final int FavoriteGridView_colPerPage = 4;
    public static final int FavoriteGridView_colPerPageLandscape = 6;
    public static final int FavoriteGridView_horizontalSpacing = 0;
    public static final int FavoriteGridView_itemTitleColor = 2;
    public static final int FavoriteGridView_rowPerPage = 3;
    public static final int FavoriteGridView_rowPerPageLandscape = 5;
    public static final int FavoriteGridView_verticalSpacing = 1;
    public static final int FixedAspectImageView_auto_resize = 0;
    public static final int FolderPreviewLayout_folder_tint = 1;
    public static final int FolderPreviewLayout_item_spacing = 0;
    public static final int FramelessButton_caption = 0;
    public static final int FramelessButton_image = 1;
    public static final int HWRatio_max_h_w_ratio = 0;
    /**
     * IndeterminateBar_background and LazyLoadingView_background both point at index 0, where the
     * two arrays hold the same id.
     */
    public static final int IndeterminateBar_background = 0;
    public static final int IndeterminateBar_foreground = 1;
    public static final int LazyLoadingTextView_drawablePosition = 0;
    public static final int LazyLoadingView_background = 0;
    /**
     * In LazyLoadingView name order and index order differ: fullStateSrc is listed first here but
     * is the last of its four entries.
     */
    public static final int LazyLoadingView_fullStateSrc = 3;
    public static final int LazyLoadingView_src = 2;
    public static final int LazyLoadingView_srcRequiredState = 1;
    public static final int LoadingProgressBar_progress_drawable_height = 1;
    public static final int LoadingProgressBar_progress_tip_drawable = 0;
    /**
     * MinMaxLinearLayout_LayoutParams is a separate five-id array whose indices put minWidth,
     * minHeight, maxWidth, maxHeight and gravity at 0 to 4, while MinMaxLinearLayout itself puts
     * maxWidth and maxHeight first, so the two sets of width and height constants are not
     * interchangeable.
     */
    public static final int MinMaxLinearLayout_LayoutParams_layout_gravity = 4;
    public static final int MinMaxLinearLayout_LayoutParams_layout_maxHeight = 3;
    public static final int MinMaxLinearLayout_LayoutParams_layout_maxWidth = 2;
    public static final int MinMaxLinearLayout_LayoutParams_layout_minHeight = 1;
    public static final int MinMaxLinearLayout_LayoutParams_layout_minWidth = 0;
    public static final int MinMaxLinearLayout_maxHeight = 1;
    public static final int MinMaxLinearLayout_maxWidth = 0;
    public static final int MinMaxLinearLayout_minHeight = 4;
    public static final int MinMaxLinearLayout_minWidth = 3;
    public static final int MinMaxLinearLayout_orientation = 2;
    public static final int NewsInfoImageView_aspectRatio = 0;
    /**
     * NightMode has five ids; the two translucent colors sit at 3 and 4, after night_mode and its
     * two tints at 0 to 2.
     */
    public static final int NightMode_night_mode = 0;
    public static final int NightMode_night_mode_bg_tint = 2;
    public static final int NightMode_night_mode_tint = 1;
    public static final int NightMode_translucentBgTintColor = 4;
    public static final int NightMode_translucentTintColor = 3;
    public static final int OpVideoView_fit_xy = 0;
    public static final int OperaListView_fixItemHeight = 1;
    public static final int OperaListView_lineFilled = 0;
    public static final int PageIndicator_hide_in_single_page = 2;
    public static final int PageIndicator_page_drawable = 0;
    public static final int PageIndicator_spacing = 1;
    public static final int PopupSearchEngineGridView_searchTitleColor = 0;
    /**
     * Popup_LayoutParams uses seven ids: decoration top and bottom at 0 and 1, the four insets in
     * left, top, right, bottom order at 2 to 5, and inset_by_padding last at 6.
     */
    public static final int Popup_LayoutParams_decoration_bottom = 1;
    public static final int Popup_LayoutParams_decoration_inset_bottom = 5;
    public static final int Popup_LayoutParams_decoration_inset_by_padding = 6;
    public static final int Popup_LayoutParams_decoration_inset_left = 2;
    public static final int Popup_LayoutParams_decoration_inset_right = 4;
    public static final int Popup_LayoutParams_decoration_inset_top = 3;
    public static final int Popup_LayoutParams_decoration_top = 0;
    public static final int Portrait_portrait_mode = 0;
    public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;
    /**
     * PtrFrameLayout has eight ids, ptr_header at 0 through ptr_keep_header_when_refresh at 7;
     * PtrClassicHeader is its own one-id array, so its constant is 0.
     */
    public static final int PtrFrameLayout_ptr_content = 1;
    public static final int PtrFrameLayout_ptr_duration_to_close = 4;
    public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
    public static final int PtrFrameLayout_ptr_header = 0;
    public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;
    public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
    public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
    public static final int PtrFrameLayout_ptr_resistance = 2;
    /**
     * RecyclerView's first id is its only one from the 0x0101 block, matching the android_ in
     * RecyclerView_android_orientation; the other four sit after it at 1 to 4.
     */
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_layoutManager = 1;
    public static final int RecyclerView_reverseLayout = 3;
    public static final int RecyclerView_spanCount = 2;
    public static final int RecyclerView_stackFromEnd = 4;
    /**
     * RingProgress spans 14 ids at 0 to 13; circle_color and ring_color have night_mode twins two
     * places later, 2 with 4 and 3 with 5, while text_color at 11 has its twin right after it at
     * 12.
     */
    public static final int RingProgress_circle_color = 2;
    public static final int RingProgress_circle_color_night_mode = 4;
    public static final int RingProgress_circle_radius = 0;
    public static final int RingProgress_dragging_circle_radius = 1;
    public static final int RingProgress_ring_center_drawable = 8;
    public static final int RingProgress_ring_color = 3;
    public static final int RingProgress_ring_color_night_mode = 5;
    public static final int RingProgress_ring_distance = 7;
    public static final int RingProgress_ring_drawable_tint = 13;
    public static final int RingProgress_ring_mark = 9;
    public static final int RingProgress_ring_radius = 6;
    public static final int RingProgress_text_color = 11;
    public static final int RingProgress_text_color_night_mode = 12;
    public static final int RingProgress_text_size = 10;
    /**
     * RoundedToggleSwitch has 12 ids: track width, height and padding at 0 to 2, the four plain
     * colors at 3 to 6, their NightMode twins at 7 to 10 in the same order, and knobRadius last at
     * 11.
     */
    public static final int RoundedToggleSwitch_knobOffColor = 6;
    public static final int RoundedToggleSwitch_knobOffColorNightMode = 10;
    public static final int RoundedToggleSwitch_knobOnColor = 5;
    public static final int RoundedToggleSwitch_knobOnColorNightMode = 9;
    public static final int RoundedToggleSwitch_knobRadius = 11;
    public static final int RoundedToggleSwitch_traceOffColor = 3;
    public static final int RoundedToggleSwitch_traceOffColorNightMode = 7;
    public static final int RoundedToggleSwitch_traceOnColor = 4;
    public static final int RoundedToggleSwitch_traceOnColorNightMode = 8;
    public static final int RoundedToggleSwitch_trackHeight = 1;
    public static final int RoundedToggleSwitch_trackPadding = 2;
    public static final int RoundedToggleSwitch_trackWidth = 0;
    public static final int SettingsSection_line_thickness = 0;
    public static final int SettingsSection_separator_color = 1;
    public static final int SettingsStatusButton_caption = 0;
    public static final int SettingsStatusButton_status = 1;
    public static final int SettingsStatusButton_useContentContainerBg = 2;
    /**
     * ShimmerFrameLayout has 15 ids, so valid indices run 0 to 14; fixed_width at 8 and
     * fixed_height at 9 come before intensity at 10 and the relative sizes at 11 and 12.
     */
    public static final int ShimmerFrameLayout_angle = 6;
    public static final int ShimmerFrameLayout_auto_start = 0;
    public static final int ShimmerFrameLayout_base_alpha = 1;
    public static final int ShimmerFrameLayout_dropoff = 7;
    public static final int ShimmerFrameLayout_duration = 2;
    public static final int ShimmerFrameLayout_fixed_height = 9;
    public static final int ShimmerFrameLayout_fixed_width = 8;
    public static final int ShimmerFrameLayout_intensity = 10;
    public static final int ShimmerFrameLayout_relative_height = 12;
    public static final int ShimmerFrameLayout_relative_width = 11;
    public static final int ShimmerFrameLayout_repeat_count = 3;
    public static final int ShimmerFrameLayout_repeat_delay = 4;
    public static final int ShimmerFrameLayout_repeat_mode = 5;
    public static final int ShimmerFrameLayout_shape = 13;
    public static final int ShimmerFrameLayout_tilt = 14;
    /**
     * SlidelinePageIndicator begins with the same id as entry 12 of View, so one attribute is read
     * at index 0 here and at View_android_background there.
     */
    public static final int SlidelinePageIndicator_android_background = 0;
    public static final int SlidelinePageIndicator_selectedColor = 1;
    public static final int Spinner_drawable = 0;
    /**
     * Status and SettingsStatusButton share one id: Status_status reads it at 0 and
     * SettingsStatusButton_status at 1.
     */
    public static final int Status_status = 0;
    public static final int Theme_use_theme_color = 0;
    public static final int ThumbnailImageView_corner_radius = 0;
    public static final int Tintable_tintColor = 0;
    public static final int ToggleSwitch_enabled = 0;
    /**
     * Indexes the one-id ViewPagerIndicator array, not the SlidelinePageIndicator array its name
     * mentions.
     */
    public static final int ViewPagerIndicator_SlidelinePageIndicatorStyle = 0;
    /**
     * View has 45 ids, all from the 0x0101 block, and its constants use every index 0 to 44 once;
     * they follow the array's id order, so scrollbarSize through scrollbarStyle fill 0 to 7 and
     * the padding entries 13 to 17.
     */
    public static final int View_android_background = 12;
    public static final int View_android_clickable = 29;
    public static final int View_android_contentDescription = 41;
    public static final int View_android_drawingCacheQuality = 32;
    public static final int View_android_duplicateParentState = 33;
    public static final int View_android_fadeScrollbars = 44;
    public static final int View_android_fadingEdge = 23;
    public static final int View_android_fadingEdgeLength = 24;
    public static final int View_android_fitsSystemWindows = 21;
    public static final int View_android_focusable = 18;
    public static final int View_android_focusableInTouchMode = 19;
    public static final int View_android_hapticFeedbackEnabled = 39;
    /**
     * id at 8 and tag at 9 follow the eight scrollbar entries because their ids come next in the
     * View array.
     */
    public static final int View_android_id = 8;
    public static final int View_android_isScrollContainer = 38;
    public static final int View_android_keepScreenOn = 37;
    public static final int View_android_longClickable = 30;
    public static final int View_android_minHeight = 35;
    public static final int View_android_minWidth = 34;
    /**
     * The four nextFocus indices run left, right, up, down at 25 to 28.
     */
    public static final int View_android_nextFocusDown = 28;
    public static final int View_android_nextFocusLeft = 25;
    public static final int View_android_nextFocusRight = 26;
    public static final int View_android_nextFocusUp = 27;
    public static final int View_android_onClick = 40;
    public static final int View_android_padding = 13;
    public static final int View_android_paddingBottom = 17;
    public static final int View_android_paddingLeft = 14;
    public static final int View_android_paddingRight = 16;
    public static final int View_android_paddingTop = 15;
    public static final int View_android_saveEnabled = 31;
    public static final int View_android_scrollX = 10;
    public static final int View_android_scrollY = 11;
    public static final int View_android_scrollbarAlwaysDrawHorizontalTrack = 5;
    public static final int View_android_scrollbarAlwaysDrawVerticalTrack = 6;
    public static final int View_android_scrollbarDefaultDelayBeforeFade = 43;
    public static final int View_android_scrollbarFadeDuration = 42;
    public static final int View_android_scrollbarSize = 0;
    public static final int View_android_scrollbarStyle = 7;
    public static final int View_android_scrollbarThumbHorizontal = 1;
    public static final int View_android_scrollbarThumbVertical = 2;
    public static final int View_android_scrollbarTrackHorizontal = 3;
    public static final int View_android_scrollbarTrackVertical = 4;
    public static final int View_android_scrollbars = 22;
    public static final int View_android_soundEffectsEnabled = 36;
    public static final int View_android_tag = 9;
    public static final int View_android_visibility = 20;
    /**
     * Each array below lists its ids in ascending numeric order; inserting an id shifts every
     * later entry, so each matching constant above must move by one too.
     */
    public static final int[] AnimatedToggleSwitch = { 0x7f01003a };
    public static final int[] Captioned = { 0x7f01000c };
    /**
     * Repeats the Captioned id as its first entry and adds four more at 1 to 4.
     */
    public static final int[] CaptionedSeekBar = { 0x7f01000c, 0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014 };
    public static final int[] CompressionMode = { 0x7f010019 };
    public static final int[] DigitalClock = { 0x7f01005e, 0x7f01005f, 0x7f010060 };
    /**
     * The 18 ids are consecutive values, one per DragSortListView constant.
     */
    public static final int[] DragSortListView = { 0x7f01006d, 0x7f01006e, 0x7f01006f, 0x7f010070, 0x7f010071, 0x7f010072, 0x7f010073, 0x7f010074, 0x7f010075, 0x7f010076, 0x7f010077, 0x7f010078, 0x7f010079, 0x7f01007a, 0x7f01007b, 0x7f01007c, 0x7f01007d, 0x7f01007e };
    public static final int[] DynamicSpaceView = { 0x7f01001f, 0x7f010020 };
    public static final int[] EditStateImageButton = { 0x7f01001e };
    public static final int[] FastScrollButton = { 0x7f01001d };
    public static final int[] FavoriteGridView = { 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008 };
    public static final int[] FixedAspectImageView = { 0x7f01005c };
    public static final int[] FolderPreviewLayout = { 0x7f010000, 0x7f010001 };
    public static final int[] FramelessButton = { 0x7f01000c, 0x7f010016 };
    public static final int[] HWRatio = { 0x7f010061 };
    public static final int[] IndeterminateBar = { 0x7f010031, 0x7f010032 };
    public static final int[] LazyLoadingTextView = { 0x7f010036 };
    /**
     * Shares only its first id with IndeterminateBar; the remaining three are consecutive.
     */
    public static final int[] LazyLoadingView = { 0x7f010031, 0x7f010033, 0x7f010034, 0x7f010035 };
    public static final int[] LoadingProgressBar = { 0x7f010017, 0x7f010018 };
    public static final int[] MinMaxLinearLayout = { 0x7f01001f, 0x7f010020, 0x7f010029, 0x7f01002a, 0x7f01002b };
    public static final int[] MinMaxLinearLayout_LayoutParams = { 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030 };
    public static final int[] NewsInfoImageView = { 0x7f010062 };
    /**
     * The five ids are consecutive, matching NightMode constants 0 to 4.
     */
    public static final int[] NightMode = { 0x7f010057, 0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b };
    public static final int[] OpVideoView = { 0x7f010063 };
    public static final int[] OperaListView = { 0x7f010037, 0x7f010038 };
    public static final int[] PageIndicator = { 0x7f01001a, 0x7f01001b, 0x7f01001c };
    public static final int[] PopupSearchEngineGridView = { 0x7f010039 };
    public static final int[] Popup_LayoutParams = { 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028 };
    public static final int[] Portrait = { 0x7f01000d };
    public static final int[] PtrClassicHeader = { 0x7f01006c };
    public static final int[] PtrFrameLayout = { 0x7f010064, 0x7f010065, 0x7f010066, 0x7f010067, 0x7f010068, 0x7f010069, 0x7f01006a, 0x7f01006b };
    /**
     * Only the first id lies outside the 0x7f01 block; the other four are consecutive.
     */
    public static final int[] RecyclerView = { 0x010100c4, 0x7f01007f, 0x7f010080, 0x7f010081, 0x7f010082 };
    public static final int[] RingProgress = { 0x7f01003d, 0x7f01003e, 0x7f01003f, 0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047, 0x7f010048, 0x7f010049, 0x7f01004a };
    public static final int[] RoundedToggleSwitch = { 0x7f01004b, 0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050, 0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054, 0x7f010055, 0x7f010056 };
    public static final int[] SettingsSection = { 0x7f01000a, 0x7f01000b };
    /**
     * Combines the shared caption id, the Status id and one more, read at 0, 1 and 2.
     */
    public static final int[] SettingsStatusButton = { 0x7f01000c, 0x7f01000f, 0x7f010010 };
    /**
     * The 15 ids run consecutively; the array length fixes the highest valid index at 14.
     */
    public static final int[] ShimmerFrameLayout = { 0x7f010083, 0x7f010084, 0x7f010085, 0x7f010086, 0x7f010087, 0x7f010088, 0x7f010089, 0x7f01008a, 0x7f01008b, 0x7f01008c, 0x7f01008d, 0x7f01008e, 0x7f01008f, 0x7f010090, 0x7f010091 };
    public static final int[] SlidelinePageIndicator = { 0x010100d4, 0x7f01003c };
    public static final int[] Spinner = { 0x7f010021 };
    public static final int[] Status = { 0x7f01000f };
    public static final int[] Theme = { 0x7f01000e };
    public static final int[] ThumbnailImageView = { 0x7f010009 };
    public static final int[] Tintable = { 0x7f01005d };
    public static final int[] ToggleSwitch = { 0x7f010015 };
    /**
     * View is the longest array; reading index 44, fadeScrollbars, relies on all 45 entries
     * staying in this order.
     */
    public static final int[] View = { 0x01010063, 0x01010064, 0x01010065, 0x01010066, 0x01010067, 0x01010068, 0x01010069, 0x0101007f, 0x010100d0, 0x010100d1, 0x010100d2, 0x010100d3, 0x010100d4, 0x010100d5, 0x010100d6, 0x010100d7, 0x010100d8, 0x010100d9, 0x010100da, 0x010100db, 0x010100dc, 0x010100dd, 0x010100de, 0x010100df, 0x010100e0, 0x010100e1, 0x010100e2, 0x010100e3, 0x010100e4, 0x010100e5, 0x010100e6, 0x010100e7, 0x010100e8, 0x010100e9, 0x0101013f, 0x01010140, 0x01010215, 0x01010216, 0x0101024e, 0x0101025e, 0x0101026f, 0x01010273, 0x010102a8, 0x010102a9, 0x010102aa };
    /**
     * Holds one id, read through ViewPagerIndicator_SlidelinePageIndicatorStyle at index 0.
     */
    public static final int[] ViewPagerIndicator = { 0x7f01003b };
}
