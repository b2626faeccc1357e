/*
 * Runs the jsSrc.js resource against the host classes: it registers GameWindow, Map, Sidebar and
 * Piece in a fresh standard scope, then evaluates the script there.
 */
package org.zaltelor.hippo;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class JsTest
{
    public static void main(String[] args)
        throws Exception
    {
        new JsTest();
    }

    public JsTest()
        throws Exception
    {
	InputStream str = getClass().getResourceAsStream("/org/zaltelor/hippo/jsSrc.js");
	Reader reader = new InputStreamReader(str);
        Context ctx = Context.enter();
	try
	{
	    Scriptable scope = ctx.initStandardObjects();
	    ScriptableObject.defineClass(scope, HostGameWindow.class);
	    ScriptableObject.defineClass(scope, HostMap.class);
	    ScriptableObject.defineClass(scope, HostSidebar.class);
	    ScriptableObject.defineClass(scope, HostPiece.class);
	    // Constructing this object runs HostGameWindow.jsConstructor, which opens the frame;
	    // scripts reach it as the global Window.
	    scope.put("Window", scope, ctx.newObject(scope, "GameWindow"));
	    ctx.evaluateReader(scope, reader, "", 1, null);
	}
	finally
	{
	    Context.exit();
	    reader.close();
	}
    }
}
