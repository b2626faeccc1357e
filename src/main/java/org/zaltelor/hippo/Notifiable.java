package org.zaltelor.hippo;

import org.mozilla.javascript.ScriptableObject;

/** Helper interface for Utils.GenericObject. */
public interface Notifiable
{
    /** Called when the object this Notifiable is attached to has changed.
    The ScriptableObject passed in is the object that changed. */
    public void notify(ScriptableObject src);
}
