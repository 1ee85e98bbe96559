/*
 * A search request holding a query string, two type filters, an engine type string and a game
 * engine flag under JCE tags 0 to 4. writeTo emits each string only when it is non-null and always
 * writes the flag. readFrom reads the tags in the same order, returning null for absent strings
 * and keeping the current flag value when tag 4 is missing.
 */
package Protocol.MMiniApp;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class CSQueryMiniApp extends JceStruct {

    public String queryStr;
    public String firstType;
    public String secondType;
    public String engineType;
    /**
     * Starts as true in both constructors until overwritten, so a decoded message without tag 4
     * reports true.
     */
    public boolean gameEngine;

    public CSQueryMiniApp()
    {
        this.queryStr = "";
        this.firstType = "";
        this.secondType = "";
        this.engineType = "";
        this.gameEngine = true;
    }
    
    public CSQueryMiniApp(String queryStr, String firstType, String secondType, String engineType, boolean gameEngine) 
	{
        this.queryStr = "";
        this.firstType = "";
        this.secondType = "";
        this.engineType = "";
        this.gameEngine = true;        
        this.queryStr = queryStr;
        this.firstType = firstType;
        this.secondType = secondType;
        this.engineType = engineType;
        this.gameEngine = gameEngine;
    }
    
	/**
	 * The tag order here matches writeTo; changing a tag on one side only would break decoding of
	 * existing messages.
	 */
	public void readFrom(JceInputStream _os)
	{
        this.queryStr = _os.readString(0, false);
        this.firstType = _os.readString(1, false);
        this.secondType = _os.readString(2, false);
        this.engineType = _os.readString(3, false);
        this.gameEngine = _os.read(this.gameEngine, 4, false);
    }

    public void writeTo(JceOutputStream _os) 
	{
        if (null != queryStr) {
            _os.write(this.queryStr, 0);
        }
        if (null != this.firstType) {
            _os.write(this.firstType, 1);
        }
        if (null != this.secondType) {
            _os.write(this.secondType, 2);
        }
        if (null != this.engineType) {
            _os.write(this.engineType, 3);
        }
        _os.write(this.gameEngine, 4);
    }
}
