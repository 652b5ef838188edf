/*
 * Pushes changed config options to the shared controller. The timeout, direct-host and ad-block
 * URL or ref options are sent only while the controller holds a service binder. An ad-block config
 * change makes AdbConfigManager fetch its config either way, and other keys are ignored.
 */
package unnamed;

final class TurboOptionChangeListener implements ConfigListener2 {
	TurboOptionChangeListener(TurboManager turboManager) {
		manager = turboManager;
	}

	@Override
	public final void onConfigChanged(ConfigKey opt) {
		TurboProxyController controller = TurboManager.controller;
		switch (opt) {
		case TCP_USER_TIMEOUT:
			// Changes made while no service is bound are not queued here.
			if (controller.service != null) {
				controller.sendTcpUserTimeout();
			}
			break;
		case DIRECTED_HOSTS:
			if (controller.service != null) {
				controller.sendDirectHosts();
			}
			break;
		case ADBLOCK_PAUSE_URL:
			if (controller.service != null) {
				controller.sendAdbPauseUrl();
			}
			break;
		case ADBLOCK_PAUSE_REF:
			if (controller.service != null) {
				controller.sendAdbPauseRef();
			}
			break;
		case ADBLOCK_PASS_URL:
			if (controller.service != null) {
				controller.sendAdbPassUrl();
			}
			break;
		case ADBLOCK_PASS_REF:
			if (controller.service != null) {
				controller.sendAdbPassRef();
			}
			break;
		case ADBLOCK_CONFIG:
			AdbConfigManager.getInstance().fetchAdbConfig();
			break;
		default:
			break;
		}

	}

	private final TurboManager manager;
}
