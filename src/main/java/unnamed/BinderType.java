package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Row view type of the news feed list. Each type has a stable int value (the recycler's view type)
 * and the layout that createView inflates for its rows.
 */
public enum BinderType {
    NEWS_TEXT(1, R.layout.newsflow_item_text),
    NEWS_ONE_IMAGE(2, R.layout.newsflow_item_one_image),
    NEWS_THREE_IMAGE(3, R.layout.newsflow_item_three_images),
    NEWS_VIDEO(4, R.layout.newsflow_item_video),
    NEWS_RECOMMEND(5, R.layout.newsflow_item_recommend),
    NEWS_AD(6, R.layout.newsflow_item_container),
    CARD(7, R.layout.newsflow_item_container),
    JOKE(8, R.layout.newsflow_item_joke),
    MEITU_HEADER(9, R.layout.newsflow_item_meitu_header),
    MEITU_CONTENT(10, R.layout.newsflow_item_meitu_album),
    MEITU_DUMMY(11, R.layout.newsflow_item_dummy),
    DUMMY(12, R.layout.newsflow_item_dummy),
    FOOTER(13, R.layout.newsflow_item_footer),
    HISTORY(14, R.layout.newsflow_item_history),
    TIP_LAST_POSITION(15, R.layout.newsflow_item_tip),
    TIP_NEW_CONTENT(16, R.layout.newsflow_item_tip),
    NOVEL_17K_ITEM(17, R.layout.newsflow_item_novel17k),
    NOVEL_17K_HEADER(18, R.layout.newsflow_item_novel17k_header);

    private final int value;
    private final int layoutId;

    BinderType(final int value, final int layoutId) {
        this.value = value;
        this.layoutId = layoutId;
    }

    public final int getValue() {
        return value;
    }

    /**
     * The type with the given value, or null for an unknown value.
     */
    public static BinderType fromValue(final int value) {
        for (BinderType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    public final View createView(final Context context, final ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }
}
