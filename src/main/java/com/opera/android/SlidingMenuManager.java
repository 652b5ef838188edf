package com.opera.android;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.opera.android.settings.SettingsManager;

import unnamed.DragSide;
import unnamed.EffectMode;
import unnamed.EventBus;
import unnamed.MenuDragController;
import unnamed.MenuEffect;
import unnamed.MenuEventHandler;
import unnamed.MenuListener;
import unnamed.MenuTouchHandler;
import unnamed.NoneEffect;
import unnamed.ScaleEffect;

/**
 * Hosts the sliding menu over the main content. Its first child is the content, its second the
 * shadow layer that holds the menu (the layer's first child, which hears the MenuListener calls).
 * A drag from a screen edge slides the layer in through MenuDragController, darkening behind the
 * menu while the effect scales the content.
 */
public class SlidingMenuManager extends FrameLayout {
    /** Canvas the snapshot effect draws the content into. */
    public final Canvas snapshotCanvas = new Canvas();
    public boolean layoutReversed;
    /** The edges a drag may start from. */
    public DragSide side = DragSide.RIGHT;

    private final MenuDragController controller;
    private final MenuTouchHandler touchHandler;
    private final MenuEffect scaleEffect;
    private final MenuEffect noneEffect;
    private EffectMode effectMode = EffectMode.SCALE;
    private MenuListener menuListener;
    private View contentView;
    private View shadowView;
    private boolean dragEnabled = true;
    private boolean dragActive;
    private boolean edgeDragEnabled = true;
    private long delayUntil;
    private MenuEventHandler eventHandler;
    private boolean eventHandlerRegistered;

    public SlidingMenuManager(Context context) {
        this(context, null);
    }

    public SlidingMenuManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.controller = new MenuDragController(this);
        this.touchHandler = new MenuTouchHandler(this.controller, ViewConfiguration.get(context).getScaledTouchSlop());
        this.scaleEffect = new ScaleEffect(this, (byte) 0);
        this.noneEffect = new NoneEffect(this, (byte) 0);
        if (!isInEditMode()) {
            refreshDragAreaWidth(this);
            this.eventHandler = new MenuEventHandler(this, (byte) 0);
            EventBus.register(this.eventHandler);
            this.eventHandlerRegistered = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.eventHandler != null && !this.eventHandlerRegistered) {
            EventBus.register(this.eventHandler);
            this.eventHandlerRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.eventHandlerRegistered) {
            EventBus.unregister(this.eventHandler);
            this.eventHandlerRegistered = false;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.contentView = getChildAt(0);
        this.shadowView = getChildAt(1);
        this.shadowView.setVisibility(View.INVISIBLE);
        this.scaleEffect.setContent(this.contentView);
        this.noneEffect.setContent(this.contentView);
        if (this.shadowView instanceof ViewGroup && ((ViewGroup) this.shadowView).getChildCount() > 0) {
            View menu = ((ViewGroup) this.shadowView).getChildAt(0);
            if (menu instanceof MenuListener) {
                this.menuListener = (MenuListener) menu;
            }
        }
    }

    /** The content view the menu slides over. */
    public final View getContentView() {
        return this.contentView;
    }

    public final boolean isOpen() {
        return this.shadowView != null && this.shadowView.getVisibility() == View.VISIBLE;
    }

    /**
     * Slides a closed menu in, as a drag from its edge would.
     */
    public final void open(boolean animate) {
        if (!isOpen() && isEnabled()) {
            this.controller.show();
            this.controller.animateTo(this.controller.closedPosition, this.controller.openPosition, 0.0F, true, animate);
        }
    }

    /**
     * Closes an open menu; notify is handed to the listener's onClosed.
     */
    public final void hide(boolean notify, boolean animate) {
        this.controller.toggleMenu(notify, animate);
    }

    /** Lays the menu out again after its side or order changed. */
    public final void updateLayout() {
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once an edge drag has started, the rest of the gesture is taken from the children.
        return this.touchHandler.onTouch(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.touchHandler.onTouch(ev) || super.onTouchEvent(ev);
    }

    public static boolean hasEffect(SlidingMenuManager m) {
        return getEffect(m) != null;
    }

    public static MenuEffect getEffect(SlidingMenuManager m) {
        return m.effectMode == EffectMode.NON ? m.noneEffect : m.scaleEffect;
    }

    public static MenuEffect getDefaultEffect(SlidingMenuManager m) {
        return m.scaleEffect;
    }

    public static EffectMode getEffectMode(SlidingMenuManager m) {
        return m.effectMode;
    }

    /** The manager itself holds the content view. */
    public static SlidingMenuManager getContentHolder(SlidingMenuManager m) {
        return m;
    }

    public static DragSide getDragSide(SlidingMenuManager m) {
        return m.side;
    }

    public static View getShadowView(SlidingMenuManager m) {
        return m.shadowView;
    }

    public static MenuListener getMenuListener(SlidingMenuManager m) {
        return m.menuListener;
    }

    public static boolean canDrag(SlidingMenuManager m) {
        return m.dragEnabled;
    }

    public static void setDragEnabled(SlidingMenuManager m, boolean enabled) {
        m.dragEnabled = enabled;
    }

    public static void setDragActive(SlidingMenuManager m, boolean active) {
        m.dragActive = active;
    }

    /** Whether the edge strips open the menu at all; follows the "tab_manager_open_mode" setting. */
    public static boolean isDelayEnabled(SlidingMenuManager m) {
        return m.edgeDragEnabled;
    }

    public static long getDelayUntil(SlidingMenuManager m) {
        return m.delayUntil;
    }

    public static void setDelayUntil(SlidingMenuManager m, long time) {
        m.delayUntil = time;
    }

    /** True while a delay window set by setDelayUntil has not ended yet. */
    public static boolean isDelayPending(SlidingMenuManager m) {
        return System.currentTimeMillis() < m.delayUntil;
    }

    /**
     * Re-reads the open mode: 0 opens the menu from the edge strips as well as from its button,
     * any other mode from the button only.
     */
    public static void refreshDragAreaWidth(SlidingMenuManager m) {
        m.edgeDragEnabled = SettingsManager.getInstance().getIntValue("tab_manager_open_mode") == 0;
    }
}
