package org.zaltelor.OldCartographer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.util.Vector;

/**
 * Class that lays out Map objects. A map object is set to float the components contained as
 * children in each cell of the grid. Notice that the layout depends completely on the position
 * of objects in the grid and relies on the map data member.
 */
class MapLayout implements LayoutManager2
{
    /**
     * Map that is laid out by this class.
     */
    private final Map map;

    /**
     * Keeps track of the cells added to this MapLayout.
     */
    Vector<CellComponent> cells;

    /**
     * Creates a MapLayout with m as the underlying Map.
     * @param m Map to use
     */
    public MapLayout( Map m )
    {
        map = m;
        cells = new Vector<CellComponent>();
    }



    /**
     * Returns the dimensions that best fit the given container.
     * @param parent Container in which to layout to
     * @return Dimension representing the best width and height of this
     * map.
     */
    public Dimension preferredLayoutSize( Container parent )
    {
        // Insets add to the cell grid on both sides. For example, a 5-pixel border around a 10x8
        // map of 48-pixel cells gives 10+480 by 10+384, or 490x394.
        int basex = 0;
        int basey = 0;
        if ( map.getBorder() != null )
        {
            Insets in = map.getBorder().getBorderInsets( map );
            basex = in.left + in.right;
            basey = in.top + in.bottom;
        }
        return  new Dimension(basex + map.getCellsize().width * map.width,
                basey + map.getCellsize().height * map.height );
    }

    /**
     * Returns the smallest size allowed for this layout. In this case, it is
     * identical to the preferred size.
     * @param parent Container to evaluate
     * @return Dimension containing a size that is the same as
     * the preferred size.
     */
    public Dimension minimumLayoutSize ( Container parent )
    {
        // Minimum, preferred and maximum are all the same, so the container never resizes cells to
        // fit. Only the cell size and the map dimensions change the layout size.
        return preferredLayoutSize( parent );
    }

    /**
     * Adds the specified component to the layout
     * @param comp component to be added, must be a CellComponent
     * @param constraints a MapPoint or a MapLayoutConstraints telling where to place
     * the component in the map.
     * @throws IllegalArgumentException if comp is not a CellComponent or constraints
     * is neither a MapPoint nor a MapLayoutConstraints.
     */
    public void addLayoutComponent( Component comp, Object constraints )
    {
        // Both checks run before the component is recorded, so a rejected add leaves the cell list
        // unchanged.
        if (!(comp instanceof CellComponent) )
            throw new IllegalArgumentException();

        MapLayoutConstraints c;
        if (constraints instanceof MapPoint)
        {
            // A bare MapPoint is wrapped with a zero offset, which places the component exactly on
            // the cell.
            c = new MapLayoutConstraints((MapPoint) constraints);
        }
        else if (constraints instanceof MapLayoutConstraints)
        {
            c = (MapLayoutConstraints) constraints;
        }
        else
            throw new IllegalArgumentException("Have to have either a MapPoint or a MapLayoutConstraints to add a cell");

        ((CellComponent) comp).setConstraints(c);
        // The constraints are stored on the component itself. layoutContainer and getComponents
        // read them back from there, not from this list.
        cells.add((CellComponent) comp);
    }


    /**
     * Returns the maximum dimensions this layout can have.
     * Same as preferredLayoutSize()
     * @param parent Container to get the similarities from
     * @return Dimension max size for this layout
     */
    public Dimension maximumLayoutSize ( Container parent )
    {
        return preferredLayoutSize( parent );
    }

    /**
     * @return average alignment 0
     */
    public float getLayoutAlignmentX(Container target)
    {
        return 0;
    }

    /**
     * @return average alignment 0
     */
    public float getLayoutAlignmentY(Container target)
    {
        return 0;
    }

    /**
     * Add a String keyed object to layout. Method not needed in this implementation of layoutmanager
     * 2 and as such is never used
     * @param name Ignored
     * @param comp Ignored
     */
    public void addLayoutComponent( String name, Component comp )
    {
    }

    /**
     * Called when the layout is no longer valid. Empty method because the layouts
     * do not care about recalculating their max and sum values.
     * @param target Ignored
     */
    public void invalidateLayout( Container target )
    {
    }

    /**
     * Removes comp from the layout. Has no effect if the component was never
     * added using addLayoutComponent
     * @param comp Component to remove.
     */
    public void removeLayoutComponent( Component comp )
    {
        // n is decremented after a removal so the element that shifts into slot n is still
        // checked. Every occurrence of comp is removed, not just the first one.
        for (int n = 0; n != cells.size(); n++)
            if( cells.get(n) == comp ){
                 cells.remove(n--);
            }
    }



      /**
       * Return an array of CellComponents in the specified cell.
       * @param x X coordinate of the cell to get components from
       * @param y Y coordinate of the cell to get components from
       * @param xOff X offset the components must have
       * @param yOff Y offset the components must have
       * @return CellComponent Array matching all of the components in the specified point
       */
    public CellComponent[] getComponents( int x, int y, int xOff, int yOff )
    {
        Vector<CellComponent> matches = new Vector<CellComponent>();
        // The match uses MapLayoutConstraints.equals, so both the cell and the offset must match
        // exactly. A component at offset (0,0) is not returned for a query with offset (1,0).
        MapLayoutConstraints cons = new MapLayoutConstraints(x, y, xOff, yOff);
        for (int n = 0; n != cells.size(); n++){
            CellComponent cell = cells.get(n);
            if ( cons.equals(cell.getConstraints() ) )
                matches.add(cell);
        }
        // With no match the result is an empty array, never null.
        CellComponent[] components = new CellComponent[matches.size()];
        for (int n = 0; n != matches.size(); n++)
            components[n] = matches.get(n);
        return components;
    }

    /**
     * Lays out the container tied to this layout manager.
     * @param parent Container tied
     */
    public void layoutContainer( Container parent )
    {
        int basex = 0;
        int basey = 0;
        if ( map.getBorder() != null )
        {
            // Only the left and top insets shift the origin. The right and bottom insets count
            // only toward the preferred size.
            basex = map.getBorder().getBorderInsets(map).left;
            basey = map.getBorder().getBorderInsets(map).top;
        }
        for (int n = 0; n != cells.size(); n++) {
            MapLayoutConstraints current = cells.get(n).getConstraints();
            Component component = cells.get(n);
            // Position is border + cell * cellsize + offset. With cellsize 48, a left inset of 5
            // and offset 3, cell x=2 lands at 5+96+3 = 104. Every component gets exactly one
            // cell's size, whatever its offset.
            Point loc = new Point( basex + current.point.x * map.getCellsize().width + current.offset.x,
                    basey + current.point.y * map.getCellsize().height + current.offset.y);
            component.setBounds(loc.x,loc.y,map.getCellsize().width, map.getCellsize().height);
        }
    }

}
