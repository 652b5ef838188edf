/*
 * Visual effect that the drag controller shows, hides and scales by progress.
 */
package unnamed;

import android.view.View;

public interface MenuEffect
{
    void updateSnapshot();

    void setContent(View content);

    void hide();

    void show();

    void applyProgress(float progress);
}
