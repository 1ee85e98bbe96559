/*
 * Pairs an integer domain type with a domain string under JCE tags 0 and 1, and renders both in
 * toString. A missing string decodes as null and is skipped again on write.
 */
package Protocol.MMiniApp;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class EntDomain extends JceStruct {
    private static final long serialVersionUID = 0L;

    public EntDomain() 
    {
        this.domainType = 0;
        this.domain = "";
    }

    public EntDomain(int domainType, String domain)
	{
        this.domainType = 0;
        this.domain = "";        
        this.domainType = domainType;
        this.domain = domain;
    }
    public int domainType;
    public String domain;
    
    public void readFrom(JceInputStream _os)
	{
        this.domainType = _os.read(this.domainType, 0, false);
        this.domain = _os.readString(1, false);
    }
    
    @Override
    public String toString() 
	{
        StringBuilder sb = new StringBuilder("EntDomain{");
        sb.append("domainType=").append(this.domainType);
        // The domain is quoted, so a null prints as 'null' and an empty string prints as ''.
        sb.append(", domain='").append(this.domain).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public void writeTo(JceOutputStream _os) 
	{
        _os.write(this.domainType, 0);
        if (null != this.domain) {
            _os.write(this.domain, 1);
        }
    }
    
	/**
	 * Assigns cache_domainType above its declaration, which Java allows because the block only
	 * writes it.
	 */
	static 
	{
        cache_domainType = 0;
	}

    public static int cache_domainType;

	
}
