/*
 * Describes one sub-package in JCE form: a name at tag 0, a FileInfo at tag 1 and an independent
 * flag at tag 2. The name and file are written only when non-null, while the flag is always
 * written. toString prints all three fields, quoting the name.
 */
package Protocol.MMiniApp;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SubPkgInfo extends JceStruct {
   private static final long serialVersionUID = 0L;
   public static FileInfo cache_file = new FileInfo();
   public String pkgName;
   public FileInfo file;
   public boolean independent;

   public SubPkgInfo() {
      this.pkgName = "";
      this.file = null;
      // Unlike the other flags here, this one defaults to true, so a default instance writes true
      // for tag 2.
      this.independent = true;
   }

   public SubPkgInfo(String pkgName, FileInfo file, boolean independent) {
      this.pkgName = "";
      this.file = null;
      this.independent = true;
      this.pkgName = pkgName;
      this.file = file;
      this.independent = independent;
   }

   @Override
   public void readFrom(JceInputStream stream) {
      this.pkgName = stream.readString(0, false);
      this.file = (FileInfo)stream.read(cache_file, 1, false);
      // If tag 2 is absent, the flag keeps its current value, true for a fresh instance.
      this.independent = stream.read(this.independent, 2, false);
   }

   @Override
   public String toString() {
      // A null pkgName is printed as null inside the quotes.
      StringBuilder builder = new StringBuilder("SubPkgInfo{pkgName=\'");
      builder.append(this.pkgName);
      builder.append('\'');
      builder.append(", file=");
      builder.append(this.file);
      builder.append(", independent=");
      builder.append(this.independent);
      builder.append('}');
      return builder.toString();
   }

   @Override
   public void writeTo(JceOutputStream stream) {
      if(this.pkgName != null) {
         stream.write(this.pkgName, 0);
      }

      if(this.file != null) {
         stream.write(this.file, 1);
      }

      stream.write(this.independent, 2);
   }
}
