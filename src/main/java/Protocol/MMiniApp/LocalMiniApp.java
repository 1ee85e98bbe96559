/*
 * Carries an app ID, a version string, a long apiVersion and a path string under JCE tags 0 to 3;
 * CSCheckUpdate sends a list of these.
 */
package Protocol.MMiniApp;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LocalMiniApp extends JceStruct {
   private static final long serialVersionUID = 0L;
   public String appId;
   /**
    * Held as a string while apiVersion is a long; the two sit under separate tags and this class
    * does not link them.
    */
   public String version;
   public long apiVersion;
   public String firstPath;

   public LocalMiniApp() {
      this.appId = "";
      this.version = "";
      this.apiVersion = 0L;
      this.firstPath = "";
   }

   public LocalMiniApp(String appId, String version, long apiVersion, String firstPath) {
      this.appId = "";
      this.version = "";
      this.apiVersion = 0L;
      this.firstPath = "";
      this.appId = appId;
      this.version = version;
      this.apiVersion = apiVersion;
      this.firstPath = firstPath;
   }

   public void readFrom(JceInputStream _os) {
      this.appId = _os.readString(0, false);
      this.version = _os.readString(1, false);
      this.apiVersion = _os.read(this.apiVersion, 2, false);
      this.firstPath = _os.readString(3, false);
   }

   /**
    * Null strings are skipped, so a reader gets null for them; apiVersion is always written and,
    * on read, falls back to its current value when missing.
    */
   public void writeTo(JceOutputStream _os) {
      if (null != this.appId) {
         _os.write(this.appId, 0);
      }

      if (null != this.version) {
         _os.write(this.version, 1);
      }

      _os.write(this.apiVersion, 2);
      if (null != this.firstPath) {
         _os.write(this.firstPath, 3);
      }

   }
}
