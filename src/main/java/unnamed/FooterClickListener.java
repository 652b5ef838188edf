package unnamed;

/**
 * Told when a tap on an OperaListView lands on no row: the empty area or the filler footers.
 */
public interface FooterClickListener {
    void onFooterClick();
}
