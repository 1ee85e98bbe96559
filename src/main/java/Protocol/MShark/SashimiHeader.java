/*
 * Serializes an API call header as a JCE struct: the API name at tag 0 and four string maps at
 * tags 1 to 4. Reading and writing both walk the tags in ascending order, and every tag is
 * optional.
 */
package Protocol.MShark;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * Header of an HTTP API call carried over Shark ("Sashimi"): the API name and the call's headers,
 * cookies, query and path parameters. Null maps are left out on write.
 */
public final class SashimiHeader extends JceStruct
{
	/**
	 * One shared sample map serves all four map tags because they share the String-to-String type;
	 * the reader uses it only to learn the element types.
	 */
	static HashMap<String, String> cache_map = new HashMap<String, String>();
	static
	{
		cache_map.put("", "");
	}

	public String apiName = "";
	public HashMap<String, String> header = null;
	public HashMap<String, String> cookies = null;
	public HashMap<String, String> query = null;
	public HashMap<String, String> pathParam = null;

	public JceStruct newInit()
	{
		return new SashimiHeader();
	}

	@SuppressWarnings("unchecked")
	public void readFrom(JceInputStream _is)
	{
		this.apiName = _is.readString(0, false);
		this.header = (HashMap<String, String>) _is.read(cache_map, 1, false);
		this.cookies = (HashMap<String, String>) _is.read(cache_map, 2, false);
		this.query = (HashMap<String, String>) _is.read(cache_map, 3, false);
		this.pathParam = (HashMap<String, String>) _is.read(cache_map, 4, false);
	}

	public void writeTo(JceOutputStream _os)
	{
		if (null != this.apiName)
		{
			_os.write(this.apiName, 0);
		}
		if (null != this.header)
		{
			_os.write((Map) this.header, 1);
		}
		if (null != this.cookies)
		{
			_os.write((Map) this.cookies, 2);
		}
		if (null != this.query)
		{
			_os.write((Map) this.query, 3);
		}
		if (null != this.pathParam)
		{
			_os.write((Map) this.pathParam, 4);
		}
	}
}
