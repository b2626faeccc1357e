/*
 * Registers an empty Sidebar class for scripts, with no properties.
 */
package org.zaltelor.hippo;

import org.mozilla.javascript.ScriptableObject;

public class HostSidebar extends ScriptableObject
{
    public HostSidebar()
    {
    }

    public String getClassName()
    {
	return "Sidebar";
    }
}
