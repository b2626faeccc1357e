package org.zaltelor.hippo;

import org.zaltelor.OldCartographer.ColorCell;
import org.zaltelor.OldCartographer.MapCell;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.ScriptableObject;

/** Class representing a piece. A piece is on the host side of
a ColorCell. It has:

<dl>

<dt>color</dt>
<dd>
The color of the piece.
</dd>

<dt>tilenum</dt>

<dd> Unimplemented

</dd>

</dl>
**/
public class HostPiece extends ScriptableObject
{
    private MapCell cell;
    private HostMap map;
    private String color;
    private int tilenum;
    private int x;
    private int y;

    private Object onclick;

    public String getColor()
    {
        return color;
    }

    public void setColor(String color)
    {
        this.color = color;
        ((ColorCell)cell).setForeground(Utils.getColor(color));
	// A piece not on any map only updates its cell and is not repainted.
	if(map != null)
	    map.repaint();
    }

    public int getTilenum()
    {
        return tilenum;
    }

    public void setTilenum(int tilenum)
    {
        this.tilenum = tilenum;
    }

    public String getClassName()
    {
	return "Piece";
    }

    public void jsConstructor(Object param)
    {
        defineProperty("map", getClass(), ScriptableObject.READONLY);
        defineProperty("x", getClass(), ScriptableObject.PERMANENT);
        defineProperty("y", getClass(), ScriptableObject.PERMANENT);
        defineProperty("onclick", getClass(), ScriptableObject.PERMANENT);
        defineFunctionProperties
            (new String[] {"move"}, getClass(),
             ScriptableObject.READONLY);
	// Only a string argument creates the cell and the color property. Any other argument leaves
	// cell null, and later calls that use it fail.
	if(param instanceof String)
	{
	    String color = param.toString();
	    defineProperty("color", getClass(), ScriptableObject.PERMANENT);
	    cell = new ColorCell(null, Utils.getColor(color), true);
	    this.color = color;
	}
    }

    public MapCell getCell()
    {
        return cell;
    }

    public HostMap getMap()
    {
        return map;
    }

    public void setMap(HostMap newmap)
    {
        // Moving to a different map first removes the piece from the old one. Setting null does
        // not call remove, because HostMap.remove itself sets null.
        if(newmap != map && map != null && newmap != null)
	    map.remove(this);
        map = newmap;
    }

    public String toString()
    {
	return super.toString() + "(" + color + ")";
    }

    /**
    The piece's x coordinate on the map. If the piece is not on
    a map (either not added or removed) it will return null.
    */
    public Object getX()
    {
	// The coordinates are returned as Integer objects, not raw ints, so script sees null for a
	// piece off the map. HostMap casts them back to Integer.
	if(map == null) return null;
	return x;
    }

    /**
    The piece's y coordinate on the map. If the piece is not on
    a map (either not added or removed) it will return null.
    */
    public Object getY()
    {
	if(map == null) return null;
	return y;
    }

    public void setX(int x)
    {
	// Setting one coordinate re-places the piece at (x, y), which uses the other stored
	// coordinate. The new one is stored after, so place still finds the old cell.
	if(map != null)
	    map.place(this, x, y);
	this.x = x;
    }

    public void setY(int y)
    {
	if(map != null)
	    map.place(this, x, y);
	this.y = y;
    }

    /** For use internally in the map to avoid notification loops */
    public void setPointNoNotify(int x, int y)
    {
	this.x = x;
	this.y = y;
    }

    /** Wrapper for HostMap.move */
    public void move(int endx, int endy, int duration, int steps)
    {
	if(map == null)
	    throw new EvaluatorException("This piece is not on a map");
	map.move(this, endx, endy, duration, steps);
    }

    public Object getOnclick() {
        return onclick;
    }

    public void setOnclick(Object onclick) {
        this.onclick = onclick;
    }

}
