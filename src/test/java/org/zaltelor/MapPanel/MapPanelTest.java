/*
 * Checks MapPanel used on its own inside a JFrame. A line typed into its text entry goes to the
 * action listeners, and the entry is then cleared. A sidebar is laid out to the right of the map's
 * scroll pane, and can be swapped or removed. scrollToCell moves the viewport. All Swing work runs
 * inside invokeAndWait, so the assertions after it see the finished layout, and each frame is
 * disposed in a finally block.
 */
package org.zaltelor.MapPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.zaltelor.OldCartographer.Map;

/** A MapPanel used directly by another program. */
public class MapPanelTest
{
    @Test
    public void panelHoldsMapSidebarAndConsoleAndScrollsToACell() throws Exception
    {
        List<String> lines = new ArrayList<String>();
        JPanel sidebar = new JPanel();
        // A 40 by 40 map is larger than the 400 by 400 frame, so scrolling to the last cell has to
        // move the viewport.
        MapPanel panel = new MapPanel(new Map(40, 40), sidebar, true);
        // Each line the panel sends is collected, so the first assertion can compare the whole
        // list.
        panel.addActionListener(lines::add);
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            frame.add(panel);
            frame.setSize(400, 400);
            frame.setVisible(true);
            panel.getTextEntry().setText("hello");
            // postActionEvent acts as pressing Enter in the entry field.
            panel.getTextEntry().postActionEvent();
            panel.scrollToCell(39, 39);
        });
        try
        {
            assertEquals(Arrays.asList("hello"), lines);
            // After the line is sent the entry is cleared for the next line.
            assertEquals("", panel.getTextEntry().getText());
            assertSame(panel, sidebar.getParent());
            // The sidebar's left edge lies past the last pixel column of the map scroll pane, so
            // it sits to the right of the map.
            assertTrue(sidebar.getX() > panel.mapscroll.getX() + panel.mapscroll.getWidth() - 1);
            // A view position below 0 shows the viewport scrolled down toward row 39.
            assertTrue(panel.mapscroll.getViewport().getViewPosition().y > 0);
        }
        finally
        {
            // Disposing in finally closes the window even when an assertion fails.
            frame.dispose();
        }
    }

    @Test
    public void setSidebarShowsTheNewSidebarAndTakesOffTheOld() throws Exception
    {
        // The panel accepts a null sidebar when it is built, and one is set later.
        MapPanel panel = new MapPanel(new Map(6, 5), null, true);
        JPanel one = new JPanel();
        JPanel two = new JPanel();
        one.add(new JButton("One"));
        two.add(new JButton("Two"));
        JFrame frame = new JFrame();
        try
        {
            SwingUtilities.invokeAndWait(() -> {
                frame.add(panel);
                frame.setSize(500, 400);
                frame.setVisible(true);
                panel.setSidebar(one);
            });
            assertSame(panel, one.getParent());
            assertTrue(one.getX() >= panel.mapscroll.getX() + panel.mapscroll.getWidth());
            // A positive width shows the layout gave the new sidebar room, not just a parent.
            assertTrue(one.getWidth() > 0);
            SwingUtilities.invokeAndWait(() -> panel.setSidebar(two));
            // The replaced sidebar is taken out of the panel, so its parent becomes null.
            assertNull(one.getParent());
            assertSame(panel, two.getParent());
            assertTrue(two.getX() >= panel.mapscroll.getX() + panel.mapscroll.getWidth());
            // Setting null removes the current sidebar without putting another in its place.
            SwingUtilities.invokeAndWait(() -> panel.setSidebar(null));
            assertNull(two.getParent());
        }
        finally
        {
            frame.dispose();
        }
    }
}
