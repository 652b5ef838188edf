package unnamed;

import com.loopj.android.http.AsyncHttpClient;

/**
 * AsyncHttpClient with no overrides; instances behave exactly like the base class.
 */
public class DefaultRequest extends AsyncHttpClient {
}
