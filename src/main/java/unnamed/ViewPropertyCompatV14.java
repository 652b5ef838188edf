package unnamed;

import android.view.View;

/**
 * Implementation for platforms with View properties: translation, scale and layer type go to the
 * view itself. Whether a view has an accessibility delegate is unknown here, so it reports false.
 */
class ViewPropertyCompatV14 extends ViewCompatBaseImpl {
    @Override
    public float getTranslationX(View view) {
        return view.getTranslationX();
    }

    @Override
    public void setTranslationX(View view, float value) {
        view.setTranslationX(value);
    }

    @Override
    public float getTranslationY(View view) {
        return view.getTranslationY();
    }

    @Override
    public void setTranslationY(View view, float value) {
        view.setTranslationY(value);
    }

    @Override
    public void setLayerType(View view, int layerType) {
        view.setLayerType(layerType, null);
    }

    @Override
    public float getScaleX(View view) {
        return view.getScaleX();
    }

    public boolean hasAccessibilityDelegate(View view) {
        return false;
    }
}
