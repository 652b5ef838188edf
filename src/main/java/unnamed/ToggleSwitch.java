/*
 * Slide switch built from an inflated layout: a thumb moves across a track whose width is computed
 * in onMeasure. position runs from 0 for off to 1 for on, and 0.5 or more counts as on. Touches on
 * the switch, its container or its thumb reach onTouch, which either drags the thumb and snaps it
 * to an end on release, or treats a tap as a click that flips the state. updateAppearance derives
 * the thumb color, label visibility and margin from position, and reruns on layout, night mode and
 * enable changes. The listener hears toggles made by a tap or a drag, but not those made by setOn.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.opera.android.nightmode.NightModeFrameLayout;
import com.opera.android.settings.SettingsManager;

public class ToggleSwitch extends NightModeFrameLayout implements View.OnTouchListener {

    /**
     * Writing this field directly skips updateAppearance, so the thumb and labels stay where they
     * are until the next layout pass.
     */
    public float position;
    public ToggleChangeListener listener;
    private int trackWidth;
    private TextView onLabel, offLabel;
    private float touchSlop, downX, downValue;
    private FrameLayout container, thumb;
    private boolean dragging;

    public ToggleSwitch(Context context) {
        super(context);
        this.readAttributes(context, null);
    }

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(context, attrs);
    }

    public ToggleSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.readAttributes(context, attrs);
    }

    /**
     * The thumb's travel uses its measured width, so it is meaningful only after onMeasure has set
     * trackWidth.
     */
    private float getThumbTravel() {
        return (float)(this.trackWidth - this.thumb.getMeasuredWidth());
    }

    public static boolean isOn(float position) {
        return position >= 0.5F;
    }

    private float valueForX(float x) {
        // Maps finger movement since touch-down to a position relative to the value at touch-down,
        // clamped to 0 to 1: with 100px of travel and downValue 0, a 30px move right gives 0.3.
        return Math.max(0.0F, Math.min(1.0F, (x - this.downX) / this.getThumbTravel() + this.downValue));
    }

    private void updateAppearance(boolean needLayout) {
        Resources res = this.getContext().getResources();
        boolean nightMode = this.isInEditMode() || SettingsManager.getInstance().getBooleanValue("night_mode");
        int offColor = res.getColor(2131361838);
        int onColorBegin = res.getColor(nightMode ?2131361832:2131361831);
        int onColorEnd = res.getColor(nightMode ?2131361836:2131361835);
        // When enabled, the thumb color blends between the two on colors by position; when
        // disabled it always uses the off color.
        int setColor = this.isEnabled()? ColorMixer.blendColors(onColorBegin, onColorEnd, this.position): offColor;
        this.thumb.setBackgroundColor(setColor);
        // 0 and 4 are View.VISIBLE and View.INVISIBLE, so the hidden label still occupies its
        // space.
        this.onLabel.setVisibility(isOn(this.position)?0:4);
        this.offLabel.setVisibility(isOn(this.position)?4:0);
        // The position becomes a left margin: position 0.5 with 80px of travel puts the thumb 40px
        // from the left.
        int thumbLeft = (int)(this.position * this.getThumbTravel());
        ((FrameLayout.LayoutParams)this.thumb.getLayoutParams()).setMargins(thumbLeft, 0, 0, 0);
        // A new margin only takes effect after a layout pass, so setPosition passes true, while
        // onLayout passes false because a layout is already under way.
        if(needLayout) {
            this.container.requestLayout();
        }

        this.invalidate();
    }

    public void readAttributes(Context context, AttributeSet attrs) {
        // The initial state comes from the attribute at index 0 and defaults to on; it is set
        // before any layout, so the first updateAppearance shows it.
        boolean on = true;
        this.touchSlop = context.getResources().getDimension(2131492906);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.ToggleSwitch);
        int numAttrs = a.getIndexCount();

        for(int i = 0; i < numAttrs; ++i) {
            int attr = a.getIndex(i);
            switch(attr) {
                case 0:
                    on = a.getBoolean(attr, true);
                default:
            }
        }

        a.recycle();
        this.position = on?1.0F:0.0F;
        // The views that onFinishInflate looks up come from this layout, inflated into the switch
        // itself.
        LayoutInflater.from(context).inflate(2130968829, this);
    }

    @Override
    public final void setNightMode(boolean nightMode) {
        // The change is computed before super updates nightMode, since afterwards the comparison
        // would always be false.
        boolean changed = nightMode != this.nightMode;
        super.setNightMode(nightMode);
        if(changed) {
            this.updateAppearance(false);
        }

    }

    protected final void setPosition(float newPosition) {
        // An equal position is ignored, which avoids a redundant layout request.
        if(this.position != newPosition) {
            this.position = newPosition;
            this.updateAppearance(true);
        }

    }

    public void setOn(boolean on) {
        this.setPosition(on?1.0F:0.0F);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The switch, thumb and container share this listener, so a touch reaches onTouch
        // whichever of them the finger lands on.
        this.setOnTouchListener(this);
        this.thumb = (FrameLayout)this.findViewById(2131559359);
        this.thumb.setOnTouchListener(this);
        this.onLabel = (TextView)this.findViewById(2131559360);
        this.offLabel = (TextView)this.findViewById(2131559361);
        this.container = (FrameLayout)this.findViewById(2131559358);
        this.container.setOnTouchListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int i1, int i2, int i3, int i4) {
        // Appearance is refreshed before the children are placed, so the thumb margin reflects the
        // trackWidth from the latest onMeasure.
        this.updateAppearance(false);
        super.onLayout(changed, i1, i2, i3, i4);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Resources res = this.getContext().getResources();
        int height = res.getDimensionPixelSize(2131492905);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        // The thumb is first measured unconstrained at the fixed height to learn its natural
        // width, and the track asks for twice that width.
        int thumbWidthMeasureSpec = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.UNSPECIFIED);
        this.thumb.measure(thumbWidthMeasureSpec, heightSpec);
        int thumbWidth = this.thumb.getMeasuredWidth();
        int contentWidth = thumbWidth << 1;
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();
        int widthMeasureSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        // AT_MOST caps the doubled width at the available size, UNSPECIFIED keeps it, and EXACTLY
        // takes the given size; a 40px thumb under AT_MOST 60 gives a 60px track and 20px of
        // travel.
        switch(widthMeasureSpecMode) {
            case MeasureSpec.AT_MOST:
                contentWidth = Math.min(contentWidth, widthSpecSize);
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
            default:
                contentWidth = widthSpecSize;
        }

        this.trackWidth = contentWidth;
        int containerWidthMeasureSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
        this.container.measure(containerWidthMeasureSpec, heightSpec);
        // The thumb is then measured at exactly its natural width, so it keeps that width inside
        // the fixed-width track.
        thumbWidthMeasureSpec = MeasureSpec.makeMeasureSpec(thumbWidth, MeasureSpec.EXACTLY);
        this.thumb.measure(thumbWidthMeasureSpec, heightSpec);
        this.setMeasuredDimension(this.getPaddingLeft() + contentWidth + this.getPaddingRight(), this.getPaddingTop() + height + this.getPaddingBottom());
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        if(!this.isEnabled()) {
            return false;
        } else {
            // Raw screen X is used because the thumb, which also sends touches here, moves during
            // the drag, and view-local coordinates would shift with it.
            float x = e.getRawX();
            // Actions 0 to 3 are ACTION_DOWN, ACTION_UP, ACTION_MOVE and ACTION_CANCEL.
            switch(e.getAction()) {
                case 0:
                    this.downX = x;
                    this.downValue = this.position;
                    break;
                case 1:
                    // After a drag, the release snaps the thumb to the nearer end, with 0.5 going
                    // to on, and the listener is told only if that differs from the state at
                    // touch-down; a release without a drag counts as a tap.
                    boolean done = isOn(this.downValue);
                    if(this.dragging) {
                        this.dragging = false;
                        this.setPosition(isOn(this.valueForX(x))?1.0F:0.0F);
                        if(done != isOn(this.position) && this.listener != null) {
                            this.listener.onToggled(this);
                        }
                    } else {
                        this.performClick();
                    }
                    break;
                case 2:
                    // Dragging starts only once the finger moves beyond touchSlop, and from then
                    // on the parent is asked not to intercept, so it cannot take the gesture over
                    // as a scroll.
                    if(!this.dragging && Math.abs(x - this.downX) > this.touchSlop) {
                        this.dragging = true;
                        this.getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    if(this.dragging) {
                        this.setPosition(this.valueForX(x));
                    }
                    break;
                case 3:
                    // A cancelled drag returns the thumb to the state it had at touch-down,
                    // without notifying the listener.
                    if(this.dragging) {
                        done = isOn(this.downValue);
                        this.dragging = false;
                        this.setPosition(done?1.0F:0.0F);
                    }
            }

            // Returning true for every action while enabled consumes the down event, which is what
            // makes the later move and up events arrive here.
            return true;
        }
    }

    @Override
    public boolean performClick() {
        // A click always moves the thumb to the opposite end, so the listener is always notified.
        this.setPosition(isOn(this.position)?0.0F:1.0F);
        if(this.listener != null) {
            this.listener.onToggled(this);
        }

        return super.performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Appearance is refreshed so the thumb switches between the blended color and the off
        // color.
        super.setEnabled(enabled);
        this.updateAppearance(false);
    }

}
