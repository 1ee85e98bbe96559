/*
 * Holds three identifier strings as a JCE struct at tags 0, 1 and 2, all optional on read.
 */
package Protocol.OpenServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SdkBaseReq extends JceStruct
{
	public String Appid = "";
	public String MiniAppid = "";
	public String AccountId = "";
	
	public SdkBaseReq() {}
	public SdkBaseReq(String Appid, String MiniAppid, String AccountId)
	{
		this.Appid = Appid;
		this.MiniAppid = MiniAppid;
		this.AccountId = AccountId;
	}

	public void readFrom(JceInputStream _is)
	{	
		this.Appid = _is.readString(0, false);
		this.MiniAppid = _is.readString(1, false);
		this.AccountId = _is.readString(2, false);
	}

	public void writeTo(JceOutputStream _os)
	{	
		// Each field is written only when non-null, so a null set through the constructor is
		// absent on the wire. The empty-string default, by contrast, is still written.
		if (null != this.Appid)
		{
			_os.write(this.Appid, 0);
		}
		if (null != this.MiniAppid)
		{
			_os.write(this.MiniAppid, 1);
		}
		if (null != this.AccountId)
		{
			_os.write(this.AccountId, 2);
		}
	}
}
