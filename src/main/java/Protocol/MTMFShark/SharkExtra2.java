package Protocol.MTMFShark;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Extra info carried at tag 4 of SharkPacket. No caller sets or reads any of its fields yet, so it
 * declares none: fields the server sends are skipped on read, and it writes as an empty struct.
 */
public final class SharkExtra2 extends JceStruct
{
	public JceStruct newInit()
	{
		return new SharkExtra2();
	}

	public void readFrom(JceInputStream _is)
	{
	}

	public void writeTo(JceOutputStream _os)
	{
	}
}
