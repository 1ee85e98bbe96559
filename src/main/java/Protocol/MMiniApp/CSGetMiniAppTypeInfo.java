/*
 * A request with a boolean flag at tag 0 and an engine type string at tag 1, serialized through
 * JCE.
 */
package Protocol.MMiniApp;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CSGetMiniAppTypeInfo extends JceStruct
{
    public CSGetMiniAppTypeInfo() 
    {
        // Defaults to true, and readFrom passes this value as its fallback, so a message without
        // tag 0 decodes as true.
        this.existMnpOnly = true;
        this.engineType = "";
    }
    public boolean existMnpOnly;
    public String engineType;
    
    public CSGetMiniAppTypeInfo(boolean existMnpOnly, String engineType) 
	{
        this.existMnpOnly = true;
        this.engineType = "";        
        this.existMnpOnly = existMnpOnly;
        this.engineType = engineType;
    }
    
    public void readFrom(JceInputStream _os) 
	{
        this.existMnpOnly = _os.read(this.existMnpOnly, 0, false);
        // readString returns null when tag 1 is absent, and writeTo skips a null string, so null
        // survives a round trip.
        this.engineType = _os.readString(1, false);
    }

    public void writeTo(JceOutputStream _os) 
	{
        _os.write(this.existMnpOnly, 0);
        if (null != this.engineType) {
            _os.write(this.engineType, 1);
        }
    }
    
}
