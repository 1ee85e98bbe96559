/*
 * Request struct for several app configs at once, serialized with JCE tags: tag 0 holds the list
 * of keys, tag 1 the platform int and tag 2 the SDK version. writeTo leaves out the list and the
 * version when they are null, and readFrom treats every tag as optional.
 */
package Protocol.MAppConf;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * Asks for several app configs at once (command 3421), for a platform (1 = Android) and SDK
 * version.
 */
public final class CSReqAppConf extends JceStruct
{
	/**
	 * One-element sample list whose element type tells the JCE reader how to decode tag 0; the
	 * shown code only reads it.
	 */
	static ArrayList<CSReqAppConfInfo> cache_confKeys = new ArrayList<CSReqAppConfInfo>();
	static
	{
		cache_confKeys.add(new CSReqAppConfInfo());
	}

	public ArrayList<CSReqAppConfInfo> confKeys = null;
	public int platform = 0;
	public String sdkVer = "";

	public JceStruct newInit()
	{
		return new CSReqAppConf();
	}

	@SuppressWarnings("unchecked")
	public void readFrom(JceInputStream _is)
	{
		this.confKeys = (ArrayList<CSReqAppConfInfo>) _is.read(cache_confKeys, 0, false);
		this.platform = _is.read(this.platform, 1, false);
		this.sdkVer = _is.readString(2, false);
	}

	public void writeTo(JceOutputStream _os)
	{
		if (null != this.confKeys)
		{
			_os.write(this.confKeys, 0);
		}
		_os.write(this.platform, 1);
		if (null != this.sdkVer)
		{
			_os.write(this.sdkVer, 2);
		}
	}
}
