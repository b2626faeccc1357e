/*
 * Checks Window.map and the script's Map class. Assigning anything but a map shows a placeholder
 * and reads back null. The scroll pane follows the map's cellsize. A new Map is a checkerboard
 * with defaults, and its dimensions are fixed. Cellsize must be positive. Cell colours come from
 * spaces, given as an array, a function or a single entry write. Colours are read back from the
 * ColorCell at each space.
 */
package org.zaltelor.hippo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JScrollPane;

import org.junit.Test;
import org.zaltelor.OldCartographer.ColorCell;
import org.zaltelor.OldCartographer.Map;

/** Window.map and the script's Map. */
public class MapScriptTest extends HippoHarness
{
    private Color color(int x, int y)
    {
        // Assumes every space of the current map is a ColorCell.
        return ((ColorCell) panel.getMap().getSpace(x, y)).getBackground();
    }

    @Test
    public void settingANonMapShowsThePlaceholderAndReadsNull() throws Exception
    {
        Map startup = panel.getMap();
        // Assigning null leaves the panel with no map, and a 64 by 64 placeholder fills the scroll
        // pane instead.
        send("var old = Window.map; Window.map = null");
        assertNull(panel.getMap());
        assertEquals(new Dimension(64, 64), mapScroll().getViewport().getView().getPreferredSize());
        assertEquals(">> null", send("String(Window.map)"));
        // A value that is not a map, such as a string, also reads back as null.
        send("Window.map = old; Window.map = 'not a map'");
        assertEquals(">> null", send("String(Window.map)"));
        // Reassigning the saved object gives back that same script object and the same Map shown
        // at startup.
        assertEquals(">> true", send("Window.map = old; Window.map === old"));
        assertSame(startup, panel.getMap());
    }

    @Test
    public void scrollBarsFollowTheMapsCellsize() throws Exception
    {
        // 8 rows of 96 pixels make 768, taller than the 640 window, so the vertical bar shows.
        send("Window.map.cellsize = 96");
        JScrollPane scroll = mapScroll();
        assertTrue(scroll.getViewport().getViewSize().height >= panel.getMap().getPreferredSize().height);
        assertTrue(scroll.getVerticalScrollBar().isVisible());
        // At 20 pixels the 8 rows make 160, which fits, so the bar hides.
        send("Window.map.cellsize = 20");
        assertFalse(scroll.getVerticalScrollBar().isVisible());
        Map map = panel.getMap();
        // A map smaller than the viewport is centred across it.
        assertEquals((scroll.getViewport().getWidth() - map.getWidth()) / 2, map.getX());
    }

    @Test
    public void newMapIsACheckerboardWithDefaultsAndFixedDimensions() throws Exception
    {
        // The first cell, 0,0, is white and the colours alternate, so a cell is gray when x+y is
        // odd.
        send("Window.map = new Map(3, 2, 10)");
        assertEquals(Color.WHITE, color(0, 0));
        assertEquals(Color.GRAY, color(1, 0));
        assertEquals(Color.GRAY, color(0, 1));
        assertEquals(Color.WHITE, color(1, 1));
        // A Map made with no arguments is 1 by 1 with cellsize 48.
        assertEquals(">> 1 1 48", send("var m = new Map(); [m.width, m.height, m.cellsize].join(' ')"));
        // Width cannot change after creation; the error leaves the map 3 wide.
        assertEquals(">>!! Cannot change the dimensions of a map after it's been made.", send("Window.map.width = 4"));
        assertEquals(3, panel.getMap().getMapWidth());
    }

    @Test
    public void cellsizeResizesTheCellsAndMustBePositive() throws Exception
    {
        send("Window.map.cellsize = 20");
        assertEquals(20, panel.getMap().getComponent(7, 7).getWidth());
        // Zero is rejected and the size stays at 20.
        assertEquals(">>!! Cellsize must be at least 1.", send("Window.map.cellsize = 0"));
        assertEquals(">> 20", send("Window.map.cellsize + ''"));
    }

    @Test
    public void spacesColourTheCellsFromAnArrayAFunctionOrAnEntryWrite() throws Exception
    {
        // The first index of spaces is x and the second is y, so [2][3] colours cell 2,3.
        send("Window.map.spaces[2][3] = 'red'");
        assertEquals(Color.RED, color(2, 3));
        // Colour names ignore case ('Blue', 'PURPLE'). The unknown 'nope' gives black, and PURPLE
        // maps to magenta.
        send("Window.map = new Map(2, 2, 10); Window.map.spaces = [['Blue', 'nope'], ['PURPLE', 'orange']]");
        assertEquals(Color.BLUE, color(0, 0));
        assertEquals(Color.BLACK, color(0, 1));
        assertEquals(Color.MAGENTA, color(1, 0));
        // Reading an entry gives back the string as it was written, not a normalised name.
        assertEquals(">> PURPLE", send("Window.map.spaces[1][0]"));
        // The function is called with x and y, and reads c when it runs, so cells on the diagonal
        // are green and the rest yellow.
        send("var c = 'green'; Window.map.spaces = function(x, y) { return x == y ? c : 'yellow'; }");
        assertEquals(Color.GREEN, color(1, 1));
        assertEquals(Color.YELLOW, color(0, 1));
        // repaint calls the function again, so changing c turns the diagonal white.
        send("c = 'white'; Window.map.repaint()");
        assertEquals(Color.WHITE, color(0, 0));
    }
}
