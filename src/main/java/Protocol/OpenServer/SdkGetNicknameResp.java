/*
 * Holds an int result and a nickname string as a JCE struct, and writeTo always emits result.
 */
package Protocol.OpenServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SdkGetNicknameResp extends JceStruct
{
	public int result = 0;
	public String nickname = "";
	
	public SdkGetNicknameResp() {}
	public SdkGetNicknameResp(int result, String nickname)
	{
		this.result = result;
		this.nickname = nickname;
	}

	public void readFrom(JceInputStream _is)
	{	
		this.result = _is.read(result, 0, false);
		// The nickname sits at tag 2, not 1, and must match the tag used in writeTo.
		this.nickname = _is.readString(2, false);
	}

	public void writeTo(JceOutputStream _os)
	{	
		_os.write(this.result, 0);
		if (null != this.nickname)
		{
			_os.write(this.nickname, 2);
		}
	}
}
