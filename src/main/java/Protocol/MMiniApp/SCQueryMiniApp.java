/*
 * Response in JCE form with a result code at tag 0 and a list of MiniAppBaseInfo at tag 1. The
 * list is written only when it is non-null, and the reader decodes its entries by the type of the
 * one element in the static template.
 */
package Protocol.MMiniApp;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class SCQueryMiniApp extends JceStruct {
   public static ArrayList<MiniAppBaseInfo> cache_miniAppList = new ArrayList<>();
   public int result;
   public ArrayList<MiniAppBaseInfo> miniAppList;

   public SCQueryMiniApp() {
      this.result = 0;
      this.miniAppList = null;
   }

   public SCQueryMiniApp(int result, ArrayList<MiniAppBaseInfo> miniAppList) {
      this.result = 0;
      this.miniAppList = null;
      this.result = result;
      this.miniAppList = miniAppList;
   }

   @Override
   public void readFrom(JceInputStream stream) {
      // An absent tag 0 leaves result unchanged, since the current value is passed as the
      // fallback.
      this.result = stream.read(this.result, 0, false);
      this.miniAppList = (ArrayList)stream.read(cache_miniAppList, 1, false);
   }

   @Override
   public void writeTo(JceOutputStream stream) {
      stream.write(this.result, 0);
      if(this.miniAppList != null) {
         stream.write(this.miniAppList, 1);
      }

   }

   static {
      cache_miniAppList.add(new MiniAppBaseInfo());
   }
}
