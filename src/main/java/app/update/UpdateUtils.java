/*
 * Converts raw server values into UpdateInfo enums, reads the "mobile_version" object from JSON
 * text or a parsed response, and builds URLs. Each parse failure is printed as a stack trace and
 * becomes a null result, so callers must check for null.
 */
package app.update;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import app.update2.UpdateInfo;

public class UpdateUtils
{
    public static UpdateInfo.UpdateType toUpdateType(int forceUpdate)
    {
        // Only 1 means forced; 0, 2 and every other value give an optional update.
        switch (forceUpdate)
        {
            case 1:
                return UpdateInfo.UpdateType.FORCED;
            default:
                return UpdateInfo.UpdateType.OPTIONAL;
        }
    }
    
    public static UpdateInfo.Language toLanguage(String countryCode)
    {
        // A switch on a String throws NullPointerException for a null code; unknown codes fall
        // back to English.
        switch (countryCode)
        {
            case "TW":
                return UpdateInfo.Language.Chinese_Trad;
            case "CN":
                return UpdateInfo.Language.Chinese_Simp;
            case "US":
                return UpdateInfo.Language.Eng;
            default:
                return UpdateInfo.Language.Eng;
        }
    }
    
    public static JSONObject parseMobileVersion(String message)
    {
        JSONObject mobileVersion = null;
        try
        {
            // Malformed text and a missing or non-object "mobile_version" key both raise
            // JSONException, which leaves the result null.
            mobileVersion = new JSONObject(message).getJSONObject("mobile_version");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return mobileVersion;
    }
    
    public static JSONObject getMobileVersion(JSONObject response)
    {
        JSONObject mobileVersion = null;
        try
        {
            mobileVersion = response.getJSONObject("mobile_version");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return mobileVersion;
    }
    
    public static URL toUrl(String url)
    {
        URL result = null;
        try
        {
            // A malformed string or unknown protocol throws MalformedURLException, and the method
            // then returns null.
            result = new URL(url);
        } catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        return result;
    }
}
