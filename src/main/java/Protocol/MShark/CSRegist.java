package Protocol.MShark;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Device registration sent at tag 0 of SharkRegist. Only the fields SharkManager.fillRegistInfo
 * sets are declared; both are optional and left out on write when null.
 */
public final class CSRegist extends JceStruct
{
	public String imei = "";
	public String deviceId1 = "";

	public JceStruct newInit()
	{
		return new CSRegist();
	}

	public void readFrom(JceInputStream _is)
	{
		this.imei = _is.readString(0, false);
		this.deviceId1 = _is.readString(1, false);
	}

	public void writeTo(JceOutputStream _os)
	{
		if (null != this.imei)
		{
			_os.write(this.imei, 0);
		}
		if (null != this.deviceId1)
		{
			_os.write(this.deviceId1, 1);
		}
	}
}
