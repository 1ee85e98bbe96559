/*
 * Serializes a registration message as a JCE struct, mapping a nested CSRegist and three strings
 * to tags 0 to 3. readFrom and writeTo must use the same tag for each field.
 */
package Protocol.MShark;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SharkRegist extends JceStruct
{
	public CSRegist regist = null;
	public String text = "";
	public String nick = "";
	public String extra = "";
	
	public JceStruct newInit()
	{
		return new SharkRegist();
	}
	public void readFrom(JceInputStream _is)
	{	
		// Tags 0 and 1 are required on read, and writeTo writes both with no null check.
		// defaultRegist only tells the decoder which struct type to build.
		this.regist = (CSRegist) _is.read(defaultRegist, 0, true);
		this.text = _is.readString(1, true);
		this.nick = _is.readString(2, false);
		this.extra = _is.readString(3, false);
	}

	public void writeTo(JceOutputStream _os)
	{		
		_os.write(this.regist, 0);
		_os.write(this.text, 1);
		if (null != this.nick)
		{
			_os.write(this.nick, 2);
		}
		if (null != this.extra)
		{
			_os.write(this.extra, 3);
		}
	}	
	static CSRegist defaultRegist = new CSRegist();
}
