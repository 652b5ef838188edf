/*
 * Header state shown after a refresh ends: setResult records success and a message, and show then
 * sizes the header to the given offset, switches it to the success or failure status with the
 * message sliding in, and schedules a RefreshResultResetTask. All touch events are declined, and
 * its type id is 10.
 */
package unnamed;

import android.view.MotionEvent;

import com.opera.base.ThreadUtils;
import com.opera.newsflow.custom_views.SmartHeaderView;

public final class RefreshResultState implements HeaderState {
    final SmartHeaderController owner;
    protected boolean success = false;
    protected String message;
    protected final float offset;

    protected RefreshResultState(SmartHeaderController owner, float offset) {
        this.owner = owner;
        this.offset = offset;
    }

    @Override
    public final void show() {
        this.owner.setHeaderHeight(this.owner.host.getView(), this.offset);
        SmartHeaderView header = this.owner.header;
        boolean isSuccess = this.success;
        String message = this.message;
        header.setState(isSuccess ? HeaderStatus.REFRESH_SUCCESS : HeaderStatus.REFRESH_FAIL);
        header.refreshView.statusText.setText(message);
        header.refreshView.statusText.startAnimation(header.refreshView.loadAnimation(R.anim.slide_in_horizontal_anim));
        // After 800 ms the reset task moves the header back to the pull state, unless another
        // state has replaced this one by then.
        ThreadUtils.postDelayed(new RefreshResultResetTask(this), 800L);
    }

    /**
     * Call this before show, because show reads these fields; a result set afterward appears only
     * on the next show.
     */
    public final void setResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    @Override
    public final boolean onTouchDown(MotionEvent event) {
        return false;
    }

    @Override
    public final int getTypeId() {
        return 10;
    }

    @Override
    public final boolean onTouchMove(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onTouchUp(MotionEvent event) {
        return false;
    }

    @Override
    public final void onReset() {
    }
}
