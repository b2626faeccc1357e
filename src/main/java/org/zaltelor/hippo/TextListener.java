/*
 * Evaluates each line typed into the window's MapPanel as script in the scope that holds the
 * window, echoing the input with "<< " and the result with ">> ".
 */
package org.zaltelor.hippo;

import org.zaltelor.MapPanel.MapPanel;
import org.zaltelor.MapPanel.MapPanelListener;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class TextListener
    implements MapPanelListener
{
    private Scriptable scope;
    private MapPanel mapPanel;

    public TextListener(HostGameWindow parent)
    {
	scope = parent.getParentScope();
	mapPanel = parent.getMapPanel();
    }

    public void textEntered(String str)
    {
	mapPanel.showString("<< " + str);
	try
	{
	    Context ctx = Context.enter();
	    Object res = ctx.evaluateString(scope, str, "", 1, null);
	    
	    // Undefined or null results print as "undefined"; errors print their message after ">>!!
	    // ".
	    if(res instanceof Undefined || res == null)
		res = "undefined";
	    mapPanel.showString(">> " + res.toString());
	}
	catch(Exception err)
	{
	    mapPanel.showString(">>!! " + err.getMessage());
	    err.printStackTrace();
	}
	finally
	{
	    Context.exit();
	}
    }
}
