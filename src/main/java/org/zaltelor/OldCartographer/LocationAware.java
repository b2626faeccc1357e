/*
 * Cells implementing this are told their grid x, y and owning CellComponent whenever
 * CellComponent.setCell assigns them.
 */
package org.zaltelor.OldCartographer;

/**
 * LocationAware is an interface so that a {@link MapCell} can know (and tell)
 * what square it's on.  It [no longer?] serves any pressing purpose, just 
 * some housekeeping.
 */
public interface LocationAware {
	public void setX(int x);
	public void setY(int y);
	public void setComponent(CellComponent cell);
}
