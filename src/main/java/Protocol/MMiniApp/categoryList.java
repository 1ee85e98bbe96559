/*
 * A category with an id at tag 0, a name at tag 1 and a list of categoryItem children at tag 2 in
 * JCE form. Each field is written only when non-null, and readFrom decodes the children using the
 * static one-element template list.
 */
package Protocol.MMiniApp;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class categoryList extends JceStruct {
   public static ArrayList<categoryItem> cache_subItems = new ArrayList<>();
   public String id;
   public String name;
   public ArrayList<categoryItem> subItems;

   public categoryList() {
      this.id = "";
      this.name = "";
      this.subItems = null;
   }

   public categoryList(String id, String name, ArrayList<categoryItem> subItems) {
      this.id = "";
      this.name = "";
      this.subItems = null;
      this.id = id;
      this.name = name;
      this.subItems = subItems;
   }

   @Override
   public void readFrom(JceInputStream stream) {
      this.id = stream.readString(0, false);
      this.name = stream.readString(1, false);
      this.subItems = (ArrayList)stream.read(cache_subItems, 2, false);
   }

   @Override
   public void writeTo(JceOutputStream stream) {
      if(this.id != null) {
         stream.write(this.id, 0);
      }

      if(this.name != null) {
         stream.write(this.name, 1);
      }

      if(this.subItems != null) {
         stream.write(this.subItems, 2);
      }

   }

   static {
      // The template needs one categoryItem so the reader knows how to decode each child at tag 2.
      cache_subItems.add(new categoryItem());
   }
}
