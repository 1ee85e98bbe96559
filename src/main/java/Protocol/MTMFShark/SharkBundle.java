/*
 * Encodes a batch of SharkPacket records plus a CommonHeader and metadata as a JCE struct with
 * tags 0 to 6. Every tag is optional. readFrom falls back to the passed-in default when a tag is
 * absent, and writeTo omits zero numbers and null references. A zero count or time therefore
 * travels as a missing tag and reads back as the default.
 */
package Protocol.MTMFShark;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

import Protocol.MCommon.CommonHeader;

public final class SharkBundle extends JceStruct
{
	public int count = 0;
	public int version = 0;
	public CommonHeader header = null;
	public ArrayList<SharkPacket> packets = null;
	public String name = "";
	public String note = "";
	public long time = 0;
	
	public JceStruct newInit()
	{
		return new SharkBundle();
	}

	public void readFrom(JceInputStream _is)
	{	
		// The current field value is passed as the default, so on a fresh object a missing tag 0
		// leaves count at 0.
		this.count = _is.read(count, 0, false);
		this.version = _is.read(version, 1, false);
		this.header = (CommonHeader) _is.read(defaultHeader, 2, false);
		this.packets = (ArrayList<SharkPacket>) _is.read(defaultPackets, 3, false);
		this.name = _is.readString(4, false);
		this.note = _is.readString(5, false);		
		this.time = _is.read(time, 6, false);
	}

	public void writeTo(JceOutputStream _os)
	{	
		if (0 != this.count)
		{
			_os.write(this.count, 0);
		}
		
		if (0 != this.version)
		{
			_os.write(this.version, 1);
		}
		
		if (null != this.header)
		{
			_os.write(this.header, 2);
		}
		
		if (null != this.packets)
		{
			_os.write(this.packets, 3);
		}
		
		if (null != this.name)
		{
			_os.write(this.name, 4);
		}
		
		if (null != this.note)
		{
			_os.write(this.note, 5);
		}
		
		if (0 != this.time)
		{
			_os.write(this.time, 6);
		}
	}
	static {
		defaultHeader = new CommonHeader();		
		defaultPackets = new ArrayList<SharkPacket>();
		final SharkPacket e = new SharkPacket();
		SharkBundle.defaultPackets.add(e);
	}
	static CommonHeader defaultHeader;	
	static ArrayList<SharkPacket> defaultPackets;
}
