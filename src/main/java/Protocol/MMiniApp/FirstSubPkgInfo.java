/*
 * Pairs a page path with a package name under JCE tags 0 and 1, and toString quotes both.
 */
package Protocol.MMiniApp;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class FirstSubPkgInfo extends JceStruct {
   private static final long serialVersionUID = 0L;
   public String pagePath;
   public String pkgName;

   public FirstSubPkgInfo() {
      this.pagePath = "";
      this.pkgName = "";
   }

   public FirstSubPkgInfo(String pagePath, String pkgName) {
      this.pagePath = "";
      this.pkgName = "";
      this.pagePath = pagePath;
      this.pkgName = pkgName;
   }

   /**
    * Either string comes back null when its tag is absent; writeTo then leaves it out, so an
    * object with both strings null encodes to no fields at all.
    */
   public void readFrom(JceInputStream _os) {
      this.pagePath = _os.readString(0, false);
      this.pkgName = _os.readString(1, false);
   }

   /**
    * Quoting shows a null as 'null', which tells it apart from an empty string shown as ''.
    */
   public String toString() {
      StringBuilder sb = new StringBuilder("FirstSubPkgInfo{");
      sb.append("pagePath='").append(this.pagePath).append('\'');
      sb.append(", pkgName='").append(this.pkgName).append('\'');
      sb.append('}');
      return sb.toString();
   }

   public void writeTo(JceOutputStream _os) {
      if (null != this.pagePath) {
         _os.write(this.pagePath, 0);
      }

      if (null != this.pkgName) {
         _os.write(this.pkgName, 1);
      }

   }
}
