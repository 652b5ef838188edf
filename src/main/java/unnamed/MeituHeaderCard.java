/*
 * Binds a three-tab header for the meitu sub-channels, each tab showing a sub-channel's title and
 * icon. The tab whose id matches headerData.title, ignoring case, is activated, and a shared
 * indicator slides under it. A tap goes to MeituTabClickListener, which changes headerData.title
 * and passes this card's position to the observer, so the next bind moves the activation. Exactly
 * the first three entries of subChannels are read, so fewer than three throws
 * IndexOutOfBoundsException.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

public final class MeituHeaderCard extends FlowItemBinder {
    /**
     * Duration in milliseconds of the indicator's slide; static, so every header shares it.
     */
    public static int animationDuration = 200;
    MeituHeaderItem headerData;

    public MeituHeaderCard(MeituHeaderItem meituHeaderItem) {
        this.headerData = meituHeaderItem;
    }

    @Override
    public final String getName() {
        return "";
    }

    @Override
    public final void bind(View view, int position, NewsFlowChannelObserver observer) {
        View[] views = new View[3];
        TextView[] textViews = new TextView[3];
        ImageView[] images = new ImageView[3];
        float[] posX = new float[3];

        views[0] = view.findViewById(R.id.tab_0);
        views[1] = view.findViewById(R.id.tab_1);
        views[2] = view.findViewById(R.id.tab_2);
        textViews[0] = (TextView) view.findViewById(R.id.title_0);
        textViews[1] = (TextView) view.findViewById(R.id.title_1);
        textViews[2] = (TextView) view.findViewById(R.id.title_2);
        images[0] = (ImageView) view.findViewById(R.id.icon_0);
        images[1] = (ImageView) view.findViewById(R.id.icon_1);
        images[2] = (ImageView) view.findViewById(R.id.icon_2);

        View tabIndctor = view.findViewById(R.id.tab_indicator);

        // Each tab is a third of the screen width, and posX places the indicator icon centred
        // under each tab. Example: a 1080 px screen with a 48 px icon gives a width of 360 and
        // positions 156, 516 and 876.
        int width = DeviceInfoUtils.getScreenWidth(view.getContext()) / 3;
        posX[0] = (float) ((width / 2) - (view.getContext().getResources().getDimensionPixelSize(R
                .dimen.meitu_tab_indicator_icon_size) / 2));
        posX[1] = posX[0] + ((float) width);
        posX[2] = posX[1] + ((float) width);

        for (int i = 0; i < 3; i++) {
            textViews[i].setText(headerData.subChannels.get(i).title);
            String fileName;
            Drawable drawable = null;

            // The pushed icon is used only when the sub-channel has an icon URL, ResourceManager
            // resolves a path for it and the drawable loads; otherwise the tab falls back to
            // meitu_tab_logo.
            if (!TextUtils.isEmpty(headerData.subChannels.get(i).iconUrl) && !TextUtils.isEmpty
                    (fileName = ResourceManager.getInstance().getResourcePath(PushedContentType
                            .MEITU_CONFIG, headerData.subChannels.get(i).iconUrl))) {
                drawable = ResourceManager.loadDrawable(fileName, AppEnvironment2
                        .getAppContext().getResources(), fileName);
            }

            if (drawable != null) {
                images[i].setImageDrawable(drawable);
            } else {
                images[i].setImageResource(R.drawable.meitu_tab_logo);
            }

            views[i].setOnClickListener(new MeituTabClickListener(this, i, observer, position));

            // If no sub-channel id matches the title, every tab is inactive and the indicator is
            // not moved.
            if (headerData.title.equalsIgnoreCase(headerData.subChannels.get(i).id)) {
                textViews[i].setActivated(true);

                // animate().x animates to an absolute x from the indicator's current place, so
                // rebinding after a tab change slides it across rather than jumping.
                tabIndctor.animate().x(posX[i]).setDuration((long) animationDuration)
                        .setInterpolator(new LinearInterpolator()).start();
            } else {
                textViews[i].setActivated(false);
            }
        }
    }

    @Override
    public final void unbind(View view, NewsFlowChannelObserver observer) {
    }

    @Override
    public final BinderType getViewType() {
        return BinderType.MEITU_HEADER;
    }
}
