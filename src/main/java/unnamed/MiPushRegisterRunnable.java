package unnamed;

/**
 * Calls registerMiPush on the given channel when run, so registration can be handed to a Handler
 * or a thread as a Runnable.
 */
public final class MiPushRegisterRunnable implements Runnable {
    final MiPushChannel channel;

    public MiPushRegisterRunnable(MiPushChannel miPushChannel) {
        this.channel = miPushChannel;
    }

    @Override
    public final void run() {
        this.channel.registerMiPush();
    }
}
