package org.zaltelor.hippo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.zaltelor.MapPanel.MapPanel;
import org.zaltelor.OldCartographer.Map;

/** Test helper: starts the program as main does, then drives its console and board. */
public abstract class HippoHarness
{
    protected JFrame frame;
    protected MapPanel panel;

    @Before
    public void start() throws Exception
    {
        new JsTest();
        for (Frame f : Frame.getFrames())
            if ("Hippo!".equals(f.getTitle()) && f.isDisplayable())
                frame = (JFrame) f;
        panel = find(frame, MapPanel.class);
        settle();
    }

    @After
    public void stop()
    {
        for (Frame f : Frame.getFrames())
            f.dispose();
    }

    /** Runs r on the event thread and waits for it and for the layout work it queues. */
    protected static void onEdt(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
        settle();
    }

    protected static void settle() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {});
    }

    /** Types a line into the console entry, sends it with Enter and returns the last console line. */
    protected String send(String line) throws Exception
    {
        onEdt(() -> {
            panel.getTextEntry().setText(line);
            panel.getTextEntry().postActionEvent();
        });
        List<String> lines = consoleLines();
        return lines.get(lines.size() - 1);
    }

    protected List<String> consoleLines()
    {
        return Arrays.asList(find(panel, JTextArea.class).getText().split("\n"));
    }

    /** The scroll pane that holds the map or the placeholder. */
    protected JScrollPane mapScroll()
    {
        return find(panel, JScrollPane.class, s -> !(s.getViewport().getView() instanceof JTextArea));
    }

    /** Whatever is drawn topmost at the centre of cell x, y. */
    protected Component top(int x, int y)
    {
        Map map = panel.getMap();
        Dimension c = map.getCellsize();
        Insets in = map.getInsets();
        return SwingUtilities.getDeepestComponentAt(map,
            in.left + x * c.width + c.width / 2, in.top + y * c.height + c.height / 2);
    }

    /**
     * Presses a mouse button on whatever is drawn topmost at the centre of cell x, y, and returns
     * the console lines that the press added.
     */
    protected List<String> press(int x, int y, int button) throws Exception
    {
        int before = consoleLines().size();
        onEdt(() -> {
            Component comp = top(x, y);
            comp.dispatchEvent(new MouseEvent(comp, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                0, comp.getWidth() / 2, comp.getHeight() / 2, 1, false, button));
        });
        List<String> lines = consoleLines();
        return lines.subList(Math.min(before, lines.size()), lines.size());
    }

    protected static <T> T find(Container root, Class<T> type)
    {
        return find(root, type, c -> true);
    }

    protected static <T> T find(Container root, Class<T> type, Predicate<T> test)
    {
        for (Component c : root.getComponents())
        {
            if (type.isInstance(c) && test.test(type.cast(c)))
                return type.cast(c);
            if (c instanceof Container)
            {
                T found = find((Container) c, type, test);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
