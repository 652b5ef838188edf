package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's plain dialog: the window title, a message or a custom view, and up to two buttons
 * (negative, then positive). Its views are built in code. A button click passes the dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE to the button's listener, which dismisses the dialog itself.
 */
public class SettingsDialog extends Dialog {
    /**
     * Id of the positive button; DialogShowListener looks it up to restyle it.
     */
    private static final int POSITIVE_BUTTON_ID = 2131559047;

    /**
     * When false, the back key leaves the dialog open; it then closes only through its buttons
     * or a call to dismiss or cancel.
     */
    public boolean dismissible = true;

    private final LinearLayout root;
    private final TextView messageView;
    private final FrameLayout customViewHolder;
    private final LinearLayout buttonBar;
    private final Button negativeButton;
    private final Button positiveButton;

    public SettingsDialog(Context context) {
        super(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        messageView = new TextView(context);
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setVisibility(View.GONE);
        root.addView(messageView);

        customViewHolder = new FrameLayout(context);
        root.addView(customViewHolder);

        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setGravity(Gravity.END);
        buttonBar.setVisibility(View.GONE);
        negativeButton = new Button(context);
        negativeButton.setVisibility(View.GONE);
        buttonBar.addView(negativeButton);
        positiveButton = new Button(context);
        positiveButton.setId(POSITIVE_BUTTON_ID);
        positiveButton.setVisibility(View.GONE);
        buttonBar.addView(positiveButton);
        root.addView(buttonBar);
    }

    /**
     * Makes the dialog's views its window content, so they can be looked up before it is shown.
     * Runs on creation if no caller did it earlier.
     */
    public final void prepareLayout() {
        if (root.getParent() == null) {
            setContentView(root);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareLayout();
    }

    public final void setMessage(int resId) {
        setMessage(getContext().getText(resId));
    }

    public final void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the view under the message, in place of any earlier custom view.
     */
    public final void setCustomView(View view) {
        customViewHolder.removeAllViews();
        customViewHolder.addView(view);
    }

    public final void setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        setButton(positiveButton, textId, listener, DialogInterface.BUTTON_POSITIVE);
    }

    public final void setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        setButton(negativeButton, textId, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    public final void setPositiveEnabled(boolean enabled) {
        positiveButton.setEnabled(enabled);
    }

    private void setButton(Button button, int textId, final DialogInterface.OnClickListener listener,
            final int which) {
        button.setText(textId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(SettingsDialog.this, which);
            }
        });
        button.setVisibility(View.VISIBLE);
        buttonBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (dismissible) {
            super.onBackPressed();
        }
    }
}
