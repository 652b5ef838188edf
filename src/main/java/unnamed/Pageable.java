package unnamed;

/**
 * A view split into pages: it tells its one listener which page is selected and when the number of
 * pages changes.
 */
public interface Pageable {
    /**
     * Hears page selections and page-count changes of a Pageable.
     */
    interface PageListener {
        void onPagesChanged();

        void onPageSelected(int page);
    }

    int getCurrentPage();

    int getPageCount();

    void setPageListener(PageListener listener);
}
