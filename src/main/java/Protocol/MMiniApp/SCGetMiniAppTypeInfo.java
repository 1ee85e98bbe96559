/*
 * Response carrying a result code at tag 0 and a list of MiniAppTypeInfo at tag 1 in JCE form. The
 * result is always written and the list only when it is non-null; readFrom uses the one-element
 * static template list to learn the element type.
 */
package Protocol.MMiniApp;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class SCGetMiniAppTypeInfo extends JceStruct {
   public static ArrayList<MiniAppTypeInfo> cache_typeInfoList = new ArrayList<>();
   public int result;
   public ArrayList<MiniAppTypeInfo> typeInfoList;

   public SCGetMiniAppTypeInfo() {
      this.result = 0;
      this.typeInfoList = null;
   }

   public SCGetMiniAppTypeInfo(int result, ArrayList<MiniAppTypeInfo> typeInfoList) {
      this.result = 0;
      this.typeInfoList = null;
      this.result = result;
      this.typeInfoList = typeInfoList;
   }

   @Override
   public void readFrom(JceInputStream stream) {
      this.result = stream.read(this.result, 0, false);
      this.typeInfoList = (ArrayList)stream.read(cache_typeInfoList, 1, false);
   }

   @Override
   public void writeTo(JceOutputStream stream) {
      stream.write(this.result, 0);
      if(this.typeInfoList != null) {
         stream.write(this.typeInfoList, 1);
      }

   }

   static {
      // Adds the template element that the reader's list decoding relies on.
      cache_typeInfoList.add(new MiniAppTypeInfo());
   }
}
