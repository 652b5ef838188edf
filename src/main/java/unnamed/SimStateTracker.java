/*
 * Lazily created singleton that reads the SIM state and, when the SIM is ready, the operator code
 * from TelephonyManager at construction. It stores them and resets the matching callback cache
 * when a value differs from what it held. After construction nothing here reads the values again,
 * so getSimState returns that first snapshot.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class SimStateTracker {
    private final Context context;
    /**
     * Starts at -1 so the first read, including the 0 stored on a failed read, differs and is
     * stored.
     */
    private int simState = -1;
    private String simOperator;
    private final ObjectCache<Object, Object> operatorCallbacks = new ObjectCache<>();
    private final ObjectCache<Object, Object> stateCallbacks = new ObjectCache<>();

    private static SimStateTracker instance = null;

    private SimStateTracker(Context context) {
        this.context = context.getApplicationContext();
        TelephonyManager tm = (TelephonyManager) this.context.getSystemService("phone");

        // Get SIM state
        int simState = 0;
        try {
            simState = tm.getSimState();
        } catch (Throwable t) {
        }

        // Get SIM operator
        String simOperator = null;
        // 5 is TelephonyManager.SIM_STATE_READY; the operator is only read for a ready SIM.
        if (simState == 5) {
            try {
                simOperator = tm.getSimOperator();
            } catch (Throwable t2) {
            }
        }

        // An empty or null operator never replaces the stored one, and only a change resets the
        // operator callbacks.
        if (!TextUtils.equals(simOperator, getSimOperator()) && !TextUtils.isEmpty(simOperator)) {
            setSimOperator(simOperator);
            this.operatorCallbacks.reset();
        }
        if (simState != this.simState) {
            setSimState(simState);
            this.stateCallbacks.reset();
        }
    }

    /**
     * Uses the application context from AppEnvironment2; the context of the first call is the only
     * one used.
     */
    public static synchronized SimStateTracker getInstance() {
        return getInstance(AppEnvironment2.getAppContext());
    }

    private static synchronized SimStateTracker getInstance(Context context) {
        if (instance == null) {
            instance = new SimStateTracker(context);
        }
        return instance;
    }

    private synchronized void setSimState(int simState) {
        this.simState = simState;
    }

    private synchronized void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    private synchronized String getSimOperator() {
        return this.simOperator;
    }

    public final synchronized int getSimState() {
        return this.simState;
    }
}
