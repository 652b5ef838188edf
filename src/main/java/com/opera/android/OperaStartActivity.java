package com.opera.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher and the target of notification taps, home-screen shortcuts and the clipboard
 * search popup: hands its intent, with its action, data and extras, on to OperaMainActivity.
 */
public class OperaStartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getIntent());
        intent.setClass(this, OperaMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
