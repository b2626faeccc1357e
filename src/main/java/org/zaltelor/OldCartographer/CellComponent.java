/*
 * Wraps one MapCell as a Swing component on a Map. Painting is delegated to the cell, and each
 * mouse event is passed to the cell method of the same name, with the map cell x, y and the button
 * as arguments. The x and y fields start as the grid position given at construction and are
 * replaced from the layout constraints whenever setPosition runs, which is how moved pieces report
 * where they are.
 */
package org.zaltelor.OldCartographer;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;

/**
 * CellComponent essentially wraps a {@link MapCell} containing game data so that
 * it can work with standard Java graphics components.  You shouldn't ever
 * have to worry about this class, unless you're setting custom mouse listeners.
 */
public class CellComponent extends JComponent implements MouseInputListener {
	
	MapCell cell;
	
	int x, y;
	
	Map map;
	
	MapLayoutConstraints constraints;

	public CellComponent(Map map, MapCell cell, int x, int y) {
		this.map = map;
        setDoubleBuffered(true);
		// Takes the map's cell size as its preferred size, so the map's cell size must already be
		// set.
		setPreferredSize(map.getCellsize());
		// x and y are assigned before setCell so that a LocationAware cell receives the right
		// coordinates.
		this.x = x;
		this.y = y;
		addMouseListener(this);
		addMouseMotionListener(this);
		setCell(cell);
	}
	
	public void setCell(MapCell cell) {
		this.cell = cell;
		if (cell instanceof LocationAware) {
			LocationAware la = (LocationAware)cell;
			la.setX(x);
			la.setY(y);
			la.setComponent(this);
		}
	}
	
	public void paintComponent(Graphics g) {
		cell.paintComponent(g);
	}

	/**
	 * Requires constraints to be set first. The pixel origin is the cell point times the cell size
	 * plus the pixel offset: point (2, 3), offset (5, 0) and 32x32 cells give bounds at (69, 96)
	 * with size 32x32.
	 */
	public void setPosition() {
		Point loc = new Point(constraints.getPoint().x * map.getCellsize().width +
							  constraints.getOffset().x,
							  constraints.getPoint().y * map.getCellsize().height +
							  constraints.getOffset().y);
		setBounds(loc.x, loc.y, map.getCellsize().width, map.getCellsize().height);
		x = constraints.getPoint().x;
		y = constraints.getPoint().y;
	}
	
	// Method which identifies the event and then invokes it on the object so
	// that it can be processed in game code.
	private void handleMouseEvent(String eventtype, MouseEvent event) {
		// The handler is looked up by exact name and (int, int, int) signature on the cell's
		// runtime class. Anything thrown by the lookup or by the handler is printed, and the event
		// goes on.
		Class[] argtypes = {int.class, int.class, int.class};
		Object[] args = {x, y, event.getButton()};
		try {
			Method m = cell.getClass().getMethod(eventtype, argtypes);
			m.invoke(cell, args);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Only clicks, presses, releases and drags pull keyboard focus to the map; hovering does
		// not.
		if (map.isFocusable() &&
			(eventtype.equals("mouseClicked") || eventtype.equals("mouseReleased") ||
			 eventtype.equals("mouseDragged") || eventtype.equals("mousePressed")))
			map.requestFocus();
	}

	public void mouseClicked(MouseEvent event) {
		handleMouseEvent("mouseClicked", event);
	}

	public void mouseReleased(MouseEvent event) {
		handleMouseEvent("mouseReleased", event);
	}

	public void mouseExited(MouseEvent event) {
		handleMouseEvent("mouseExited", event);
	}

	public void mouseDragged(MouseEvent event) {
		handleMouseEvent("mouseDragged", event);
	}

	public void mouseMoved(MouseEvent event) {
		handleMouseEvent("mouseMoved", event);
	}

	public void mousePressed(MouseEvent event) {
		handleMouseEvent("mousePressed", event);
	}

	public void mouseEntered(MouseEvent event) {
		handleMouseEvent("mouseEntered", event);
	}

	public MapLayoutConstraints getConstraints() {
		return constraints;
	}

	public void setConstraints(MapLayoutConstraints constraints) {
		this.constraints = constraints;
	}

	public MapCell getCell() {
		return cell;
	}

	public int getMapX() {
		return x;
	}
	
	public int getMapY() {
		return y;
	}

}
