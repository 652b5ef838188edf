package unnamed;

/**
 * Told which index letter the user touched on an alphabet index bar.
 */
public interface OnLetterSelectedListener {
    void onLetterSelected(String letter);
}
