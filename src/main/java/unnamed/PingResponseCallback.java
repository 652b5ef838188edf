/*
 * Passes each ping result, with its status code, to PingStats.handleResponse.
 */
package unnamed;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

final class PingResponseCallback
  extends AsyncHttpResponseHandler
{
  final PingStats stats;
  
  PingResponseCallback(PingStats paramStats)
  {
    this.stats = paramStats;
  }
  
  @Override
  public final void onSuccess(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte)
  {
    // The body bytes are decoded with the platform default charset, and a null body becomes "".
    PingStats.handleResponse(this.stats, paramInt, paramArrayOfByte != null ? new String(paramArrayOfByte) : "");
  }
  
  @Override
  public final void onFailure(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte, Throwable paramThrowable)
  {
    // The body is dropped here, and handleResponse treats any status other than 200 as a failure.
    PingStats.handleResponse(this.stats, paramInt, null);
  }
}
