package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** A thin wrapper around the {@link SharedPreferences}. */
@SuppressLint("CommitPrefEdits")
public final class PrefsWrapper {

	public final SharedPreferences preferences;
	/**
	 * One editor serves the wrapper's whole life. Puts accumulate in it until a put with
	 * apply=true, commit(), or remove with apply=true.
	 */
	public final SharedPreferences.Editor editor;


	/** Creates a new preference wrapper for the given activity. */
	public PrefsWrapper(final Activity activity) {
		// Mode 0 is Context.MODE_PRIVATE. These preferences belong to this activity.
		preferences = activity.getPreferences(0);
		editor = preferences.edit();
	}


	/** Creates a new preference wrapper for the given name in the application
	 *  context. */
	public PrefsWrapper(final String name) {
		this(name, AppEnvironment2.getAppContext());
	}


	/** Creates a new preference wrapper for the given name and context. */
	public PrefsWrapper(final String preferenceName, final Context context) {
		this(preferenceName, context, Context.MODE_PRIVATE);
	}


	/** Creates a new preference wrapper for the given name and context in the
	 *  specified mode (e.g. <code>Context.MODE_PRIVATE</code>). */
	public PrefsWrapper(final String preferenceName, final Context context, final int mode) {
		preferences = context.getSharedPreferences(preferenceName, mode);
		editor = preferences.edit();
	}


	/** Wraps {@link SharedPreferences#getAll()} */
	public Map<String, ?> getAll() {
		return preferences.getAll();
	}


	/** Wraps {@link SharedPreferences#getInt(String, int)} */
	public int getInt(final String key, final int defValue) {
		// Getters read the preferences, not the editor, so values put without apply stay invisible
		// until flushed.
		return preferences.getInt(key, defValue);
	}


	/** Wraps {@link SharedPreferences#getLong(String, long)} */
	public long getLong(final String key, final long defValue) {
		return preferences.getLong(key, defValue);
	}


	/** Wraps {@link SharedPreferences#getString(String, String)} */
	public String getString(final String key, final String defValue) {
		return preferences.getString(key, defValue);
	}


	/** Wraps {@link SharedPreferences#getBoolean(String, boolean)} */
	public boolean getBoolean(final String key, final boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}


	/** Wraps {@link Editor#putInt(String, int)}. If <code>apply</code> is 'true',
	 *  the value will be applied to the backing file. */
	public void putInt(final String key, final int value, final boolean apply) {
		editor.putInt(key, value);
		if (apply)
			PreferenceFlusher.flush(editor);
	}


	/** Wraps {@link Editor#putLong(String, long)}. If <code>apply</code> is 'true',
	 *  the value will be applied to the backing file. */
	public void putLong(final String key, final long value, final boolean apply) {
		editor.putLong(key, value);
		if (apply)
			PreferenceFlusher.flush(editor);
	}


	/** Wraps {@link Editor#putString(String, String)}. If <code>apply</code> is 'true',
	 *  the value will be applied to the backing file. */
	public void putString(final String key, final String value, final boolean apply) {
		editor.putString(key, value);
		if (apply)
			PreferenceFlusher.flush(editor);
	}


	/** Wraps {@link Editor#putBoolean(String, boolean)}. If <code>apply</code> is 'true',
	 *  the value will be applied to the backing file. */
	public void putBoolean(final String key, final boolean value, final boolean apply) {
		editor.putBoolean(key, value);
		if (apply)
			PreferenceFlusher.flush(editor);
	}


	/** Wraps {@link Editor#commit()}. */
	public boolean commit() {
		// Writes synchronously and returns false if the write failed.
		return editor.commit();
	}


	/** Wraps {@link Editor#remove(String)}. If <code>apply</code> is 'true',
	 *  the value will be applied to the backing file. */
	public void remove(final String key, final boolean apply) {
		editor.remove(key);
		if (apply)
			PreferenceFlusher.flush(editor);
	}


	/** Wraps {@link Editor#clear()}. */
	public void clear() {
		// Takes effect only on the next flush or commit. Android then applies the clear before the
		// other pending puts, whatever order they were made in.
		editor.clear();
	}


	/** Wraps {@link SharedPreferences#contains(String)}. */
	public boolean contains(final String key) {
		return preferences.contains(key);
	}
}
