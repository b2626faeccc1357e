/*
 * Opens a Swing frame holding a MapPanel and exposes it to scripts as the GameWindow class, whose
 * map, textVisible and size calls reach the panel and frame. Text typed into the panel goes to a
 * TextListener, which evaluates it as script.
 */
package org.zaltelor.hippo;

import javax.swing.JFrame;

import org.zaltelor.MapPanel.MapPanel;
import org.mozilla.javascript.ScriptableObject;

public class HostGameWindow extends ScriptableObject
{
    private JFrame window;
    private MapPanel mapPanel;
    private HostMap hostMap;
    public HostGameWindow()
    {
    }

    /**
     * Runs when a script constructs the object: it builds and shows the frame, focuses the panel's
     * text entry, and binds the script properties to this class's get/set pairs and the setSize
     * and print methods.
     */
    public synchronized void jsConstructor()
    {
        window = new JFrame("Hippo!");
        mapPanel = new MapPanel(null, null, true);
        window.setSize(830,640);
        window.getContentPane().add(mapPanel);
        window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        window.setVisible(true);
        mapPanel.getTextEntry().requestFocus();
        mapPanel.addActionListener(new TextListener(this));
        defineProperty("map", getClass(), ScriptableObject.PERMANENT);
        defineProperty("sidebar", getClass(), ScriptableObject.PERMANENT);
        defineProperty("textVisible", getClass(), ScriptableObject.PERMANENT);
        defineFunctionProperties( new String[] {"setSize", "print"}, getClass(),ScriptableObject.PERMANENT);
    }

    public String getClassName()
    {
	return "GameWindow";
    }

    public HostMap getMap()
    {
        return hostMap;
    }

    /**
     * Any value that is not a HostMap, null included, detaches the current map from the panel.
     */
    public void setMap(Object map)
    {
        if(map != null && map instanceof HostMap)
        {
            hostMap = (HostMap) map;
            mapPanel.setMap(hostMap.getMap());
        }
        else
        {
            hostMap = null;
            mapPanel.setMap(null);
        }
    }

    public HostSidebar getSidebar()
    {
        return null;
    }

    public void setSidebar(Object sidebar)
    {
    }

    public boolean getTextVisible()
    {
        return mapPanel.isText();
    }

    public void setTextVisible(boolean text)
    {
        mapPanel.setText(text);
    }

    public void setSize(int width, int height)
    {
        window.setSize(width, height);
    }

    public void print(Object obj)
    {
        // String.valueOf lets a null argument print as "null".
        mapPanel.showString(String.valueOf(obj));
    }

    public MapPanel getMapPanel()
    {
        return mapPanel;
    }
}
