package org.zaltelor.hippo;

import java.awt.Color;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * Class that contains miscellaneous stateless utility methods.
 */
public class Utils
{
    /**
     * Translates a String containing a color name into the corresponding Color
     * instance. For example, "red" returns Color.red. Unknown strings return
     * the color black.
     * 
     * @param name - One of the following strings: black, red, yellow, green,
     *   blue, white, gray, orange, purple.
     * 
     * @return The corresponding Color instance.
     */
    public static Color getColor(String name)
    {
        // A null name gives black, the same as any unknown name, rather than throwing.
        if (name == null)
            return Color.black;
        
        // Makes matching case-insensitive, so "Red" and "RED" both give Color.red.
        name = name.toLowerCase();
        
        // Each name is compared in turn. The first match wins, and any string not listed falls
        // through to black.
        if (name.equals("black"))
            return Color.black;
        else if (name.equals("red"))
            return Color.red;
        else if (name.equals("yellow"))
            return Color.yellow;
        else if (name.equals("green"))
            return Color.green;
        else if (name.equals("blue"))
            return Color.blue;
        else if (name.equals("white"))
            return Color.white;
        else if (name.equals("gray"))
            return Color.gray;
        else if (name.equals("orange"))
            return Color.orange;
        else if (name.equals("purple"))
            return Color.magenta;
        else
            return Color.black;       
    }
    
    /**
     * Create a GenericObject with the specified name and one that does not
     * notify it's parent when changed. The GenericObject is implemented as a
     * Rhino ScriptableObject.
     * 
     * @param name - Type name of the newly created object.
     */
    public static GenericObject createObj(String name)
    {
        // A null parent means puts on the new object never notify.
        return new GenericObject(name, null);
    }

    /**
     * Create a GenericObject with the name "UnspecifiedType" and one that
     * does not notify it's parent when changed. The GenericObject is
     * implemented as a Rhino ScriptableObject.
     */
    public static GenericObject createObj()
    {
        // The no-name overloads all use this fixed type name, so such objects share one class
        // name.
        return new GenericObject("UnspecifiedType", null);
    }

    /**
     * Create a GenericObject with the specified name and one that notifies
     * it's parent when changed. The GenericObject is implemented as a Rhino
     * ScriptableObject.
     * 
     * @param name - Type name of the newly created object.
     * @param parent - Parent that will be notified when the object is changed.
     */
    public static GenericObject createObj(String name, Notifiable parent)
    {
        return new GenericObject(name, parent);
    }
    
    /**
     * Create a GenericObject with the name "UnspecifiedType" and one that
     * notifies it's parent when changed. The GenericObject is implemented
     * as a Rhino ScriptableObject.
     * 
     * @param parent - Parent that will be notified when the object is changed.
     */
    public static GenericObject createObj(Notifiable parent)
    {
        return new GenericObject("UnspecifiedType", parent);
    }

    /**
     * Implements a Rhino ScriptableObject that notifies it's parent when
     * changed. The parent can be null, in which case it is not notified of
     * any change in the GenericObject.
     */
    public static class GenericObject extends ScriptableObject
    {
        private String name;
        /**
         * May be null, in which case no put ever notifies anyone.
         */
        private Notifiable parent;
        /**
         * Starts false, so a new object with a parent notifies on every put until suspended.
         */
        private boolean suspendNotify = false;

        /**
         * Create a new instance of a GenericObject.
         * 
         * @param name - Type name of the newly created object.
         * @param parent - Parent that will be notified when the object is changed.
         */        
        public GenericObject(String name, Notifiable parent)
        {
            this.name = name;
            this.parent = parent;
        }

        /**
         * Return the value assigned to the "name" field.
         */
        public String getClassName()
        {
            // Rhino reports this as the object's class name. The value is whatever was passed in,
            // including null, and is not checked.
            return name;
        }

        /**
         * Assign the specified value to the object with the specified index.
         * Notify the parent if one had been specified and notification
         * hasn't been suspended.
         * 
         * @param index - Index in the list of fields.
         * @param start - Object for which the field's value is changed. Usually
         *   this object.
         * @param value - New value to assign to the specified field.
         */        
        @Override
    	public void put(int index, Scriptable start, Object value)
        {
        	super.put(index, start, value);
        	
        	// The value is stored before the parent is told, so a parent that reads this object
        	// inside notify already sees the new value. A null parent or suspended notification
        	// makes this a plain store.
        	if (parent != null && !suspendNotify)
        	    parent.notify(this);
        }

    	/**
         * Assign the specified value to the object with the specified index.
         * Don't notify the parent when the new value is assigned.
    	 * 
    	 * @see GenericObject#put(int, Scriptable, Object)
    	 */
    	public void putNoNotify(int index, Scriptable start, Object value)
    	{
            // Calls the base put directly, so no parent is notified whatever the suspend flag
            // holds; the override above is bypassed.
            super.put(index, start, value);
        }

    	/**
         * Assign the specified value to the object with the specified name.
         * Notify the parent if one had been specified and notification
         * hasn't been suspended.
         * 
         * @param name - Name of the field.
         * @param start - Object for which the field's value is changed. Usually
         *   this object.
         * @param value - New value to assign to the specified field.
    	 */
        @Override
    	public void put(String name, Scriptable start, Object value)
    	{
    	    super.put(name, start, value);
    	    
    	    // The parent gets this object, not the changed name or value, so it cannot tell which
    	    // field changed and must re-read what it needs.
    	    if (parent != null && !suspendNotify)
    	        parent.notify(this);
    	}

    	/**
         * Assign the specified value to the object with the specified name.
         * Don't notify the parent when the new value is assigned.
    	 * 
    	 * @see GenericObject#put(String, Scriptable, Object)
    	 */
    	public void putNoNotify(String name, Scriptable start, Object value)
    	{
            // Same as the indexed form: the base store is reached without the notifying override,
            // regardless of the suspend flag.
            super.put(name, start, value);
        }

    	/**
    	 * Suspend or resume notification of the parent when a field is changed.
    	 *  
    	 * @param suspendNotify - true when notification is suspended, false
    	 *   when notification is reactivated.
    	 */
    	public void suspendNotify(boolean suspendNotify)
        {
            // Stays in force until called again with false. Changes made meanwhile are not
            // replayed on resume, so a caller that needs the parent updated must trigger a put
            // afterwards.
            this.suspendNotify = suspendNotify;
        }
    }
}
