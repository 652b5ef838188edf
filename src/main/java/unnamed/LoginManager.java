package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * The signed-in account, used by sync and the account screens. This is a plain local stand-in for
 * the sign-in service: signing in (authorize, login, callWhenLoggedIn) creates a local account at
 * once, with a positive account id and a session cookie; logout signs out. The account is kept in
 * the "login" preferences, so it survives a restart. Session and login listeners hear every change.
 */
public final class LoginManager {
    private static final String PREFS = "login";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_DISPLAY_NAME = "display_name";
    private static final String KEY_ACCOUNT_ID = "account_id";
    private static final String KEY_COOKIE = "cookie";
    private static final String LOCAL_ACCOUNT = "local";

    private static LoginManager instance;

    private final SharedPreferences prefs;
    private final List<SessionListener> sessionListeners = new ArrayList<SessionListener>();
    private final List<LoginListener> loginListeners = new ArrayList<LoginListener>();
    /** The user's passport for the gift service, filled from settings by its reader. */
    public String passport;

    private LoginManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager(AppEnvironment2.getAppContext());
        }
        return instance;
    }

    public static void ensureInitialized() {
        getInstance();
    }

    public static boolean isLoggedIn() {
        return getInstance().prefs.getString(KEY_ACCOUNT, null) != null;
    }

    /**
     * Positive while signed in, 0 otherwise.
     */
    public static long getAccountId() {
        return getInstance().prefs.getLong(KEY_ACCOUNT_ID, 0L);
    }

    public static String getNickname() {
        return getInstance().getDisplayName();
    }

    public static String getEmail() {
        return getInstance().getAccountName();
    }

    /**
     * Signs in, then runs onLoggedIn.
     */
    public static void login(Runnable onLoggedIn) {
        getInstance().authorize(onLoggedIn);
    }

    public final void addListener(SessionListener listener) {
        sessionListeners.add(listener);
    }

    public final void addListener(LoginListener listener) {
        loginListeners.add(listener);
    }

    public final String getCookie() {
        return prefs.getString(KEY_COOKIE, "");
    }

    public final String getAccountName() {
        return prefs.getString(KEY_ACCOUNT, "");
    }

    public final String getDisplayName() {
        return prefs.getString(KEY_DISPLAY_NAME, "");
    }

    /**
     * The account that sync runs for, or null when signed out.
     */
    public final String getSyncAccount() {
        return prefs.getString(KEY_ACCOUNT, null);
    }

    public final boolean isAuthorized() {
        return isLoggedIn();
    }

    /**
     * Runs action at once when signed in, else after signing in.
     */
    public final void callWhenLoggedIn(Runnable action) {
        if (isLoggedIn()) {
            action.run();
        } else {
            authorize(action);
        }
    }

    /**
     * Signs in the local account with a new session cookie, then runs done (which may be null).
     */
    public final void authorize(Runnable done) {
        if (!isLoggedIn()) {
            prefs.edit()
                    .putString(KEY_ACCOUNT, LOCAL_ACCOUNT)
                    .putLong(KEY_ACCOUNT_ID, 1L + new Random().nextInt(Integer.MAX_VALUE))
                    .putString(KEY_COOKIE, "session=" + UUID.randomUUID().toString())
                    .apply();
            notifyLoggedIn(true);
        }
        if (done != null) {
            done.run();
        }
    }

    /**
     * Gives the signed-in account a new session cookie, then runs done.
     */
    public final void updateAccount(Runnable done) {
        if (isLoggedIn()) {
            prefs.edit().putString(KEY_COOKIE, "session=" + UUID.randomUUID().toString()).apply();
            for (SessionListener listener : new ArrayList<SessionListener>(sessionListeners)) {
                listener.onSessionReset();
            }
            notifyInfoChanged();
        }
        if (done != null) {
            done.run();
        }
    }

    /**
     * The local account has no remote details to fetch; listeners hear that the details are
     * current, then done runs.
     */
    public final void syncUserInfo(Runnable done) {
        if (isLoggedIn()) {
            notifyInfoChanged();
        }
        if (done != null) {
            done.run();
        }
    }

    /**
     * Signs out after the sync server refused the session; reason is the server's code.
     */
    public final void logout(int reason) {
        logout((Runnable) null);
    }

    public final void logout(Runnable done) {
        if (isLoggedIn()) {
            prefs.edit().clear().apply();
            notifyLoggedIn(false);
        }
        if (done != null) {
            done.run();
        }
    }

    private void notifyLoggedIn(boolean loggedIn) {
        for (SessionListener listener : new ArrayList<SessionListener>(sessionListeners)) {
            listener.onLoggedInChanged(loggedIn);
        }
        for (LoginListener listener : new ArrayList<LoginListener>(loginListeners)) {
            listener.onLoginStateChanged(loggedIn);
        }
    }

    private void notifyInfoChanged() {
        for (LoginListener listener : new ArrayList<LoginListener>(loginListeners)) {
            listener.onLoginInfoChanged();
        }
    }
}
