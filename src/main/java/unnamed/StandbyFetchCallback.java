/*
 * Handles the reply for one standby page of a channel. A matching reply clears the channel's
 * pending mark and then advances or ends paging. The page's suggestions are appended to the
 * channel's array in the stored config, which is saved together with the page numbers. Any
 * failure, empty page or parse error ends paging with -1. The in-memory suggestion lists change
 * only when the stored config is applied again.
 */
package unnamed;

import android.text.TextUtils;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StandbyFetchCallback extends TextHttpResponseHandler {

	final FavoriteSuggestionAdapter adapter;
	/**
	 * The page this request fetched, compared with the adapter's current page number for the
	 * channel.
	 */
	final Integer pageIndex;
	final SuggestionChannel channel;

	StandbyFetchCallback(FavoriteSuggestionAdapter adapter, String responseEncoding, Integer pageIndex, SuggestionChannel channel) {
		super(responseEncoding);
		this.adapter = adapter;
		this.pageIndex = pageIndex;
		this.channel = channel;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
		if(pageIndex != adapter.nextPageIndex.get(channel)) {
			return;
		} else {
			adapter.pendingChannels.remove(channel);
			markChannelDone();
			return;
		}
	}

	/**
	 * Ends paging for the channel and writes the page numbers into the stored config.
	 */
	private void markChannelDone() {
		adapter.nextPageIndex.put(channel, -1);
		adapter.persistConfig();
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, String response) {
		// Responses for a page that is no longer the current one are ignored
		if(pageIndex != adapter.nextPageIndex.get(channel)) {
			return;
		}
		adapter.pendingChannels.remove(channel);
		if(statusCode != 200 || TextUtils.isEmpty(response)) {
			markChannelDone();
			return;
		}
        JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(response);
			if(jsonObject.getInt("result") != 0) {
				markChannelDone();
				return;
			}

			JSONObject more = jsonObject.getJSONObject("payload").getJSONObject("more");
	        // Paging continues only while more is true for the channel and the page is between 1
	        // and 19. For example, page 3 moves on to 4, while page 20 ends paging with -1.
	        String nextPageStr = more.getBoolean(channel.toString()) ? "/" + (pageIndex.intValue() + 1) + ".json" : "";
	        int nextPageId;
        	if(!TextUtils.isEmpty(nextPageStr) && pageIndex.intValue() > 0 && pageIndex.intValue() < 20) {
        	    nextPageId = pageIndex.intValue() + 1;
        	} else {
        	    nextPageId = -1;
        	}
        	adapter.nextPageIndex.put(channel, nextPageId);
			JSONObject suggestions = jsonObject.getJSONObject("payload").getJSONObject("suggestions");
			JSONArray channelSuggestions = suggestions.getJSONArray(channel.toString());
			if(channelSuggestions.length() > 0) {
				JSONObject recentConfig = null;
				String recentConfigContent = adapter.readConfig();
				if(!TextUtils.isEmpty(recentConfigContent)) {
					recentConfig = new JSONObject(recentConfigContent);
					// A stored config without an array for this channel throws here, which ends
					// paging.
					JSONArray recentChannelSuggestion = recentConfig.getJSONObject("payload").getJSONObject("suggestions").getJSONArray(channel.toString());
				    for(int k = 0; k < channelSuggestions.length(); k++) {
					    JSONObject obj = channelSuggestions.getJSONObject(k);
					    recentChannelSuggestion.put(obj);
				    }
				}
				// A successful save, which also stores the new page number, is the only way out
				// without ending paging; an empty page falls through to markChannelDone too.
				if(recentConfig != null && adapter.saveConfig(recentConfig)) {
					return;
				}
			}
		} catch (JSONException ignore) {}
		markChannelDone();
	}
}
