/*
 * Text-only news layout: it keeps the shared NewsBaseBinder binding unchanged and reports that it
 * shows no images.
 */
package unnamed;

public final class NewsTextBinder extends NewsBaseBinder {
    NewsTextBinder(NewsItemWrapper news) {
        super(news);
    }

    @Override
    public final BinderType getViewType() {
        return BinderType.NEWS_TEXT;
    }

    @Override
    public final boolean isImageLayout() {
        return false;
    }
}
