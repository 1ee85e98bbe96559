/*
 * Holds a room id at tag 0 and a websocket URL at tag 1 in JCE form. Both default to empty
 * strings, so a default instance writes both tags, and writeTo skips whichever one is null.
 */
package Protocol.MMiniApp;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class RemoteDebugInfo extends JceStruct {
   public String roomId;
   public String wsUrl;

   public RemoteDebugInfo() {
      this.roomId = "";
      this.wsUrl = "";
   }

   public RemoteDebugInfo(String roomId, String wsUrl) {
      this.roomId = "";
      this.wsUrl = "";
      this.roomId = roomId;
      this.wsUrl = wsUrl;
   }

   @Override
   public void readFrom(JceInputStream stream) {
      this.roomId = stream.readString(0, false);
      this.wsUrl = stream.readString(1, false);
   }

   @Override
   public void writeTo(JceOutputStream stream) {
      if(this.roomId != null) {
         stream.write(this.roomId, 0);
      }

      if(this.wsUrl != null) {
         stream.write(this.wsUrl, 1);
      }

   }
}
