/*
 * Holds an ID, a list of EntDomain entries, a version and an update time, encoded through JCE tags
 * 0 to 3. The list is decoded against a static one-element sample and is omitted on write when
 * null, so a reader then gets null. The three longs are always written and, when absent on read,
 * keep their current values. toString joins all fields, printing the list through its own toString
 * and so through EntDomain.toString.
 */
package Protocol.MMiniApp;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class EntDomainConf extends JceStruct 
{
    private static final long serialVersionUID = 0L;
    public long entId;
    /**
     * A shared template only; it holds one default EntDomain so that the reader knows the element
     * type.
     */
    public static ArrayList<EntDomain> cache_domainList;
    public ArrayList<EntDomain> domainList;
    public long version;
    public long updateTime;

    public EntDomainConf()
    {

        this.entId = 0L;
        this.domainList = null;
        this.version = 0L;
        this.updateTime = 0L;        
    }

    public EntDomainConf(long entId, ArrayList<EntDomain> domainList, long version, long updateTime) 
	{
        this.entId = 0L;
        this.domainList = null;
        this.version = 0L;
        this.updateTime = 0L;        
        this.entId = entId;
        this.domainList = domainList;
        this.version = version;
        this.updateTime = updateTime;
    }
    
    public void readFrom(JceInputStream _os) 
	{
        this.entId = _os.read(this.entId, 0, false);
        this.domainList = (ArrayList<EntDomain>) _os.read(cache_domainList, 1, false);
        this.version = _os.read(this.version, 2, false);
        this.updateTime = _os.read(this.updateTime, 3, false);
    }
    
    @Override
    public String toString() 
	{
        StringBuilder sb = new StringBuilder("EntDomainConf{");
        sb.append("entId=").append(this.entId);
        // A null list prints as null through StringBuilder.append(Object).
        sb.append(", domainList=").append(this.domainList);
        sb.append(", version=").append(this.version);
        sb.append(", updateTime=").append(this.updateTime);
        sb.append('}');
        return sb.toString();
    }

    public void writeTo(JceOutputStream _os)
	{
        _os.write(this.entId, 0);
        if (null != this.domainList) {
            _os.write(this.domainList, 1);
        }
        _os.write(this.version, 2);
        _os.write(this.updateTime, 3);
    }

	static 
	{
        cache_domainList = new ArrayList<EntDomain>();
        cache_domainList.add(new EntDomain());
	}
    
	
}
