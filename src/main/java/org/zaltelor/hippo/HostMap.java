/*
 * Backs the script-side Map class: it owns a grid Map, colours each space from a script function
 * or a nested array, and keeps a per-cell list of HostPiece objects beside the cells drawn on the
 * grid. place, remove, move and clear update both the drawn cells and these lists, while each
 * HostPiece records its HostMap and coordinates. A mouse press on a cell goes to that cell's piece
 * handlers, newest first, then to the map's onclick. jsConstructor must run first, since it
 * creates the grid and the lists.
 */
package org.zaltelor.hippo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;

import org.zaltelor.OldCartographer.CellComponent;
import org.zaltelor.OldCartographer.ColorCell;
import org.zaltelor.OldCartographer.Map;
import org.zaltelor.OldCartographer.MapCell;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class HostMap extends ScriptableObject implements Notifiable, MouseListener
{
    private Map map;
    private Function spaceFunction;
    private ScriptableObject spaceArray;
    /**
     * Indexed [x][y]. A list stays null until a piece is first placed there, and index 0 holds the
     * most recently placed piece.
     */
    private List<HostPiece>[][] pieces;

    private Object onclick = null;


    public Object getOnclick() {
        return onclick;
    }

    public void setOnclick(Object onclick) {
        this.onclick = onclick;
    }

    public HostMap()
    {
    }

    /**
     * Zero arguments, which is what an omitted numeric argument arrives as, fall back to a 1 by 1
     * map with 48-pixel cells.
     */
    public void jsConstructor(int width, int height, int tilesize)
    {
	if(width == 0)
	    width = 1;
	if(height == 0)
	    height = 1;
	if(tilesize == 0)
	    tilesize = 48;
        defineProperty("width", getClass(), ScriptableObject.READONLY);
        defineProperty("height", getClass(), ScriptableObject.READONLY);
        defineProperty("cellsize", getClass(), ScriptableObject.PERMANENT);
        defineProperty("spaces", getClass(), ScriptableObject.PERMANENT);
        defineProperty("onclick", getClass(), ScriptableObject.EMPTY);
        defineFunctionProperties(new String[] {"repaint", "place", "remove", "move", "pieces"},
				 getClass(), ScriptableObject.READONLY);
	pieces = new List[width][height];
	map = new WrappedMap(width, height, tilesize);
	map.addMouseListener(this);
	map.setBorder(BorderFactory.createLineBorder(Color.black, 5));
	map.revalidate();
	// With no spaces set yet, this draws the default checkerboard and creates spaceArray.
	repaint();
    }

    public String getClassName()
    {
	return "Map";
    }

    public Map getMap()
    {
        return map;
    }

    /** Map with square cells of the given size. */
    private class WrappedMap
	extends Map
    {
	public WrappedMap(int width, int height, int cellsize)
	{
	    super(width, height, new Dimension(cellsize, cellsize));
	}
    }

    /**
     * Builds a new array-like object listing the cell's pieces from newest to oldest, with length
     * stored as a string. putNoNotify fills it without triggering the attached PieceNotifiable.
     */
    public ScriptableObject pieces(int x, int y)
    {
	if(!map.inBounds(x, y))
	    throw new EvaluatorException("(" + x + ", " + y + ") is off the edge of the map.");
	Utils.GenericObject ret = Utils.createObj(new PieceNotifiable(x, y));
	ret.putNoNotify("length", ret, "0");
	if(pieces[x][y] == null)
	    return ret;
	int n = 0;
	for(HostPiece p : pieces[x][y])
	    ret.putNoNotify(n++, ret, p);
	ret.putNoNotify("length", ret, String.valueOf(pieces[x][y].size()));
	return ret;
    }

    private class PieceNotifiable
	implements Notifiable
    {
	int x;
	int y;
	public PieceNotifiable(int x, int y)
	{
	    this.x = x;
	    this.y = y;
	}

	/**
	 * Entries are read from index 0 until one is null or missing, and non-pieces are skipped. The
	 * cell is then cleared and the pieces placed in reverse: place inserts at the front, so [A, B,
	 * C] is placed as C, B, A and ends as [A, B, C].
	 */
	public void notify(ScriptableObject src)
	{
	    List<HostPiece> list = new ArrayList<HostPiece>();
	    int n = 0;
	    Object obj = src.get(n, src);
	    while(obj != null && obj != ScriptableObject.NOT_FOUND)
	    {
		if(obj instanceof HostPiece)
		    list.add((HostPiece) obj);
		n++;
		obj = src.get(n, src);
	    }
	    if(pieces[x][y] != null)
		clear(x, y);
	    for(int k = list.size() - 1; k >= 0; k--)
		HostMap.this.place(list.get(k), x, y);
	}
    }

    /**
     * A function takes precedence and drops any array. A null argument leaves both sources as they
     * were and only repaints.
     */
    public void setSpaces(ScriptableObject spaces)
    {
        if(spaces instanceof Function)
	{
            spaceFunction = (Function)spaces;
	    spaceArray = null;
	}
	else if(spaces != null)
	{
            spaceArray = spaces;
	    spaceFunction = null;
	}
	repaint();
    }

    /** Clears the pieces at a certain space; they are then on no map. */
    public void clear(int x, int y)
    {
	if(pieces[x][y] != null)
	{
	    for(HostPiece piece : pieces[x][y])
	    {
		map.removePiece(piece.getCell());
		piece.setMap(null);
	    }
	    pieces[x][y].clear();
	    map.repaint();
	}
    }

    public Object getSpaces()
    {
	if(spaceFunction != null)
	    return spaceFunction;
	return spaceArray;
    }

    /**
     * A spaces function is called once per cell with (x, y) and the map as scope and this. A
     * spaces array is read as columns by x, then entries by y. With neither, a checkerboard is
     * drawn and its colour names are stored in a new spaceArray, which later repaints read.
     */
    public void repaint()
    {
	if(spaceFunction != null)
	{
	    Context ctx = Context.enter();
	    try
	    {
		for(int x = 0; x < map.getMapWidth(); x++)
		{
		    for(int y = 0; y < map.getMapHeight(); y++)
		    {
			Object ret = spaceFunction.call(ctx, this, this, new Object[] {x, y});
			map.putSpace(x, y, parseReturn(ret));
		    }
		}
	    }
	    finally
	    {
		Context.exit();
	    }
	}
	else if(spaceArray != null)
	{
	    for(int x = 0; x < map.getMapWidth(); x++)
	    {
		Object col = ScriptableObject.getProperty(spaceArray, x);
		// A missing or non-object column is skipped, so its spaces keep their earlier colours.
		if(!(col instanceof ScriptableObject)) continue;
		for(int y = 0; y < map.getMapHeight(); y++)
		{
		    Object cell = ScriptableObject.getProperty((Scriptable) col, y);
		    map.putSpace(x, y, parseReturn(cell));
		}
	    }
	}
	else
	{
	    MapCell white = new ColorCell(Color.WHITE, null, false);
	    MapCell gray = new ColorCell(Color.GRAY, null, false);
	    spaceArray = Utils.createObj(this);
	    for(int x = 0; x < map.getMapWidth(); x++)
	    {
		Utils.GenericObject col = Utils.createObj(this);
		((Utils.GenericObject)spaceArray).putNoNotify(x, spaceArray, col);
		// Odd columns start gray and colours alternate down each column, so (0,0) is white, (0,1)
		// gray and (1,0) gray.
		MapCell start = (x % 2 == 1) ? gray : white;
		for(int y = 0; y < map.getMapHeight(); y++)
		{
		    col.putNoNotify(y, col, start==gray?"gray" : "white");
		    map.putSpace(x, y, start);
		    start = (start == gray) ? white : gray;
		}
	    }
	}
	map.repaint();
    }

    /** Creates and returns a ColorCell based on the object passed in. This will
        transmute:

     <ul>

     <li>Strings to ColorCells where:

     <ul>

     <li>the color is computed from the string based on
     Utils.getColor();
     
     </ul>

     </ul>


     Anything else becomes a black ColorCell. */
    public MapCell parseReturn(Object ret)
    {
	// Any non-string, including null, numbers and missing array entries, gives black.
	if(ret instanceof String)
	    return new ColorCell(Utils.getColor((String) ret), null, false);
	return new ColorCell(Color.black, null, false);
    }

    public int getWidth()
    {
	return map.getMapWidth();
    }

    public int getHeight()
    {
	return map.getMapHeight();
    }

    public int getCellsize()
    {
	return map.getCellsize().width;
    }

    public void setWidth(int width)
    {
	throw new EvaluatorException("Cannot change the dimensions of a map after it's been made.");
    }

    public void setHeight(int height)
    {
	throw new EvaluatorException("Cannot change the dimensions of a map after it's been made.");
    }

    public void setCellsize(int cellsize)
    {
	if(cellsize <= 0)
	    throw new EvaluatorException("Cellsize must be at least 1.");
	map.setCellsize(new Dimension(cellsize, cellsize));
    }

    public void place(HostPiece piece, int x, int y)
    {
	// Bounds are checked before the null test, so an off-map position throws even for a null
	// piece.
	if(!map.inBounds(x, y))
	    throw new EvaluatorException("(" + x + ", " + y + ") is off the edge of the map.");
	if(piece == null)
	    return;
	// A piece already on this map first leaves its old cell.
	if(piece.getMap() == this)
	    remove(piece);
	map.putPiece(x, y, piece.getCell());
	// For a piece held by another HostMap, setMap first removes it from that map.
	piece.setMap(this);
	if(pieces[x][y] == null)
	    pieces[x][y] = new ArrayList<HostPiece>();
	pieces[x][y].add(0, piece);
	// Stores the coordinates without setX or setY, which would call place again.
	piece.setPointNoNotify(x, y);
    }

    public void remove(HostPiece piece)
    {
	if(piece.getMap() == this)
	{
	    map.removePiece(piece.getCell());
	    map.repaint();
	    // The piece's stored coordinates locate its list. getX and getY return Integer while the
	    // piece has a map, so the casts hold.
	    pieces
		[(Integer) piece.getX()]
		[(Integer) piece.getY()]
		.remove(piece);
	    piece.setMap(null);
	}
	else
	    throw new EvaluatorException("Piece " + piece + " is not on this map.");
    }

    /**
     * Zero duration or steps fall back to 250 and 10. The lists and coordinates change at once,
     * while the drawn cell is animated on a new thread that move does not wait for.
     */
    public void move(HostPiece piece, int endx, int endy,
		     int duration, int steps)
    {
	if(!map.inBounds(endx, endy))
	    throw new EvaluatorException("(" + endx + ", " + endy + ") is off the edge of the map.");
	if(duration == 0)
	    duration = 250;
	if(steps == 0)
	    steps = 10;
	if(piece.getMap() == this)
	    pieces
		[(Integer) piece.getX()]
		[(Integer) piece.getY()]
		.remove(piece);
	else
	    piece.setMap(this);
	if(pieces[endx][endy] == null)
	    pieces[endx][endy] = new ArrayList<HostPiece>();
	pieces[endx][endy].add(0, piece);
	piece.setPointNoNotify(endx, endy);
	Thread thread = map.animateMove(piece.getCell(), endx, endy, duration, steps);
	thread.start();
    }

    public synchronized void notify(final ScriptableObject src)
    {
	repaint();
    }

    public void mouseClicked(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    /**
     * The source must be a CellComponent to give map coordinates; otherwise (-1, -1) fails
     * inBounds and the press is ignored.
     */
    public void mousePressed(MouseEvent e) {
        int x = -1, y = -1;
        if(e.getSource() instanceof CellComponent) {
            x = ((CellComponent) e.getSource()).getMapX();
            y = ((CellComponent) e.getSource()).getMapY();
        }
	if(!map.inBounds(x, y))
	    return;

        // Left, middle and right buttons give 1, 2 and 3; any other button gives 4.
        int btn = (e.getButton() == MouseEvent.BUTTON1) ? 1
            : (e.getButton() == MouseEvent.BUTTON2) ? 2
            : (e.getButton() == MouseEvent.BUTTON3) ? 3 : 4;

        Object[] args = {x, y, btn};
        boolean skipMap = false;
        List<HostPiece> pieces = this.pieces[x][y];
        Context ctx = Context.enter();
        try {
            // A copy is walked, so a handler may move or remove pieces on this cell.
            if(pieces != null) {
                for(HostPiece p : new ArrayList<HostPiece>(pieces)) {
                    if(p.getOnclick() instanceof Function) {
                        Function f = (Function) p.getOnclick();
                        Object next = f.call(ctx, this, p, args);
                        // Only a handler returning exactly true stops lower pieces and the map's
                        // onclick; anything else, null too, goes on.
                        if(Boolean.TRUE.equals(next)) {
                            skipMap = true;
                            break;
                        }
                    }
                }
            }

            // The map's handler gets the same (x, y, button) arguments, with the map as this.
            if(onclick instanceof Function &&
               !skipMap)
                ((Function) getOnclick()).call(ctx, this, this, args);
        } finally {
            Context.exit();
        }
    }
}
