/*
 * Describes a file by URL, MD5 string, size and secret key, plus a second set of URL, MD5 and size
 * named for a secure package, all carried under JCE tags 0 to 6. Both groups follow the same
 * rules: strings are written only when non-null and come back null when absent, while the int
 * sizes are always written.
 */
package Protocol.MMiniApp;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class FileInfo extends JceStruct {   

    public String url ;
    public String md5 ;
    /**
     * Held as a Java int, so the size cannot go past 2147483647.
     */
    public int size;
    public String secretKey;

    /**
     * This second group is set independently of the first; nothing in this class ties its values
     * to url, md5 or size.
     */
    public String securePkgUrl;
    public String securePkgMd5;
    public int securePkgSize;
   
    public FileInfo()
    {
        this.url = "";
        this.md5 = "";
        this.size = 0;
        this.secretKey = "";
           
        this.securePkgUrl = "";
        this.securePkgMd5 = "";
        this.securePkgSize = 0;
    }
    
    public FileInfo(String url, String md5, int size, String secretKey, String securePkgUrl, String securePkgMd5, int securePkgSize) 
    {
        this.url = "";
        this.md5 = "";
        this.size = 0;
        this.secretKey = "";
           
        this.securePkgUrl = "";
        this.securePkgMd5 = "";
        this.securePkgSize = 0;  
        
        this.url = url;
        this.md5 = md5;
        this.size = size;        
        this.secretKey = secretKey;
        
        this.securePkgUrl = securePkgUrl;
        this.securePkgMd5 = securePkgMd5;
        this.securePkgSize = securePkgSize;
        
    }

    /**
     * Reads the fields in ascending tag order to match writeTo; each size keeps its current value
     * when its tag is missing.
     */
    public void readFrom(JceInputStream _os) 
   {
        this.url = _os.readString(0, false);
        this.md5 = _os.readString(1, false);
        this.size = _os.read(this.size, 2, false);
        this.secretKey = _os.readString(3, false);

        this.securePkgUrl = _os.readString(4, false);
        this.securePkgMd5 = _os.readString(5, false);
        this.securePkgSize = _os.read(this.securePkgSize, 6, false);
   }

    public void writeTo(JceOutputStream _os) 
   {
        if (null != this.url) 
      {
            _os.write(this.url, 0);
        }
        if (null != this.md5) 
      {
            _os.write(this.md5, 1);
        }
        _os.write(this.size, 2);
        if (null != this.secretKey) 
      {
            _os.write(this.secretKey, 3);
        }

        if (null != this.securePkgUrl) 
      {
            _os.write(this.securePkgUrl, 4);
        }
        if (null != this.securePkgMd5) 
      {
            _os.write(this.securePkgMd5, 5);
        }
        _os.write(this.securePkgSize, 6);
    }
   
}
