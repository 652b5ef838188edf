/*
 * A panel for entering long text. One button posts the escaped text as a TextHolder2 event. Both
 * wired buttons then slide the panel down, close the keyboard and clear the input.
 */
package com.opera.android.ime;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.opera.android.nightmode.NightModeLinearLayout;

import unnamed.EventBus;
import unnamed.HideOnAnimationEnd;
import unnamed.TextHolder2;
import unnamed.KeyboardUtils;

public class LongTextEditView extends NightModeLinearLayout implements View.OnClickListener {
    public EditText textInput;

    public LongTextEditView(final Context context) {
        super(context);
    }

    public LongTextEditView(final Context context, final AttributeSet set) {
        super(context, set);
    }

    public final void hideEditor() {
        // Animates translationY from 0 to the parent's height over 200 ms, which moves the panel
        // down by the full height of its parent; the parent must be a ViewGroup.
        final ObjectAnimator ofFloat = ObjectAnimator.ofFloat((Object) this, "translationY", new float[] { 0.0f, (float) ((ViewGroup) this.getParent()).getHeight() });
        ofFloat.setDuration(200L);
        ofFloat.start();
        ofFloat.addListener(new HideOnAnimationEnd(this));
        KeyboardUtils.hideKeyboard(this.textInput);
        // Clearing the input means the panel is empty the next time it is shown.
        this.textInput.setText((CharSequence) "");
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case 2131558899:
                // Backslashes are doubled first, so the backslashes added by the later
                // replacements are not doubled again. For example, a"b followed by a line break
                // and c becomes a\"b\nc.
                final String replace = this.textInput.getText().toString().replace("\\", "\\\\").replace("\n", "\\n").replace("\"", "\\\"").replace("'", "\\'");
                EventBus.post(new TextHolder2(replace));
            // The submit case has no break, so after posting it also reaches hideEditor; the other
            // wired button only hides the panel.
            default:
                this.hideEditor();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.findViewById(2131558898).setOnClickListener((View.OnClickListener) this);
        this.findViewById(2131558899).setOnClickListener((View.OnClickListener) this);
        this.textInput = (EditText) this.findViewById(2131558900);
    }
}
