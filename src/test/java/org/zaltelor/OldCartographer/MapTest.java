/*
 * Checks the Map grid directly. putSpace stores copies of cells. Bounds checks and cellsize set
 * the pixel layout. Pieces sit on cells at pixel offsets and move through animateMove, whose
 * thread still adds components on the event thread. Mouse presses reach both the cell and the
 * map's listeners. MapLayout adds the border to the cells' size, and MapPoint and
 * MapLayoutConstraints sort row first.
 */
package org.zaltelor.OldCartographer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The Map grid, its pieces, mouse input and layout rules. */
public class MapTest
{
    /** A cell that records the presses it gets and where it was told it stands. */
    public static class ClickCell extends MapCell implements LocationAware
    {
        /**
         * Each press is appended as "x,y button" with no separator, so the test makes only one
         * press per cell.
         */
        public String seen = "";
        /**
         * Set by the map through LocationAware, so the test can check the coordinates each copy
         * was told.
         */
        public int x, y;
        public CellComponent component;

        public void mousePressed(int x, int y, int button) { seen += x + "," + y + " " + button; }
        public void setX(int x) { this.x = x; }
        public void setY(int y) { this.y = y; }
        public void setComponent(CellComponent component) { this.component = component; }
    }

    private static void press(Component c, int button)
    {
        // Sends a MOUSE_PRESSED at 1,1 with click count 1 straight to the component, so no window
        // or real mouse is needed.
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, button));
    }

    @Test
    public void gridCopiesCellsAndResizesThem()
    {
        ColorCell red = new ColorCell(Color.RED, null, false);
        // A 4 by 3 grid of 10 pixel cells, with every space filled from the given default cell.
        Map map = new Map(4, 3, new ColorCell(), new Dimension(10, 10));
        map.putSpace(1, 2, red);
        // putSpace stores a copy, so later changes to red do not reach the grid.
        assertNotSame(red, map.getSpace(1, 2));
        assertEquals(Color.RED, ((ColorCell) map.getSpace(1, 2)).getBackground());
        // The component at 1,2 shows exactly the stored copy.
        assertSame(map.getSpace(1, 2), map.getComponent(1, 2).getCell());
        // Valid x runs 0 to 3 and valid y runs 0 to 2, so 3,2 is the last cell, while 4,0 and 0,-1
        // are outside.
        assertTrue(map.inBounds(3, 2));
        assertFalse(map.inBounds(4, 0));
        assertFalse(map.inBounds(0, -1));
        // Row 3 is outside the grid, and getSpace gives null rather than throwing.
        assertNull(map.getSpace(0, 3));
        map.setCellsize(new Dimension(20, 20));
        // 4 columns of 20 pixels give 80, and 3 rows give 60.
        assertEquals(new Dimension(80, 60), map.getPreferredSize());
        map.doLayout();
        // Cell 3,2 starts at 3*20 = 60 and 2*20 = 40.
        assertEquals(new Point(60, 40), map.getComponent(3, 2).getLocation());
        assertEquals(new Dimension(20, 20), map.getComponent(3, 2).getSize());
        // Raising the height to 5 makes row 4 valid for putSpace and getComponent.
        map.setMapHeight(5);
        map.putSpace(3, 4, red);
        assertEquals(Color.RED, ((ColorCell) map.getSpace(3, 4)).getBackground());
        assertSame(map.getSpace(3, 4), map.getComponent(3, 4).getCell());
    }

    @Test
    public void piecesSitOnCellsWithOffsetsAndAnimateToTheTarget() throws Exception
    {
        Map map = new Map(5, 5, new Dimension(10, 10));
        MapCell piece = new MapCell();
        // The piece goes on cell 1,2 shifted by 3,4 pixels: 1*10+3 = 13 and 2*10+4 = 24.
        CellComponent comp = map.putPiece(1, 2, 3, 4, piece);
        assertEquals(new Point(13, 24), comp.getLocation());
        assertEquals(new Point(1, 2), map.getPieceLocation(piece));
        assertArrayEquals(new CellComponent[] {comp}, map.getComponents(1, 2, 3, 4));
        // With offsets 0,0 only one component is listed at 1,2. After the move below, the same
        // query at 4,0 lists two.
        assertEquals(1, map.getComponents(1, 2, 0, 0).length);
        // animateMove hands back a thread that has not started, so the piece's location does not
        // change until it runs.
        Thread move = map.animateMove(piece, 4, 0, 20, 2);
        assertEquals(new Point(1, 2), map.getPieceLocation(piece));
        List<Boolean> onEventThread = new ArrayList<Boolean>();
        // Records, for every component added during the move, whether the add ran on the event
        // thread.
        map.addContainerListener(new ContainerAdapter() {
            public void componentAdded(ContainerEvent e) { onEventThread.add(SwingUtilities.isEventDispatchThread()); }
        });
        move.start();
        move.join();
        assertEquals(new Point(4, 0), map.getPieceLocation(piece));
        // Exactly one component was added during the animation, and that add ran on the event
        // thread.
        assertEquals(Arrays.asList(true), onEventThread);
        assertEquals(2, map.getComponents(4, 0, 0, 0).length);
        map.removePiece(piece);
        assertNull(map.getPieceLocation(piece));
        // Removing the piece leaves only the one other component at 4,0.
        assertEquals(1, map.getComponents(4, 0, 0, 0).length);
    }

    @Test
    public void removedPieceLeavesTheScreen() throws Exception
    {
        // A 3 by 3 grid of white 40 pixel cells, with a piece that draws red at the centre of its
        // cell.
        Map map = new Map(3, 3, new ColorCell(Color.WHITE, null, false), new Dimension(40, 40));
        MapCell piece = new ColorCell(null, Color.RED, true);
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            frame.add(map);
            frame.pack();
            frame.setVisible(true);
            map.putPiece(1, 1, piece);
        });
        try
        {
            // Robot reads real screen pixels, so this test needs a display.
            Robot robot = new Robot();
            robot.waitForIdle();
            Point p = map.getLocationOnScreen();
            // Pixel 60,60 is the centre of cell 1,1: 40 + 40/2.
            assertEquals(Color.RED, robot.getPixelColor(p.x + 60, p.y + 60));
            SwingUtilities.invokeAndWait(() -> map.removePiece(piece));
            robot.waitForIdle();
            // After removal the centre is white again, so the piece's area was repainted.
            assertEquals(Color.WHITE, robot.getPixelColor(p.x + 60, p.y + 60));
        }
        finally
        {
            frame.dispose();
        }
    }

    @Test
    public void mouseReachesCellsAndPiecesAlsoWhenPutBack()
    {
        // Each space gets its own ClickCell copy from this default.
        Map map = new Map(3, 3, new ClickCell(), new Dimension(10, 10));
        List<Point> heard = new ArrayList<Point>();
        // Presses on cell and piece components also reach listeners on the map, with the
        // CellComponent as the event source.
        map.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                CellComponent c = (CellComponent) e.getSource();
                heard.add(new Point(c.getMapX(), c.getMapY()));
            }
        });
        ClickCell cell = (ClickCell) map.getSpace(2, 1);
        // The map told the copy at 2,1 its own coordinates and its component.
        assertEquals(new Point(2, 1), new Point(cell.x, cell.y));
        assertSame(map.getComponent(2, 1), cell.component);
        press(map.getComponent(2, 1), MouseEvent.BUTTON3);
        // BUTTON3 has the value 3, so the cell records "2,1 3".
        assertEquals("2,1 3", cell.seen);
        MapCell piece = new MapCell();
        map.putPiece(0, 0, piece);
        map.removePiece(piece);
        // The piece is put, removed and put back. The press on the component returned for 1,1
        // still reaches the map listener after the piece is put back.
        press(map.putPiece(1, 1, piece), MouseEvent.BUTTON1);
        assertEquals(Arrays.asList(new Point(2, 1), new Point(1, 1)), heard);
    }

    @Test
    public void layoutSizesBorderPlusCellsAndOrdersConstraintsRowFirst()
    {
        Map map = new Map(10, 8, new Dimension(48, 48));
        map.setBorder(BorderFactory.createLineBorder(Color.BLACK, 5));
        // 10 columns of 48 pixels give 480, and 8 rows give 384. The 5 pixel border adds 10 to
        // each, giving 490 by 394.
        assertEquals(new Dimension(490, 394), new MapLayout(map).preferredLayoutSize(map));
        CellComponent piece = map.putPiece(2, 0, 3, 0, new MapCell());
        map.doLayout();
        // The border is 5, cell 2 starts at 2*48 = 96, and the offset is 3: 5+96+3 = 104, with y =
        // 5.
        assertEquals(new Point(104, 5), piece.getLocation());

        // Points compare by row first, so 5,0 sorts before 0,1, and 1,1 sorts after 0,1 in the
        // same row.
        assertTrue(new MapPoint(5, 0).compareTo(new MapPoint(0, 1)) < 0);
        assertTrue(new MapPoint(1, 1).compareTo(new MapPoint(0, 1)) > 0);
        MapLayoutConstraints a = new MapLayoutConstraints(5, 0);
        assertEquals(new MapLayoutConstraints(new MapPoint(5, 0)), a);
        // Translate takes the offset from 0,0 to 1,2 and leaves the cell at 5,0.
        a.translate(1, 2);
        assertEquals(new MapLayoutConstraints(5, 0, 1, 2), a);
        // With the same cell, the larger offset sorts later. Row still ranks above offsets, so 5,0
        // with offset 1,2 comes before 0,1.
        assertTrue(new MapLayoutConstraints(5, 0).compareTo(a) < 0);
        assertTrue(a.compareTo(new MapLayoutConstraints(0, 1)) < 0);
    }
}
