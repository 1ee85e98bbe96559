/*
 * Wraps a single config key as a JCE struct with one optional string at tag 0; a null key is left
 * out on write, so the tag may be absent on the wire.
 */
package Protocol.MAppConf;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One config asked for by key ("DOMAIN", "BASE_LIBRARY", "SENSITIVE_API").
 */
public final class CSReqAppConfInfo extends JceStruct
{
	public String confKey = "";

	public JceStruct newInit()
	{
		return new CSReqAppConfInfo();
	}

	public void readFrom(JceInputStream _is)
	{
		this.confKey = _is.readString(0, false);
	}

	public void writeTo(JceOutputStream _os)
	{
		if (null != this.confKey)
		{
			_os.write(this.confKey, 0);
		}
	}
}
