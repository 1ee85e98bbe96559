/*
 * Builds the SDK's permission catalogue: it resolves a locale, reads an XML resource that maps
 * named events to the permission ids they request, then fills one PermissionInfo per permission
 * from string resources resolved in that locale. The constructor runs initLocale, which sets the
 * locale and registers a callback on the Context; load() then calls parsePermissions, which fills
 * the inherited tables permissionsByName, permissionsById and eventMap. The locale has to be set
 * before parsing because the strings are read through a context wrapped with it. When the system
 * language changes, the callback swaps in a newly built parser and context module and has
 * ModuleLoader load them again.
 */
package miniapp.internal;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.util.Log;

import com.tencent.qqmini.R;
import com.tencent.tmfmini.sdk.launcher.AppLoaderFactory;
import com.tencent.tmfmini.sdk.launcher.LocaleContextWrapper;
import com.tencent.tmfmini.sdk.launcher.log.QMLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The constructor already resolves the locale and registers a configuration callback on the given
 * Context, before any parsing happens; the tables are filled only when load() runs.
 */
public final class PermissionParser extends XmlParserBase {
  /**
   * The Context is used three ways: to read the XML and string resources, to register and
   * unregister the language callback, and as the argument for the replacement modules built on a
   * language change.
   */
  public Context context;

  /**
   * Set once in initLocale and never updated by the callback; it is both the locale the strings
   * are resolved in and the baseline the callback compares new configurations against.
   */
  public Locale locale;

  /**
   * Only this XML resource is parsed, whatever the resolved locale is; localization applies only
   * to the strings read later through the locale-wrapped context.
   */
  public int xmlResId = R.xml.mini_sdk_permissions_en;

  /**
   * Starts from the JVM default locale and lets a non-null locale from the mini-app environment
   * override it, then registers the language-change callback only when the result is non-null.
   */
  public final void initLocale() {
    QMLog.d("PermissionParser", "get app local " + Locale.getDefault().getLanguage());
    Locale appLoc = Locale.getDefault();
    try {
      // Any exception while reaching the environment locale is caught below and only logged, so
      // the default locale stays in effect instead of construction failing.
      Locale miniEnvLocale = AppLoaderFactory.g().getMiniAppEnv().getLocale();
      QMLog.d("PermissionParser", "get mini locale is " +  miniEnvLocale);
      if (miniEnvLocale != null) {
        appLoc = miniEnvLocale;
        QMLog.d("PermissionParser", "get mini app local " + appLoc);
        QMLog.d("PermissionParser", "get mini app local 2 " + appLoc.getLanguage() + " " + appLoc.getCountry());
      }
    } catch (Exception e) {
      QMLog.d("PermissionParser", "get local failed");
    }
    // appLoc holds either the environment locale or the default, so this is the value later used
    // for string lookup and for the language comparison.
    locale = appLoc;
    if (locale == null) {
      QMLog.d("PermissionParser", "bad locale use default");
    } else {
      // The anonymous callback reads the outer locale and context fields, so it keeps this parser
      // reachable from the Context until it unregisters itself.
      this.context.registerComponentCallbacks(new ComponentCallbacks2() {
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
	    	// Only the language part is compared, ignoring case, so a change from en-US to en-GB
	    	// does nothing, while a change from en to zh starts a reload.
	    	if (newConfig.locale != null && locale != null) {
	    		if (!newConfig.locale.getLanguage().equalsIgnoreCase(locale.getLanguage())) {
	    			// 语言发生了变化 重新加载权限
	    			QMLog.d("PermissionParser", "system language change to " + newConfig.locale.getLanguage());
					// Unregistering first means this instance reloads at most once; the
					// replacement parser registers its own callback from its constructor.
					context.unregisterComponentCallbacks(this);
					// The new parser runs initLocale again in its constructor, so its locale is
					// resolved the same way (environment locale first, then default) rather than
					// taken from newConfig.
					PermissionParser permissionParser = new PermissionParser(context);
					ContextModule contextModule = new ContextModule(context);
					// The loaded flag is reset to false immediately before the guarded check, so
					// the check below lets loadModules run unless the flag is changed in between.
					ModuleLoader.instance.loaded = Boolean.valueOf(false);
			        // The lock is the Boolean object stored in loaded at this moment, which is the
			        // one produced by Boolean.valueOf(false) just above.
			        synchronized (ModuleLoader.instance.loaded) {
			        	if (!((Boolean)ModuleLoader.instance.loaded).booleanValue()) {
			        		// Hands the new permission parser and context module to the loader
			        		// together, in that order.
			        		ModuleLoader.instance.loadModules(new Module[] { permissionParser, contextModule });
			          	}
			        }
	    		}
	    	}
		}
	
		// onLowMemory and onTrimMemory are required by ComponentCallbacks2 and do nothing here;
		// only configuration changes matter.
		@Override
		public void onLowMemory() {}
	
		@Override
		public void onTrimMemory(int level) {}
	});
    }
  }

  /**
   * The context must be assigned before initLocale runs, because initLocale registers its callback
   * on this.context whenever the locale is non-null.
   */
  public PermissionParser(Context context) {
    super();
    this.context = context;

    initLocale();
  }

  /**
   * Runs in two phases: first a pull-parse of the XML into eventMap, then a fixed sequence of
   * PermissionInfo entries built from localized strings. XML errors and IO errors propagate to the
   * caller, and the parser is closed on every path.
   */
  public final void parsePermissions() throws XmlPullParserException, IOException {
    int eventType;
    String tag;
    String requestPermission = null;
    PermissionEvent event = null;

    // Each table is cleared first, so a second call rebuilds the catalogue instead of adding to
    // it; null tables are skipped rather than created.
    if (this.permissionsByName != null) {
      this.permissionsByName.clear();
    }
    if (this.permissionsById != null) {
      this.permissionsById.clear();
    }
    if (eventMap != null) {
      eventMap.clear();
    }

    // Opens the compiled XML resource chosen by xmlResId; the resulting parser is positioned at
    // the start of the document.
    XmlResourceParser xmlParser = this.context.getResources().getXml(xmlResId);
    // The try/finally makes sure the resource parser is closed even when parsing throws, before
    // the exception reaches load().
    try {
    
    // Parse <event> and <request-permission> tags
    while ((eventType = xmlParser.getEventType()) != XmlPullParser.END_DOCUMENT) {
      // For TEXT and other events without a tag, getName returns null, and the equals checks below
      // simply fail.
      tag = xmlParser.getName();
      switch (eventType) {
        case XmlPullParser.START_TAG:
          // Each <event> start creates a new PermissionEvent; the event stays current until the
          // next <event> start replaces it.
          if ("event".equals(tag)) {
            try {
              event = new PermissionEvent();
              // Only the name attribute is read, and any other attributes are ignored. For <event
              // name="x">, event.name becomes "x", and that name is later used as the eventMap
              // key.
              for (int i = 0; i < xmlParser.getAttributeCount(); ++i) {
                String attrName = xmlParser.getAttributeName(i);
                String attrVal = xmlParser.getAttributeValue(i);
                if ("name".equals(attrName)) {
                  event.name = attrVal;
                }
              }
            } catch (Exception e) {
              // If reading the attributes fails, the event is dropped by setting it to null, so
              // its end tag adds nothing to eventMap and its request-permission entries are not
              // collected.
              QMLog.e("PermissionParser", e.getMessage(), e);
              event = null;
            }
          } else if ("request-permission".equals(tag)) {
            // This next() call consumes the element's text. The loop's own next() at the bottom
            // then lands on the </request-permission> end tag, which is where the text gets
            // attached. For <request-permission>scope.x</request-permission>, requestPermission
            // becomes "scope.x".
            if (xmlParser.next() == XmlPullParser.TEXT) {
              requestPermission = xmlParser.getText();
            } else {
              // For an element without text, next() has already reached the end tag, and the
              // loop's next() moves past it, so nothing is attached; the null also blocks any
              // stale text.
              requestPermission = null;
            }
          }
          break;

        case XmlPullParser.END_TAG:
          // Events are stored only on their end tag, after all their request-permission children
          // have been collected. If a name repeats, the first entry is kept and the later one is
          // logged and dropped.
          if ("event".equals(tag)) {
            if (event != null && eventMap != null) {
                if (eventMap.containsKey(event.name)) {
                  Log.w("PermissionParser", "Ignore duplicated event entry " + event.name);
                } else {
                  eventMap.put(event.name, event);
                }
            }
          } else if ("request-permission".equals(tag)) {
            // The list is created lazily, so an event that has no request-permission children
            // keeps requestPermissions as null rather than an empty list.
            if (event != null && requestPermission != null) {
              if (event.requestPermissions == null) {
                event.requestPermissions = new ArrayList<>();
              }
              event.requestPermissions.add(requestPermission);
            }
          }
          break;
      }

      // The parser is advanced once per iteration; the event type is read again at the top of the
      // loop, and the loop stops at END_DOCUMENT.
      xmlParser.next();
    }
    } finally {
      // Closing here releases the XML resource before the string phase begins, whether parsing
      // succeeded or threw.
      xmlParser.close();
    }

    // init permission info
    Context context = LocaleContextWrapper.create(this.context, locale);
    // Each getString below goes through the local context, which shadows the field and is the
    // wrapper built for the resolved locale, so names and descriptions come out in that language.
    PermissionInfo info = new PermissionInfo();
    info.id = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_name);
    // Logs the first resolved name, which shows which language the wrapper actually produced.
    QMLog.e("PermissionParser", "get language " + info.name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description);
    // Every entry in this method, whatever its scope, takes its rejectDescription from this same
    // userInfo reject string.
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.reportSubAction = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_report_sub_action);
    // addAndNext receives the filled entry and returns a PermissionInfo, and the next block writes
    // its fields into that returned object.
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_scope_userLocation_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_userLocation_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_userLocation_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.reportSubAction = context.getString(R.string.mini_sdk_permission_of_scope_userLocation_report_sub_action);
    // The same pattern repeats: id, name, description, shared reject text, and report sub-action,
    // then handing off to the chain.
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_scope_address_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_address_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_address_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.reportSubAction = context.getString(R.string.mini_sdk_permission_of_scope_address_report_sub_action);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_scope_invoiceTitle_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_invoiceTitle_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_invoiceTitle_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.reportSubAction = context.getString(R.string.mini_sdk_permission_of_scope_invoiceTitle_report_sub_action);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_scope_invoice_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_invoice_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_invoice_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.reportSubAction = context.getString(R.string.mini_sdk_permission_of_scope_invoice_report_sub_action);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_scope_qqrun_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_qqrun_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_qqrun_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.reportSubAction = context.getString(R.string.mini_sdk_permission_of_scope_qqrun_report_sub_action);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_scope_record_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_record_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_record_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.reportSubAction = context.getString(R.string.mini_sdk_permission_of_scope_record_report_sub_action);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_scope_writePhotosAlbum_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_writePhotosAlbum_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_writePhotosAlbum_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.reportSubAction = context.getString(R.string.mini_sdk_permission_of_scope_writePhotosAlbum_report_sub_action);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_scope_camera_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_camera_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_camera_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.reportSubAction = context.getString(R.string.mini_sdk_permission_of_scope_camera_report_sub_action);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_scope_personalize_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_personalize_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_personalize_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.reportSubAction = context.getString(R.string.mini_sdk_permission_of_scope_personalize_report_sub_action);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_setting_appMsgSubscribed_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_setting_appMsgSubscribed_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_setting_appMsgSubscribed_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.reportSubAction = context.getString(R.string.mini_sdk_permission_of_setting_appMsgSubscribed_report_sub_action);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_setting_shareFriendship_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_setting_shareFriendship_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_setting_shareFriendship_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.reportSubAction = context.getString(R.string.mini_sdk_permission_of_setting_shareFriendship_report_sub_action);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_setting_platRank_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_setting_platRank_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_setting_platRank_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.reportSubAction = context.getString(R.string.mini_sdk_permission_of_setting_platRank_report_sub_action);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_setting_appInfoQueried_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_setting_appInfoQueried_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_setting_appInfoQueried_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.reportSubAction = context.getString(R.string.mini_sdk_permission_of_setting_appInfoQueried_report_sub_action);
    info = PermissionInfoChain.addAndNext(this, info);

    // This entry sets no description, only id, name, reject text and report sub-action; the same
    // applies to the email entry that follows.
    info.id = context.getString(R.string.mini_sdk_permission_of_scope_getPhoneNumber_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_getPhoneNumber_name);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.reportSubAction = context.getString(R.string.mini_sdk_permission_of_scope_getPhoneNumber_report_sub_action);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_scope_getEmail_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_getEmail_name);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.reportSubAction = context.getString(R.string.mini_sdk_permission_of_scope_getEmail_report_sub_action);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_setting_addFriend_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_setting_addFriend_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_setting_addFriend_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.reportSubAction = context.getString(R.string.mini_sdk_permission_of_setting_addFriend_report_sub_action);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_scope_insertBookShelf_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_insertBookShelf_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_insertBookShelf_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.reportSubAction = context.getString(R.string.mini_sdk_permission_of_scope_insertBookShelf_report_sub_action);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_scope_recentColorSign_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_recentColorSign_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_recentColorSign_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.reportSubAction = context.getString(R.string.mini_sdk_permission_of_scope_recentColorSign_report_sub_action);
    info = PermissionInfoChain.addAndNext(this, info);

    // This entry sets no reportSubAction, unlike the blocks before it.
    info.id = context.getString(R.string.mini_sdk_permission_of_scope_uploadAvatar_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_uploadAvatar_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_uploadAvatar_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_scope_expandUserInfo_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_expandUserInfo_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_expandUserInfo_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.reportSubAction = context.getString(R.string.mini_sdk_permission_of_scope_expandUserInfo_report_sub_action);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_scope_nearbyUserInfo_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_nearbyUserInfo_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_nearbyUserInfo_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.reportSubAction = context.getString(R.string.mini_sdk_permission_of_scope_nearbyUserInfo_report_sub_action);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_scope_cmshowInfo_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_cmshowInfo_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_cmshowInfo_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.reportSubAction = context.getString(R.string.mini_sdk_permission_of_scope_cmshowInfo_report_sub_action);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_scope_cmshowInfo2d_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_cmshowInfo2d_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_cmshowInfo2d_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.reportSubAction = context.getString(R.string.mini_sdk_permission_of_scope_cmshowInfo2d_report_sub_action);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_scope_cmshowInfo3d_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_cmshowInfo3d_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_cmshowInfo3d_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.reportSubAction = context.getString(R.string.mini_sdk_permission_of_scope_cmshowInfo3d_report_sub_action);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_scope_channelUserInfo_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_channelUserInfo_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_channelUserInfo_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.reportSubAction = context.getString(R.string.mini_sdk_permission_of_scope_channelUserInfo_report_sub_action);
    info = PermissionInfoChain.addAndNext(this, info);

    // Entries for Android platform permissions set builtIn in place of reportSubAction.
    info.id = context.getString(R.string.mini_sdk_permission_of_android_permission_ACCESS_FINE_LOCATION_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_android_permission_ACCESS_FINE_LOCATION_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_android_permission_ACCESS_FINE_LOCATION_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    // Boolean.parseBoolean returns true only for the text "true" in any letter case; any other
    // resource value, including an empty one, gives false.
    info.builtIn = Boolean.parseBoolean(context.getString(R.string.mini_sdk_permission_of_android_permission_ACCESS_FINE_LOCATION_built_in));
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_android_permission_RECORD_AUDIO_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_android_permission_RECORD_AUDIO_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_android_permission_RECORD_AUDIO_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.builtIn = Boolean.parseBoolean(context.getString(R.string.mini_sdk_permission_of_android_permission_RECORD_AUDIO_built_in));
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_android_permission_CALL_PHONE_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_android_permission_CALL_PHONE_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_android_permission_CALL_PHONE_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.builtIn = Boolean.parseBoolean(context.getString(R.string.mini_sdk_permission_of_android_permission_CALL_PHONE_built_in));
    info = PermissionInfoChain.addAndNext(this, info);

    // This camera entry is not passed to the chain, because whether it is added at all depends on
    // the minimum API level check below.
    info.id = context.getString(R.string.mini_sdk_permission_of_android_permission_CAMERA_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_android_permission_CAMERA_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_android_permission_CAMERA_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.builtIn = Boolean.parseBoolean(context.getString(R.string.mini_sdk_permission_of_android_permission_CAMERA_built_in));

    // check camera min sdk
    int targetSdkVersion = Build.VERSION.SDK_INT;
    // A minimum of 1 means "no limit", because every device API level is at least 1.
    int requiredMinSdkVersion = 1;
    String sdkVersionStr = context.getString(R.string.mini_sdk_permission_of_android_permission_CAMERA_min_sdk_version_tag);
    // 正则表达式判断字符串是否为数字（包括小数）
    final String REGEX_NUMBER = "\\d+(\\.\\d+)?";
    // The minimum is taken from the string only when it looks numeric; otherwise the default of 1
    // stays, and the entry is always added.
    if (sdkVersionStr.matches(REGEX_NUMBER)) {
      requiredMinSdkVersion = Integer.parseInt(sdkVersionStr);
    }
    // Example: with a tag of "23", a device at API 21 skips the entry and logs the required level,
    // while a device at API 23 or higher adds it with addPermission.
    if (targetSdkVersion >= requiredMinSdkVersion) {
      addPermission(info);
    } else {
      Log.i("PermissionParser", "Ignore permission " + info.name + ". Required min-sdk-version is " + requiredMinSdkVersion);
    }

    // A new PermissionInfo is created here because the camera entry went through addPermission,
    // which returns no next object the way addAndNext does.
    info = new PermissionInfo();
    info.id = context.getString(R.string.mini_sdk_permission_of_android_permission_READ_EXTERNAL_STORAGE_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_android_permission_READ_EXTERNAL_STORAGE_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_android_permission_READ_EXTERNAL_STORAGE_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.builtIn = Boolean.parseBoolean(context.getString(R.string.mini_sdk_permission_of_android_permission_READ_EXTERNAL_STORAGE_built_in));
    
    // check read storage min sdk
    requiredMinSdkVersion = 1;
    // The same minimum API level check as for the camera, applied to the read-storage entry;
    // REGEX_NUMBER and targetSdkVersion are reused.
    sdkVersionStr = context.getString(R.string.mini_sdk_permission_of_android_permission_READ_EXTERNAL_STORAGE_min_sdk_version_tag);
    if (sdkVersionStr.matches(REGEX_NUMBER)) {
      requiredMinSdkVersion = Integer.parseInt(sdkVersionStr);
    }
    if (targetSdkVersion >= requiredMinSdkVersion) {
      addPermission(info);
    } else {
      Log.i("PermissionParser", "Ignore permission " + info.name + ". Required min-sdk-version is " + requiredMinSdkVersion);
    }

    // This entry is again built on a new object, because the read-storage entry was added directly
    // or skipped.
    info = new PermissionInfo();
    info.id = context.getString(R.string.mini_sdk_permission_of_android_permission_WRITE_EXTERNAL_STORAGE_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_android_permission_WRITE_EXTERNAL_STORAGE_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_android_permission_WRITE_EXTERNAL_STORAGE_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info.builtIn = Boolean.parseBoolean(context.getString(R.string.mini_sdk_permission_of_android_permission_WRITE_EXTERNAL_STORAGE_built_in));

    // check write storage min sdk
    requiredMinSdkVersion = 1;
    // The write-storage entry follows the same rule: a numeric tag sets the minimum, anything else
    // leaves it at 1.
    sdkVersionStr = context.getString(R.string.mini_sdk_permission_of_android_permission_WRITE_EXTERNAL_STORAGE_min_sdk_version_tag);
    if (sdkVersionStr.matches(REGEX_NUMBER)) {
      requiredMinSdkVersion = Integer.parseInt(sdkVersionStr);
    }
    // When the device is below the minimum, this entry is only logged and is missing from the
    // tables.
    if (targetSdkVersion >= requiredMinSdkVersion) {
      addPermission(info);
    } else {
      Log.i("PermissionParser", "Ignore permission " + info.name + ". Required min-sdk-version is " + requiredMinSdkVersion);
    }

    // The chain restarts on a new object for the same reason; the remaining entries set no
    // reportSubAction and no builtIn.
    info = new PermissionInfo();
    info.id = context.getString(R.string.mini_sdk_permission_of_scope_clipboard_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_clipboard_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_clipboard_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    // From here on, each block sets only id, name, description and the shared reject text before
    // handing off to the chain.
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_scope_chooseImage_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_chooseImage_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_chooseImage_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_scope_makeMedia_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_makeMedia_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_makeMedia_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_scope_chooseMedia_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_chooseMedia_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_chooseMedia_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_scope_chooseMessageFile_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_chooseMessageFile_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_chooseMessageFile_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_scope_joinVoIPChat_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_joinVoIPChat_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_joinVoIPChat_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_scope_authorize_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_authorize_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_authorize_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_scope_guildRoles_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_guildRoles_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_guildRoles_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_scope_bluetooth_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_bluetooth_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_bluetooth_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info = PermissionInfoChain.addAndNext(this, info);

    // The calendar entry is built in the same way as the ones before it, and its returned object
    // is the one the final entry fills.
    info.id = context.getString(R.string.mini_sdk_permission_of_scope_addPhoneCalendar_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_addPhoneCalendar_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_addPhoneCalendar_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    info = PermissionInfoChain.addAndNext(this, info);

    info.id = context.getString(R.string.mini_sdk_permission_of_scope_addPhoneContact_id);
    info.name = context.getString(R.string.mini_sdk_permission_of_scope_addPhoneContact_name);
    info.description = context.getString(R.string.mini_sdk_permission_of_scope_addPhoneContact_description);
    info.rejectDescription = context.getString(R.string.mini_sdk_permission_of_scope_userInfo_description_reject);
    // The last entry is added with addPermission because no further entry needs the object that
    // addAndNext would return.
    addPermission(info);
  }

  /**
   * Module entry point: it runs the full parse and reports success as a boolean instead of
   * throwing.
   */
  @Override
  public boolean load() {
    // Stays false unless parsePermissions returns normally, so any failure part way through leaves
    // the tables only partly refilled and returns false.
    boolean isSuccess = false;
    try {
      parsePermissions();
      isSuccess = true;
    } catch (XmlPullParserException e) {
      // XML errors, IO errors and any other exception, including runtime exceptions raised while
      // reading resources, are each logged with their stack trace and then fall through to the
      // false result.
      QMLog.e("PermissionParser", e.getMessage(), e);
    } catch (IOException e) {
      QMLog.e("PermissionParser", e.getMessage(), e);
    } catch (Exception e) {
      QMLog.e("PermissionParser", e.getMessage(), e);
    }
    // Returns true only when both the XML phase and the string phase have finished.
    return isSuccess;
  }

}
