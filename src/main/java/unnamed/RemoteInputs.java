/*
 * Converts choice items into Android RemoteInput objects for notification input, one per item and
 * in the same order.
 */
package unnamed;

import android.app.RemoteInput;

public final class RemoteInputs {

    public static RemoteInput[] toRemoteInputs(ChoiceItem[] fields) {
        // A null array gives null rather than an empty array.
        if (fields == null) {
            return null;
        }
        RemoteInput[] remoteInputs = new RemoteInput[fields.length];
        for (int i = 0; i < fields.length; i++) {
            ChoiceItem field = fields[i];
            // isSelected decides whether free-form text input is allowed for that field.
            remoteInputs[i] = new RemoteInput.Builder(field.getKey()).setLabel(field.getLabel()).setChoices(field.getOptions()).setAllowFreeFormInput(field.isSelected()).addExtras(field.getExtras()).build();
        }
        return remoteInputs;
    }
}
