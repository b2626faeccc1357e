/*
 * Base unit of map content: it stores the cell size the Map assigns, and the layout constraints
 * when used as a piece. It paints nothing by default and offers empty mouse hooks. CellComponent
 * finds those hooks by name and (int, int, int) signature, so a subclass receives mouse input by
 * overriding them with exactly that signature.
 */
package org.zaltelor.OldCartographer;

import java.awt.Dimension;
import java.awt.Graphics;
import java.io.Serializable;

/**
 * MapCell is the base class which you should extend when trying to draw
 * something.  It contains very little code, although it does contain the
 * default mouse listener methods, which you should overwrite.
 */
public class MapCell implements Serializable, Cloneable {
	
	protected MapLayoutConstraints constraints;
	private Dimension size;
	
	public MapCell () {		
	}

	public Object clone () {
		try {
			// Object.clone copies fields shallowly, so a clone shares the same constraints and
			// size objects until those are replaced.
			return super.clone();
		}
		catch (CloneNotSupportedException exc) {
			exc.printStackTrace();
			// Since the class implements Cloneable, Object.clone does not throw here; callers
			// would otherwise receive null.
			return null;
		}
	}
	
	public void paintComponent(Graphics g) {
	}
	
	public MapLayoutConstraints getConstraints() {
		return constraints;
	}

	public void setConstraints(MapLayoutConstraints constraints) {
		this.constraints = constraints;
	}

	// The ints are, x, y, and button in that order.
	// Override these as needed.
	public void mouseEntered(int x, int y, int button) { }
	public void mouseClicked(int x, int y, int button) { }
	public void mouseMoved(int x, int y, int button) { }
	public void mouseExited(int x, int y, int button) { }
	public void mouseDragged(int x, int y, int button) { }
	public void mousePressed(int x, int y, int button) { }
	public void mouseReleased(int x, int y, int button) { }

	public Dimension getSize() {
		return size;
	}

	public void setSize(Dimension size) {
		this.size = size;
	}
}
