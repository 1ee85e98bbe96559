package Protocol.MCommon;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Header carried at tag 2 of SharkBundle. No caller sets or reads any of its fields yet, so it
 * declares none: fields the server sends are skipped on read, and it writes as an empty struct.
 */
public final class CommonHeader extends JceStruct
{
	public JceStruct newInit()
	{
		return new CommonHeader();
	}

	public void readFrom(JceInputStream _is)
	{
	}

	public void writeTo(JceOutputStream _os)
	{
	}
}
