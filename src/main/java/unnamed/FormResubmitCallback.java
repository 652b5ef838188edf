/*
 * Turns the user's answer to a form-resubmission dialog into one of the two WebView messages.
 */
package unnamed;

import android.os.Message;

final class FormResubmitCallback implements ChoiceListener {
	final Message resend;
	final Message cancel;
	final BrowserWebViewClient owner;
	
	FormResubmitCallback(BrowserWebViewClient owner, Message resend, Message cancel) {
		this.owner = owner;
		this.resend = resend;
		this.cancel = cancel;
	}
	
	@Override
	public final void onChoice(Choice choice) {
		// Only POSITIVE sends the resend message; any other choice sends the don't-resend message.
		if (choice == Choice.POSITIVE) {
			resend.sendToTarget();
		} else cancel.sendToTarget();
	}
}
