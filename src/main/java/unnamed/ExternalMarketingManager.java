/*
 * Receives pushed marketing configs as XML, checks them and records which campaign id has been
 * acted on. ResourceManager hands new content to validate(), which parses it and on success posts
 * an ApplyConfigTask so that applyConfig runs on the UI thread. getInstance also re-parses the
 * cached content when the stored version name differs from the running one. applyConfig checks the
 * id, the enabled flag, the date window and the Wi-Fi limit, then persists the id and the current
 * version name in the "ExternalMarketing" preferences. popedDialogId mirrors the stored id, so a
 * config with the same id is applied only once.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.opera.android.OperaMainActivity;
import com.opera.base.ThreadUtils;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ExternalMarketingManager
  implements ContentValidator
{
  private static ExternalMarketingManager instance = null;
  private PrefsWrapper preferences;
  private String popedDialogId;
  
  ExternalMarketingManager()
  {
    // Registers this object as the ContentValidator for EXTERNAL_MARKETING content.
    ResourceManager.getInstance().register(PushedContentType.EXTERNAL_MARKETING, this, null);
  }
  
  public static ExternalMarketingManager getInstance()
  {
    if (instance == null)
    {
      ExternalMarketingManager localManager = new ExternalMarketingManager();
      instance = localManager;
      OperaMainActivity localActivity = AppEnvironment2.getMainActivity();
      localManager.preferences = new PrefsWrapper("ExternalMarketing", localActivity);
      // "N/A" means no id has been recorded yet, and a config's id must differ from the recorded
      // one to be applied.
      localManager.popedDialogId = localManager.preferences.getString("POPED_DIALOG_ID", "N/A");
      // The cached config is only re-checked after the app version has changed
      if (!localManager.preferences.getString("POPED_APP_VERSION", "").equals(AppEnvironment2.getPackageInfo2(localActivity).versionName))
      {
        // A null result, from missing content or a rejected document, skips applying.
        MarketingConfig localMarketingConfig = loadCachedConfig();
        if (localMarketingConfig != null) {
          localManager.applyConfig(localMarketingConfig);
        }
      }
    }
    return instance;
  }
  
  /**
   * Returns a config only when the whole document passes. The root must be named after the content
   * type and carry ver="1.0", the device must meet any Limit element, and id, url and the Resource
   * fileName must be non-empty. Every failure, whether thrown here or by the parser, becomes null.
   */
  private static MarketingConfig parseConfig(InputStream paramInputStream)
  {
    MarketingConfig localMarketingConfig;
    try
    {
      XmlPullParser localXmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
      localXmlPullParser.setInput(paramInputStream, "UTF-8");
      // Event type 0 is START_DOCUMENT and 2 is START_TAG, so the root element must come right
      // after the start of the document.
      localXmlPullParser.require(0, null, null);
      localXmlPullParser.next();
      String str = PushedContentType.EXTERNAL_MARKETING.toString();
      localXmlPullParser.require(2, null, str);
      if (!"1.0".equals(localXmlPullParser.getAttributeValue(null, "ver"))) {
        throw new XmlPullParserException("Bad version");
      }
      // limited stays false unless a Limit element appears, and it decides whether the API, CPU
      // and Wi-Fi limits apply at all.
      localMarketingConfig = new MarketingConfig((byte)0);
      localMarketingConfig.limited = false;
      // Reads events until the END_TAG (type 3) of the root. Child elements are matched only by
      // name at any depth, and a repeated element overwrites the earlier values.
      do
      {
        localXmlPullParser.next();
        if (localXmlPullParser.getEventType() == 2) {
          if ("Activity".equals(localXmlPullParser.getName()))
          {
            localMarketingConfig.id = localXmlPullParser.getAttributeValue(null, "id");
            // Any status other than "true" (case ignored), including a missing one, leaves the
            // config disabled.
            localMarketingConfig.enabled = "true".equalsIgnoreCase(localXmlPullParser.getAttributeValue(null, "status"));
            localMarketingConfig.title = localXmlPullParser.getAttributeValue(null, "title");
            localMarketingConfig.desc = localXmlPullParser.getAttributeValue(null, "desc");
            localMarketingConfig.url = localXmlPullParser.getAttributeValue(null, "url");
            localMarketingConfig.okButton = localXmlPullParser.getAttributeValue(null, "okBt");
            localMarketingConfig.cancelButton = localXmlPullParser.getAttributeValue(null, "cancelBt");
            localMarketingConfig.url = localXmlPullParser.getAttributeValue(null, "url");
          }
          else if ("Resource".equals(localXmlPullParser.getName()))
          {
            localMarketingConfig.resourceFileName = localXmlPullParser.getAttributeValue(null, "fileName");
          }
          else if ("Limit".equals(localXmlPullParser.getName()))
          {
            localMarketingConfig.limited = true;
            localMarketingConfig.cpuArch = localXmlPullParser.getAttributeValue(null, "cpuArch");
            localMarketingConfig.wifiOnly = "true".equalsIgnoreCase(localXmlPullParser.getAttributeValue(null, "isWifi"));
            // HashUtils.parseInt is given Integer.MAX_VALUE as the fallback for the apiLevel
            // attribute.
            localMarketingConfig.maxApiLevel = HashUtils.parseInt(localXmlPullParser.getAttributeValue(null, "apiLevel"), Integer.MAX_VALUE);
            localMarketingConfig.validFrom = parseDate(localXmlPullParser.getAttributeValue(null, "validFrom"));
            localMarketingConfig.validThru = parseDate(localXmlPullParser.getAttributeValue(null, "validThru"));
          }
        }
      } while ((!str.equals(localXmlPullParser.getName())) || (localXmlPullParser.getEventType() != 3));
      if (localMarketingConfig.limited)
      {
        // Example: apiLevel 19 on a device whose SDK_INT is 21 gives 19 < 21, so the config is
        // rejected. Equal levels pass.
        if (localMarketingConfig.maxApiLevel < Build.VERSION.SDK_INT) {
          throw new XmlPullParserException("Api Limited");
        }
        // An empty cpuArch skips this check. Otherwise it must match DeviceInfoUtils.getCpuAbi(),
        // ignoring case.
        if ((!TextUtils.isEmpty(localMarketingConfig.cpuArch)) && (!localMarketingConfig.cpuArch.equalsIgnoreCase(DeviceInfoUtils.getCpuAbi()))) {
          throw new XmlPullParserException("Cpu Limited");
        }
      }
      if ((TextUtils.isEmpty(localMarketingConfig.id)) || (TextUtils.isEmpty(localMarketingConfig.url))) {
        throw new XmlPullParserException("Bad ExternalMarketing config");
      }
      if (TextUtils.isEmpty(localMarketingConfig.resourceFileName)) {
        throw new XmlPullParserException("Empty resource fileName");
      }
    }
    catch (Exception localException)
    {
      localMarketingConfig = null;
    }
    return localMarketingConfig;
  }
  
  /**
   * Tries each pattern in order and returns the first non-null result, or null for empty or
   * unmatched input. Parsing with a ParsePosition returns null instead of throwing and may stop
   * before the end of the text, so listing the longer patterns first keeps a time part from being
   * dropped by a date-only match.
   */
  private static Date parseDate(String paramString)
  {
    int i = 0;
    Date localDate = null;
    if (!TextUtils.isEmpty(paramString))
    {
      String[] arrayOfString = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd" };
      String str = paramString.trim();
      SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat();
      // A value with no zone of its own is read as GMT.
      localSimpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
      int j = arrayOfString.length;
      while (i < j)
      {
        String str2 = arrayOfString[i];
        try
        {
          localSimpleDateFormat.applyPattern(str2);
          Date localDate2 = localSimpleDateFormat.parse(str, new ParsePosition(0));
          localDate = localDate2;
          if (localDate != null) {
            break;
          }
        }
        catch (NullPointerException localNullPointerException) {}
        catch (IllegalArgumentException localIllegalArgumentException) {}
        i++;
      }
    }
    return localDate;
  }
  
  // Lets ApplyConfigTask reach the private applyConfig
  static void dispatchConfig(ExternalMarketingManager paramManager, MarketingConfig paramMarketingConfig)
  {
    paramManager.applyConfig(paramMarketingConfig);
  }
  
  /**
   * Has no effect unless the id is non-empty, differs from popedDialogId and the config is
   * enabled.
   */
  private void applyConfig(MarketingConfig paramMarketingConfig)
  {
    String str = paramMarketingConfig.id;
    if ((!TextUtils.isEmpty(str)) && (!this.popedDialogId.equals(str)) && (paramMarketingConfig.enabled))
    {
      Date localDate = new Date();
      boolean bool;
      // A null validFrom or validThru leaves that side of the window open, and both ends are
      // inclusive.
      if ((paramMarketingConfig.validFrom != null) && (paramMarketingConfig.validFrom.after(localDate))) {
        bool = false;
      } else if (paramMarketingConfig.validThru != null) {
        bool = !paramMarketingConfig.validThru.before(localDate);
      } else {
        bool = true;
      }
      // A Wi-Fi connection is required only when the config is both limited and wifiOnly.
      if ((bool) && ((!paramMarketingConfig.limited) || (!paramMarketingConfig.wifiOnly) || (DeviceInfoUtils.isWifiConnected(AppEnvironment2.getAppContext()))))
      {
        OperaMainActivity localActivity = AppEnvironment2.getMainActivity();
        // Both puts pass false, and one flush of the editor follows for the id and the version
        // name. The stored version name is what getInstance compares on a later start.
        this.preferences.putString("POPED_DIALOG_ID", paramMarketingConfig.id, false);
        this.popedDialogId = paramMarketingConfig.id;
        this.preferences.putString("POPED_APP_VERSION", AppEnvironment2.getPackageInfo2(localActivity).versionName, false);
        PreferenceFlusher.flush(this.preferences.editor);
      }
    }
  }
  
  /**
   * Opens the stored EXTERNAL_MARKETING content and parses it. Any exception gives null, and the
   * stream is closed quietly in every case.
   */
  private static MarketingConfig loadCachedConfig()
  {
    MarketingConfig localObject = null;
    FileInputStream localFileInputStream = null;
    try
    {
      localFileInputStream = ResourceManager.getInstance().openContent(PushedContentType.EXTERNAL_MARKETING);
      MarketingConfig localMarketingConfig = parseConfig(localFileInputStream);
      return localMarketingConfig;
    }
    catch (Exception localException)
    {
      return localObject;
    }
    finally
    {
      IoUtils2.closeQuietly(new Closeable[] { localFileInputStream });
    }
  }
  
  /**
   * Returns true exactly when parseConfig accepts the bytes. Applying the config is posted to the
   * UI thread through ApplyConfigTask instead of being done here.
   */
  @Override
  public final boolean validate(byte[] paramArrayOfByte)
  {
    MarketingConfig localMarketingConfig = parseConfig(new ByteArrayInputStream(paramArrayOfByte));
    if (localMarketingConfig != null) {
      ThreadUtils.postOnUiThread(new ApplyConfigTask(this, localMarketingConfig));
    }
    if (localMarketingConfig != null) {
      return true;
    }
    return false;
  }
}
