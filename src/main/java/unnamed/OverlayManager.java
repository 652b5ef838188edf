package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows and hides overlay prompts at the bottom of the main activity's content, above everything
 * else in it.
 */
public final class OverlayManager {
    private OverlayManager() {
    }

    public static void show(OverlayPrompt prompt) {
        Activity activity = AppEnvironment2.getMainActivity();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, prompt.height);
        params.gravity = Gravity.BOTTOM;
        content.addView(prompt.view, params);
    }

    public static void hide(OverlayPrompt prompt) {
        ViewGroup parent = (ViewGroup) prompt.view.getParent();
        if (parent != null) {
            parent.removeView(prompt.view);
        }
    }
}
