package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.opera.base.ThreadUtils;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.TextHttpResponseHandler;
import com.opera.android.R;
import com.opera.android.settings.SettingsManager;
import com.opera.newsflow.sourceadapter.meitu.OupengMeituAlbumDetailItem;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer of a photo album: one pager page per picture, with an ad page after every
 * meituDetailFillRatio pictures. The album comes from the content server as
 * GET {newsflow_server_url}/album?id={album id}. A tap on a loaded picture shows or hides the
 * caption bar; a tap on a picture that failed retries it.
 */
public final class PhotoViewerFragment extends BaseFragment {
    private static final String ARG_ALBUM_ID = "album_id";
    private static final String ARG_CHANNEL_TITLE = "channel_title";
    /**
     * The ad pool the ad pages take their ads from.
     */
    private static final String AD_POOL = "meitu_detail";

    /**
     * The activity the viewer is opened over.
     */
    public Activity hostActivity;
    /**
     * The pages' items: PhotoFlowItem pictures and AdFlowItem ad slots.
     */
    final List<FlowItem> items = new ArrayList<>();
    /**
     * The pages currently attached to the pager.
     */
    final List<PagerItem> pagerItems = new ArrayList<>();
    /**
     * The token ad views are bound with: the album id.
     */
    String adContext;
    boolean toolbarVisible = true;
    PhotoViewPager viewPager;
    private PagerAdapter2 adapter;
    private ProgressBar progressView;
    private TextView errorView;
    private TextView toolbar;
    private String albumId;

    /**
     * A viewer of the album albumId of the channel channelTitle, as the feed names them when an
     * album is tapped.
     */
    public static PhotoViewerFragment newInstance(String channelTitle, long albumId) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ALBUM_ID, String.valueOf(albumId));
        args.putString(ARG_CHANNEL_TITLE, channelTitle);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pulses the placeholder of a picture while it loads.
     */
    static void startLoadingAnimation(ImageView imageView) {
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1f);
        animation.setDuration(600);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        imageView.startAnimation(animation);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        albumId = getArguments().getString(ARG_ALBUM_ID);
        adContext = albumId;
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.BLACK);
        viewPager = new PhotoViewPager(inflater.getContext());
        adapter = new PagerAdapter2(this);
        viewPager.setAdapter(adapter);
        root.addView(viewPager, new FrameLayout.LayoutParams(-1, -1));
        toolbar = new TextView(inflater.getContext());
        toolbar.setTextColor(Color.WHITE);
        toolbar.setBackgroundColor(0x99000000);
        int padding = (int) (12 * inflater.getContext().getResources().getDisplayMetrics().density);
        toolbar.setPadding(padding, padding, padding, padding);
        // The channel's title until the album has come.
        toolbar.setText(getArguments().getString(ARG_CHANNEL_TITLE));
        root.addView(toolbar, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        errorView = new TextView(inflater.getContext());
        errorView.setTextColor(Color.WHITE);
        errorView.setText(R.string.newsflow_footer_load_error);
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchAlbum(new PrimaryPageListener(PhotoViewerFragment.this));
            }
        });
        root.addView(errorView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        progressView = new ProgressBar(inflater.getContext());
        progressView.setVisibility(View.GONE);
        root.addView(progressView, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        fetchAlbum(new PrimaryPageListener(this));
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        viewPager = null;
        adapter = null;
        progressView = null;
        errorView = null;
        toolbar = null;
        pagerItems.clear();
    }

    /**
     * Asks the server for the album. With no server set, or a reply that is not an album, the
     * callback gets a failure; it is always called on the UI thread after this returns.
     */
    private void fetchAlbum(final FetchCallback callback) {
        final LoadListener loadListener = new ScrollListener4(this);
        loadListener.onLoadStarted();
        String server = SettingsManager.getInstance().getStringValue("newsflow_server_url");
        if (TextUtils.isEmpty(server)) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    loadListener.onLoadFinished(-1);
                    callback.onFetched(-1, null);
                }
            });
            return;
        }
        String url = android.net.Uri.parse(server).buildUpon()
                .appendPath("album")
                .appendQueryParameter("id", albumId)
                .build().toString();
        HttpClient2.get(url, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String body) {
                OupengMeituAlbumDetailItem album = null;
                try {
                    album = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                            .fromJson(body, OupengMeituAlbumDetailItem.class);
                } catch (RuntimeException e) {
                    // Not an album: reported as a failure below.
                }
                loadListener.onLoadFinished(album != null ? 0 : -1);
                callback.onFetched(album != null ? 0 : -1, album != null ? new FetchResult(album) : null);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
                loadListener.onLoadFinished(-1);
                callback.onFetched(statusCode != 0 ? statusCode : -1, null);
            }
        });
    }

    final void showProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    final void hideProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * A successful load hides the retry text.
     */
    final void onLoadSucceeded() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the retry text after a failed load while no page is shown.
     */
    final void showLoadResult(boolean success) {
        if (errorView != null) {
            errorView.setVisibility(success || !items.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Builds the pages from a fetched album: replace drops the pages there were. An ad slot follows
     * every meituDetailFillRatio pictures. A failed fetch changes nothing.
     */
    final void onAlbumFetched(int status, FetchResult result, boolean replace) {
        if (status != 0 || result == null || adapter == null) {
            return;
        }
        if (replace) {
            items.clear();
        }
        int fillRatio = OnlineConfig.getInstance().config.ads.meituDetailFillRatio;
        List<AlbumImage> images = result.album.getImages();
        for (int i = 0; i < images.size(); i++) {
            items.add(new PhotoFlowItem(images.get(i)));
            if (fillRatio > 0 && (i + 1) % fillRatio == 0) {
                items.add(new AdFlowItem());
            }
        }
        toolbar.setText(TextUtils.isEmpty(result.album.getSummary())
                ? result.album.getTitle() : result.album.getTitle() + "\n" + result.album.getSummary());
        adapter.notifyDataSetChanged();
    }

    /**
     * The ad of an ad slot: the one it already has, else the next from the pool; null when the pool
     * has none.
     */
    final AdCardController findAdController(AdFlowItem item) {
        if (item.adData == null) {
            Pool pool = AdPoolManager.getPool(AD_POOL);
            if (pool != null) {
                item.adData = pool.poll();
            }
        }
        return item.adData;
    }

    /**
     * Loads a picture into its page; with noImages (image loading off) only a cached copy shows.
     */
    final void loadPhoto(PhotoHolder holder, boolean noImages) {
        holder.loaded = false;
        startLoadingAnimation(holder.photoView);
        Glide.with(this).using(new UrlImageLoaderFactory(this, noImages)).load(holder.item.image.url)
                .placeholder(R.drawable.news_image_placeholder)
                .listener(new ImageRequestListener2(this, holder.photoView, new ScaleListener(this, holder)))
                .into(holder.photoView);
    }

    /**
     * Loads an ad page's picture; with noImages only a cached copy shows. A failure leaves a
     * tappable error image that retries.
     */
    final void loadAdImage(View page, AdCardController ad, boolean noImages) {
        ImageView imageView = (ImageView) page.findViewById(R.id.large_icon);
        Glide.with(this).using(new LocalImageLoaderFactory(this, noImages)).load(ad.getAdSize().url)
                .asBitmap()
                .placeholder(R.drawable.news_image_placeholder)
                .error(R.drawable.ic_preview_big_error)
                .into(new ImageTarget(this, imageView, page, ad));
    }

    /**
     * Binds an ad page once its picture is shown: the ad's exposure is reported and a tap reports
     * the click, which opens the ad.
     */
    final void bindAdPage(View page, ImageView imageView, AdCardController ad) {
        ad.bindView(page, adContext, AdPlacement.DETAIL);
        page.setTag(new TouchFeedback());
        page.setOnTouchListener(new MediaTouchListener(this));
        page.setOnClickListener(new ItemClickListener4(this, ad));
    }

    final void showToolbar() {
        toolbarVisible = true;
        toolbar.setVisibility(View.VISIBLE);
    }

    final void hideToolbar() {
        toolbarVisible = false;
        toolbar.setVisibility(View.GONE);
    }
}
