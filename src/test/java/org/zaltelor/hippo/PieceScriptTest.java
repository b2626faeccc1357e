/*
 * Checks pieces on the script's map. It covers placing, removing, animated moves, colour and
 * coordinate setters, the pieces list and the order of click handlers. counts turns several cells
 * into one script expression. dot reads the piece colour drawn topmost at a cell. press from
 * HippoHarness returns the console lines that a click added, so the handler order can be read from
 * the prints.
 */
package org.zaltelor.hippo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.zaltelor.OldCartographer.CellComponent;
import org.zaltelor.OldCartographer.ColorCell;

/** Pieces on the script's Map, and clicks. */
public class PieceScriptTest extends HippoHarness
{
    /** Counts of the pieces listed at each cell given as x, y pairs. */
    private String counts(int... xy) throws Exception
    {
        // Builds, for example, "[Window.map.pieces(1, 1).length,...].join(' ')". The trailing
        // comma is ignored in a script array literal, so the reply reads like ">> 0 0 1".
        StringBuilder expr = new StringBuilder("[");
        for (int n = 0; n < xy.length; n += 2)
            expr.append("Window.map.pieces(" + xy[n] + ", " + xy[n + 1] + ").length,");
        return send(expr + "].join(' ')");
    }

    /** The colour of the dot drawn at cell x, y, or null for none. */
    private Color dot(int x, int y)
    {
        // The topmost component at the cell centre is a CellComponent holding a ColorCell. drawdot
        // on that cell marks a piece's dot.
        ColorCell cell = (ColorCell) ((CellComponent) top(x, y)).getCell();
        return cell.isDrawdot() ? cell.getForeground() : null;
    }

    @Test
    public void placeDrawsTheDotAndPlacingAgainLeavesTheOldCell() throws Exception
    {
        send("var r = new Piece('red'); r.onclick = function() { Window.print('r hit'); return true; }");
        // Placing a piece again moves it rather than copying it, and setting y moves it too, so
        // only cell 3,4 holds it.
        send("Window.map.place(r, 1, 1); Window.map.place(r, 3, 3); r.y = 4; Window.map.place(r, 3, 4)");
        assertEquals(">> 0 0 1", counts(1, 1, 3, 3, 3, 4));
        assertEquals(">> 3 4 true", send("[r.x, r.y, r.map === Window.map].join(' ')"));
        assertEquals(Color.RED, dot(3, 4));
        assertEquals(null, dot(1, 1));
        // Clicking the old cell runs none of the piece's handlers.
        assertEquals(Collections.emptyList(), press(1, 1, MouseEvent.BUTTON1));
        // The map is 8 wide, so x = 8 is one past the last column.
        assertEquals(">>!! (8, 0) is off the edge of the map.", send("Window.map.place(r, 8, 0)"));
    }

    @Test
    public void removeTakesThePieceOffAndOnlyFromItsOwnMap() throws Exception
    {
        send("var r = new Piece('red'); Window.map.place(r, 2, 2); Window.map.remove(r)");
        // Removal clears the piece's x and y to null.
        assertEquals(">> 0 null null", send("[Window.map.pieces(2, 2).length, String(r.x), String(r.y)].join(' ')"));
        assertEquals(null, dot(2, 2));
        // Removing a second time fails, because the piece is no longer on this map.
        assertTrue(send("Window.map.remove(r)").matches(">>!! Piece .* is not on this map\\."));
    }

    @Test
    public void moveAnimatesToTheCellAndReportsTheEndAtOnce() throws Exception
    {
        send("var p = new Piece('blue'); Window.map.place(p, 0, 0)");
        // move sets x and y at once, before the animation reaches the target.
        assertEquals(">> 5 6", send("Window.map.move(p, 5, 6, 40, 4); [p.x, p.y].join(' ')"));
        // The pause lets the animation finish, and settle flushes the event queue before the dot
        // is read.
        Thread.sleep(200);
        settle();
        assertEquals(Color.BLUE, dot(5, 6));
        // move with only a target also animates, so the wait before checking is longer.
        assertEquals(">> 2 1", send("p.move(2, 1); [p.x, p.y].join(' ')"));
        Thread.sleep(500);
        settle();
        assertEquals(Color.BLUE, dot(2, 1));
        assertEquals(">> 0 1", counts(5, 6, 2, 1));
        assertEquals(">>!! (9, 9) is off the edge of the map.", send("p.move(9, 9)"));
        // A piece that was never placed has no map to move on.
        assertEquals(">>!! This piece is not on a map", send("new Piece('red').move(1, 1)"));
    }

    @Test
    public void settingColourOrCoordinatesRedrawsThePiece() throws Exception
    {
        // The colour setter and the x setter both redraw: the piece shows green at 4,1 and has
        // left 1,1.
        send("var p = new Piece('red'); Window.map.place(p, 1, 1); p.color = 'green'; p.x = 4");
        assertEquals(Color.GREEN, dot(4, 1));
        assertEquals(">> 0 1", counts(1, 1, 4, 1));
    }

    @Test
    public void piecesListsNewestFirstAndWritingRebuildsTheCell() throws Exception
    {
        send("var a = new Piece('red'), b = new Piece('blue'); Window.map.place(a, 2, 2); Window.map.place(b, 2, 2)");
        // The newest placed piece is listed first, so b comes before a.
        assertEquals(">> 2 true", send("var l = Window.map.pieces(2, 2); [l.length, l[0] === b].join(' ')"));
        // Writing an entry of the returned list rebuilds the cell: c replaces a, and a no longer
        // reports a map.
        send("var c = new Piece('green'); l[1] = c");
        assertEquals(">> 2 true true null",
            send("var n = Window.map.pieces(2, 2); [n.length, n[0] === b, n[1] === c, String(a.map)].join(' ')"));
        // The first listed piece, b, is the one drawn on top.
        assertEquals(Color.BLUE, dot(2, 2));
    }

    @Test
    public void pressCallsPieceHandlersTopFirstThenTheMapUnlessHandled() throws Exception
    {
        send("Window.map.onclick = function(x, y, b) { Window.print('map ' + x + ',' + y + ' ' + b); }");
        send("var q = new Piece('blue'); q.onclick = function(x, y) { Window.print('q ' + x + ',' + y); return true; }");
        send("var u = new Piece('red'); u.onclick = function(x, y, b) { Window.print('u ' + b); }");
        send("Window.map.place(u, 2, 3); Window.map.place(q, 2, 3)");
        // The top piece's handler runs first and returns true, which stops the click from going
        // further.
        assertEquals(Arrays.asList("q 2,3"), press(2, 3, MouseEvent.BUTTON1));
        send("Window.map.remove(q)");
        // u returns nothing, so after its handler runs the map's handler is called too, with
        // button 3.
        assertEquals(Arrays.asList("u 3", "map 2,3 3"), press(2, 3, MouseEvent.BUTTON3));
        send("Window.map.place(q, 1, 1)");
        assertEquals(Arrays.asList("q 1,1"), press(1, 1, MouseEvent.BUTTON1));
        // Writing q over itself leaves one copy, so a click prints once.
        send("var l = Window.map.pieces(1, 1); l[0] = q");
        assertEquals(Arrays.asList("q 1,1"), press(1, 1, MouseEvent.BUTTON1));
        send("var t = new Piece('red'), s = new Piece('green'); t.onclick = function() { Window.print('t'); return null; }");
        send("s.onclick = function() { Window.map.remove(s); }; Window.map.place(t, 4, 4); Window.map.place(s, 4, 4)");
        // s is topmost and removes itself. t still runs, and returns null rather than true, so the
        // map's handler also runs.
        assertEquals(Arrays.asList("t", "map 4,4 1"), press(4, 4, MouseEvent.BUTTON1));
    }
}
