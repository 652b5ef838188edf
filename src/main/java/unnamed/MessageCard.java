package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.opera.android.lockscreen.LockscreenView;

/**
 * A message card of the lock screen. A touch on it tells the enclosing LockscreenView that the
 * gesture concerns this card, which the view then drags, dismisses (slideOut) or clicks.
 */
public abstract class MessageCard extends FrameLayout {
    public PushMessage message;
    public CardDismissListener dismissListener;
    public CardClickListener clickListener;

    public MessageCard(Context context) {
        super(context);
        setBackgroundColor(Color.argb(0xcc, 0xff, 0xff, 0xff));
    }

    /** Shows the message on the card. */
    public abstract void bind(PushMessage message);

    final TextView newText(float sizeSp, boolean bold, int maxLines) {
        TextView text = new TextView(getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        text.setTextColor(Color.BLACK);
        text.getPaint().setFakeBoldText(bold);
        text.setMaxLines(maxLines);
        return text;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            for (ViewParent p = getParent(); p != null; p = p.getParent()) {
                if (p instanceof LockscreenView) {
                    ((LockscreenView) p).messageCard = this;
                    break;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        onInterceptTouchEvent(event);
        return false;
    }

    /** Called once the card is visible: an animated picture (such as an AnimationDrawable) starts. */
    public void onShown() {
        if (message != null && message.icon instanceof Animatable) {
            ((Animatable) message.icon).start();
        }
    }

    /** Slides the card off to translation x, then reports it dismissed. */
    public void slideOut(float x) {
        animate().translationX(x).alpha(0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (dismissListener != null) {
                    dismissListener.onCardDismissed(MessageCard.this);
                }
            }
        }).start();
    }
}
