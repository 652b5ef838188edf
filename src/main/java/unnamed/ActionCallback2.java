/*
 * Callback interface that receives either a result action with its payload or a cancellation.
 */
package unnamed;

public interface ActionCallback2 {
    void onResult(String callbackAction, String payload);
    void onCancel();
}
