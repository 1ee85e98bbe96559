/*
 * Builds a request that lists mini apps and domain entries together with a request type, and moves
 * it through JCE tags 0 to 2. Both lists are decoded against static sample lists, each seeded with
 * one default element, so the reader knows the element type. A null list is skipped on write, so a
 * reader sees it as absent and gets null back.
 */
package Protocol.MMiniApp;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class CSCheckUpdate extends JceStruct 
{
    public static ArrayList<LocalMiniApp> cache_localMiniAppList;
    public static ArrayList<LocalDomain> cache_localDomainList;
    public static int cache_requestType;

    public CSCheckUpdate() 
    {
        this.localMiniAppList = null;
        this.localDomainList = null;
        this.requestType = 0;
    }
    public ArrayList<LocalMiniApp> localMiniAppList;
    public ArrayList<LocalDomain> localDomainList;
    public int requestType;
    
    public CSCheckUpdate(ArrayList<LocalMiniApp> localMiniAppList, ArrayList<LocalDomain> localDomainList, int requestType) 
	{
        this.localMiniAppList = null;
        this.localDomainList = null;
        this.requestType = 0;        
        this.localMiniAppList = localMiniAppList;
        this.localDomainList = localDomainList;
        this.requestType = requestType;
    }
    
    public void readFrom(JceInputStream _os) 
	{
        this.localMiniAppList = (ArrayList<LocalMiniApp>) _os.read(cache_localMiniAppList, 0, false);
        this.localDomainList = (ArrayList<LocalDomain>) _os.read(cache_localDomainList, 1, false);
        // The current requestType is passed in as the fallback, so it is kept when tag 2 is
        // missing.
        this.requestType = _os.read(this.requestType, 2, false);
    }

    public void writeTo(JceOutputStream _os) 
	{
        if (null != localMiniAppList) 
		{
            _os.write(this.localMiniAppList, 0);
        }
        if (null != localDomainList) 
		{
            _os.write(this.localDomainList, 1);
        }
        _os.write(this.requestType, 2);
    }
    
	/**
	 * Each sample list holds one default element, which the reader uses as the element template.
	 */
	static 
	{
        cache_localMiniAppList = new ArrayList<LocalMiniApp>();
        cache_localMiniAppList.add(new LocalMiniApp());
        cache_localDomainList = new ArrayList<LocalDomain>();
        cache_localDomainList.add(new LocalDomain());
        cache_requestType = 0;
	}

}
