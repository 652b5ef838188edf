/*
 * Turns touches on the lock screen into three gestures: a tap on the message card, a horizontal
 * swipe and an upward swipe. onTouchEvent claims the gesture on ACTION_DOWN. On ACTION_MOVE it
 * classifies the movement, locks the first direction found and drags the card, the main layout or
 * the swipe-up views. On ACTION_UP or ACTION_CANCEL it either completes the gesture or animates
 * everything back. The messageCard field, assigned from outside, decides whether horizontal moves
 * act on the card or the whole screen, and it is cleared when every gesture ends.
 */
package com.opera.android.lockscreen;

import com.opera.android.R;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import unnamed.AnimationUtils2;
import unnamed.EventBus;
import unnamed.LockscreenCallback;
import unnamed.MessageCard;
import unnamed.SwipeLeftEvent;
import unnamed.SwipeRightEvent;
import unnamed.SwipeUpAnimationListener;

public class LockscreenView extends FrameLayout {

    public LockscreenCallback callback;
    /**
     * Card under the current gesture, if any; assigned from outside and cleared when each gesture
     * ends.
     */
    public MessageCard messageCard;
    private int touchSlop;
    /**
     * Set on ACTION_DOWN and cleared on up or cancel; ACTION_MOVE is ignored while it is false.
     */
    private boolean dragging;
    /**
     * Raw screen coordinates where the gesture started; downX also follows the finger during a
     * vertical swipe.
     */
    private float downX;
    private float downY;
    private View rightText;
    private View screenOnText;
    private View leftText;
    private View mainScreenLayout;
    private View positionHolder;
    private View swipeUpText;
    private View launchBrowserText;
    private View[] hintViews;
    /**
     * Direction of the current gesture: UNKNOWN until a move passes 20 px along one axis, and
     * reset on up or cancel.
     */
    private SwipeDirection direction = SwipeDirection.UNKNOWN;

    public LockscreenView(Context context) {
        super(context);
        init();
    }

    public LockscreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21.
     */
    @TargetApi(21)
    public LockscreenView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public LockscreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Animates the main layout to an absolute x offset over 300 ms.
     */
    private void slideMainScreen(float x) {
        this.mainScreenLayout.animate().translationX(x).setDuration(300L).start();
    }

    // The first direction detected in a gesture stays until the gesture ends
    private void lockDirection(SwipeDirection direction) {
        if (this.direction == SwipeDirection.UNKNOWN) {
            this.direction = direction;
        }
    }

    private boolean hasMessageCard() {
        return this.messageCard != null;
    }

    /**
     * Default hint state: both side hints dimmed to 0.2 and the center hint fully shown.
     */
    private void resetHintAlpha() {
        this.rightText.setAlpha(0.2f);
        this.leftText.setAlpha(0.2f);
        this.screenOnText.setAlpha(1.0f);
    }

    private void init() {
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mainScreenLayout = findViewById(R.id.main_screen_layout);
        this.rightText = findViewById(R.id.right_text);
        this.leftText = findViewById(R.id.left_text);
        this.screenOnText = findViewById(R.id.screen_on_text);
        this.positionHolder = findViewById(R.id.page_main_position_holder);
        this.swipeUpText = findViewById(R.id.swipe_up_text);
        this.launchBrowserText = findViewById(R.id.launch_opera_browser_text);
        // All three hint views must be found, since the vertical swipe code sets alpha on each one
        // without a null check.
        this.hintViews = new View[3];
        this.hintViews[0] = findViewById(2131559246);
        this.hintViews[1] = findViewById(2131559245);
        this.hintViews[2] = findViewById(2131559261);
        resetHintAlpha();
    }

    /**
     * Only tracks the gesture: it records the down point and sets dragging once the finger moves
     * left or up by more than the touch slop. Deltas here are start minus current, so positive
     * means left or up. It returns false, so touches are never taken from children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                this.downX = event.getRawX();
                this.downY = event.getRawY();
                break;
            case 2:
                float deltaX = this.downX - event.getRawX();
                float deltaY = this.downY - event.getRawY();
                if (deltaX > ((float) this.touchSlop) || deltaY > ((float) this.touchSlop)) {
                    this.dragging = true;
                    break;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Action codes: 0 down, 1 up, 2 move, 3 cancel. Only ACTION_DOWN returns true, which makes
        // this view receive the rest of the gesture when it reaches this handler.
        int action = event.getAction();
        boolean handled = false;
        float deltaX;
        float deltaY;
        switch (action) {
            case 0:
                this.dragging = true;
                this.downX = event.getRawX();
                this.downY = event.getRawY();
                handled = true;
                break;
            case 1:
            case 3:
                this.dragging = false;
                deltaX = event.getRawX() - this.downX;
                deltaY = event.getRawY() - this.downY;
                // A tap: under 20 px on both axes, no direction locked and a card present; it
                // fires the card's click listener.
                if (Math.abs(deltaX) < 20.0f && Math.abs(deltaY) < 20.0f && hasMessageCard() && this.direction == SwipeDirection.UNKNOWN) {
                    MessageCard messageCard = this.messageCard;
                    messageCard.clickListener.onCardClicked(messageCard);
                } else if (this.direction == SwipeDirection.HORIZONTAL) {
                    MessageCard messageCard2;
                    if (hasMessageCard()) {
                        messageCard2 = this.messageCard;
                        float threshold = ((float) messageCard2.getWidth()) * 0.2f;
                        if (deltaX > threshold) {
                            messageCard2.slideOut((float) messageCard2.getWidth());
                        } else if (-deltaX > threshold) {
                            messageCard2.slideOut((float) (-messageCard2.getWidth()));
                        } else {
                            AnimationUtils2.resetTranslation(messageCard2, 200);
                        }
                    } else {
                        float threshold = ((float) getWidth()) * 0.2f;
                        if (deltaX > threshold) {
                            slideMainScreen((float) getWidth());
                            EventBus.post(new SwipeRightEvent());
                        } else if (-deltaX > threshold) {
                            slideMainScreen((float) (-getWidth()));
                            EventBus.post(new SwipeLeftEvent());
                        } else {
                            resetHintAlpha();
                            AnimationUtils2.resetTranslation(this.mainScreenLayout, 200);
                        }
                    }
                } else if (this.direction == SwipeDirection.VERTICAL) {
                    boolean fling;
                    // A vertical release counts as a fling when the finger rose more than 15% of
                    // the view height, e.g. over 288 px on a 1920 px view.
                    if (-deltaY > ((float) getHeight()) * 0.15f) {
                        fling = true;
                    } else {
                        fling = false;
                    }
                    if (fling) {
                        this.mainScreenLayout.animate().alpha(0.0f).setDuration(200L).start();
                        this.launchBrowserText.animate().alpha(0.0f).scaleX(0.1f).scaleY(0.1f).setDuration(400L).start();
                    }
                    // Only one view slides: swipeUpText when visible, otherwise positionHolder. On
                    // a fling it moves up by the full height with a SwipeUpAnimationListener
                    // attached; otherwise it, the hints and the launch text return to rest.
                    View mainView = this.positionHolder;
                    if (this.swipeUpText.getVisibility() == 0) {
                        mainView = this.swipeUpText;
                    }
                    if (fling) {
                        mainView.animate().translationY((float) (-getHeight())).setDuration(300L).setListener(new SwipeUpAnimationListener(this)).start();
                    } else {
                        AnimationUtils2.resetTranslation(mainView, 200);
                        for (View view : this.hintViews) {
                            view.animate().alpha(1.0f).setDuration(200).start();
                        }
                        this.launchBrowserText.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                    }
                } else {
                    // A gesture with no locked direction that was not a card tap just returns the
                    // main layout.
                    AnimationUtils2.resetTranslation(this.mainScreenLayout, 200);
                }
                // Reset per-gesture state; a card must be assigned again before the next gesture.
                this.direction = SwipeDirection.UNKNOWN;
                this.messageCard = null;
                break;
            case 2:
                if (this.dragging) {
                    deltaX = event.getRawX() - this.downX;
                    deltaY = event.getRawY() - this.downY;
                    // Handles mostly rightward movement (rightward distance above upward distance)
                    // unless the gesture is already vertical, and locks HORIZONTAL only once
                    // deltaX reaches 20 px. Example: deltaX 30 and deltaY -10 give 30 > 10, so the
                    // card or main layout follows by 30 px.
                    if (deltaX > (-deltaY) && this.direction != SwipeDirection.VERTICAL) {
                        if (!(deltaX < 20.0f)) {
                            lockDirection(SwipeDirection.HORIZONTAL);
                            if (hasMessageCard()) {
                                this.messageCard.setTranslationX(deltaX);
                            } else {
                                // Past the touch slop, the left hint is highlighted and the others
                                // are dimmed.
                                if (deltaX > ((float) this.touchSlop)) {
                                    this.leftText.setAlpha(1.0f);
                                    this.rightText.setAlpha(0.2f);
                                    this.screenOnText.setAlpha(0.2f);
                                } else {
                                    resetHintAlpha();
                                }
                                setBackgroundColor(-16777216);
                                this.mainScreenLayout.setTranslationX(deltaX);
                            }
                        }
                    } else if ((-deltaX) > (-deltaY) && this.direction != SwipeDirection.VERTICAL) {
                        // Mostly leftward movement follows the same 20 px rule, with the right
                        // hint highlighted past the slop.
                        if (!(deltaX >= 0.0f) && Math.abs(deltaX) >= 20.0f) {
                            lockDirection(SwipeDirection.HORIZONTAL);
                            if (hasMessageCard()) {
                                this.messageCard.setTranslationX(deltaX);
                            } else {
                                if ((-deltaX) > ((float) this.touchSlop)) {
                                    this.rightText.setAlpha(1.0f);
                                    this.leftText.setAlpha(0.2f);
                                    this.screenOnText.setAlpha(0.2f);
                                } else {
                                    resetHintAlpha();
                                }
                                setBackgroundColor(-16777216);
                                this.mainScreenLayout.setTranslationX(deltaX);
                            }
                        }
                    } else {
                        // Vertical or mixed moves land here. The hints reset, and only upward
                        // moves of 20 px or more lock VERTICAL, never once horizontal is locked.
                        resetHintAlpha();
                        if (deltaY < 0.0f && this.direction != SwipeDirection.HORIZONTAL) {
                            if (!(deltaY >= 0.0f) && Math.abs(deltaY) >= 20.0f) {
                                lockDirection(SwipeDirection.VERTICAL);
                                if (this.positionHolder.getVisibility() == 0) {
                                    this.positionHolder.setTranslationY(deltaY);
                                }
                                if (this.swipeUpText.getVisibility() == 0) {
                                    this.swipeUpText.setTranslationY(deltaY);
                                }
                                // The launch text and hints shrink and fade with the factor
                                // (deltaY + height) / height, clamped at 0. With height 100 and
                                // deltaY -40 the factor is 0.6; at deltaY -100 or beyond it is 0.
                                float height = (float) this.launchBrowserText.getHeight();
                                float min = Math.max(0.0f, (deltaY + height) / height);
                                this.launchBrowserText.setAlpha(min);
                                this.launchBrowserText.setScaleX(min);
                                this.launchBrowserText.setScaleY(min);
                                for (View view : this.hintViews) {
                                    view.setAlpha(min);
                                }
                            }
                        }
                    }
                    // While vertical, the horizontal origin follows the finger, so deltaX spans
                    // only the latest move.
                    if (this.direction == SwipeDirection.VERTICAL) {
                        this.downX = event.getRawX();
                    }
                }
                break;
        }
        return handled;
    }
}
