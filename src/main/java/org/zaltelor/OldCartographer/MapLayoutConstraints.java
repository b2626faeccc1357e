package org.zaltelor.OldCartographer;

import java.awt.Point;

/**
 * Class containing the constraints needed to position a piece of a map. The constraints
 * are a point and an offset. MapLayoutConstraints implements Comparable.
 */
public class MapLayoutConstraints implements Comparable
{
    /**
     * These fields are public and mutable, and equals and compareTo read them directly. Changing a
     * constraint that is already in use changes where its component lands and how it matches.
     */
    public MapPoint point;
    public MapPoint offset;

    /**
     * Default constructor: assigns point and offset to point (0,0);
     */
    public MapLayoutConstraints()
    {
        this.point = new MapPoint(0,0);
        this.offset = new MapPoint(0,0);
    }

    /**
     * Constructor for making a constraint with a certain point. Used for
     * place pieces at the center of a space
     * @param point Point to translate
     */
    public MapLayoutConstraints( MapPoint point )
    {
        // The given MapPoint is stored, not copied, so later changes to it move the constraint
        // too.
        this.point = point;
        this.offset = new MapPoint(0,0);
    }


    /**
     * Wrapper for conversion from Point to MapPoint.
     * @param point Point to convert to a MapPoint
     */
    public MapLayoutConstraints(Point point)
    {
        this.point = new MapPoint(point.x, point.y);
        this.offset = new MapPoint(0,0);
    }

    /**
     * Constructor for making a constraint with a point and an offset
     * @param point Point to use
     * @param offset Offset to use
     */
     public MapLayoutConstraints( MapPoint point, MapPoint offset )
     {
        // Both points are stored by reference. translate mutates offset in place, so a shared
        // offset moves every constraint that holds it.
        this.point = point;
        this.offset = offset;
     }

    /**
     * Constructor for making a constraint with a given point and
     * x and y offsets
     * @param point Point to use
     * @param xOffset X coordinate of offset to use
     * @param yOffset Y coordinate of offset to use
     */
     public MapLayoutConstraints( MapPoint point, int xOffset, int yOffset )
     {
        this.point = point;
        this.offset = new MapPoint(xOffset, yOffset);
     }

    /**
     * Constructor for making a constraint with a given x and y point as well
     * as x and y offsets
     * @param x X coordinate of point to use
     * @param y Y coordinate of point to use
     * @param xOffset X coordinate of offset to use
     * @param yOffset Y coordinate of offset to use
     */
    public MapLayoutConstraints( int x, int y, int xOffset, int yOffset )
    {
        this.point = new MapPoint(x, y);
        this.offset = new MapPoint( xOffset, yOffset );
    }

    /**
     * Constructor for making constraints with a given x and y constraint only
     * The offset is set at (0,0)
     * @param x X coordinate of point to use.
     * @param y Y coordinate of point to use.
     */
    public MapLayoutConstraints( int x, int y )
    {
        // This is the same as a cell with a zero offset, so it equals new MapLayoutConstraints(new
        // MapPoint(x, y)).
        this(x,y,0,0);
    }

    /**
     * Translates the offset by xAmmount and yAmmount.
     * @param xAmmount X distance to translate object by.
     * @param yAmmount Y distance to translate object by.
     */
    public void translate( int xAmmount, int yAmmount )
    {
        // Only the offset moves. The cell stays the same, so the component is shifted in pixels
        // within its cell.
        offset.x += xAmmount;
        offset.y += yAmmount;
    }

    /**
     * Implements Comparable's required method. Compares the points first and,
     * if they are equal, the offsets.
     * @param obj Object to compare against
     * @throws ClassCastException if obj is not a MapLayoutConstraints object
     */
    public int compareTo( Object obj )
    {
        // Ordering is by cell first, which is row-major through MapPoint.compareTo, then by
        // offset.
        if ( obj instanceof MapLayoutConstraints ) {
            MapLayoutConstraints other = (MapLayoutConstraints) obj;
            int pointcomp = this.point.compareTo(other.point);
            if( pointcomp != 0 )
                return pointcomp;
            return this.offset.compareTo(other.offset);
        }
        else throw new ClassCastException();
    }

    /**
     * True if this and other represent the same constraints
     * @param other Constraints to compare against
     * @return true if this is equal to other
     */
    public boolean equals( Object other )
    {
        // hashCode is not overridden to match, so equal constraints may not behave as equal keys
        // in hash-based collections.
        if (!( other instanceof MapLayoutConstraints ))
            return false;
        MapLayoutConstraints cons = (MapLayoutConstraints) other;
        if ( this.point.equals( cons.point ) && this.offset.equals(cons.offset) )
            return true;
        return false;
    }

    /**
     * Returns the offset of these constraints
     * @return offset MapPoint
     */
    public MapPoint getOffset()
    {
        return this.offset;
    }

    /**
     * Returns the point of these constraints
     * @return point MapPoint
     */
    public MapPoint getPoint()
    {
        return this.point;
    }

    /**
     * Sets the offset of the constraints
     * @param offset MapPoint to replace the offset
     */
    public void setOffset(MapPoint offset)
    {
        this.offset = offset;
    }

    /**
     * Sets the point of the constraints
     * @param point MapPoint to replace the point
     */
    public void setPoint(MapPoint point)
    {
        this.point = point;
    }
}
