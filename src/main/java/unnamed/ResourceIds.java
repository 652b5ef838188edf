/*
 * Declares, for each custom view, an int array of attribute ids plus named int indices into that
 * array. Static blocks fill the arrays slot by slot, usually one array per block, and each index
 * constant gives the slot that holds its attribute's id, so an index is valid only for the array
 * sharing its prefix. In every array the ids ascend, and slot order follows the ids rather than
 * the order the constants are declared in. The index constants are compile-time constants that
 * javac copies into callers, so callers must be rebuilt when one changes.
 */
package unnamed;

// Attribute arrays and attribute indices of the custom views' styleables.
public final class ResourceIds {
  /**
   * With one slot, AnimatedToggleSwitch_animated can only be 0; any other index falls outside this
   * length-1 array.
   */
  public static final int[] AnimatedToggleSwitch;
  public static final int AnimatedToggleSwitch_animated = 0;

  static {
    // Each block builds a local array and then assigns the field once, which a blank static final
    // field requires before class initialization ends.
    int[] attrs = new int[1];
    attrs[0] = 2130772026;
    AnimatedToggleSwitch = attrs;
  }

  /**
   * The single id here is also slot 0 of CaptionedSeekBar, FramelessButton and
   * SettingsStatusButton, and each of those declares its caption index as 0.
   */
  public static final int[] Captioned;
  public static final int Captioned_caption = 0;

  static {
    int[] attrs = new int[1];
    attrs[0] = 2130771980;
    Captioned = attrs;
  }

  public static final int[] CaptionedSeekBar;
  public static final int CaptionedSeekBar_caption = 0;
  public static final int CaptionedSeekBar_def_value = 1;
  /**
   * max_value is declared before min_value yet indexes the later slot, 3 against 2, so look
   * attributes up by constant rather than by declaration order.
   */
  public static final int CaptionedSeekBar_max_value = 3;
  public static final int CaptionedSeekBar_min_value = 2;
  public static final int CaptionedSeekBar_step_size = 4;

  static {
    // Slot 0 repeats the Captioned id and slots 1 to 4 hold consecutive ids, so
    // CaptionedSeekBar[CaptionedSeekBar_step_size] is CaptionedSeekBar[4], the last entry.
    int[] attrs = new int[5];
    attrs[0] = 2130771980;
    attrs[1] = 2130771985;
    attrs[2] = 2130771986;
    attrs[3] = 2130771987;
    attrs[4] = 2130771988;
    CaptionedSeekBar = attrs;
  }

  public static final int[] CompressionMode;
  /**
   * CompressionMode_compression_mode is 0, the only valid index for this length-1 array.
   */
  public static final int CompressionMode_compression_mode = 0;

  static {
    int[] attrs = new int[1];
    attrs[0] = 2130771993;
    CompressionMode = attrs;
  }

  public static final int[] DigitalClock;
  public static final int DigitalClock_dateTextSize = 1;
  public static final int DigitalClock_midMargin = 2;
  /**
   * timeTextSize is declared last but is index 0; the slots run timeTextSize 0, dateTextSize 1,
   * midMargin 2.
   */
  public static final int DigitalClock_timeTextSize = 0;

  static {
    int[] attrs = new int[3];
    attrs[0] = 2130772062;
    attrs[1] = 2130772063;
    attrs[2] = 2130772064;
    DigitalClock = attrs;
  }

  /**
   * Eighteen slots, indices 0 through 17, each used by exactly one constant;
   * use_default_controller at 17 is the last valid index.
   */
  public static final int[] DragSortListView;
  /**
   * Worked lookup: click_remove_id is 16, so it selects the seventeenth entry the static block
   * writes.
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

  static {
    // Ids run consecutively from slot 0 to 17; adding an attribute here means growing the array
    // and renumbering every constant whose slot comes after the new one.
    int[] attrs = new int[18];
    attrs[0] = 2130772077;
    attrs[1] = 2130772078;
    attrs[2] = 2130772079;
    attrs[3] = 2130772080;
    attrs[4] = 2130772081;
    attrs[5] = 2130772082;
    attrs[6] = 2130772083;
    attrs[7] = 2130772084;
    attrs[8] = 2130772085;
    attrs[9] = 2130772086;
    attrs[10] = 2130772087;
    attrs[11] = 2130772088;
    attrs[12] = 2130772089;
    attrs[13] = 2130772090;
    attrs[14] = 2130772091;
    attrs[15] = 2130772092;
    attrs[16] = 2130772093;
    attrs[17] = 2130772094;
    DragSortListView = attrs;
  }

  /**
   * Slots 0 and 1 hold the same ids as MinMaxLinearLayout's slots 0 and 1, where
   * MinMaxLinearLayout_maxWidth and _maxHeight are also 0 and 1.
   */
  public static final int[] DynamicSpaceView;
  public static final int DynamicSpaceView_maxHeight = 1;
  public static final int DynamicSpaceView_maxWidth = 0;

  static {
    int[] attrs = new int[2];
    attrs[0] = 2130771999;
    attrs[1] = 2130772000;
    DynamicSpaceView = attrs;
  }

  public static final int[] EditStateImageButton;
  /**
   * EditStateImageButton and FastScrollButton each hold one id, so their single index constants
   * must stay 0.
   */
  public static final int EditStateImageButton_state_edited = 0;

  static {
    int[] attrs = new int[1];
    attrs[0] = 2130771998;
    EditStateImageButton = attrs;
  }

  public static final int[] FastScrollButton;
  public static final int FastScrollButton_state_direction_up = 0;

  static {
    int[] attrs = new int[1];
    attrs[0] = 2130771997;
    FastScrollButton = attrs;
  }

  /**
   * Slots follow ascending ids: horizontalSpacing 0, verticalSpacing 1, itemTitleColor 2,
   * rowPerPage 3, colPerPage 4, rowPerPageLandscape 5, colPerPageLandscape 6, while the constants
   * are declared alphabetically.
   */
  public static final int[] FavoriteGridView;
  public static final int FavoriteGridView_colPerPage = 4;
  public static final int FavoriteGridView_colPerPageLandscape = 6;
  public static final int FavoriteGridView_horizontalSpacing = 0;
  public static final int FavoriteGridView_itemTitleColor = 2;
  public static final int FavoriteGridView_rowPerPage = 3;
  public static final int FavoriteGridView_rowPerPageLandscape = 5;
  public static final int FavoriteGridView_verticalSpacing = 1;

  static {
    // Seven consecutive ids; each landscape variant sits two slots after its plain counterpart,
    // e.g. rowPerPage 3 and rowPerPageLandscape 5.
    int[] attrs = new int[7];
    attrs[0] = 2130771970;
    attrs[1] = 2130771971;
    attrs[2] = 2130771972;
    attrs[3] = 2130771973;
    attrs[4] = 2130771974;
    attrs[5] = 2130771975;
    attrs[6] = 2130771976;
    FavoriteGridView = attrs;
  }

  public static final int[] FixedAspectImageView;
  public static final int FixedAspectImageView_auto_resize = 0;

  static {
    int[] attrs = new int[1];
    attrs[0] = 2130772060;
    FixedAspectImageView = attrs;
  }

  public static final int[] FolderPreviewLayout;
  /**
   * folder_tint is declared first but reads slot 1, while item_spacing reads slot 0.
   */
  public static final int FolderPreviewLayout_folder_tint = 1;
  public static final int FolderPreviewLayout_item_spacing = 0;

  static {
    int[] attrs = new int[2];
    attrs[0] = 2130771968;
    attrs[1] = 2130771969;
    FolderPreviewLayout = attrs;
  }

  public static final int[] FramelessButton;
  public static final int FramelessButton_caption = 0;
  /**
   * image at slot 1 holds the one id that no other array here shares; caption at slot 0 is the
   * Captioned id.
   */
  public static final int FramelessButton_image = 1;

  static {
    int[] attrs = new int[2];
    attrs[0] = 2130771980;
    attrs[1] = 2130771990;
    FramelessButton = attrs;
  }

  public static final int[] HWRatio;
  public static final int HWRatio_max_h_w_ratio = 0;

  static {
    int[] attrs = new int[1];
    attrs[0] = 2130772065;
    HWRatio = attrs;
  }

  /**
   * Slot 0 holds the same id as LazyLoadingView slot 0, and both background constants are 0;
   * foreground at slot 1 differs from LazyLoadingView slot 1.
   */
  public static final int[] IndeterminateBar;
  public static final int IndeterminateBar_background = 0;
  public static final int IndeterminateBar_foreground = 1;

  static {
    int[] attrs = new int[2];
    attrs[0] = 2130772017;
    attrs[1] = 2130772018;
    IndeterminateBar = attrs;
  }

  public static final int[] LazyLoadingTextView;
  public static final int LazyLoadingTextView_drawablePosition = 0;

  static {
    int[] attrs = new int[1];
    attrs[0] = 2130772022;
    LazyLoadingTextView = attrs;
  }

  public static final int[] LazyLoadingView;
  public static final int LazyLoadingView_background = 0;
  /**
   * src is declared after fullStateSrc but reads slot 2 and fullStateSrc slot 3; swapping the
   * constants reads the other attribute.
   */
  public static final int LazyLoadingView_fullStateSrc = 3;
  public static final int LazyLoadingView_src = 2;
  public static final int LazyLoadingView_srcRequiredState = 1;

  static {
    // Slot 0 repeats IndeterminateBar's first id, and slots 1 to 3 are consecutive ids after it:
    // srcRequiredState 1, src 2, fullStateSrc 3.
    int[] attrs = new int[4];
    attrs[0] = 2130772017;
    attrs[1] = 2130772019;
    attrs[2] = 2130772020;
    attrs[3] = 2130772021;
    LazyLoadingView = attrs;
  }

  public static final int[] LoadingProgressBar;
  /**
   * progress_tip_drawable reads slot 0 and progress_drawable_height slot 1, the reverse of their
   * declared order.
   */
  public static final int LoadingProgressBar_progress_drawable_height = 1;
  public static final int LoadingProgressBar_progress_tip_drawable = 0;

  static {
    int[] attrs = new int[2];
    attrs[0] = 2130771991;
    attrs[1] = 2130771992;
    LoadingProgressBar = attrs;
  }

  public static final int[] MinMaxLinearLayout;
  /**
   * Constants with LayoutParams_ in the name index MinMaxLinearLayout_LayoutParams, and the rest
   * index MinMaxLinearLayout; e.g. _maxHeight and _LayoutParams_layout_minHeight are both 1 but
   * read different arrays and ids.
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
  public static final int[] MinMaxLinearLayout_LayoutParams;

  static {
    // The view array's slots run maxWidth 0, maxHeight 1, orientation 2, minWidth 3, minHeight 4,
    // so min and max entries are not side by side.
    int[] layoutAttrs = new int[5];
    layoutAttrs[0] = 2130771999;
    layoutAttrs[1] = 2130772000;
    layoutAttrs[2] = 2130772009;
    layoutAttrs[3] = 2130772010;
    layoutAttrs[4] = 2130772011;
    MinMaxLinearLayout = layoutAttrs;
    // Five consecutive ids, one per LayoutParams constant: minWidth 0, minHeight 1, maxWidth 2,
    // maxHeight 3, gravity 4, an order unlike the view array's.
    int[] paramsAttrs = new int[5];
    paramsAttrs[0] = 2130772012;
    paramsAttrs[1] = 2130772013;
    paramsAttrs[2] = 2130772014;
    paramsAttrs[3] = 2130772015;
    paramsAttrs[4] = 2130772016;
    MinMaxLinearLayout_LayoutParams = paramsAttrs;
  }

  public static final int[] NewsInfoImageView;
  public static final int NewsInfoImageView_aspectRatio = 0;

  static {
    int[] attrs = new int[1];
    attrs[0] = 2130772066;
    NewsInfoImageView = attrs;
  }

  public static final int[] NightMode;
  /**
   * Slots run night_mode 0, night_mode_tint 1, night_mode_bg_tint 2, translucentTintColor 3,
   * translucentBgTintColor 4; each bg variant sits one slot after its counterpart.
   */
  public static final int NightMode_night_mode = 0;
  public static final int NightMode_night_mode_bg_tint = 2;
  public static final int NightMode_night_mode_tint = 1;
  public static final int NightMode_translucentBgTintColor = 4;
  public static final int NightMode_translucentTintColor = 3;

  static {
    int[] attrs = new int[5];
    attrs[0] = 2130772055;
    attrs[1] = 2130772056;
    attrs[2] = 2130772057;
    attrs[3] = 2130772058;
    attrs[4] = 2130772059;
    NightMode = attrs;
  }

  public static final int[] OpVideoView;
  public static final int OpVideoView_fit_xy = 0;

  static {
    int[] attrs = new int[1];
    attrs[0] = 2130772067;
    OpVideoView = attrs;
  }

  public static final int[] OperaListView;
  /**
   * lineFilled reads slot 0 and fixItemHeight slot 1, though fixItemHeight is declared first.
   */
  public static final int OperaListView_fixItemHeight = 1;
  public static final int OperaListView_lineFilled = 0;

  static {
    int[] attrs = new int[2];
    attrs[0] = 2130772023;
    attrs[1] = 2130772024;
    OperaListView = attrs;
  }

  public static final int[] PageIndicator;
  /**
   * Slots run page_drawable 0, spacing 1, hide_in_single_page 2; the constants are declared
   * alphabetically, not in slot order.
   */
  public static final int PageIndicator_hide_in_single_page = 2;
  public static final int PageIndicator_page_drawable = 0;
  public static final int PageIndicator_spacing = 1;

  static {
    int[] attrs = new int[3];
    attrs[0] = 2130771994;
    attrs[1] = 2130771995;
    attrs[2] = 2130771996;
    PageIndicator = attrs;
  }

  /**
   * Slots run decoration_top 0, decoration_bottom 1, then inset_left 2, inset_top 3, inset_right
   * 4, inset_bottom 5 and inset_by_padding 6; the two decoration_ slots go top then bottom, but
   * the four insets go left, top, right, bottom.
   */
  public static final int[] Popup_LayoutParams;
  public static final int Popup_LayoutParams_decoration_bottom = 1;
  public static final int Popup_LayoutParams_decoration_inset_bottom = 5;
  public static final int Popup_LayoutParams_decoration_inset_by_padding = 6;
  public static final int Popup_LayoutParams_decoration_inset_left = 2;
  public static final int Popup_LayoutParams_decoration_inset_right = 4;
  public static final int Popup_LayoutParams_decoration_inset_top = 3;
  public static final int Popup_LayoutParams_decoration_top = 0;

  static {
    // Seven consecutive ids, so the highest index, inset_by_padding at 6, equals the array length
    // minus one.
    int[] attrs = new int[7];
    attrs[0] = 2130772002;
    attrs[1] = 2130772003;
    attrs[2] = 2130772004;
    attrs[3] = 2130772005;
    attrs[4] = 2130772006;
    attrs[5] = 2130772007;
    attrs[6] = 2130772008;
    Popup_LayoutParams = attrs;
  }

  public static final int[] Portrait;
  public static final int Portrait_portrait_mode = 0;

  static {
    int[] attrs = new int[1];
    attrs[0] = 2130771981;
    Portrait = attrs;
  }

  public static final int[] PtrClassicHeader;
  /**
   * PtrClassicHeader has one slot, so ptr_rotate_ani_time must stay 0.
   */
  public static final int PtrClassicHeader_ptr_rotate_ani_time = 0;

  static {
    int[] attrs = new int[1];
    attrs[0] = 2130772076;
    PtrClassicHeader = attrs;
  }

  /**
   * Slots run header 0, content 1, resistance 2, ratio_of_header_height_to_refresh 3,
   * duration_to_close 4, duration_to_close_header 5, pull_to_fresh 6, keep_header_when_refresh 7.
   */
  public static final int[] PtrFrameLayout;
  public static final int PtrFrameLayout_ptr_content = 1;
  public static final int PtrFrameLayout_ptr_duration_to_close = 4;
  public static final int PtrFrameLayout_ptr_duration_to_close_header = 5;
  public static final int PtrFrameLayout_ptr_header = 0;
  public static final int PtrFrameLayout_ptr_keep_header_when_refresh = 7;
  public static final int PtrFrameLayout_ptr_pull_to_fresh = 6;
  public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = 3;
  public static final int PtrFrameLayout_ptr_resistance = 2;

  static {
    int[] attrs = new int[8];
    attrs[0] = 2130772068;
    attrs[1] = 2130772069;
    attrs[2] = 2130772070;
    attrs[3] = 2130772071;
    attrs[4] = 2130772072;
    attrs[5] = 2130772073;
    attrs[6] = 2130772074;
    attrs[7] = 2130772075;
    PtrFrameLayout = attrs;
  }

  /**
   * This array is filled inside the RecyclerView static block, after RecyclerView's own array;
   * both are assigned by the time class initialization finishes that block.
   */
  public static final int[] PopupSearchEngineGridView;
  public static final int PopupSearchEngineGridView_searchTitleColor = 0;
  /**
   * These constants index RecyclerView, whose field is declared after them; slot 0 holds the
   * smallest id, ahead of four consecutive ones.
   */
  public static final int RecyclerView_android_orientation = 0;
  public static final int RecyclerView_layoutManager = 1;
  /**
   * reverseLayout is declared before spanCount but reads the later slot, 3 against 2.
   */
  public static final int RecyclerView_reverseLayout = 3;
  public static final int RecyclerView_spanCount = 2;
  public static final int RecyclerView_stackFromEnd = 4;
  public static final int[] RecyclerView;

  static {
    int[] attrs = new int[5];
    attrs[0] = 16842948;
    attrs[1] = 2130772095;
    attrs[2] = 2130772096;
    attrs[3] = 2130772097;
    attrs[4] = 2130772098;
    RecyclerView = attrs;
    // Second array in this block; its only constant, PopupSearchEngineGridView_searchTitleColor,
    // is 0.
    int[] gridAttrs = new int[1];
    gridAttrs[0] = 2130772025;
    PopupSearchEngineGridView = gridAttrs;
  }

  public static final int[] RingProgress;
  /**
   * circle_color is 2 and circle_color_night_mode 4, and ring_color is 3 and ring_color_night_mode
   * 5, so each of those night-mode variants sits two slots later; text_color 11 and
   * text_color_night_mode 12 are adjacent instead.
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

  static {
    // Fourteen consecutive ids, so ring_drawable_tint at 13 is the last valid index.
    int[] attrs = new int[14];
    attrs[0] = 2130772029;
    attrs[1] = 2130772030;
    attrs[2] = 2130772031;
    attrs[3] = 2130772032;
    attrs[4] = 2130772033;
    attrs[5] = 2130772034;
    attrs[6] = 2130772035;
    attrs[7] = 2130772036;
    attrs[8] = 2130772037;
    attrs[9] = 2130772038;
    attrs[10] = 2130772039;
    attrs[11] = 2130772040;
    attrs[12] = 2130772041;
    attrs[13] = 2130772042;
    RingProgress = attrs;
  }

  public static final int[] RoundedToggleSwitch;
  /**
   * Slots run trackWidth 0, trackHeight 1, trackPadding 2, traceOffColor 3, traceOnColor 4,
   * knobOnColor 5, knobOffColor 6, then the night-mode colors 7 to 10 in the same pattern and
   * knobRadius 11.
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

  static {
    // In both color groups the trace pair goes Off then On while the knob pair goes On then Off,
    // e.g. traceOffColorNightMode 7, traceOnColorNightMode 8, knobOnColorNightMode 9,
    // knobOffColorNightMode 10.
    int[] attrs = new int[12];
    attrs[0] = 2130772043;
    attrs[1] = 2130772044;
    attrs[2] = 2130772045;
    attrs[3] = 2130772046;
    attrs[4] = 2130772047;
    attrs[5] = 2130772048;
    attrs[6] = 2130772049;
    attrs[7] = 2130772050;
    attrs[8] = 2130772051;
    attrs[9] = 2130772052;
    attrs[10] = 2130772053;
    attrs[11] = 2130772054;
    RoundedToggleSwitch = attrs;
  }

  public static final int[] SettingsSection;
  /**
   * line_thickness reads slot 0 and separator_color slot 1.
   */
  public static final int SettingsSection_line_thickness = 0;
  public static final int SettingsSection_separator_color = 1;

  static {
    int[] attrs = new int[2];
    attrs[0] = 2130771978;
    attrs[1] = 2130771979;
    SettingsSection = attrs;
  }

  public static final int[] SettingsStatusButton;
  public static final int SettingsStatusButton_caption = 0;
  /**
   * status at slot 1 holds the same id as Status slot 0, yet SettingsStatusButton_status is 1 and
   * Status_status is 0, so each constant fits only its own array.
   */
  public static final int SettingsStatusButton_status = 1;
  public static final int SettingsStatusButton_useContentContainerBg = 2;

  static {
    int[] attrs = new int[3];
    attrs[0] = 2130771980;
    attrs[1] = 2130771983;
    attrs[2] = 2130771984;
    SettingsStatusButton = attrs;
  }

  public static final int[] ShimmerFrameLayout;
  /**
   * Slots run auto_start 0, base_alpha 1, duration 2, repeat_count 3, repeat_delay 4, repeat_mode
   * 5, angle 6, dropoff 7, fixed_width 8, fixed_height 9, intensity 10, relative_width 11,
   * relative_height 12, shape 13, tilt 14.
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

  static {
    // Fifteen consecutive ids; fixed_width and relative_width each come one slot before their
    // height partner, the reverse of their declared order.
    int[] attrs = new int[15];
    attrs[0] = 2130772099;
    attrs[1] = 2130772100;
    attrs[2] = 2130772101;
    attrs[3] = 2130772102;
    attrs[4] = 2130772103;
    attrs[5] = 2130772104;
    attrs[6] = 2130772105;
    attrs[7] = 2130772106;
    attrs[8] = 2130772107;
    attrs[9] = 2130772108;
    attrs[10] = 2130772109;
    attrs[11] = 2130772110;
    attrs[12] = 2130772111;
    attrs[13] = 2130772112;
    attrs[14] = 2130772113;
    ShimmerFrameLayout = attrs;
  }

  public static final int[] ViewPagerIndicator;
  /**
   * ViewPagerIndicator and Spinner are one-slot arrays, so their constants must stay 0.
   */
  public static final int ViewPagerIndicator_SlidelinePageIndicatorStyle = 0;

  static {
    int[] attrs = new int[1];
    attrs[0] = 2130772027;
    ViewPagerIndicator = attrs;
  }

  public static final int[] Spinner;
  public static final int Spinner_drawable = 0;

  static {
    int[] attrs = new int[1];
    attrs[0] = 2130772001;
    Spinner = attrs;
  }

  public static final int[] Status;
  public static final int Status_status = 0;
  /**
   * Status and Theme are filled together in the next static block; Status_status and
   * Theme_use_theme_color are both 0 but select ids from different arrays.
   */
  public static final int Theme_use_theme_color = 0;
  public static final int[] Theme;

  static {
    int[] statusAttrs = new int[1];
    statusAttrs[0] = 2130771983;
    Status = statusAttrs;
    int[] themeAttrs = new int[1];
    themeAttrs[0] = 2130771982;
    Theme = themeAttrs;
  }

  public static final int[] SlidelinePageIndicator;
  /**
   * android_background is slot 0 here while View_android_background is 12, and both slots hold the
   * same id; selectedColor reads slot 1.
   */
  public static final int SlidelinePageIndicator_android_background = 0;
  public static final int SlidelinePageIndicator_selectedColor = 1;

  static {
    int[] attrs = new int[2];
    attrs[0] = 16842964;
    attrs[1] = 2130772028;
    SlidelinePageIndicator = attrs;
  }

  public static final int[] ThumbnailImageView;
  /**
   * ThumbnailImageView, Tintable and ToggleSwitch hold one id each, read at index 0.
   */
  public static final int ThumbnailImageView_corner_radius = 0;

  static {
    int[] attrs = new int[1];
    attrs[0] = 2130771977;
    ThumbnailImageView = attrs;
  }

  public static final int[] Tintable;
  public static final int Tintable_tintColor = 0;

  static {
    int[] attrs = new int[1];
    attrs[0] = 2130772061;
    Tintable = attrs;
  }

  public static final int[] ToggleSwitch;
  /**
   * ToggleSwitch's one id differs from those in AnimatedToggleSwitch and RoundedToggleSwitch, so
   * ToggleSwitch_enabled pairs only with ToggleSwitch.
   */
  public static final int ToggleSwitch_enabled = 0;

  static {
    int[] attrs = new int[1];
    attrs[0] = 2130771989;
    ToggleSwitch = attrs;
  }

  /**
   * Forty-five slots, 0 to 44; the constants are declared alphabetically, so a slot must be read
   * from its constant, e.g. View_android_id is 8 and View_android_tag 9.
   */
  public static final int[] View;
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
  public static final int View_android_id = 8;
  public static final int View_android_isScrollContainer = 38;
  public static final int View_android_keepScreenOn = 37;
  public static final int View_android_longClickable = 30;
  public static final int View_android_minHeight = 35;
  public static final int View_android_minWidth = 34;
  public static final int View_android_nextFocusDown = 28;
  public static final int View_android_nextFocusLeft = 25;
  public static final int View_android_nextFocusRight = 26;
  public static final int View_android_nextFocusUp = 27;
  public static final int View_android_onClick = 40;
  /**
   * padding 13 comes before paddingLeft 14, paddingTop 15, paddingRight 16 and paddingBottom 17,
   * so the sides run left, top, right, bottom.
   */
  public static final int View_android_padding = 13;
  public static final int View_android_paddingBottom = 17;
  public static final int View_android_paddingLeft = 14;
  public static final int View_android_paddingRight = 16;
  public static final int View_android_paddingTop = 15;
  public static final int View_android_saveEnabled = 31;
  public static final int View_android_scrollX = 10;
  public static final int View_android_scrollY = 11;
  /**
   * Scrollbar slots are spread out: scrollbarSize 0, thumbs and tracks 1 to 4, the two alwaysDraw
   * flags 5 and 6, style 7, but scrollbars 22, fadeDuration 42 and defaultDelayBeforeFade 43.
   */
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

  static {
    // Ids ascend across all 45 slots, consecutive from slot 8 to 33 and jumping elsewhere; to keep
    // that order, a new id takes the slot where it sorts and every later constant moves up by one.
    int[] attrs = new int[45];
    attrs[0] = 16842851;
    attrs[1] = 16842852;
    attrs[2] = 16842853;
    attrs[3] = 16842854;
    attrs[4] = 16842855;
    attrs[5] = 16842856;
    attrs[6] = 16842857;
    attrs[7] = 16842879;
    attrs[8] = 16842960;
    attrs[9] = 16842961;
    attrs[10] = 16842962;
    attrs[11] = 16842963;
    attrs[12] = 16842964;
    attrs[13] = 16842965;
    attrs[14] = 16842966;
    attrs[15] = 16842967;
    attrs[16] = 16842968;
    attrs[17] = 16842969;
    attrs[18] = 16842970;
    attrs[19] = 16842971;
    attrs[20] = 16842972;
    attrs[21] = 16842973;
    attrs[22] = 16842974;
    attrs[23] = 16842975;
    attrs[24] = 16842976;
    attrs[25] = 16842977;
    attrs[26] = 16842978;
    attrs[27] = 16842979;
    attrs[28] = 16842980;
    attrs[29] = 16842981;
    attrs[30] = 16842982;
    attrs[31] = 16842983;
    attrs[32] = 16842984;
    attrs[33] = 16842985;
    attrs[34] = 16843071;
    attrs[35] = 16843072;
    attrs[36] = 16843285;
    attrs[37] = 16843286;
    attrs[38] = 16843342;
    attrs[39] = 16843358;
    attrs[40] = 16843375;
    attrs[41] = 16843379;
    attrs[42] = 16843432;
    attrs[43] = 16843433;
    attrs[44] = 16843434;
    View = attrs;
  }
}
