/*
 * Told whether an image load succeeded; ScaleListener implements it and ImageRequestListener2
 * calls it.
 */
package unnamed;

interface ScaleCallback {
    void onFitChanged(boolean isFit);
}
