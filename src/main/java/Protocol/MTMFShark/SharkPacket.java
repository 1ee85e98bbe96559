/*
 * Encodes one packet record as a JCE struct with tags 0 to 7. It holds an int type, counters, byte
 * payload and signature, a nested SharkExtra2 and a string map. Only type at tag 0 is required and
 * written unconditionally. writeTo skips every other field when it is zero or null.
 */
package Protocol.MTMFShark;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class SharkPacket extends JceStruct
{
	public int type = 0;
	public int flags = 0;
	public int seq = 0;
	public byte[] payload = null;
	public SharkExtra2 info = null;
	public byte[] signature = null;	
	public int timestamp = 0;
	public Map<String, String> extras = null;
	
	public JceStruct newInit()
	{
		return new SharkPacket();
	}

	public void readFrom(JceInputStream _is)
	{	
		this.type = _is.read(type, 0, true);
		this.flags = _is.read(flags, 1, false);
		this.seq = _is.read(seq, 2, false);
		// The static one-byte arrays, SharkExtra2 and map passed here are type prototypes for the
		// decoder. They are shared by all instances.
		this.payload = _is.read(defaultBytes, 3, false); 
		this.info = (SharkExtra2) _is.read(defaultInfo, 4, false);
		this.signature = _is.read(emptyBytes, 5, false);
		this.timestamp = _is.read(timestamp, 6, false);
		this.extras = (Map<String,String>) _is.read(defaultMap, 7, false);
	}

	public void writeTo(JceOutputStream _os)
	{
		_os.write(this.type, 0);
		if(0 != this.flags)
		{
			_os.write(this.flags, 1);
		}
		if(0 != this.seq)
		{
			_os.write(this.seq, 2);
		}
		if (null != this.payload)
		{
			_os.write(this.payload, 3);
		}
		if (null != this.info)
		{
			_os.write(this.info, 4);
		}
		if (null != this.signature)
		{
			_os.write(this.signature, 5);
		}
		if (0 != this.timestamp)
		{
			_os.write(this.timestamp, 6);
		}
		if (null != this.extras)
		{
			_os.write(this.extras, 7);
		}
	}
	static {
		defaultBytes = new byte[1];
		SharkPacket.defaultBytes[0] = 0;
		defaultInfo = new SharkExtra2();
		emptyBytes = new byte[1];
		SharkPacket.emptyBytes[0] = 0;
		defaultMap = new HashMap<String, String>();
		SharkPacket.defaultMap.put("", "");
	}
	static byte[] defaultBytes;
	static SharkExtra2 defaultInfo;
	static byte[] emptyBytes;
	static Map<String, String> defaultMap;
}
