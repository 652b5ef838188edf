/*
 * A StreamWritable whose write leaves the stream untouched, returned by BootOverlayController as
 * its state writer.
 */
package unnamed;

import java.io.DataOutputStream;

public final class NullDataWriter implements StreamWritable {

	public NullDataWriter() {
		super();
	}

	@Override
	public final void write(DataOutputStream stream) {
	}

}
