/*
 * Pairs an ID with a version, both longs, under JCE tags 0 and 1; CSCheckUpdate sends a list of
 * these. Both fields are always written, and on read each keeps its current value (0 after the
 * no-argument constructor) if its tag is absent.
 */
package Protocol.MMiniApp;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class LocalDomain extends JceStruct {
   private static final long serialVersionUID = 0L;
   public long entId;
   public long version;

   public LocalDomain() {
      this.entId = 0L;
      this.version = 0L;
   }

   public LocalDomain(long entId, long version) {
      this.entId = 0L;
      this.version = 0L;
      this.entId = entId;
      this.version = version;
   }

   public void readFrom(JceInputStream _os) {
      this.entId = _os.read(this.entId, 0, false);
      this.version = _os.read(this.version, 1, false);
   }

   public void writeTo(JceOutputStream _os) {
      _os.write(this.entId, 0);
      _os.write(this.version, 1);
   }
}
