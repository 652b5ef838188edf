/*
 * Handles the JSON reply to a clipboard search request for the popup. Every callback first clears
 * the owner's pending request. It then acts only if this handler is still the owner's current
 * callback, so replies to superseded queries are dropped. Failures switch the popup to ERROR. A
 * success fills either the translation views or the site-result view, tags the result container
 * with a SearchResultTag, and sets SUCCESS or FAIL depending on whether anything displayable was
 * found.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

final class TranslationResponseHandler extends JsonHttpResponseHandler {

    final ClipboardSearchPopup owner;

    TranslationResponseHandler(ClipboardSearchPopup owner) {
        super();
        this.owner = owner;
    }

    /**
     * The pending request is cleared even for stale replies, but only the current handler may
     * change the popup state.
     */
    private void onRequestFailed() {
        ClipboardSearchPopup.clearSearchRequest(owner);
        if (isCurrentRequest()) {
            owner.setState(LoadState.ERROR);
        }
    }

    /**
     * True only while the owner still holds this exact handler object as its search callback.
     */
    private boolean isCurrentRequest() {
        return owner.searchCallback == this;
    }

    @Override
    public final void onFailure(int i, Header[] headers, String s, Throwable throwable) {
        onRequestFailed();
    }

    @Override
    public final void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jSONObject) {
        onRequestFailed();
    }

    /**
     * Only the first entry of results is used. hasResult decides the final state, and it becomes 1
     * only when a meaning, a translation or a site title is found.
     */
    @Override
    public final void onSuccess(int i, Header[] headers, JSONObject jSONObject) {
        int hasResult = 0;
        ClipboardSearchPopup.clearSearchRequest(owner);
        if (isCurrentRequest()) {
            String type;
            String status = null;
            String url = null;
            String resultType = null;

            JSONArray result_items;
            JSONObject result_item;
            String subtype;
            StringBuilder dictionaryTextBuilder;
            int i4;
            String dot;
            String specificPartMeaning;
            int partHasResult;
            String dictionaryStatus;
            String amText;

            type = jSONObject.optString("type");
            if ("translation".equals(type)) {
                JSONObject result = jSONObject.optJSONObject("result");
                if (result != null) {
                    result_items = result.optJSONArray("results");
                    if (result_items != null && result_items.length() > 0) {
                        result_item = result_items.optJSONObject(0);
                        if (result_item != null) {
                            subtype = result_item.optString("subtype");
                            dictionaryTextBuilder = new StringBuilder();
                            // Dictionary output is one line per part, in the form
                            // "part<TAB>meaning; meaning; ". A newline follows a part only if it
                            // had a meaning and is not the last part. Example: parts n.[cat, pet]
                            // then v.[] yield "n.\tcat; pet; \nv.\t".
                            if ("dict".equals(subtype)) {
                                JSONArray arr = result_item.optJSONArray("parts");
                                i4 = 0;
                                while (arr != null && i4 < arr.length()) {
                                    JSONObject part = arr.optJSONObject(i4);
                                    partHasResult = 0;
                                    if (part != null) {
                                        specificPartMeaning = part.optString("part");
                                        if (!TextUtils.isEmpty(specificPartMeaning)) {
                                            dictionaryTextBuilder.append(specificPartMeaning).append("\t");
                                        }

                                        JSONArray means = part.optJSONArray("means");
                                        for (int i6 = 0; means != null && i6 < means.length(); ++i6) {
                                            String meaning = means.optString(i6);
                                            if (!TextUtils.isEmpty(meaning)) {
                                                dictionaryTextBuilder.append(meaning).append("; ");
                                                partHasResult = 1;
                                                hasResult = 1;
                                            }
                                        }
                                    }

                                    if (partHasResult != 0 && i4 != arr.length() - 1) {
                                        dictionaryTextBuilder.append("\n");
                                    }

                                    ++i4;
                                }

                                // The optional "am" and "en" values become the status line, each
                                // formatted through a string resource. Either may be empty, and
                                // the "am" text is followed by a space.
                                dot = result_item.optString("am");
                                dictionaryStatus = result_item.optString("en");
                                String pronunciation = "";
                                if (!TextUtils.isEmpty(dot)) {
                                    amText = owner.service.getResources().getString(R.string.clipboard_search_translation_am, new Object[]{dot});
                                    pronunciation = (new StringBuilder(String.valueOf(amText))).append(" ").toString();
                                }

                                status = (new StringBuilder(String.valueOf(pronunciation))).append(!TextUtils.isEmpty(dictionaryStatus) ? owner.service.getResources().getString(R.string.clipboard_search_translation_en, dictionaryStatus) : "").toString();
                                url = result_item.optString("url");
                                resultType = subtype;
                            } else if (!"translation".equals(subtype)) {
                                status = null;
                                url = null;
                            } else {
                                // Plain translations are joined with newlines, with none after the
                                // last one.
                                JSONArray translations = result_item.optJSONArray("translation");
                                if (translations != null) {
                                    for (i4 = 0; i4 < translations.length(); ++i4) {
                                        String translation = translations.optString(i4);
                                        if (translation != null) {
                                            hasResult = 1;
                                            dictionaryTextBuilder.append(translation);
                                            if (i4 != translations.length() - 1) {
                                                dictionaryTextBuilder.append("\n");
                                            }
                                        }
                                    }
                                }

                                status = null;
                                url = result_item.optString("url");
                                resultType = subtype;
                            }

                            // The views change only when something was found; otherwise they keep
                            // their earlier content.
                            if (hasResult != 0) {
                                owner.queryView.setText(dictionaryTextBuilder.toString());
                                owner.statusView.setText(status);
                                owner.queryView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
            else if ("url".equals(type)) {
                // For a site result, the url is read from the first result even when the title is
                // empty. However, the tag is set only when a title made hasResult 1.
                resultType = type;
                JSONObject result = jSONObject.optJSONObject("result");
                if (result != null) {
                    result_items = result.optJSONArray("results");
                    if (result_items != null && result_items.length() > 0) {
                        result_item = result_items.optJSONObject(0);
                        String title = result_item.optString("title");
                        if (!TextUtils.isEmpty(title)) {
                            hasResult = 1;
                            ((TextView) owner.resultView.findViewById(R.id.title2)).setText(Html.fromHtml(owner.service.getString(R.string.clipboard_search_site, title)));
                            owner.resultView.setVisibility(View.VISIBLE);
                            if (result_item.has("favicon")) {
                                // The favicon arrives as base64. If decoding yields no bitmap, the
                                // icon view is left as it was.
                                byte[] iconData = Base64.decode(result_item.optString("favicon"), 0);
                                Bitmap iconBitmap = BitmapFactory.decodeByteArray(iconData, 0, iconData.length);
                                if (iconBitmap != null) {
                                    ImageView iconImageView = (ImageView) owner.resultView.findViewById(R.id.icon);
                                    iconImageView.setImageBitmap(iconBitmap);
                                    iconImageView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        url = result_item.optString("url");
                    }
                }
            }

            // The tag carries the type and url only for a successful result; otherwise it is
            // cleared to null.
            owner.resultContainer.setTag(hasResult != 0 ? new SearchResultTag(resultType, url, (byte) 0) : null);
            owner.setState(hasResult != 0 ? LoadState.SUCCESS : LoadState.FAIL);

        }
    }

}
