/*
 * Holds an int result plus openid and session key strings as a JCE struct at tags 0, 1 and 2.
 */
package Protocol.OpenServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SdkResetSessionKeyResp extends JceStruct
{
	public int result = 0;
	public String openid = "";
	public String sessionKey = "";
	
	public SdkResetSessionKeyResp() {}
	public SdkResetSessionKeyResp(int result, String openid, String sessionKey)
	{
		this.result = result;
		this.openid = openid;
		this.sessionKey = sessionKey;
	}

	public void readFrom(JceInputStream _is)
	{	
		this.result = _is.read(result, 0, false);
		this.openid = _is.readString(1, false);
		this.sessionKey = _is.readString(2, false);
	}

	public void writeTo(JceOutputStream _os)
	{	
		// Result is always written, even when 0. The two strings are optional on read and omitted
		// when null.
		_os.write(this.result, 0);
		if (null != this.openid)
		{
			_os.write(this.openid, 1);
		}
		if (null != this.sessionKey)
		{
			_os.write(this.sessionKey, 2);
		}
	}
}
