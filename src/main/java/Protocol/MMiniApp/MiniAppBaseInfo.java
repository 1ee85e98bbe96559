/*
 * Carries an app ID, name, icon URL, category, online version, introduction, a list of
 * categoryList entries and an integer engine type under JCE tags 0 to 7. writeTo skips each null
 * string and a null list but always writes the engine type, and readFrom reads the same tags in
 * order. The list is decoded against the static sample cache_ctList, which holds one default
 * categoryList added when the class loads.
 */
package Protocol.MMiniApp;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class MiniAppBaseInfo extends JceStruct {
   /**
    * Filled by the static block at the bottom of the class, which runs after this initializer
    * because static initializers run in textual order.
    */
   public static ArrayList<categoryList> cache_ctList = new ArrayList();
   public String appId;
   public String name;
   public String iconUrl;
   public String appCategory;
   public String onlineVersion;
   public String appIntro;
   public ArrayList<categoryList> ctList;
   public int engineType;

   public MiniAppBaseInfo() {
      this.appId = "";
      this.name = "";
      this.iconUrl = "";
      this.appCategory = "";
      this.onlineVersion = "";
      this.appIntro = "";
      this.ctList = null;
      this.engineType = 0;
   }

   public MiniAppBaseInfo(String appId, String name, String iconUrl, String appCategory, String onlineVersion, String appIntro, ArrayList<categoryList> ctList, int engineType) {
      this.appId = "";
      this.name = "";
      this.iconUrl = "";
      this.appCategory = "";
      this.onlineVersion = "";
      this.appIntro = "";
      this.ctList = null;
      this.engineType = 0;
      this.appId = appId;
      this.name = name;
      this.iconUrl = iconUrl;
      this.appCategory = appCategory;
      this.onlineVersion = onlineVersion;
      this.appIntro = appIntro;
      this.ctList = ctList;
      this.engineType = engineType;
   }

   public void readFrom(JceInputStream _os) {
      this.appId = _os.readString(0, false);
      this.name = _os.readString(1, false);
      this.iconUrl = _os.readString(2, false);
      this.appCategory = _os.readString(3, false);
      this.onlineVersion = _os.readString(4, false);
      this.appIntro = _os.readString(5, false);
      // The cast is unchecked; the element type comes from the single sample in cache_ctList.
      this.ctList = (ArrayList)_os.read(cache_ctList, 6, false);
      this.engineType = _os.read(this.engineType, 7, false);
   }

   public void writeTo(JceOutputStream _os) {
      if (null != this.appId) {
         _os.write(this.appId, 0);
      }

      if (null != this.name) {
         _os.write(this.name, 1);
      }

      if (null != this.iconUrl) {
         _os.write(this.iconUrl, 2);
      }

      if (null != this.appCategory) {
         _os.write(this.appCategory, 3);
      }

      if (null != this.onlineVersion) {
         _os.write(this.onlineVersion, 4);
      }

      if (null != this.appIntro) {
         _os.write(this.appIntro, 5);
      }

      if (null != this.ctList) {
         _os.write(this.ctList, 6);
      }

      // Always written, and 0 unless it has been set.
      _os.write(this.engineType, 7);
   }

   static {
      cache_ctList.add(new categoryList());
   }
}
