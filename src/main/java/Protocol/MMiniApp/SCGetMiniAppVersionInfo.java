/*
 * Response in JCE form holding a result code at tag 0, one MiniAppUpdateInfo at tag 1 and one
 * RemoteDebugInfo at tag 2. The result is always written, and each nested struct only when it is
 * non-null.
 */
package Protocol.MMiniApp;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SCGetMiniAppVersionInfo extends JceStruct {
   /**
    * Static templates shared by all instances, passed to the reader so it knows which struct types
    * to decode for tags 1 and 2.
    */
   public static MiniAppUpdateInfo cache_mnpInfo = new MiniAppUpdateInfo();
   public static RemoteDebugInfo cache_debugInfo = new RemoteDebugInfo();
   public int result;
   public MiniAppUpdateInfo mnpInfo;
   public RemoteDebugInfo debugInfo;

   public SCGetMiniAppVersionInfo() {
      this.result = 0;
      this.mnpInfo = null;
      this.debugInfo = null;
   }

   public SCGetMiniAppVersionInfo(int result, MiniAppUpdateInfo mnpInfo, RemoteDebugInfo debugInfo) {
      this.result = 0;
      this.mnpInfo = null;
      this.debugInfo = null;
      this.result = result;
      this.mnpInfo = mnpInfo;
      this.debugInfo = debugInfo;
   }

   @Override
   public void readFrom(JceInputStream stream) {
      this.result = stream.read(this.result, 0, false);
      // The decoded MiniAppUpdateInfo is assigned in place of the template.
      this.mnpInfo = (MiniAppUpdateInfo)stream.read(cache_mnpInfo, 1, false);
      this.debugInfo = (RemoteDebugInfo)stream.read(cache_debugInfo, 2, false);
   }

   @Override
   public void writeTo(JceOutputStream stream) {
      stream.write(this.result, 0);
      if(this.mnpInfo != null) {
         stream.write(this.mnpInfo, 1);
      }

      if(this.debugInfo != null) {
         stream.write(this.debugInfo, 2);
      }

   }
}
