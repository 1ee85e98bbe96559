/*
 * A request naming an app ID, a numeric type, a business ID and a timestamp string, carried under
 * JCE tags 0 to 3 in that order. Strings left null are not written, and readString yields null for
 * any that are missing, so null survives a round trip.
 */
package Protocol.MMiniApp;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CSGetMiniAppVersionInfo extends JceStruct
{
    private static final long serialVersionUID = 0L;

    public CSGetMiniAppVersionInfo()
    {
        this.appId = "";
        this.type = 0;
        this.businessId = "";
        this.timestamp = "";
    }
    public String appId;
    public int type;
    public String businessId;
    public String timestamp;
    
    public CSGetMiniAppVersionInfo(String appId, int type, String businessId, String timestamp) 
	{
        this.appId = "";
        this.type = 0;
        this.businessId = "";
        this.timestamp = "";        
        this.appId = appId;
        this.type = type;
        this.businessId = businessId;
        this.timestamp = timestamp;
    }
    
    public void readFrom(JceInputStream _os) 
	{
        this.appId = _os.readString(0, false);
        // The current type, 0 by default, is kept when tag 1 is absent.
        this.type = _os.read(this.type, 1, false);
        this.businessId = _os.readString(2, false);
        this.timestamp = _os.readString(3, false);
    }

    public void writeTo(JceOutputStream _os) 
	{
        if (null != this.appId) {
            _os.write(this.appId, 0);
        }
        _os.write(this.type, 1);
        if (null != this.businessId) {
            _os.write(this.businessId, 2);
        }
        if (null != this.timestamp) {
            _os.write(this.timestamp, 3);
        }
    }
    
	/**
	 * cache_type is assigned here above its declaration; this compiles only because the block
	 * writes it, and reading it here by simple name would be an illegal forward reference.
	 */
	static 
	{
        cache_type = 0;
	}

    public static int cache_type;
}
