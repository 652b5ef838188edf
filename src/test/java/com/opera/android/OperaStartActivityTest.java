package com.opera.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppEnvironment2;

@RunWith(RobolectricTestRunner.class)
public class OperaStartActivityTest {

    @Test
    public void launcherStartsTheMainActivityOnTheStartPage() throws Exception {
        Activity activity = Launcher.start(Launcher.launcherIntent());
        assertEquals(OperaMainActivity.class, activity.getClass());
        assertSame(activity, AppEnvironment2.getMainActivity());
        assertNotNull(activity.findViewById(R.id.speed_dial_pager));
    }

    @Test
    public void outsideIntentReachesTheMainActivity() throws Exception {
        Intent view = Launcher.launcherIntent().setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse("http://example.com/"));
        Activity activity = Launcher.start(view);
        assertEquals(Uri.parse("http://example.com/"), activity.getIntent().getData());
    }
}
