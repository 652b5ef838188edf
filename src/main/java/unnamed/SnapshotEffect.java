/*
 * Stands in for the content with a bitmap copy. show draws the content into a snapshot shown in
 * the image view and passes false to the main activity's frame-container visibility update.
 * applyProgress scales that image about the content's center, and hide drops the bitmap, hides the
 * image view and passes true. setContent must come before show, applyProgress or updateSnapshot,
 * since all three read the content view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

import com.opera.android.SlidingMenuManager;

public final class SnapshotEffect implements MenuEffect
{
    private View content;
    private final ImageView imageView;
    private Bitmap snapshot;
    final SlidingMenuManager manager;

    public SnapshotEffect(SlidingMenuManager manager, ImageView imageView)
    {
        this.manager = manager;
        this.imageView = imageView;
    }

    private void takeSnapshot()
    {
        SlidingMenuManager manager = this.manager;
        View content = this.content;
        Bitmap bitmap = this.snapshot;
        // The bitmap is reused while its size matches the content; after a resize it is recreated
        // and bound to the manager's shared canvas. RGB_565 keeps no alpha channel.
        if (bitmap == null || bitmap.getWidth() != content.getWidth() || bitmap.getHeight() != content.getHeight())
        {
            bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.RGB_565);
            manager.snapshotCanvas.setBitmap(bitmap);
        }

        content.draw(manager.snapshotCanvas);
        this.snapshot = bitmap;
        this.imageView.setImageBitmap(this.snapshot);
    }

    @Override
    public final void setContent(View content)
    {
        this.content = content;
    }

    @Override
    public final void hide()
    {
        AppEnvironment2.getMainActivity().updateMainFrameContainerVisibility(true);
        this.snapshot = null;
        this.imageView.setImageBitmap((Bitmap) null);
        this.imageView.setVisibility(8);
    }

    @Override
    public final void applyProgress(float progress)
    {
        Matrix matrix = this.imageView.getImageMatrix();
        matrix.reset();
        matrix.setScale(progress, progress);
        // Translating by half the shrunk size keeps the image centered; a width of 1080 at
        // progress 0.9 shifts it 54 px.
        matrix.postTranslate(this.content.getWidth() * (1.0F - progress) / 2.0F, this.content.getHeight() * (1.0F - progress) / 2.0F);
        this.imageView.setImageMatrix(matrix);
        this.imageView.setImageBitmap(this.snapshot);
    }

    @Override
    public final void show()
    {
        this.takeSnapshot();
        this.imageView.setVisibility(0);
        AppEnvironment2.getMainActivity().updateMainFrameContainerVisibility(false);
    }

    @Override
    public final void updateSnapshot()
    {
        this.takeSnapshot();
    }
}
