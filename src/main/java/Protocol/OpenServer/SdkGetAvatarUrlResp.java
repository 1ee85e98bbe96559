/*
 * Holds an int result and an avatar URL string as a JCE struct.
 */
package Protocol.OpenServer;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SdkGetAvatarUrlResp extends JceStruct
{
	public int result = 0;
	public String avatarUrl = "";
	
	public SdkGetAvatarUrlResp() {}
	public SdkGetAvatarUrlResp(int result, String avatarUrl)
	{
		this.result = result;
		this.avatarUrl = avatarUrl;
	}

	public void readFrom(JceInputStream _is)
	{	
		this.result = _is.read(result, 0, false);
		// Tag 1 is unused here. The URL uses tag 2 in both readFrom and writeTo, so changing one
		// without the other breaks decoding.
		this.avatarUrl = _is.readString(2, false);
	}

	public void writeTo(JceOutputStream _os)
	{	
		_os.write(this.result, 0);
		if (null != this.avatarUrl)
		{
			_os.write(this.avatarUrl, 2);
		}
	}
}
