/*
 * EditText that reports focus changes, the back key before the IME, successful pastes and size
 * changes to optional public listeners, and keeps the latest context menu and action mode in
 * public fields. Each hook runs the superclass behavior and notifies only when the matching
 * listener is set.
 */
package com.opera.android.custom_views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.KeyEvent;

import com.opera.android.nightmode.NightModeEditText;

import unnamed.EditTextListener;
import unnamed.EditTextSizeListener;

public class ObservableEditText extends NightModeEditText {

  public EditTextSizeListener sizeListener;

  public EditTextListener listener;

  public ContextMenu contextMenu;

  public ActionMode actionMode;

  public ObservableEditText(Context context) {
    super(context);
  }

  public ObservableEditText(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public ObservableEditText(Context context, AttributeSet attributeSet, int defStyle) {
    super(context, attributeSet, defStyle);
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu) {
    super.onCreateContextMenu(menu);
    contextMenu = menu;
  }

  @Override
  protected void onFocusChanged(final boolean focused, final int direction, Rect previous) {
    if (listener != null) {
      // The listener hears of the change before the superclass handles it.
      listener.onFocusChanged(focused);
    }
    super.onFocusChanged(focused, direction, previous);
  }

  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    // With a listener set, every back event, down and up alike, is consumed, so the IME never
    // receives it.
    if (keyCode == KeyEvent.KEYCODE_BACK && listener != null) {
      // Send the key event to the listener on key up only, but block it completely otherwise
      if (event.getAction() == KeyEvent.ACTION_UP) {
        listener.onBackKey();
      }
      return true;
    } else {
      return super.onKeyPreIme(keyCode, event);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    if (sizeListener != null) {
      // Only the new and old widths are passed on; heights are not.
      sizeListener.onSizeChanged(this, w, oldw);
    }
  }

  @Override
  public boolean onTextContextMenuItem(int id) {
    final boolean consumed = super.onTextContextMenuItem(id);

    // Fires only when the superclass actually handled the paste.
    if (consumed && id == android.R.id.paste) {
      if (listener != null) {
        listener.onPaste();
      }
    }

    return consumed;
  }

  @Override
  public ActionMode startActionMode(ActionMode.Callback callback) {
    // May be null when the superclass starts no action mode.
    actionMode = super.startActionMode(callback);
    return actionMode;
  }

}
