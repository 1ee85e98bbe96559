/*
 * Carries one mini app's update record in the JCE tagged binary format: identifiers, version, file
 * descriptors for the icon and for the full and diff packages, sub-packages, domains, type and
 * category lists, and game settings. readFrom pulls each field by its numeric tag, 0 through 22,
 * and writeTo emits the same tags, so the two must keep one tag-to-field mapping. Every field is
 * optional on the wire. Object fields that are null are skipped on write, while the int, long and
 * boolean fields are always written. The static cache_ objects are shared by all instances and are
 * passed to the reader as type templates.
 */
package Protocol.MMiniApp;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class MiniAppUpdateInfo extends JceStruct {
   public static int cache_updateType;
   /**
    * Templates handed to the reader for tags 4, 5 and 6 so it knows which struct type to decode;
    * being static, one object serves every instance of this class.
    */
   public static FileInfo cache_icon = new FileInfo();
   public static FileInfo cache_pkg = new FileInfo();
   public static FileInfo cache_diffPkg = new FileInfo();
   public static APIConf cache_apiConf = new APIConf();
   /**
    * A list template holds one element whose type tells the reader how to decode each entry of tag
    * 12; that element is added in the static block below.
    */
   public static ArrayList<SubPkgInfo> cache_subPkgList = new ArrayList<>();
   /**
    * Declared without an initializer and created in the static block, so these are null until
    * class initialization reaches it.
    */
   public static FirstSubPkgInfo cache_firstSubPkg;
   public static ArrayList<EntDomain> cache_domainList;
   public static ArrayList<MiniAppTypeInfo> cache_typeInfoList;
   public static GameConf cache_gameConfig;
   public static ArrayList<categoryList> cache_ctList;
   public String appId;
   public String version;
   public String name;
   public int updateType;
   public FileInfo icon;
   public FileInfo pkg;
   public FileInfo diffPkg;
   public String taskId;
   public long entId;
   public String miniAppMd5;
   public String wxAppId;
   public APIConf apiConf;
   public ArrayList<SubPkgInfo> subPkgList;
   public FirstSubPkgInfo firstSubPkg;
   public String intro;
   public ArrayList<EntDomain> domainList;
   public String privacyAgreementUrl;
   public ArrayList<MiniAppTypeInfo> typeInfoList;
   public boolean skipDomainCheck;
   public int engineType;
   public GameConf gameConfig;
   public long createTime;
   public ArrayList<categoryList> ctList;

   /**
    * A default instance writes empty strings and zeros for tags 0, 1, 2, 3, 7, 8, 9, 10, 14, 16,
    * 18, 19 and 21, and leaves out tags 4, 5, 6, 11, 12, 13, 15, 17, 20 and 22 because those
    * fields are null.
    */
   public MiniAppUpdateInfo() {
      this.appId = "";
      this.version = "";
      this.name = "";
      this.updateType = 0;
      this.icon = null;
      this.pkg = null;
      this.diffPkg = null;
      this.taskId = "";
      this.entId = 0L;
      this.miniAppMd5 = "";
      this.wxAppId = "";
      this.apiConf = null;
      this.subPkgList = null;
      this.firstSubPkg = null;
      this.intro = "";
      this.domainList = null;
      this.privacyAgreementUrl = "";
      this.typeInfoList = null;
      this.skipDomainCheck = false;
      this.engineType = 0;
      this.gameConfig = null;
      this.createTime = 0L;
      this.ctList = null;
   }

   /**
    * Resets every field to its default and then assigns the arguments, so the arguments win; a
    * null argument means writeTo leaves that tag out.
    */
   public MiniAppUpdateInfo(String appId, String version, String name, int updateType, FileInfo icon, FileInfo pkg, FileInfo diffPkg, String taskId, long entId, String miniAppMd5, String wxAppId, APIConf apiConf, ArrayList<SubPkgInfo> subPkgList, FirstSubPkgInfo firstSubPkg, String intro, ArrayList<EntDomain> domainList, String privacyAgreementUrl, ArrayList<MiniAppTypeInfo> typeInfoList, boolean skipDomainCheck, int engineType, GameConf gameConfig, long createTime, ArrayList<categoryList> ctList) {
      this.appId = "";
      this.version = "";
      this.name = "";
      this.updateType = 0;
      this.icon = null;
      this.pkg = null;
      this.diffPkg = null;
      this.taskId = "";
      this.entId = 0L;
      this.miniAppMd5 = "";
      this.wxAppId = "";
      this.apiConf = null;
      this.subPkgList = null;
      this.firstSubPkg = null;
      this.intro = "";
      this.domainList = null;
      this.privacyAgreementUrl = "";
      this.typeInfoList = null;
      this.skipDomainCheck = false;
      this.engineType = 0;
      this.gameConfig = null;
      this.createTime = 0L;
      this.ctList = null;
      this.appId = appId;
      this.version = version;
      this.name = name;
      this.updateType = updateType;
      this.icon = icon;
      this.pkg = pkg;
      this.diffPkg = diffPkg;
      this.taskId = taskId;
      this.entId = entId;
      this.miniAppMd5 = miniAppMd5;
      this.wxAppId = wxAppId;
      this.apiConf = apiConf;
      this.subPkgList = subPkgList;
      this.firstSubPkg = firstSubPkg;
      this.intro = intro;
      this.domainList = domainList;
      this.privacyAgreementUrl = privacyAgreementUrl;
      this.typeInfoList = typeInfoList;
      this.skipDomainCheck = skipDomainCheck;
      this.engineType = engineType;
      this.gameConfig = gameConfig;
      this.createTime = createTime;
      this.ctList = ctList;
   }

   @Override
   public void readFrom(JceInputStream stream) {
      // Fields are read in ascending tag order, the same order writeTo produces, and no tag is
      // required.
      this.appId = stream.readString(0, false);
      this.version = stream.readString(1, false);
      this.name = stream.readString(2, false);
      // Primitive reads pass the current value as the fallback, so if tag 3 is absent updateType
      // keeps what it held before the call.
      this.updateType = stream.read(this.updateType, 3, false);
      // The cached FileInfo is only a template for the struct type; the decoded result is what
      // gets assigned.
      this.icon = (FileInfo)stream.read(cache_icon, 4, false);
      this.pkg = (FileInfo)stream.read(cache_pkg, 5, false);
      this.diffPkg = (FileInfo)stream.read(cache_diffPkg, 6, false);
      this.taskId = stream.readString(7, false);
      this.entId = stream.read(this.entId, 8, false);
      this.miniAppMd5 = stream.readString(9, false);
      this.wxAppId = stream.readString(10, false);
      this.apiConf = (APIConf)stream.read(cache_apiConf, 11, false);
      // The template list's single SubPkgInfo element tells the reader the element type of tag 12.
      this.subPkgList = (ArrayList)stream.read(cache_subPkgList, 12, false);
      this.firstSubPkg = (FirstSubPkgInfo)stream.read(cache_firstSubPkg, 13, false);
      this.intro = stream.readString(14, false);
      this.domainList = (ArrayList)stream.read(cache_domainList, 15, false);
      this.privacyAgreementUrl = stream.readString(16, false);
      this.typeInfoList = (ArrayList)stream.read(cache_typeInfoList, 17, false);
      this.skipDomainCheck = stream.read(this.skipDomainCheck, 18, false);
      this.engineType = stream.read(this.engineType, 19, false);
      this.gameConfig = (GameConf)stream.read(cache_gameConfig, 20, false);
      this.createTime = stream.read(this.createTime, 21, false);
      this.ctList = (ArrayList)stream.read(cache_ctList, 22, false);
   }

   @Override
   public void writeTo(JceOutputStream stream) {
      // Any null reference is skipped, so its tag is simply absent from the output.
      if(this.appId != null) {
         stream.write(this.appId, 0);
      }

      if(this.version != null) {
         stream.write(this.version, 1);
      }

      if(this.name != null) {
         stream.write(this.name, 2);
      }

      // Primitive fields have no null state and are written every time, so output from this writer
      // always contains tags 3, 8, 18, 19 and 21.
      stream.write(this.updateType, 3);
      if(this.icon != null) {
         stream.write(this.icon, 4);
      }

      if(this.pkg != null) {
         stream.write(this.pkg, 5);
      }

      if(this.diffPkg != null) {
         stream.write(this.diffPkg, 6);
      }

      if(this.taskId != null) {
         stream.write(this.taskId, 7);
      }

      stream.write(this.entId, 8);
      if(this.miniAppMd5 != null) {
         stream.write(this.miniAppMd5, 9);
      }

      if(this.wxAppId != null) {
         stream.write(this.wxAppId, 10);
      }

      if(this.apiConf != null) {
         stream.write(this.apiConf, 11);
      }

      if(this.subPkgList != null) {
         stream.write(this.subPkgList, 12);
      }

      if(this.firstSubPkg != null) {
         stream.write(this.firstSubPkg, 13);
      }

      if(this.intro != null) {
         stream.write(this.intro, 14);
      }

      if(this.domainList != null) {
         stream.write(this.domainList, 15);
      }

      if(this.privacyAgreementUrl != null) {
         stream.write(this.privacyAgreementUrl, 16);
      }

      if(this.typeInfoList != null) {
         stream.write(this.typeInfoList, 17);
      }

      stream.write(this.skipDomainCheck, 18);
      stream.write(this.engineType, 19);
      if(this.gameConfig != null) {
         stream.write(this.gameConfig, 20);
      }

      stream.write(this.createTime, 21);
      if(this.ctList != null) {
         stream.write(this.ctList, 22);
      }

   }

   static {
      // Static initializers run in textual order, so cache_subPkgList from its field initializer
      // already exists when this block adds its template element.
      cache_subPkgList.add(new SubPkgInfo());
      cache_firstSubPkg = new FirstSubPkgInfo();
      cache_domainList = new ArrayList<>();
      cache_domainList.add(new EntDomain());
      cache_typeInfoList = new ArrayList<>();
      cache_typeInfoList.add(new MiniAppTypeInfo());
      cache_gameConfig = new GameConf();
      cache_ctList = new ArrayList<>();
      cache_ctList.add(new categoryList());
   }
}
