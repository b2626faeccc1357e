/*
 * Holds a width-by-height grid of MapCells, each cloned from a template, and shows each one
 * through its own CellComponent, positioned by MapLayout from MapLayoutConstraints (a grid point
 * plus a pixel offset). Pieces are extra CellComponents, kept in the pieces map keyed by their
 * MapCell and added in front of the grid, so they draw over it and can sit between cells. Mouse
 * listeners given to the map are spread to every grid and piece component. MoveThread animates a
 * piece by changing the pixel offset in its shared constraints object step by step, then snapping
 * it to the target cell.
 */
package org.zaltelor.OldCartographer;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseListener;
import java.io.Serializable;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Map.java - A map is a grid of {@link MapCell}s with mouse listeners.
 * Giving your map a mouse listener will automatically give all the cells
 * and pieces mouse listeners too.
 */
public class Map extends JComponent implements Cloneable, Serializable {
	protected int width, height;
	/**
	 * Indexed [x][y], column first, the same as components.
	 */
	protected MapCell[][] cells;
	protected CellComponent[][] components;
	protected Dimension cellsize;
	protected MapLayout layout;
	/**
	 * Keyed by the MapCell object itself, so putting the same cell again moves its existing
	 * component and does not add another.
	 */
	protected java.util.Map<MapCell, CellComponent> pieces = new HashMap<MapCell, CellComponent>();

	/*
	 * [width] Map width in cells. [height] Map height in cells. [cell] Dummy
	 * cell to be copied into every location. [cellsize] Size of each map cell.
	 */
	public Map(int width, int height, MapCell cell, Dimension cellsize) {
		initMembers(width, height, cellsize);
		layoutComponent(cell);
	}

	/**
	 * Leaves every array null; a subclass using this must call initMembers and then
	 * layoutComponent before any cell is read.
	 */
	public Map() {
		height = 0;
		width = 0;
		cells = null;
		components = null;
	}

	/**
	 * Constructs a Map of <code>width</code> by <code>height</code> of
	 * {@link MapCell} objects of cellsize 32
	 * 
	 * @param width
	 * @param height
	 */
	public Map(int width, int height) {
		this(width, height, new MapCell(), new Dimension(32, 32));
	}

	/**
	 * Constructs a Map of <code>width</code> by <code>height</code> of
	 * {@link MapCell} objects of <code>cellsize</code>
	 * 
	 * @param width
	 * @param height
	 * @param cellsize
	 */
	public Map(int width, int height, Dimension cellsize) {
		this(width, height, new MapCell(), cellsize);
	}

	protected void initMembers(int width, int height, Dimension cellsize) {
		this.width = width;
		this.height = height;
		this.cellsize = cellsize;
		cells = new MapCell[width][height];
		components = new CellComponent[width][height];
	}

	protected void layoutComponent(MapCell cell) {
		double[] col = new double[width], row = new double[height];
		for (int n = 0; n != width; n++) {
			col[n] = cellsize.width;
		}
		for (int n = 0; n != height; n++) {
			row[n] = cellsize.height;
		}
		// The layout is also kept in a field, because getComponents passes its area queries to it.
		setLayout(layout = new MapLayout(this));
		// The size is set before cloning, so every clone shares the same Dimension object, since
		// Object.clone copies fields shallowly.
		cell.setSize(cellsize);
		for (int y = 0; y != height; y++) {
			for (int x = 0; x != width; x++) {
				cells[x][y] = (MapCell) cell.clone();
				components[x][y] = new CellComponent(this, cells[x][y], x, y);
				// Components are added row by row, each with constraints naming its grid point and
				// no offset.
				add(components[x][y], new MapLayoutConstraints(x, y));
			}
		}
	}

	protected MapCell[][] getCells() {
		return cells;
	}

	/**
	 * For each space you potentially intend to draw on there is a JComponent.
	 * As long as your paintComponent doesn't disturb anything outside of its
	 * own dimensions...you needn't worry about drawing outside of a particular
	 * space.  You probably want a space to draw on...
	 * 
	 * @param p the Point in (cell) space of what space you want.
	 * @return the {@link MapCell} at p, null if this Point is out of bounds for the map.
	 */
	public MapCell getSpace(Point p) {
		return getSpace(p.x, p.y);
	}
	
	/**
	 * For each space you potentially intend to draw on there is a JComponent.
	 * As long as your paintComponent doesn't disturb anything outside of its
	 * own dimensions...you needn't worry about drawing outside of a particular
	 * space.  You probably want a space to draw on...
	 * @param x the cell coordinate of...
	 * @param y ...the desired space.
	 * @return the {@link MapCell} at p, null if this Point is out of bounds for the map.
	 */
	public MapCell getSpace(int x, int y) {
		if (!inBounds(x, y))
			return null;
		return cells[x][y];
	}
	
	/**
	 * You should obtain the viscera of the Map here.
	 * @param p Point of desired component.
	 * @return the corresponding component, null on out of bounds.
	 */
	public CellComponent getComponent(Point p) {
		return getComponent(p.x, p.y);
	}

	/**
	 * You should obtain the viscera of the Map here.
	 * @param x
	 * @param y
	 * @return the corresponding component, null on out of bounds.
	 */
	public CellComponent getComponent(int x, int y) {
		if (!inBounds(x, y))
			return null;
		return components[x][y];
	}

	/**
	 * Place a copy of a MapCell at p.
	 * @param p point where you should put m.
	 * @param m cell value that you want there.
	 */
	public void putSpace(Point p, MapCell m) {
		putSpace(p.x, p.y, m);
	}
	
	/**
	 * Place a copy of a MapCell at x,y.  Out of bounds coordinates are ignored.
	 * 
	 * @param x x coordinate for cell.
	 * @param y y coordinate for cell.
	 * @param cell cell value that you want there.
	 */
	public void putSpace(int x, int y, MapCell cell) {
		if (!inBounds(x, y))
			return;
		// The template is cloned so the caller can reuse one cell for many squares; the existing
		// component stays and only its cell is swapped.
		cells[x][y] = (MapCell) cell.clone();
		cells[x][y].setSize(cellsize);
		components[x][y].setCell(cells[x][y]);
		validate();
	}

	/**
	 * Is x,y in the bounds of the map?
	 * @param x
	 * @param y
	 * @return if x,y in the bounds of the map?
	 */
	public boolean inBounds(int x, int y) {
		// Upper bounds are exclusive: on a 10-wide map, x = 9 is in and x = 10 is out.
		if (x < 0 || y < 0 || x >= getMapWidth() || y >= getMapHeight())
			return false;
		return true;
	}
	
	/**
	 * Is p in the bounds of the map?
	 * @param p
	 * @return if p in the bounds of the map?
	 */
	public boolean inBounds(Point p) {
		return inBounds(p.x, p.y);
	}

	/**
	 * Get the height of the map (in cells)
	 * @return the height of the map (in cells)
	 */
	public int getMapHeight() {
		return height;
	}
	
	/**
	 * Get the width of the map (in cells)
	 * @return the width of the map (in cells)
	 */
	public int getMapWidth() {
		return width;
	}

	/**
	 * Set the height of the map to lines (in cells)
	 * @param lines
	 */
	public void setMapHeight(int lines) {
		growTo(width, lines);
		height = lines;
	}

	/**
	 * Set the width of the map (in cells)
	 * @param width
	 */
	public void setMapWidth(int width) {
		growTo(width, height);
		this.width = width;
	}

	/**
	 * Grows the cell and component arrays to hold at least w by h squares; each new square gets a
	 * plain MapCell and a component with the map's mouse listeners. Squares outside a smaller size
	 * are kept for a later grow.
	 */
	private void growTo(int w, int h) {
		int oldW = cells.length, oldH = oldW == 0 ? 0 : cells[0].length;
		if (w <= oldW && h <= oldH)
			return;
		int newW = Math.max(w, oldW), newH = Math.max(h, oldH);
		MapCell[][] newCells = new MapCell[newW][newH];
		CellComponent[][] newComponents = new CellComponent[newW][newH];
		for (int x = 0; x != newW; x++) {
			for (int y = 0; y != newH; y++) {
				if (x < oldW && y < oldH) {
					newCells[x][y] = cells[x][y];
					newComponents[x][y] = components[x][y];
					continue;
				}
				newCells[x][y] = new MapCell();
				newCells[x][y].setSize(cellsize);
				newComponents[x][y] = new CellComponent(this, newCells[x][y], x, y);
				for (MouseListener l : getMouseListeners())
					newComponents[x][y].addMouseListener(l);
				add(newComponents[x][y], new MapLayoutConstraints(x, y));
			}
		}
		cells = newCells;
		components = newComponents;
		revalidate();
	}

	/**
	 * Get the size of the map cells (in pixels)
	 * @return the size of the map cells
	 */
	public Dimension getCellsize() {
		return cellsize;
	}

	/**
	 * Set the size of the map cells (in pixels)
	 * @param cellsize
	 */
	public void setCellsize(Dimension cellsize) {
		this.cellsize = cellsize;
		// The maximum size is the whole grid in pixels; for example, 20x15 cells of 32x32 give
		// 640x480.
		setMaximumSize(new Dimension(width * cellsize.width, height
				* cellsize.height));
		for (int x = 0; x != width; x++) {
			for (int y = 0; y != height; y++) {
				CellComponent c = components[x][y];
				c.setPreferredSize(cellsize);
				MapCell m = cells[x][y];
				m.setSize(cellsize);
			}
		}
		// Pieces are resized too, so they keep matching the grid.
		for (MapCell m : pieces.keySet()) {
			m.setSize(cellsize);
		}
		revalidate();
	}

	/**
	 * Repaint coordinates x,y
	 * @param x 
	 * @param y
	 */
	public void repaintComponent(int x, int y) {
		if (!inBounds(x, y))
			return;
		components[x][y].repaint();
	}

	// Add a mouse listener to *all* the components on the map, including
	// cells and "pieces".
	public synchronized void addMouseListener(MouseListener m) {
		for (int y = 0; y != getMapHeight(); y++) {
			for (int x = 0; x != getMapWidth(); x++) {
				components[x][y].addMouseListener(m);
			}
		}
		for (CellComponent c : pieces.values()) {
			c.addMouseListener(m);
		}
		// Registering on the map itself is what lets putPiece later copy these listeners onto new
		// pieces through getMouseListeners.
		super.addMouseListener(m);
	}

	// Remove a mouse listener from *all* the components on the map, including
	// cells and "pieces".
	public synchronized void removeMouseListener(MouseListener m) {
		for (int y = 0; y != getMapHeight(); y++) {
			for (int x = 0; x != getMapWidth(); x++) {
				components[x][y].removeMouseListener(m);
			}
		}
		for (CellComponent c : pieces.values()) {
			c.removeMouseListener(m);
		}
		super.removeMouseListener(m);
	}

	// These methods let us add a piece component on top of the background
	// cellcomponents.

	// This is a utility version which puts a piece with no pixel offset
	public CellComponent putPiece(int x, int y, MapCell piece) {
		return putPiece(x, y, 0, 0, piece);
	}

	// This version takes arguments in layout space - a point based on map
	// cells (origin based)
	// plus an offset in pixels from that point.
	public CellComponent putPiece(int x, int y, int x_off, int y_off,
			MapCell piece) {
		MapLayoutConstraints constraints = new MapLayoutConstraints(x, y,
				x_off, y_off);
		CellComponent component = null;

		// A new piece is sized to one cell, wrapped in a component and added at index 0, which is
		// the top of the Swing z-order, so it draws over the grid.
		if (!pieces.containsKey(piece)) {
			// Add this piece to layout
			piece.setSize(cellsize);
			component = new CellComponent(this, piece, x, y);
			add(component, constraints, 0);

			// Set its position
			component.setPosition();
			pieces.put(piece, component);

			// Force it to get the map's mouse listeners.
			for (MouseListener l : getMouseListeners())
				component.addMouseListener(l);
		} else {
			// dupe, move to new location
			component = pieces.get(piece);
			remove(component);
			add(component, constraints, 0);

			// Set its position
			component.setPosition();
			component.repaint();
		}

		// The cell holds the same constraints object the layout received; MoveThread later changes
		// its offset in place to move the piece.
		piece.setConstraints(constraints);

		// Move it, and do all of the swing voodoo you want.
		revalidate();

		return component;
	}

	public CellComponent putPiece(Point p, MapCell piece) {
		return putPiece(p.x, p.y, piece);
	}

	private void removePiece(CellComponent piece) {
		remove(piece);
		// Removing a component does not repaint the map, so the piece's square is redrawn here.
		repaint(piece.getBounds());
		for (MouseListener l : getMouseListeners())
			piece.removeMouseListener(l);
	}

	// Removes the component of the given piece from the map, if it has one, and forgets it, so
	// that putting the piece again builds a component with the map's mouse listeners.
	public void removePiece(MapCell piece) {
		if (pieces.containsKey(piece)) {
			removePiece(pieces.remove(piece));
		}
	}
	
	/**
	 * Reports the grid point recorded by the piece's component, which setPosition updates; returns
	 * null for a cell not placed as a piece, or removed since.
	 */
	public Point getPieceLocation(MapCell piece) {
		if (pieces.containsKey(piece))
			return new Point(pieces.get(piece).x, pieces.get(piece).y);
		return null;
	}

	// Exposes the selection methods of the layout.
	public CellComponent[] getComponents(int x, int y, int xOff, int yOff) {
		return layout.getComponents(x, y, xOff, yOff);
	}

	/**
	 * Converts constraints to pixels the same way CellComponent.setPosition does: point times cell
	 * size plus offset.
	 */
	public Point getOrigin(MapLayoutConstraints loc) {
		return new Point(loc.point.x * getCellsize().width + loc.offset.x,
				loc.point.y * getCellsize().height + loc.offset.y);
	}

	// Puts the piece at start and returns an (unstarted) thread which moves
	// it to end.
	public MoveThread animateMove(MapCell m, Point start, Point end, long ms,
			int steps) {
		// The returned thread is not started; the caller must call start() for the piece to move.
		putPiece(start, m);
		validate();
		return new MoveThread(m, new MapLayoutConstraints(start),
				new MapLayoutConstraints(end), ms, steps);
	}

	// Just a stupid wrapper which lets you keep your ints in order.
	public MoveThread animateMove(MapCell m, int x1, int y1, int x2, int y2,
			long ms, int steps) {
		return animateMove(m, new Point(x1, y1), new Point(x2, y2), ms, steps);
	}

	// Moves from the piece's current location; a cell that isn't a piece yet
	// is first placed at -1,-1.
	public MoveThread animateMove(MapCell m, int x2, int y2, long ms, int steps) {
		CellComponent comp = null;
		if (pieces.containsKey(m)) {
			comp = pieces.get(m);
		} else {
			comp = putPiece(-1, -1, m);
		}
		// Moving the component to index 0 keeps the moving piece above other pieces; comp.x and
		// comp.y supply its current grid point as the start.
		setComponentZOrder(comp, 0);
		return animateMove(m, comp.x, comp.y, x2, y2, ms, steps);
	}

	public class MoveThread extends Thread {
		MapLayoutConstraints start;
		MapLayoutConstraints end;
		long duration;
		int steps;
		MapCell cell;

		MoveThread(MapCell m, MapLayoutConstraints start,
				MapLayoutConstraints end, long duration, int steps) {
			this.start = start;
			this.end = end;
			cell = m;
			this.duration = duration;
			this.steps = steps;
		}

		// Move this from start to end in a fixed number of milliseconds, taking
		// a fixed number of steps.
		public void run() {
			Point endCoords = getOrigin(end);
			Point startCoords = getOrigin(start);

			int endX = end.point.x;
			int endY = end.point.y;
			double cx = start.offset.x;
			double cy = start.offset.y;

			// Pixel distance moved per step.
			double dx = (double) (endCoords.x - startCoords.x) / steps;
			double dy = (double) (endCoords.y - startCoords.y) / steps;

			// This is the constraints object that putPiece installed at the start point; changing
			// its offset moves the piece on the next layout pass. Each change is made on the Swing
			// event thread, where the map is laid out and painted.
			MapLayoutConstraints cons = cell.getConstraints();

			try {
				for (int n = 0; n != steps; n++) {
					cx += dx;
					cy += dy;
					// The running position is kept as a double and cast at each step, so
					// fractional step sizes do not add up rounding error.
					int offX = (int) cx, offY = (int) cy;
					onEventThread(() -> {
						cons.offset.x = offX;
						cons.offset.y = offY;
						revalidate();
					});
					// Each step waits duration / steps milliseconds, for example 100 ms for 800 ms
					// in 8 steps; with 0 steps the loop never runs and the piece jumps straight to
					// the end.
					sleep(duration / steps);
				}
			} catch (java.lang.InterruptedException excp) {
			} finally {
				// Runs even after an interrupt, so the piece always finishes on the end cell;
				// putPiece gives it fresh constraints with zero offset, so any offset in end is
				// not kept.
				try {
					onEventThread(() -> {
						Map.this.putPiece(endX, endY, cell);
						Map.this.revalidate();
					});
				} catch (java.lang.InterruptedException excp) {
				}
			}
		}

		// Runs r on the Swing event thread and waits for it; run() called on that thread runs it
		// at once.
		private void onEventThread(Runnable r) throws InterruptedException {
			if (SwingUtilities.isEventDispatchThread()) {
				r.run();
				return;
			}
			try {
				SwingUtilities.invokeAndWait(r);
			} catch (java.lang.reflect.InvocationTargetException excp) {
				throw new RuntimeException(excp.getCause());
			}
		}
	}
}
