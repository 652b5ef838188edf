/*
 * Shows the current time as five single-character white text views ("09:05" style) above a date
 * line. Text sizes and the date margin come from styled attributes, with defaults of 40, 18 and 0
 * px. On attach it registers for time-tick, time and time-zone broadcasts and a system-settings
 * observer, builds the calendar from timeZoneId, and draws. On detach it unregisters them. The
 * static helpers give the receiver and observer classes access to the private state. updateDisplay
 * needs calendar, which is first set in applyTimeZone.
 */
package com.opera.android.custom_views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.AppEnvironment2;
import unnamed.ResourceIds;
import unnamed.TimeObserver;
import unnamed.TimeReceiver;

public class DigitalClock extends LinearLayout {
    private String timeZoneId;
    private Calendar calendar;
    private SimpleDateFormat timeFormat;

    /**
     * Pixel values, because setTextSize uses COMPLEX_UNIT_PX.
     */
    private float digitSize = 40;
    private float dateSize = 18;
    private float dateTopMargin = 0;

    private List<TextView> digitViews = new ArrayList<>(5);
    private TextView dateView;

    private final ContentObserver timeObserver = new TimeObserver(this, new Handler());
    private final BroadcastReceiver timeReceiver = new TimeReceiver(this);
    private boolean receiversRegistered;

    /**
     * The one-argument constructor skips readAttributes, so the default sizes apply.
     */
    public DigitalClock(Context context) {
        super(context);
        initViews();
    }

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before initViews, which uses the sizes.
        readAttributes(context, attrs);
        initViews();
    }

    public DigitalClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews();
    }

    private void initViews() {
        LinearLayout timeHolder = new LinearLayout(getContext());

        // the time is shown as two digits, a colon and two digits,
        // one view per character
        for (int i = 0; i < 5; i++) {
            TextView textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, digitSize);
            textView.setIncludeFontPadding(false);
            textView.setTextColor(Color.WHITE);
            digitViews.add(textView);
            timeHolder.addView(textView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView colon = digitViews.get(2);
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) colon.getLayoutParams();
        // The colon is raised slightly: digitSize 40 gives 40/12 = 3.33, truncated to a 3 px
        // bottom margin.
        p.bottomMargin = (int) (digitSize / 12);
        colon.setLayoutParams(p);

        timeHolder.setOrientation(HORIZONTAL);
        timeHolder.setGravity(Gravity.CENTER);
        this.addView(timeHolder, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) dateTopMargin;

        dateView = new TextView(getContext());
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateSize);
        dateView.setTextColor(Color.WHITE);
        dateView.setIncludeFontPadding(false);
        dateView.setGravity(Gravity.CENTER);
        this.addView(dateView, params);

        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER);
        // The 24-hour setting is read once at construction; "hh" pads 12-hour times, so 9:05 is
        // "09:05".
        String timeText = DateFormat.is24HourFormat(AppEnvironment2.getAppContext()) ? "HH:mm" : "hh:mm";

        timeFormat = new SimpleDateFormat(timeText);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.DigitalClock);
        digitSize = array.getDimension(0, 40);
        dateSize = array.getDimension(1, 18);
        dateTopMargin = array.getDimension(2, 0);
        array.recycle();
    }

    public static void refreshDisplay(DigitalClock clock) {
        clock.updateDisplay();
    }

    private void updateDisplay() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The formatter uses the calendar's zone, so the shown time follows timeZoneId.
        timeFormat.setTimeZone(calendar.getTimeZone());
        String timeString = timeFormat.format(calendar.getTime());

        // Both patterns give five characters, and character i goes to digitViews[i].
        for (int i = 0; i < timeString.length(); i++) {
            char c = timeString.charAt(i);
            TextView textView;
            textView = digitViews.get(i);
            // a leading zero is hidden
            if (c == '0' && i == 0) {
                textView.setVisibility(GONE);
            } else {
                textView.setVisibility(VISIBLE);
                textView.setText(String.valueOf(c));
            }
        }

        // The date pattern comes from a string resource and is formatted with the China locale in
        // the clock's zone.
        SimpleDateFormat df = new SimpleDateFormat(getContext().getString(2131427852), Locale.CHINA);
        df.setTimeZone(calendar.getTimeZone());
        dateView.setText(df.format(new Date()));
    }

    private void applyTimeZone(String id) {
        if (id != null) {
            // A null id uses the device default zone; an id TimeZone does not recognise falls back
            // to GMT.
            calendar = Calendar.getInstance(TimeZone.getTimeZone(id));
        } else {
            calendar = Calendar.getInstance();
        }
    }

    /**
     * Only stores the id; applyTimeZone uses it on the next attach. The id is returned unchanged.
     */
    public static String setTimeZoneId(DigitalClock clock, String id) {
        clock.timeZoneId = id;
        return id;
    }

    /**
     * Changes the calendar at once but does not redraw.
     */
    public static void changeTimeZone(DigitalClock clock, String id) {
        clock.applyTimeZone(id);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The flag prevents registering twice when attach happens again without a detach.
        if (!receiversRegistered) {
            receiversRegistered = true;

            IntentFilter timeFilter = new IntentFilter();
            timeFilter.addAction(Intent.ACTION_TIME_TICK);
            timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
            timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            // Broadcasts are delivered on this view's handler thread.
            getContext().registerReceiver(timeReceiver, timeFilter, null, getHandler());
            // Watches all system settings, including descendant URIs.
            getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, timeObserver);

            applyTimeZone(timeZoneId);
            updateDisplay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Unregisters only what onAttachedToWindow registered, so detaching before any attach is
        // harmless.
        if (receiversRegistered) {
            getContext().unregisterReceiver(timeReceiver);
            getContext().getContentResolver().unregisterContentObserver(timeObserver);
            receiversRegistered = false;
        }
    }

    public static String getTimeZoneId(DigitalClock clock) {
        return clock.timeZoneId;
    }
}
