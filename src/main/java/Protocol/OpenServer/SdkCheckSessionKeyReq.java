/*
 * Holds four strings as a JCE struct at tags 0 to 3: an access token, an openid, a signature and a
 * signature method. All are optional on read, and writeTo omits each one when null.
 */
package Protocol.OpenServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SdkCheckSessionKeyReq extends JceStruct
{
	public String accessToken = "";
	public String openid = "";
	public String signature = "";
	public String sigMethod = "";
	
	public SdkCheckSessionKeyReq() {}
	/**
	 * Arguments are stored as given, without checks. Their order here matches the tag order 0 to 3
	 * used by readFrom and writeTo.
	 */
	public SdkCheckSessionKeyReq(String accessToken, String openid, String signature, String sigMethod)
	{
		this.accessToken = accessToken;
		this.openid = openid;
		this.signature = signature;
		this.sigMethod = sigMethod;
	}

	public void readFrom(JceInputStream _is)
	{	
		this.accessToken = _is.readString(0, false);
		this.openid = _is.readString(1, false);
		this.signature = _is.readString(2, false);
		this.sigMethod = _is.readString(3, false);
	}

	public void writeTo(JceOutputStream _os)
	{	
		if (null != this.accessToken)
		{
			_os.write(this.accessToken, 0);
		}
		if (null != this.openid)
		{
			_os.write(this.openid, 1);
		}
		if (null != this.signature)
		{
			_os.write(this.signature, 2);
		}
		if (null != this.sigMethod)
		{
			_os.write(this.sigMethod, 3);
		}
	}
}
