/*
 * Turns one suggestion JSON string into a typed SearchResult chosen by its template field, with a
 * priority derived from position and scene. Returns null when the JSON does not parse, the
 * template is invalid, or a normal suggestion has no content.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class SuggestionFactory {
    public static SearchResult create(String suggestionJData, int searchScene, int position, boolean isEnabledSearchUrl) {
        JSONObject suggestJsonObject = null;
        
        try {
            suggestJsonObject = new JSONObject(suggestionJData);
        } catch (JSONException e) {
            Logger.log("OupengSuggestionFactory", "Exception is found when create JSONObject" + e);
        }
        
        if (suggestJsonObject != null) {
            SearchTemplate searchTemplate = getTemplateType(suggestJsonObject);
            
            // With a search URL enabled, the flat search-URL base is used. Otherwise each template
            // has its own base plus position minus searchScene; for example, position 5 with scene
            // 2 adds 3.
            int priorityBase = -1;
            if (isEnabledSearchUrl) {
                priorityBase = SuggestionConfig.OUPENG_SEARCH_URL_BASE.value();
            } else {
                int priorityBase_template = SuggestionConfig.ENHANCED_SUGGESTION_BASE.value();
                if (searchTemplate == SearchTemplate.NORMAL_SEARCH) {
                    priorityBase = SuggestionConfig.OUPENG_SEARCH_CONTENT_BASE.value() + (position - searchScene);
                } else {
                    priorityBase = priorityBase_template + (position - searchScene);
                }
            }
            
            String jData = suggestJsonObject.toString();
            switch (searchTemplate) {
				case LOTTERY:
				    return new LotterySuggestion(jData, priorityBase);
				case WEATHER:
				    return new WeatherSuggestion(jData, priorityBase);
				case NOVEL:
				    return new NovelSuggestion(jData, priorityBase);
				case FAMOUS_WEBSITE:
				    return new FamousWebsiteSuggestion(jData, priorityBase);
				// A normal suggestion with empty content falls through to default and ends in
				// null.
				case NORMAL_SEARCH:
				    if (!TextUtils.isEmpty(NormalSearchSuggestion.extractContent(suggestJsonObject))) {
				        return new NormalSearchSuggestion(NormalSearchSuggestion.extractContent(suggestJsonObject), priorityBase);
				    }
				default:
				    break;
			}
        }
        
        return null;
    }  
    
    /**
     * A missing or non-integer template gives NORMAL_SEARCH; any value of 5 or more gives
     * INVALID_VALUE, for which create returns null.
     */
    private static SearchTemplate getTemplateType(JSONObject jsonObject) {
        SearchTemplate searchTemplateType = SearchTemplate.NORMAL_SEARCH;
        
        try {
            int value = jsonObject.getInt("template");
            if (value >= SearchTemplate.INVALID_VALUE.getIntValue()) {
                searchTemplateType = SearchTemplate.INVALID_VALUE;
            } else {
                searchTemplateType = SearchTemplate.values()[value]; 
            }
        } catch (JSONException e) {
            //Do nothing.
        }
       
        return searchTemplateType;
    } 
}
