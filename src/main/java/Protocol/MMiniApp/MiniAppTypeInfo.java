/*
 * Pairs a first type string with a list of second type strings under JCE tags 0 and 1. The list is
 * decoded against a static one-element sample, left out on write when null, and comes back null
 * when absent.
 */
package Protocol.MMiniApp;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class MiniAppTypeInfo extends JceStruct 
{
    public static ArrayList<String> cache_secondType = new ArrayList<String>();
    /**
     * Runs right after cache_secondType is created above, so the sample string is in place before
     * any readFrom can use it.
     */
    static
	{
        cache_secondType.add("");
	}
    
    public String firstType;
    public ArrayList<String> secondType;
    
    public MiniAppTypeInfo() 
    {
        this.firstType = "";
        this.secondType = null;
    }
    
    public MiniAppTypeInfo(String firstType, ArrayList<String> secondType) 
	{
        this.firstType = "";
        this.secondType = null;        
        this.firstType = firstType;
        this.secondType = secondType;
    }
    
    public void readFrom(JceInputStream _os) 
	{
        this.firstType = _os.readString(0, false);
        this.secondType = (ArrayList<String>) _os.read(cache_secondType, 1, false);
    }

    public void writeTo(JceOutputStream _os) 
	{
        if (null != this.firstType) {
            _os.write(this.firstType, 0);
        }
        if (null != this.secondType) {
            _os.write(this.secondType, 1);
        }
    }
    
	
}
