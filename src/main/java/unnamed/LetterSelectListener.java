/*
 * Reacts to a letter chosen on the alphabet index by scrolling the city list to that letter's
 * first row and flashing the letter overlay.
 */
package unnamed;

final class LetterSelectListener implements OnLetterSelectedListener {
    final CitySelectFragment fragment;

    private LetterSelectListener(CitySelectFragment fragment) {
        this.fragment = fragment;
    }

    LetterSelectListener(CitySelectFragment fragment, byte stub) {
        this(fragment);
    }

    @Override
    public final void onLetterSelected(String letterSelected) {
        // Letters with no city are ignored. Removing the pending hide before reposting it keeps
        // the overlay up for a full 1500 ms after the latest pick.
        if (this.fragment.letterPositions.get(letterSelected) != null) {
            int index = this.fragment.letterPositions.get(letterSelected);
            this.fragment.cityList.setSelection(index);
            this.fragment.toast.setText(this.fragment.sectionLabels[index]);
            this.fragment.toast.setVisibility(0);
            this.fragment.handler.removeCallbacks(this.fragment.hideToastTask);
            this.fragment.handler.postDelayed(this.fragment.hideToastTask, 1500L);
        }
    }
}
