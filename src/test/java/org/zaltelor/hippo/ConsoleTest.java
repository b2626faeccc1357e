/*
 * Checks the program's window and console through HippoHarness, which starts the program and types
 * lines into the entry. send returns the last console line. Results start with ">> " and errors
 * with ">>!! ". The tests cover the window size at startup, the script classes, echoing and
 * evaluating lines in one shared scope, history keys, the pop-up editor, Window.print,
 * Window.setSize, and hiding and showing the console with Window.textVisible.
 */
package org.zaltelor.hippo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The window, its console and the Window object. */
public class ConsoleTest extends HippoHarness
{
    @Test
    public void startOpensWindowAndDefinesScriptClasses() throws Exception
    {
        // At startup the window is 830 by 640, the console is shown and the map is 8 cells wide.
        assertEquals(new Dimension(830, 640), frame.getSize());
        assertTrue(panel.isText());
        assertEquals(8, panel.getMap().getMapWidth());
        // The five script classes all exist at startup; Window reads as an object, not a function.
        assertEquals(">> function function function function object",
            send("[typeof GameWindow, typeof Map, typeof Sidebar, typeof Piece, typeof Window].join(' ')"));
    }

    @Test
    public void lineIsEchoedAndEvaluatedInTheStartupScope() throws Exception
    {
        assertEquals(">> 8", send("Window.map.height"));
        // The console starts empty, so its first line is the echo of the sent line, marked "<< ".
        assertEquals("<< Window.map.height", consoleLines().get(0));
        // A var set in one line is still there in the next, so every line runs in the same scope.
        send("var a = 40");
        assertEquals(">> 40!", send("a + '!'"));
        // An empty line still evaluates, and prints undefined.
        assertEquals(">> undefined", send(""));
        // An error prints with ">>!! ", and the line after it evaluates normally.
        assertTrue(send("nosuch(1)").startsWith(">>!! "));
        assertEquals(">> 3", send("1 + 2"));
    }

    @Test
    public void upAndDownStepThroughSentLinesNewestFirst() throws Exception
    {
        send("'a'");
        send("'b'");
        JTextField entry = panel.getTextEntry();
        String[] seen = new String[5];
        onEdt(() -> {
            entry.setText("x");
            // History holds 'a' then 'b'. Up shows the newest ('b'), then 'a', and a third Up
            // stays on the oldest. Down goes back to 'b', and Down past the newest brings back the
            // text that was being typed ("x").
            int[] keys = {KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN};
            for (int n = 0; n < keys.length; n++)
            {
                KeyEvent e = new KeyEvent(entry, KeyEvent.KEY_PRESSED, 0, 0, keys[n], KeyEvent.CHAR_UNDEFINED);
                // Key events go straight to each key listener, so the entry needs no keyboard
                // focus.
                for (KeyListener l : entry.getKeyListeners())
                    l.keyPressed(e);
                seen[n] = entry.getText();
            }
        });
        assertArrayEquals(new String[] {"'b'", "'a'", "'a'", "'b'", "x"}, seen);
    }

    @Test
    public void popUpEditorSendsItsTextLikeEnter() throws Exception
    {
        onEdt(() -> {
            panel.getTextEntry().setText("6 *");
            // The "..." button opens a pop-up editor that starts with the entry's current text.
            find(panel, JButton.class, b -> "...".equals(b.getText())).doClick();
        });
        JFrame popup = null;
        // The pop-up is found as the one other visible frame.
        for (Frame f : Frame.getFrames())
            if (f != frame && f.isVisible())
                popup = (JFrame) f;
        JTextArea area = find(popup, JTextArea.class);
        assertEquals("6 *", area.getText());
        JButton enter = find(popup, JButton.class, b -> "Enter".equals(b.getText()));
        onEdt(() -> {
            // Text over two lines, "6 *" and "7", is sent as one expression and gives 42. The
            // pop-up then hides.
            area.setText("6 *\n7");
            enter.doClick();
        });
        assertEquals(">> 42", consoleLines().get(consoleLines().size() - 1));
        assertFalse(popup.isVisible());
    }

    @Test
    public void printAddsALineUnlessTheConsoleIsHidden() throws Exception
    {
        send("Window.print('hi')");
        // The printed line is second to last, because the result line of the same send follows it.
        assertEquals("hi", consoleLines().get(consoleLines().size() - 2));
        // Lines printed while the console is hidden are dropped, not kept to show later.
        send("Window.textVisible = false; Window.print('lost'); Window.textVisible = true");
        assertFalse(consoleLines().contains("lost"));
    }

    @Test
    public void setSizeResizesTheWindow() throws Exception
    {
        send("Window.setSize(500, 400)");
        assertEquals(new Dimension(500, 400), frame.getSize());
    }

    @Test
    public void textVisibleHidesTheConsoleAndBringsItBackAsAtStart() throws Exception
    {
        // Forty lines give the output area content, so its height is worth comparing after hiding
        // and showing it.
        send("for (var i = 0; i < 40; i++) Window.print('line ' + i)");
        JScrollPane output = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class,
            find(panel, JTextArea.class));
        int outputHeight = output.getHeight();
        int entryHeight = panel.getTextEntry().getHeight();
        int mapHeight = mapScroll().getHeight();
        // Clicking cell 0,0 flips textVisible, so each press below hides or shows the console.
        send("Window.map.onclick = function() { Window.textVisible = !Window.textVisible; }");
        press(0, 0, MouseEvent.BUTTON1);
        assertFalse(panel.isText());
        // A hidden console gives its output area no height, and the map scroll pane grows into the
        // space.
        assertEquals(0, output.getHeight());
        assertTrue(mapScroll().getHeight() > mapHeight);
        press(0, 0, MouseEvent.BUTTON1);
        // Showing the console again restores the exact heights it had at startup.
        assertEquals(outputHeight, output.getHeight());
        assertEquals(entryHeight, panel.getTextEntry().getHeight());
        assertEquals(mapHeight, mapScroll().getHeight());
        assertEquals(">> true", send("Window.textVisible"));
    }
}
