/*
 * Holds an int result at tag 0 and a code string at tag 1 as a JCE struct. writeTo always emits
 * result, skips code when null, and both are optional on read.
 */
package Protocol.OpenServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetAuthCodeResp extends JceStruct
{
	public int result = 0;
	public String code = "";
	
	public GetAuthCodeResp() {}
	public GetAuthCodeResp(int result, String code)
	{
		this.result = result;
		this.code = code;
	}

	public void readFrom(JceInputStream _is)
	{	
		this.result = _is.read(result, 0, false);
		this.code = _is.readString(1, false);
	}

	public void writeTo(JceOutputStream _os)
	{	
		_os.write(this.result, 0);
		if (null != this.code)
		{
			_os.write(this.code, 1);
		}
	}
}
