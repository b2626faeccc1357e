/*
 * Paints a Map cell as a solid background rectangle, optionally with a foreground dot centred on
 * it, using the cell size the Map assigns through setSize.
 */
package org.zaltelor.OldCartographer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * ColorCell is the most base class that you get to draw a square.  It has a
 * background color which you set, and then you can optionally enable
 * drawdot, which draws a dot in the foreground color on top of it.  This
 * illustrates the general mechanism (and naming conventions) for drawing
 * things on a Map.
 */
public class ColorCell extends MapCell {
	private Color background;
	private Color foreground;
	private boolean drawdot;

	public ColorCell(Color background, Color foreground, boolean drawdot) {
		super();
		this.background = background;
		this.drawdot = drawdot;
		this.foreground = foreground;
	}

	public ColorCell() {
		super();
		background = Color.GRAY;
		foreground = Color.GRAY;
		drawdot = false;
	}

	/**
	 * drawdot keeps Java's default of false here, so the dot stays off until setDrawdot(true) is
	 * called.
	 */
	public ColorCell(Color background, Color foreground) {
		super();
		this.background = background;
		this.foreground = foreground;
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// getSize returns the Dimension the Map assigned, so painting relies on the cell having
		// been placed on a Map.
		Rectangle d = new Rectangle(getSize());
		// A null background leaves the area unpainted, so whatever is underneath shows through.
		if (background != null) {
			g.setColor(background);
			g.fillRect(0, 0, d.width, d.height);
		}
		if (drawdot && foreground != null) {
			g.setColor(foreground);
			// The dot is inset by a quarter on each side and is half the cell across: a 32x32 cell
			// gets a 16x16 oval at (8, 8).
			g.fillOval(d.width / 4, d.height / 4, d.width / 2, d.height / 2);
		}
	}

	public Color getBackground() {
		return background;
	}
	public boolean isDrawdot() {
		return drawdot;
	}
	public Color getForeground() {
		return foreground;
	}
	public void setBackground(Color background) {
		this.background = background;
	}
	public void setDrawdot(boolean drawdot) {
		this.drawdot = drawdot;
	}
	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

}
