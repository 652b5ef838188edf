/*
 * Full-screen pager over the jokes of one channel, opened at a chosen joke. onCreate reads the
 * channel and joke ids, registers a channel listener, starts the channel's ad pool and builds
 * items from the cache; onCreateView creates the pager and opens it at the chosen joke. bindJoke,
 * showAdCard and createActionMenu fill a page view, while onClick routes back, comment and vote
 * taps to the joke on the current page. Ad cards are taken from the pool once per joke id and kept
 * in detailCache, and onDestroy detaches them and empties the lists. A static counter tracks
 * started instances for hasActiveFragments.
 */
package unnamed;

import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

import android.animation.Animator;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.opera.android.Dimmer;
import com.opera.android.OperaMainActivity;
import com.opera.android.nightmode.NightModeAlphaTextView;
import com.opera.android.settings.SettingsManager;
import com.opera.newsflow.custom_views.FixedAspectImageView;
import com.opera.newsflow.custom_views.GifView;
import com.opera.newsflow.custom_views.SlidingViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class JokeDetailFragment extends BaseFragment
        implements View.OnClickListener, ButtonPressReceiver {

    /**
     * GuideDismissListener passes this same instance to undim, so it must stay the object given to
     * dim in onResume.
     */
    final DimmerListener guideDismissListener = new GuideDismissListener(this);
    /**
     * Added to the channel in onCreate and removed in onDestroy.
     */
    private ChannelListener channelListener = new ChannelListener2(this);
    private View closeButton;
    /**
     * Popup holding the copy or save action for the last page passed to createActionMenu; only one
     * exists at a time.
     */
    PopupController actionMenu;
    /**
     * Pages shown by the pager, built by reloadItems; null when the channel has no cached items.
     */
    List<ContentItem> items;
    /**
     * Ad card per joke id, so each joke keeps the card it first got from the pool.
     */
    HashMap<String, AdCardController> detailCache;
    ChannelDataSource channel;
    String jokeId;
    String channelId;
    /**
     * Id of the joke whose GIF may auto-play; set from jokeId in onCreate.
     */
    String focusedJokeId;
    Pool dataProvider;
    /**
     * True while a refresh or loadMore started by PagerListener is pending; ChannelListener2
     * clears it.
     */
    boolean loading;
    MediaScannerConnection mediaScanner;
    /**
     * Set once a GIF has auto-played, so later binds do not auto-play.
     */
    boolean gifShown;
    Dimmer dimmer;
    View guideView;
    SlidingViewPager pager;
    public OperaMainActivity buttonPressManager;
    private View rootView;
    private TextView titleView;
    /**
     * Count of instances between onStart and onStop, shared by all instances.
     */
    private static int activeCount = 0;

    /**
     * The arguments are read back in onCreate; the item id is stored as subject_id only when it is
     * non-empty.
     */
    public static JokeDetailFragment newInstance(final String channelId, final String jokeId,
                                                 final String itemId) {
        final JokeDetailFragment fragment = new JokeDetailFragment();
        final Bundle args = new Bundle();
        args.putString("channel_id", channelId);
        args.putString("joke_id", jokeId);
        if (!TextUtils.isEmpty(itemId)) {
            args.putString("subject_id", itemId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Draws the ad tag as outlined text: one color is used for both the border drawable and the
     * text, and night-mode views get half alpha.
     */
    private static void applyStyledText(final Context context, final TextView textView, final String text) {
        final Resources res = context.getResources();
        final int primaryTextColor = res.getColor(R.color.facebook_liked_color);
        final Drawable bg = ViewUtils.createBorderDrawable(context,
                primaryTextColor, res.getDimensionPixelOffset(R.dimen.ad_tag_stroke_size));
        ViewUtils.setBackgroundCompat(textView, bg);
        textView.setTextColor(primaryTextColor);
        textView.setText(text);
        if (textView instanceof NightModeAlphaTextView) {
            ((NightModeAlphaTextView) textView).setNightAlpha(0.5f);
        }
    }

    /**
     * Does nothing while the fragment is leaving. Otherwise it loads through ImageLoaderFactory so
     * the image-loading setting applies, caches the source on disk, and shows the error drawable
     * both while loading and on failure.
     */
    private void loadImage(final ImageView imageView, final String imageUrl) {
        if (isDetached() || !isAdded() || isRemoving()) return;
        final Context context = imageView.getContext();
        final StreamModelLoader<String> factory = new ImageLoaderFactory(this, imageView);
        Glide.with(context).using(factory)
                .load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.ic_preview_big_error).error(R.drawable.ic_preview_big_error)
                .into(imageView);
    }

    /**
     * A joke takes one vote in either direction: if it is already liked or disliked, a toast says
     * so and nothing changes. Otherwise like() is called and the view shows the new count,
     * deselected.
     */
    final void voteUp(final TextView textView, final JokeItem joke) {
        if (joke.item.isLiked()) {
            ToastUtils.makeText(AppEnvironment2.getAppContext(),
                    R.string.facebook_msg_liked).show();
        } else if (joke.item.isDisliked()) {
            ToastUtils.makeText(AppEnvironment2.getAppContext(),
                    R.string.facebook_msg_disliked).show();
        } else {
            getChannel();
            joke.like();
            textView.setText(String.valueOf(joke.item.getLikeCount()));
            // bindJoke marks a vote button selected while that vote is still open, so false shows
            // it as used.
            textView.setSelected(false);
        }
    }

    /**
     * Jokes without a URL open nothing. Otherwise a share fragment is added to popup_container on
     * the back stack, and the dimmer is shown on top with that fragment's listener.
     */
    final void openCommentSheet(final JokeItem joke) {
        if (TextUtils.isEmpty(joke.item.getUrl())) return;
        final Resources resources = getResources();
        final String title = resources.getString(R.string.share_default_title);
        final String content = resources.getString(R.string.share_default_content, joke.item.getTitle());
        final ShareFragment fragment = ShareConfig.getInstance().createFragment(title, content, joke.item.getUrl());
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.popup_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
        // Applies the add now so the share fragment is in place before its dimmer listener is
        // created.
        getFragmentManager().executePendingTransactions();
        final DimmerListener shareDimmerListener = fragment.createDimmerListener(dimmer);
        final int shadowColor = getResources().getColor(R.color.layout_mask);
        dimmer.dimOnTop(shareDimmerListener, shadowColor);
    }

    /**
     * Same rules as voteUp, applied to the dislike count.
     */
    final void voteDown(final TextView textView, final JokeItem joke) {
        if (joke.item.isLiked()) {
            ToastUtils.makeText(AppEnvironment2.getAppContext(),
                    R.string.facebook_msg_liked).show();
        } else if (joke.item.isDisliked()) {
            ToastUtils.makeText(AppEnvironment2.getAppContext(),
                    R.string.facebook_msg_disliked).show();
        } else {
            getChannel();
            joke.dislike();
            textView.setText(String.valueOf(joke.item.getDislikeCount()));
            textView.setSelected(false);
        }
    }

    /**
     * Rebuilds items from the current channel's cache entries, keeping only jokes whose viewType
     * is not 4, then refreshes the pager. An empty cache makes items null, and with no channel
     * nothing changes.
     */
    final void reloadItems() {
        if (channel != null) {
            final List<FlowItem> source = CacheManager.getInstance().getItems(channel.info.id);
            // If the cache holds only non-joke items or type 4 jokes, items becomes an empty list,
            // not null.
            final List<ContentItem> target = source.isEmpty() ? null : new ArrayList<>();
            for (final FlowItem item : source) {
                if (item instanceof JokeItem
                        && ((JokeItem) item).viewType != 4) {
                    target.add(new ContentItem((JokeItem) item));
                }
            }
            items = target;
            if (pager != null && pager.adapter != null) {
                pager.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Queued back-stack pop, used from onCreate before any view exists; both pop helpers post an
     * ItemEvent with the joke id.
     */
    private void popBackAndNotify() {
        getActivity().getFragmentManager().popBackStack();
        EventBus.post(new ItemEvent(jokeId));
    }

    /**
     * The immediate pop runs before the event is posted; used for back taps and handleBack.
     */
    private void popBackImmediatelyAndNotify() {
        getActivity().getFragmentManager().popBackStackImmediate();
        EventBus.post(new ItemEvent(jokeId));
    }

    /**
     * Attaches the page's ad card and returns the ad view, or null when there is no card or the
     * page is a RecyclerView. Each ContentItem looks its card up in detailCache by joke id, and
     * otherwise polls one from the pool and caches it.
     */
    final View showAdCard(final ContentItem content, final View page) {
        if (content.request == null) {
            // Ads are cached per joke id so a page keeps showing the same card
            final String id = content.item.item.getId();
            AdCardController cached;
            if (!detailCache.containsKey(id)) {
                if (dataProvider == null) {
                    cached = null;
                } else {
                    final AdCardController next = dataProvider.poll();
                    // An empty pool leaves the request null, so the next call for this item polls
                    // again.
                    if (next == null) {
                        cached = null;
                    } else {
                        detailCache.put(id, next);
                        cached = detailCache.get(id);
                    }
                }
            } else {
                cached = detailCache.get(id);
            }
            content.request = cached;
        }
        final AdCardController card = content.request;
        if (card != null) {
            // Ordinary pages reuse one ad view found by its id and inflate it only the first time;
            // RecyclerView pages hand the card to their LongImageAdapter instead.
            if (!(page instanceof RecyclerView)) {
                final ViewGroup container = (ViewGroup) page.findViewById(R.id.ad_container);
                View adView = container.findViewById(R.id.joke_detail_ad);
                if (adView == null) {
                    // Big-image cards use the big layout, and every other style uses the small
                    // one.
                    final int layout = card.getStyle() == ImageType.BIGIMAGE
                            ? R.layout.joke_detail_big_image_ad : R.layout.joke_detail_small_image_ad;
                    adView = getActivity().getLayoutInflater().inflate(layout, container, false);
                    adView.setId(R.id.joke_detail_ad);
                    container.addView(adView);
                }
                bindItemView(adView, card);
                // The listener rebinds this view whenever the card changes.
                card.setListener(new ItemBindCallback(this, adView));
                return adView;
            }
            final LongImageAdapter adapter = (LongImageAdapter) ((RecyclerView) page).getAdapter();
            adapter.imageRequest = card;
            adapter.notifyDataSetChanged();
        }
        return null;
    }

    /**
     * Fills a page with the joke's title, vote counts and body; the body depends on viewType: 1 is
     * text, 2 is a sized image, and anything else is a GIF.
     */
    final void bindJoke(final JokeItem joke, final View page) {
        final TextView jokeTitle = (TextView) page.findViewById(R.id.joke_title);
        if (TextUtils.isEmpty(joke.item.getTitle())) {
            final String text = joke.item.getContent();
            if (TextUtils.isEmpty(text)) {
                jokeTitle.setVisibility(View.GONE);
            } else {
                // Without a title, show the start of the joke text instead
                final String shortened = text.length() > 20 ? text.substring(0, 20) + "..." : text;
                // Example: a 25-character text shows its first 20 characters plus three dots,
                // while 20 or fewer show unchanged.
                jokeTitle.setVisibility(View.VISIBLE);
                jokeTitle.setText(shortened);
            }
        } else {
            jokeTitle.setVisibility(View.VISIBLE);
            jokeTitle.setText(joke.item.getTitle());
        }
        final TextView upView = (TextView) page.findViewById(R.id.vote_up);
        upView.setText(String.valueOf(joke.item.getLikeCount()));
        final TextView downView = (TextView) page.findViewById(R.id.vote_down);
        downView.setText(String.valueOf(joke.item.getDislikeCount()));
        // A button is selected while its vote is still open, matching voteUp and voteDown, which
        // deselect it.
        upView.setSelected(!joke.item.isLiked());
        downView.setSelected(!joke.item.isDisliked());
        if (joke.viewType == 1) {
            ((TextView) page.findViewById(R.id.joke_content)).setText(joke.item.getContent());
        } else if (joke.viewType == 2) {
            final FixedAspectImageView jokeImage = (FixedAspectImageView) page.findViewById(R.id.joke_image);
            final String url = joke.item.getImageUrl();
            int width = joke.item.getWidth();
            int height = joke.item.getHeight();
            // Loads only with a URL and a positive size, and only when the URL changed or the last
            // load ended with no resource, so rebinding the same page does not reload.
            if (!TextUtils.isEmpty(url) && width > 0 && height > 0
                    && (!TextUtils.equals(jokeImage.url, url) || jokeImage.loadState == ImageLoadState.NO_RESOURCE)) {
                jokeImage.url = url;
                // Scale down so that neither side exceeds 4096 pixels
                if (height > 4096) {
                    // Example: 1000 by 8192 gives width 1000 / (8192 / 4096) = 500 and height
                    // 4096; the width check then runs on the already scaled width.
                    width = (int) (width / (height / 4096.0F));
                    height = 4096;
                }
                if (width > 4096) {
                    height = (int) (height / (width / 4096.0F));
                    width = 4096;
                }
                jokeImage.imageWidth = width;
                jokeImage.imageHeight = height;
                jokeImage.imageView.setFallbackSize(jokeImage.imageWidth, jokeImage.imageHeight);
                jokeImage.loadImage();
            }
        } else {
            // Only the first opened GIF starts playing by itself
            final boolean autoPlay = !gifShown && TextUtils.equals(joke.item.getId(), focusedJokeId);
            if (autoPlay) {
                // Setting the flag here stops later rebinds of the same page from auto-playing
                // again.
                gifShown = true;
            }
            ((GifView) page.findViewById(R.id.joke_gif)).setGif(joke.item.getGifUrl(), joke.item.getImageUrl(),
                    joke.item.getWidth(), joke.item.getHeight(), autoPlay);
        }
    }

    /**
     * Replaces the popup with a single action for the page's joke: copy for text, save image for
     * images, save GIF for anything else.
     */
    final void createActionMenu(final DetailPageHolder holder) {
        if (actionMenu != null) {
            actionMenu.destroy();
            actionMenu = null;
        }
        final JokeItem joke = holder.item.item;
        if (joke.viewType == 1) {
            final String[] labels = {getString(R.string.copy_text)};
            // A null title becomes empty so CopyJokeAction can use it as the clip label.
            final String title = joke.item.getTitle() == null ? "" : joke.item.getTitle();
            actionMenu = new PopupController(holder.view.findViewById(R.id.joke_content), labels,
                    new CopyJokeAction(this, title, joke));
        } else if (joke.viewType == 2) {
            final String[] labels = {getString(R.string.save_image)};
            // RecyclerView image pages get no menu; the old one is already destroyed, so
            // actionMenu stays null.
            if (!(holder.view instanceof RecyclerView)) {
                actionMenu = new PopupController(holder.view.findViewById(R.id.joke_image), labels,
                        new ShareImageAction(this, joke));
            }
        } else {
            final String[] labels = {getString(R.string.save_image)};
            actionMenu = new PopupController(holder.view.findViewById(R.id.joke_gif), labels,
                    new ShareGifAction(this, joke));
        }
    }

    /**
     * Fills an ad view from the card in one of two layouts, big image or small icon, then sets its
     * touch and click listeners.
     */
    protected final void bindItemView(final View itemView, final AdCardController card) {
        if (card.getStyle() == ImageType.BIGIMAGE) {
            final TextView contentView = (TextView) itemView
                    .findViewById(R.id.card_item_title);
            final ImageView imageView = (ImageView) itemView
                    .findViewById(R.id.card_big_ad_img);
            final TextView sourceText = (TextView) itemView
                    .findViewById(R.id.card_view_source);
            final TextView adTagView = (TextView) itemView
                    .findViewById(R.id.ad_tag_text_view);
            final TextView dateView = (TextView) itemView
                    .findViewById(R.id.date_tag_text_view);

            // Blank titles, including all-space ones after trim, hide the title view.
            final String cardTitle = card.getTitle().trim();
            if (TextUtils.isEmpty(cardTitle)) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(cardTitle);
            }
            final int realImgWidth = card.getAdSize().width;
            final int realImgHeight = card.getAdSize().height;
            // Sets the image height from the ad's aspect ratio, using screen width minus both side
            // margins when the view has no width yet. Example: width 1000 and ad 600 by 300 give
            // height 1000 * 300 / 600 = 500.
            if (realImgWidth > 0 && realImgHeight > 0) {
                int imgWidth = imageView.getWidth();
                if (imgWidth <= 0) {
                    imgWidth = DeviceInfoUtils.getScreenWidth(getActivity())
                            - getActivity().getResources()
                            .getDimensionPixelOffset(R.dimen.details_page_common_margin_left_and_right) * 2;
                }
                // Multiplying before dividing keeps integer division from losing more precision.
                final int imgHeight = imgWidth * realImgHeight / realImgWidth;
                final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.width = imgWidth;
                    layoutParams.height = imgHeight;
                    imageView.setLayoutParams(layoutParams);
                }
            }
            loadImage(imageView, card.getAdSize().url);
            sourceText.setText(card.getSource());
            // Shows today's date as month-day, not a date taken from the card.
            dateView.setText(new SimpleDateFormat("MM-dd", Locale.CHINA).format(System.currentTimeMillis()));
            applyStyledText(itemView.getContext(), adTagView, itemView.getContext().getString(R.string.ad_tag_text));
        } else {
            final TextView title = (TextView) itemView.findViewById(R.id.card_item_title);
            final TextView description = (TextView) itemView
                    .findViewById(R.id.card_item_desc);
            final ImageView image = (ImageView) itemView
                    .findViewById(R.id.card_item_img);
            final TextView sourceTextView = (TextView) itemView
                    .findViewById(R.id.card_view_source);
            final TextView adTextView = (TextView) itemView
                    .findViewById(R.id.ad_tag_text_view);
            final TextView dateView = (TextView) itemView
                    .findViewById(R.id.date_tag_text_view);
            title.setText(card.getTitle() != null ? card.getTitle().trim() : "");
            description.setText(card.getDescription().trim());
            loadImage(image, card.getIconUrl());
            sourceTextView.setText(card.getSource());
            dateView.setText(new SimpleDateFormat("MM-dd", Locale.CHINA).format(System.currentTimeMillis()));
            applyStyledText(getActivity(), adTextView, getActivity().getString(R.string.ad_tag_text));
        }
        // The tag holds the TouchFeedback, so the touch listener is set once. The click listener is
        // replaced on every bind to point at the current card.
        if (itemView.getTag() == null) {
            itemView.setTag(new TouchFeedback());
            itemView.setOnTouchListener(new ItemTouchListener2(this));
        }
        itemView.setOnClickListener(new ItemClickListener5(this, card));
    }

    /**
     * When a popup exists and its enabled flag is false, back only dismisses it; otherwise the
     * fragment pops and posts its ItemEvent.
     */
    @Override
    public final void handleBack() {
        if (actionMenu != null && !actionMenu.enabled) {
            actionMenu.dismiss();
        } else {
            popBackImmediatelyAndNotify();
        }
    }

    @Override
    public final void onSettled() {

    }

    /**
     * Looks the channel up again by id on each call instead of returning the channel field.
     */
    public final ChannelDataSource getChannel() {
        return (ChannelDataSource) ChannelManager.getInstance().getChannel(channelId);
    }

    /**
     * Connects the media scanner used by the save actions, and registers for button presses when
     * buttonPressManager was set before attach.
     */
    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        mediaScanner = new MediaScannerConnection(activity, new MediaScanClient2(this));
        mediaScanner.connect();
        if (buttonPressManager != null) {
            buttonPressManager.registerButtonPressReceiver(this);
        }
    }

    /**
     * Ignored while the fragment is leaving; comment and vote taps act on the joke at
     * pager.currentPage.
     */
    @Override
    public final void onClick(final View view) {
        if (isDetached() || !isAdded() || isRemoving()) return;
        switch (view.getId()) {
            case R.id.back_btn:
                popBackImmediatelyAndNotify();
                break;

            case R.id.comment:
                // An empty list opens nothing.
                if (!items.isEmpty()) {
                    final int commentPosition = pager.currentPage;
                    final JokeItem commentJoke = items.get(commentPosition).item;
                    openCommentSheet(commentJoke);
                }
                break;

            case R.id.vote_up:
                final int upPosition = pager.currentPage;
                final JokeItem upJoke = items.get(upPosition).item;
                voteUp((TextView) view, upJoke);
                break;

            case R.id.vote_down:
                final int downPosition = pager.currentPage;
                final JokeItem downJoke = items.get(downPosition).item;
                voteDown((TextView) view, downJoke);
                break;
        }
    }

    /**
     * Reads the ids from the arguments and leaves when either one is missing or the channel is not
     * a ChannelDataSource. Otherwise it registers the listener, sets up the ad cache and pool, and
     * builds items from the cache.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            channelId = bundle.getString("channel_id");
            jokeId = bundle.getString("joke_id");
            // Starts equal to jokeId, so the joke opened first is the one whose GIF may auto-play.
            focusedJokeId = jokeId;
        }
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(jokeId)) {
            popBackAndNotify();
            // Returns right after queueing the pop, so channel, detailCache and items stay null.
            return;
        }
        final Channel channel = ChannelManager.getInstance().getChannel(channelId);
        if (channel != null && channel instanceof ChannelDataSource) {
            this.channel = (ChannelDataSource) channel;
            this.channel.addListener(channelListener);
            detailCache = new HashMap<>();
            dataProvider = AdPoolManager.getPool(this.channel.info.poolName);
            if (dataProvider != null) {
                dataProvider.start();
            }
            reloadItems();
        } else {
            popBackAndNotify();
        }
    }

    @Override
    public final Animator onCreateAnimator(final int transit, final boolean enter,
                                           final int nextAnim) {
        final Animator animator = super.onCreateAnimator(transit, enter, nextAnim);
        // Each transition animator reports to GuideAnimationListener, so the pager's animating
        // flag follows it.
        animator.addListener(new GuideAnimationListener(this));
        return animator;
    }

    /**
     * Inflates the layout, wires the pager with its adapter and page listener, and opens at
     * jokeId's index in items. Example: ids a, b, c with jokeId c open page 2; an id that is not
     * found, or null items, open page 0.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                   final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_joke_detail, container, false);
        dimmer = (Dimmer) rootView.findViewById(R.id.dimmer);
        guideView = rootView.findViewById(R.id.popup_slide_guide);
        pager = (SlidingViewPager) rootView.findViewById(R.id.view_pager);
        titleView = (TextView) rootView.findViewById(R.id.toolbar_small_title);
        // channel stays null when onCreate queued a pop instead of setting it.
        if (channel != null) {
            titleView.setText(channel.info.title);
        }
        closeButton = rootView.findViewById(R.id.back_btn);
        closeButton.setOnClickListener(this);
        final DetailPagerAdapter adapter = new DetailPagerAdapter(this);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new PagerListener(this));
        // Keeps one page built on each side of the current one.
        pager.setOffscreenPageLimit(1);
        final String targetJokeId = jokeId;
        int defaultPosition = -1;
        if (items != null) {
            int counter = 0;
            for (final ContentItem item : items) {
                if (item.item.item.getId().equals(targetJokeId)) {
                    defaultPosition = counter;
                    break;
                }
                counter++;
            }
        }
        pager.setCurrentItem(defaultPosition < 0 ? 0 : defaultPosition);
        return rootView;
    }

    /**
     * Unregisters from the channel and releases the ad cards: each item drops its card listener
     * and joke reference before the list is cleared, so no card calls back into this fragment.
     */
    @Override
    public final void onDestroy() {
        if (channel != null) {
            channel.removeListener(channelListener);
        }
        if (detailCache != null) {
            detailCache.clear();
        }
        if (items != null) {
            for (final ContentItem item : items) {
                if (item.request != null) {
                    item.request.setListener(null);
                    item.request = null;
                }
                item.item = null;
            }
            items.clear();
        }
        if (actionMenu != null) {
            actionMenu.destroy();
            actionMenu = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        // Undoes onAttach: disconnects the scanner and unregisters for button presses.
        if (mediaScanner != null) {
            mediaScanner.disconnect();
        }
        if (buttonPressManager != null) {
            buttonPressManager.unregisterButtonPressReceiver(this);
        }
        super.onDetach();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Shows the slide guide under a dimmer on each resume until GuideDismissListener stores
        // the viewed flag.
        if (!SettingsManager.getInstance().getBooleanValue("joke_detail_slide_guide_viewed")) {
            final Resources resources = getResources();
            dimmer.dim(guideDismissListener, resources.getColor(R.color.joke_detail_page_dimmer_mask_color));
            guideView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Paired with the decrement in onStop.
        activeCount++;
    }

    @Override
    public final void onStop() {
        super.onStop();
        activeCount--;
    }

    /**
     * True while at least one instance is between onStart and onStop.
     */
    public static boolean hasActiveFragments() {
        return activeCount > 0;
    }
}
