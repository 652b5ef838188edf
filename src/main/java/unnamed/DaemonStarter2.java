/*
 * Runnable that starts the named daemon through PermanentService.startDeamonService and then asks
 * DaemonScheduler to schedule again if enabled.
 */
package unnamed;

import com.opera.android.permanent.PermanentService;

public final class DaemonStarter2 implements Runnable {
	final String daemonName;
	final PermanentService service;

	public DaemonStarter2(PermanentService permanentService, String daemonName) {
		this.service = permanentService;
		this.daemonName = daemonName;
	}

	@Override
	public final void run() {
		this.service.startDeamonService(this.daemonName);
		DaemonScheduler.getInstance().scheduleIfEnabled();
	}
}
