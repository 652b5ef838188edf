/*
 * Circular view that fills a disc with a track color, draws a progress arc clockwise from the top,
 * and shows either centered text or an icon, plus an optional badge offset up and to the right.
 * Colors switch between day and night sets according to the night_mode setting. When gestures are
 * enabled, a DragHelper attached on window attach receives touches first, and while it is active
 * the radius grows from defaultSize to size and the track dims. Setters invalidate only when their
 * change is visible.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.opera.android.settings.SettingsManager;

public class RingProgressView extends View implements NightModeAware {

    /**
     * gestureEnabled is read at attach, detach, touch and draw time; setting it while attached
     * does not attach the DragHelper until the next onAttachedToWindow.
     */
    public boolean gestureEnabled, started, showRing;
    public int trackColor, nightTrackColor;

    final DragHelper gestureHelper;
    private Drawable icon, badge;
    private int size, defaultSize, strokeWidth, padding, progressColor, textColor, nightProgressColor, nightTextColor, textSize;
    private float sweepAngle;
    private Paint paint;
    private RectF bounds;
    private String text;
    private ColorStateList tint;
    private boolean nightMode, showText, showBadge;

    public RingProgressView(Context context) {
        super(context);
        this.text = "";
        this.showRing = true;
        this.gestureHelper = new DragHelper();
        this.readAttributes(context, null);
    }

    public RingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.text = "";
        this.showRing = true;
        this.gestureHelper = new DragHelper();
        this.readAttributes(context, attrs);
    }

    public RingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.text = "";
        this.showRing = true;
        this.gestureHelper = new DragHelper();
        this.readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
        this.bounds = new RectF();
        this.nightMode = SettingsManager.getInstance().getBooleanValue("night_mode");

        // Without attributes, as from the one-argument constructor, sizes, colors and drawables
        // keep their Java defaults of zero or null, so the view measures as 0 by 0.
        if(attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, ResourceIds.RingProgress, 0, 0);

            // These defaults are raw pixel counts, not density-scaled: a 60px radius gives a 120px
            // square.
            this.defaultSize = a.getDimensionPixelSize(0, 60);
            this.size = a.getDimensionPixelSize(1, 60);
            this.strokeWidth = a.getDimensionPixelSize(6, 15);
            this.padding = a.getDimensionPixelSize(7, 0);
            this.progressColor = a.getColor(3, -1);
            this.trackColor = a.getColor(2, -450520839);
            this.textColor = a.getColor(11, -1);
            // Each night color falls back to its day counterpart when not given.
            this.nightProgressColor = a.getColor(5, this.progressColor);
            this.nightTrackColor = a.getColor(4, this.trackColor);
            this.nightTextColor = a.getColor(12, this.textColor);
            this.textSize = a.getDimensionPixelSize(10, 14);
            this.icon = a.getDrawable(8);
            if(this.icon != null) {
                this.icon.setBounds(new Rect(0, 0, this.icon.getIntrinsicWidth(), this.icon.getIntrinsicHeight()));
            }

            this.badge = a.getDrawable(9);
            if(this.badge != null) {
                this.badge.setBounds(new Rect(0, 0, this.badge.getIntrinsicWidth(), this.badge.getIntrinsicHeight()));
            }

            this.tint = a.getColorStateList(13);
            a.recycle();
            this.updateTints();
        }

        // Gives the layout editor a sample: a 40% ring, which is a 144-degree arc, with the text
        // 5.
        if(this.isInEditMode()) {
            this.setProgress(0.4F);
            this.setTextVisible(true);
            this.setText("5");
        }

    }

    private void applyTint(ColorStateList tint, Drawable drawable) {
        if(drawable != null) {
            // The tint is looked up for the night state set or the empty state set, falling back
            // to -1, opaque white, and multiplied into the drawable, so a white result leaves it
            // unchanged.
            drawable.setColorFilter(tint.getColorForState(this.nightMode?NightModeDrawableStates.NIGHT_STATE_SET:new int[0], -1), PorterDuff.Mode.MULTIPLY);
        }

    }

    private void updateTints() {
        if(this.tint != null) {
            this.applyTint(this.tint, this.icon);
            this.applyTint(this.tint, this.badge);
        }

    }

    final void measureView() {
        // size and defaultSize are radii, so the view is twice the chosen one on each side.
        int size = this.isTouchActive()?this.size:this.defaultSize;
        this.setMeasuredDimension(size * 2, size * 2);
    }

    private boolean isTouchActive() {
        return this.gestureEnabled && this.gestureHelper.isActive();
    }

    public void onProgressUpdate() {
    }

    public final void setProgress(float progress) {
        // progress is not clamped; 0.25 gives a 90-degree sweep.
        this.sweepAngle = 360.0F * progress;
        this.invalidate();
    }

    public final void setIcon(int icon) {
        this.icon = this.getResources().getDrawable(icon);
        if(this.icon != null) {
            if(this.tint != null) {
                this.applyTint(this.tint, this.icon);
            }

            Rect bounds = new Rect(0, 0, this.icon.getIntrinsicWidth(), this.icon.getIntrinsicHeight());
            this.icon.setBounds(bounds);
            // The redraw is skipped while text is shown, because onDraw draws the icon only when
            // text is hidden.
            if(!this.showText) {
                this.invalidate();
            }

        }
    }

    public final void setText(String text) {
        this.text = text;
        if(this.showText) {
            this.invalidate();
        }

    }

    @Override
    public final void setNightMode(boolean nightMode) {
        // Repeating the current mode does nothing, so no redundant redraw happens.
        if(nightMode != this.nightMode) {
            this.nightMode = nightMode;
            this.updateTints();
            this.invalidate();
        }

    }

    public final void setTextVisible(boolean showText) {
        if(this.showText != showText) {
            this.showText = showText;
            this.invalidate();
        }

    }

    public final void setBadgeVisible(boolean showBadge) {
        if(this.showBadge != showBadge) {
            this.showBadge = showBadge;
            this.invalidate();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With gestures on, the DragHelper sees each event first, and normal dispatch runs only if
        // the helper does not consume it.
        return !this.gestureEnabled?super.dispatchTouchEvent(event):this.gestureHelper.onTouchEvent(event) || super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(!this.isInEditMode()) {
            // Night mode is re-read from settings on each attach, so a change made while detached
            // is picked up.
            this.setNightMode(SettingsManager.getInstance().getBooleanValue("night_mode"));
        }

        if(this.gestureEnabled) {
            this.gestureHelper.attachToView(this);
            this.gestureHelper.listener = new RingProgressGestureListener(this);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(this.gestureEnabled) {
            this.gestureHelper.attachToView((View)null);
        }

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius equals half the measured side, so a circle centered at (radius, radius)
        // exactly fills the view.
        int radius = this.isTouchActive()?this.size:this.defaultSize;
        int trackColor = this.nightMode?this.nightTrackColor:this.trackColor;
        if(this.isTouchActive()) {
            // While touch is active the track keeps its RGB but drops to 80% alpha, so alpha 200
            // becomes 160.
            trackColor = Color.argb(Math.round((float)Color.alpha(trackColor) * 0.8F), Color.red(trackColor), Color.green(trackColor), Color.blue(trackColor));
        }

        this.paint.setColor(trackColor);
        this.paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle((float)radius, (float)radius, (float)radius, this.paint);
        float translateX = 0.0F;
        float translateY = 0.0F;
        if(this.showRing) {
            this.paint.setColor(this.nightMode ?this.nightProgressColor:this.progressColor);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth((float)this.strokeWidth);
            this.paint.setStrokeCap(Paint.Cap.ROUND);
            // Insetting by padding plus half the stroke keeps the whole stroke inside the disc:
            // padding 0, stroke 15 and radius 60 give bounds from 7.5 to 112.5.
            float delta = (float)this.padding + (float)this.strokeWidth / 2.0F;
            this.bounds.set(delta, delta, (float)(radius * 2) - delta, (float)(radius * 2) - delta);
            // A start of -90 degrees places the arc's start at the top, and a positive sweep runs
            // clockwise.
            canvas.drawArc(this.bounds, -90.0F, this.sweepAngle, false, this.paint);
        }

        if(this.showText) {
            this.paint.setTextSize((float)this.textSize);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(this.nightMode ?this.nightTextColor:this.textColor);
            this.paint.setTextAlign(Paint.Align.CENTER);
            // Dropping the baseline a third of the text size below center roughly centers the
            // glyphs; integer division makes textSize 14 shift by 4.
            canvas.drawText(this.text, (float)radius, (float)(radius + this.textSize / 3), this.paint);
        } else if(this.icon != null) {
            // The icon is centered, and the translation is kept so the badge step can undo it.
            translateX = (float)(radius - this.icon.getIntrinsicWidth() / 2);
            translateY = (float)(radius - this.icon.getIntrinsicHeight() / 2);
            canvas.translate(translateX, translateY);
            this.icon.draw(canvas);
        }

        if(this.showBadge && this.badge != null) {
            // Subtracting the icon translation makes the badge offset absolute, putting its
            // top-left at (1.25r, 0.25r) whether or not an icon was drawn, for example (75, 15)
            // for radius 60.
            canvas.translate((float)(radius * 5) / 4.0F - translateX, (float)radius / 4.0F - translateY);
            this.badge.draw(canvas);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored; the size comes only from measureView.
        this.measureView();
    }

}
