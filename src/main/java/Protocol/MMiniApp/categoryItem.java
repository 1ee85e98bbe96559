/*
 * A category entry with an id at tag 0 and a name at tag 1 in JCE form. Both default to empty
 * strings, and writeTo omits either one when it is null.
 */
package Protocol.MMiniApp;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class categoryItem extends JceStruct {
   public String id;
   public String name;

   public categoryItem() {
      this.id = "";
      this.name = "";
   }

   public categoryItem(String id, String name) {
      this.id = "";
      this.name = "";
      this.id = id;
      this.name = name;
   }

   @Override
   public void readFrom(JceInputStream stream) {
      this.id = stream.readString(0, false);
      this.name = stream.readString(1, false);
   }

   @Override
   public void writeTo(JceOutputStream stream) {
      if(this.id != null) {
         stream.write(this.id, 0);
      }

      if(this.name != null) {
         stream.write(this.name, 1);
      }

   }
}
