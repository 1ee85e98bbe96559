/*
 * Holds a device orientation string and two display flags, carried under JCE tags 0 to 2.
 */
package Protocol.MMiniApp;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GameConf extends JceStruct {
   public String deviceOrientation;
   public boolean showStatusBar;
   public boolean iOSHighPerformance;

   public GameConf() {
      this.deviceOrientation = "";
      // Both flags start true, and readFrom passes the current values as fallbacks, so a message
      // missing tag 1 or tag 2 decodes that flag as true.
      this.showStatusBar = true;
      this.iOSHighPerformance = true;
   }

   public GameConf(String deviceOrientation, boolean showStatusBar, boolean iOSHighPerformance) {
      this.deviceOrientation = "";
      this.showStatusBar = true;
      this.iOSHighPerformance = true;
      this.deviceOrientation = deviceOrientation;
      this.showStatusBar = showStatusBar;
      this.iOSHighPerformance = iOSHighPerformance;
   }

   public void readFrom(JceInputStream _os) {
      this.deviceOrientation = _os.readString(0, false);
      this.showStatusBar = _os.read(this.showStatusBar, 1, false);
      this.iOSHighPerformance = _os.read(this.iOSHighPerformance, 2, false);
   }

   /**
    * The orientation is written only when non-null, while both flags are always written and so
    * always reach the reader.
    */
   public void writeTo(JceOutputStream _os) {
      if (null != this.deviceOrientation) {
         _os.write(this.deviceOrientation, 0);
      }

      _os.write(this.showStatusBar, 1);
      _os.write(this.iOSHighPerformance, 2);
   }
}
