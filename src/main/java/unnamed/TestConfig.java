package unnamed;

import java.io.Serializable;

/**
 * The lock screen's test_flag extra: how many fake big- and small-picture messages to show.
 */
public final class TestConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    public int smallPicCount;
    public int bigPicCount;
    public boolean withDeeplink;
}
