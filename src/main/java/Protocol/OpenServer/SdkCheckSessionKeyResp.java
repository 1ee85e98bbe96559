/*
 * Wraps a single int result as a JCE struct at tag 0. writeTo always emits it, and readFrom keeps
 * the current value when the tag is missing.
 */
package Protocol.OpenServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SdkCheckSessionKeyResp extends JceStruct
{
	public int result = 0;
	
	public SdkCheckSessionKeyResp() {}
	public SdkCheckSessionKeyResp(int result)
	{
		this.result = result;
	}

	public void readFrom(JceInputStream _is)
	{	
		this.result = _is.read(result, 0, false);
	}

	public void writeTo(JceOutputStream _os)
	{	
		_os.write(this.result, 0);
	}
}
