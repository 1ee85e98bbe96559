/*
 * Carries a list of API name strings together with a numeric version, encoded and decoded under
 * JCE tags 0 and 1. readFrom and writeTo must use the same tag for each field so that writer and
 * reader agree.
 */
package Protocol.MMiniApp;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class APIConf extends JceStruct
{
    private static final long serialVersionUID = 0L;
    /**
     * A one-element sample list handed to the reader so that it decodes tag 0 as a list of
     * strings.
     */
    public static ArrayList<String> cache_apiList;

    public APIConf() 
    {
        this.apiList = null;
        this.version = 0L;
    }
    public ArrayList<String> apiList;
    public long version;
    
    public APIConf(ArrayList<String> apiList, long version) 
	{
        this.apiList = null;
        this.version = 0L;        
        this.apiList = apiList;
        this.version = version;
    }
    
    public void readFrom(JceInputStream _os) 
	{
        this.apiList = (ArrayList<String>) _os.read(cache_apiList, 0, false);
        this.version = _os.read(this.version, 1, false);
    }

    public void writeTo(JceOutputStream _os) 
	{
        if (null != apiList)
		{
            _os.write(apiList, 0);
        }
        _os.write(this.version, 1);
    }

	static 
	{
        cache_apiList = new ArrayList<String>();
        cache_apiList.add("");
	}

	
}
