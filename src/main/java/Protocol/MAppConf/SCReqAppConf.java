/*
 * Response struct for the config request: an int result at tag 0, always written, and a
 * string-to-string map at tag 1, written only when it is non-null. Both tags are optional on read.
 */
package Protocol.MAppConf;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * Answer of command 3421: the result code and each asked config's value (JSON text) by its key.
 */
public final class SCReqAppConf extends JceStruct
{
	/**
	 * Sample map with one string pair, so the JCE reader knows the key and value types of tag 1.
	 */
	static HashMap<String, String> cache_confs = new HashMap<String, String>();
	static
	{
		cache_confs.put("", "");
	}

	public int result = 0;
	public HashMap<String, String> confs = null;

	public JceStruct newInit()
	{
		return new SCReqAppConf();
	}

	@SuppressWarnings("unchecked")
	public void readFrom(JceInputStream _is)
	{
		this.result = _is.read(this.result, 0, false);
		this.confs = (HashMap<String, String>) _is.read(cache_confs, 1, false);
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.result, 0);
		if (null != this.confs)
		{
			_os.write((Map) this.confs, 1);
		}
	}
}
