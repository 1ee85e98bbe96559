/*
 * Response to an update check in JCE form, made of a result code at tag 0, a list of
 * MiniAppUpdateInfo records at tag 1 and a list of EntDomainConf entries at tag 2. The result is
 * always written and each list only when it is non-null. readFrom decodes list entries using the
 * one-element template lists filled by the static block, and toString prints the three fields.
 */
package Protocol.MMiniApp;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class SCCheckUpdate extends JceStruct {
   private static final long serialVersionUID = 0L;
   public static ArrayList<MiniAppUpdateInfo> cache_updateList = new ArrayList<>();
   public static ArrayList<EntDomainConf> cache_domainConfList;
   public int result;
   public ArrayList<MiniAppUpdateInfo> updateList;
   public ArrayList<EntDomainConf> domainConfList;

   public SCCheckUpdate() {
      this.result = 0;
      this.updateList = null;
      this.domainConfList = null;
   }

   public SCCheckUpdate(int result, ArrayList<MiniAppUpdateInfo> updateList, ArrayList<EntDomainConf> domainConfList) {
      this.result = 0;
      this.updateList = null;
      this.domainConfList = null;
      this.result = result;
      this.updateList = updateList;
      this.domainConfList = domainConfList;
   }

   @Override
   public void readFrom(JceInputStream stream) {
      // If tag 0 is absent, result keeps its previous value, which is 0 for a fresh instance.
      this.result = stream.read(this.result, 0, false);
      this.updateList = (ArrayList)stream.read(cache_updateList, 1, false);
      this.domainConfList = (ArrayList)stream.read(cache_domainConfList, 2, false);
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("SCCheckUpdate{result=");
      builder.append(this.result);
      builder.append(", updateList=");
      // StringBuilder appends a null list as the text null, so toString works on a default
      // instance.
      builder.append(this.updateList);
      builder.append(", domainConfList=");
      builder.append(this.domainConfList);
      builder.append('}');
      return builder.toString();
   }

   @Override
   public void writeTo(JceOutputStream stream) {
      stream.write(this.result, 0);
      if(this.updateList != null) {
         stream.write(this.updateList, 1);
      }

      if(this.domainConfList != null) {
         stream.write(this.domainConfList, 2);
      }

   }

   static {
      // The single MiniAppUpdateInfo in this template tells the reader the element type; building
      // it runs that class's own static setup.
      cache_updateList.add(new MiniAppUpdateInfo());
      cache_domainConfList = new ArrayList<>();
      cache_domainConfList.add(new EntDomainConf());
   }
}
