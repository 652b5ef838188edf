/*
 * RecyclerView adapter that shows a very tall image as a column of 2048-pixel strips decoded on
 * demand, between a text header and an action row, with an optional ad row at the end.
 * RegionDecodeTask downloads the image, builds a BitmapRegionDecoder and decodes strip 0; until
 * then, rows show placeholders sized from the item's reported dimensions. Decoded strips go
 * through RegionCache, which keeps only two, so a strip that was scrolled away is decoded again
 * when it returns. loadState is 0 when created, 1 while loading, 2 when loaded and 3 after a
 * failure or cancellation.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.opera.newsflow.ui.DuanziImageView;

final class LongImageAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    // Bounds of the given 2048-pixel-high strip of the image.
    private static Rect regionRect(final int width, final int height, final int i) {
        // i << 11 is i * 2048. Example: height 5000 gives 2 full strips and a remainder of 904.
        // Strip 2 runs from 4096 to an exclusive bottom of 904 + 4096 = 5000.
        final int rows = height / 2048;
        // The remainder is the height of the last, partial strip.
        final int column = height % 2048;
        // Example: a height of 4096 leaves remainder 0, so strips 0 and 1 are both a full 2048
        // pixels.
        if (column == 0) {
            return new Rect(0, i << 11, width, i + 1 << 11);
        }
        if (i < rows) {
            return new Rect(0, i << 11, width, i + 1 << 11);
        }
        // Only the strip at index rows, the last one, is shorter than 2048.
        return new Rect(0, i << 11, width, column + (i << 11));
    }

    /**
     * Set by RegionDecodeTask on success; it is null before that and after releaseDecoder.
     */
    BitmapRegionDecoder decoder;
    final JokeDetailFragment fragment;
    /**
     * When this is non-null, an ad row is added after the action row.
     */
    AdCardController imageRequest;
    JokeItem item;
    RegionCache regionCache;
    private RegionDecodeTask loadTask;
    int loadState;

    LongImageAdapter(JokeDetailFragment fragment, JokeItem item) {
        regionCache = new RegionCache();
        loadState = 0;
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final int getItemCount() {
        // Uses the decoder's real height once the image is loaded, and the item's reported height
        // before that.
        final int height = decoder != null ? decoder.getHeight() : item.item.getHeight();
        int rows = height / 2048;
        if (height % 2048 > 0) {
            ++rows;
        }
        if (imageRequest != null) {
            ++rows;
        }
        // Example: a height of 5000 gives 2 full strips plus 1 partial strip, so 3 image rows;
        // adding the header and the action row gives 5, or 6 with an ad.
        return rows + 2;
    }

    @Override
    public final int getItemViewType(final int n) {
        // Row layout: the header (type 0), then the image strips (type 1), then the actions (type
        // 2), then the ad (type 3) when imageRequest is set; with 6 rows and an ad, rows 1 to 3
        // are strips, row 4 holds the actions and row 5 the ad.
        if (n == 0) {
            return 0;
        }
        final int itemCount = this.getItemCount();
        if (this.imageRequest == null) {
            if (n == itemCount - 1) {
                return 2;
            }
        } else if (n == itemCount - 2) {
            return 2;
        }
        if (this.imageRequest != null && n == itemCount - 1) {
            return 3;
        }
        return 1;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        if (n == 0) {
            final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                    .jokedetail_longimage_text_header, viewGroup, false);
            return new TextViewHolder(this, inflate);
        }
        if (n == 1) {
            final View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                    .jokedetail_longimage_image, viewGroup, false);
            // Every image row is a retry target, but RetryClickListener restarts the load only
            // after a failure.
            inflate2.setOnClickListener(new RetryClickListener(this));
            return new ImageViewHolder(this, inflate2);
        }
        if (n == 2) {
            final View inflate3 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                    .jokedetail_longimage_actions, viewGroup, false);
            return new ActionViewHolder(this, inflate3);
        }
        if (n == 3) {
            View view;
            // The ad layout depends on the controller's style; the adview id lets
            // DetailPagerAdapter.setPrimaryItem find this view.
            if (imageRequest.getStyle() == ImageType.BIGIMAGE) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                        .alliance_adview_detail_bigimage, viewGroup, false);
            } else {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                        .newsflowsdk_wrap_detail, viewGroup, false);
            }
            view.setId(R.id.adview);
            return new AdViewHolder(this, view);
        }
        return null;
    }

    @Override
    public final void onBindViewHolder(final BaseViewHolder baseViewHolder, final int n) {
        boolean b = true;
        final int itemViewType = this.getItemViewType(n);
        if (itemViewType == 1) {
            final ImageViewHolder imageViewHolder = (ImageViewHolder) baseViewHolder;
            if (decoder != null) {
                RecyclingBitmapDrawable value;
                // The strip index is the row minus one, because row 0 is the header; a cached
                // strip is reused, and otherwise the region is decoded on the UI thread and
                // cached.
                if ((value = regionCache.get(n - 1)) == null) {
                    final Rect rect = regionRect(decoder.getWidth(), decoder.getHeight(), n - 1);
                    value = new RecyclingBitmapDrawable(fragment.getResources(), decoder.decodeRegion
                            (rect, new BitmapFactory.Options()));
                    // The fallback size is set only for a newly decoded strip, from the width and
                    // height of its region.
                    regionCache.put(n - 1, value);
                    ((DuanziImageView) imageViewHolder.itemView).setFallbackSize(rect.right - rect.left, rect
                            .bottom - rect.top);
                }
                ((DuanziImageView) imageViewHolder.itemView).setImageDrawable(value);
                // Only the page whose joke id matches the fragment's current jokeId replaces the
                // fragment's action menu, attaching the new one to this strip's view with a single
                // save-to-album entry after destroying the old menu.
                if (TextUtils.equals(fragment.jokeId, item.item.getId())) {
                    if (fragment.actionMenu != null) {
                        fragment.actionMenu.destroy();
                        fragment.actionMenu = null;
                    }
                    fragment.actionMenu = new PopupController((DuanziImageView) imageViewHolder.itemView, new
                            String[]{fragment.getString(R.string.action_save_to_album)}, new
                            SaveImageAction(this));
                }
            } else {
                // Before the decoder is ready, each placeholder row gets the strip size computed
                // from the item's reported width and height.
                final Rect rect = regionRect(item.item.getWidth(), item.item.getHeight(), n - 1);
                ((DuanziImageView) imageViewHolder.itemView).setFallbackSize(rect.right - rect.left, rect
                        .bottom - rect.top);
                ((DuanziImageView) imageViewHolder.itemView).setImageResource(R.drawable.img_def_loading);
            }
        } else if (itemViewType == 0) {
            final TextViewHolder textViewHolder = (TextViewHolder) baseViewHolder;
            ((TextView) textViewHolder.itemView).setText(item.item.getContent());
        } else if (itemViewType == 2) {
            final ActionViewHolder actionViewHolder = (ActionViewHolder) baseViewHolder;
            // Each view is selected when the joke is not yet liked (or disliked), the inverse of
            // isLiked and isDisliked.
            actionViewHolder.likeView.setSelected(true ^ item.item.isLiked());
            actionViewHolder.likeView.setText(String.valueOf(item.item.getLikeCount()));
            // Listeners are created on every bind and read adapter.item when clicked, not when
            // bound.
            actionViewHolder.likeView.setOnClickListener(new LikeClickListener(this,
                    actionViewHolder));
            final TextView dislikeView = actionViewHolder.dislikeView;
            if (item.item.isDisliked()) {
                b = false;
            }
            dislikeView.setSelected(b);
            actionViewHolder.dislikeView.setText(String.valueOf(item.item
                    .getDislikeCount()));
            actionViewHolder.dislikeView.setOnClickListener(new DislikeClickListener
                    (this, actionViewHolder));
            actionViewHolder.commentView.setOnClickListener(new CommentClickListener(this));
        } else if (itemViewType == 3) {
            final AdViewHolder adViewHolder = (AdViewHolder) baseViewHolder;
            // Binds the ad view now and sets a listener that rebinds it whenever the ad changes.
            fragment.bindItemView(adViewHolder.itemView, imageRequest);
            imageRequest.setListener(new ImageLoadListener(this, adViewHolder));
            imageRequest.bindView(adViewHolder.itemView, fragment.channelId, AdPlacement
                    .DETAIL);
        }
    }

    /**
     * Cancels with interruption; the task's own onCancelled then sets loadState to 3 and recycles
     * its decoder.
     */
    final void cancelLoad() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * After this, getItemCount falls back to the item's reported height.
     */
    final void releaseDecoder() {
        if (decoder != null) {
            decoder.recycle();
            decoder = null;
        }
    }

    /**
     * Any running load is cancelled first, so the adapter tracks at most one task; the new task
     * runs on the shared thread pool executor.
     */
    final void startLoad() {
        this.cancelLoad();
        (this.loadTask = new RegionDecodeTask(this, this.item.item.getImageUrl())).executeOnExecutor
                (AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
