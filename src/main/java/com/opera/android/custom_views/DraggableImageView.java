/*
 * Image view that, while dragEnabled is true, feeds every touch event to a DragHelper before
 * normal dispatch. The view's own handling runs only when the helper does not take the event.
 * Pressed state is cleared at the end of each gesture. After inflation a DragClickListener and the
 * helper are attached to this view; static getters expose the listener and helper.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.opera.android.nightmode.NightModeImageView;

import unnamed.DragClickListener;
import unnamed.DragHelper;
import unnamed.DragListener;

public class DraggableImageView extends NightModeImageView {
    public DragListener dragListener;
    /**
     * When false, touch events go straight to normal dispatch and the helper sees none.
     */
    public boolean dragEnabled = true;

    private final DragHelper dragHelper = new DragHelper();

    public DraggableImageView(Context context) {
        super(context);
    }

    public DraggableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static DragListener getDragListener(DraggableImageView view) {
        return view.dragListener;
    }

    public static DragHelper getDragHelper(DraggableImageView view) {
        return view.dragHelper;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        boolean consumed;

        if (!dragEnabled) {
            consumed = super.dispatchTouchEvent(e);
        } else {
            // events taken by the drag helper are not passed on
            consumed = dragHelper.onTouchEvent(e) || super.dispatchTouchEvent(e);
            // Pressed state is cleared on up or cancel whether or not the helper consumed the
            // event.
            if (e.getAction() == MotionEvent.ACTION_UP
                    || e.getAction() == MotionEvent.ACTION_CANCEL) {
                setPressed(false);
            }
        }
        return consumed;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Click listener and helper are attached only after inflation, so a view built in code
        // does not get them here.
        setOnClickListener(new DragClickListener(this));
        dragHelper.attachToView(this);
    }
}
