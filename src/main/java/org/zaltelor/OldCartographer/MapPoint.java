package org.zaltelor.OldCartographer;

import java.awt.Point;

/**
 * Class used to represent Points for use in maps. The main difference between a MapPoint
 * and a regular point is that the MapPoint Implements Comparable. This is only important if
 * the MapPoint is used as a part of a constraint.
 */
public class MapPoint extends Point implements Comparable
{
  /**
   * Constructor for building a MapPoint off of an existing Point. Does not modify the
   * original point.
   * @param p Point to build MapPoint off of
   */ 
  public MapPoint( Point p )
  {
    super(p);
  }

  /**
   * Constructor with int x and int y explicitly set.
   * @param x X coordinate to use
   * @param y Y coordinate to use
   */ 
  public MapPoint( int x, int y )
  {
    super(x,y);
  }

  /**
   * Implements Comparable's required method. Compares the Y coordinates of the points
   * and, if they are equal, the X coordinates.
   * @param p Object to compare against
   * @return 0 if p is not a Point
   */
  public int compareTo( Object p )
  {
    // A non-Point compares as equal rather than throwing.
    if ( !( p instanceof Point ) ) return 0;
      Point pt = (Point) p;
      // Rows come first. (5,0) sorts before (0,1), which gives row-major reading order.
      if ( this.y < pt.y ) return -1;
      if ( this.y > pt.y ) return 1;
      if ( this.x < pt.x ) return -1;
      if ( this.x > pt.x ) return 1;
    return 0;
  }
}
