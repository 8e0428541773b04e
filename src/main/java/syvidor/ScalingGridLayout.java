/*
 * Grid layout whose columns and rows each take the size of their widest or tallest component
 * instead of equal cells. The preferred and minimum sizes add up those per-column widths and
 * per-row heights with gaps and insets. layoutContainer computes the preferred size, scales each
 * component's preferred size by the ratio of the container's actual size to it, and places the
 * components in the resulting cells in row-major order.
 */
package syvidor;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

public final class ScalingGridLayout extends GridLayout {
    // Constructors

    public ScalingGridLayout() {}

    /**
     * Builds a two-column grid whose row count follows the number of components.
     */
    public ScalingGridLayout(byte factor) {
        super(0, 2);
    }

    public ScalingGridLayout(int rows, int columns, int hGap, int vGap) {
        super(rows, columns, hGap, vGap);
    }

    // Methods

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return super.toString();
    }

    @Override
    public final Dimension preferredLayoutSize(Container container) {
        Dimension dimension;

        synchronized(container.getTreeLock()) {
            int totalWidth;
            int totalHeight;
            int column;
            int row;
            
            Insets insets = container.getInsets();
            int count = container.getComponentCount();
            int rows = this.getRows();
            int columns = this.getColumns();

            // As in GridLayout, a positive row count wins and columns are derived by rounding up,
            // e.g. 5 components in 2 rows give 3 columns; with rows 0 and 2 columns, 5 components
            // give 3 rows.
            if (rows > 0) {
                columns = (count + rows - 1) / rows;
            }
            else {
                rows = (count + columns - 1) / columns;
            }

            int[] widths = new int[columns];
            int[] heights = new int[rows];
            int i = 0;

            while (i < count) {
                // Component i sits in row i / columns and column i % columns, e.g. i = 4 with 3
                // columns is row 1, column 1; each column keeps its widest and each row its
                // tallest entry.
                int div = i / columns;
                int mod = i % columns;
                Dimension size = container.getComponent(i).getPreferredSize();
                if (widths[mod] < size.width) {
                    widths[mod] = size.width;
                }
                if (heights[div] < size.height) {
                    heights[div] = size.height;
                }
                i++;
            }
            for (totalWidth = 0, column = 0; column < columns; totalWidth += widths[column], column += 1);
            for (totalHeight = 0, row = 0; row < rows; totalHeight += heights[row], row += 1);

            // Gaps lie only between cells, e.g. column widths 50 and 60 with hgap 5 and no insets
            // give a width of 115.
            dimension = new Dimension(
                insets.left + insets.right + totalWidth + (columns - 1) * this.getHgap(),
                insets.top + insets.bottom + totalHeight + (rows - 1) * this.getVgap()
            );
        }
        return dimension;
    }

    /**
     * Same computation as preferredLayoutSize but over minimum sizes.
     */
    @Override
    public final Dimension minimumLayoutSize(Container container) {
        Dimension dimension;
        synchronized(container.getTreeLock()) {
            int totalWidth;
            int totalHeight;
            int column;
            int row;
            
            Insets insets = container.getInsets();
            int count = container.getComponentCount();
            int rows = this.getRows();
            int columns = this.getColumns();

            if (rows > 0) {
                columns = (count + rows - 1) / rows;
            }
            else {
                rows = (count + columns - 1) / columns;
            }

            int[] widths = new int[columns];
            int[] heights = new int[rows];
            int i = 0;

            while (i < count) {
                int div = i / columns;
                int mod = i % columns;
                Dimension size = container.getComponent(i).getMinimumSize();
                if (widths[mod] < size.width) {
                    widths[mod] = size.width;
                }
                if (heights[div] < size.height) {
                    heights[div] = size.height;
                }
                i++;
            }
            for (totalWidth = 0, column = 0; column < columns; totalWidth += widths[column], column += 1);
            for (totalHeight = 0, row = 0; row < rows; totalHeight += heights[row], row += 1);

            dimension = new Dimension(
                insets.left + insets.right + totalWidth + (columns - 1) * this.getHgap(),
                insets.top + insets.bottom + totalHeight + (rows - 1) * this.getVgap()
            );
        }
        return dimension;
    }

    @Override
    public final void layoutContainer(Container container) {
        synchronized(container.getTreeLock()) {
            Insets insets = container.getInsets();
            int count = container.getComponentCount();
            int rows = this.getRows();
            int columns = this.getColumns();

            // Nothing to place in an empty container.
            if (count == 0) return;

            if (rows > 0) {
                columns = (count + rows - 1) / rows;
            }
            else {
                rows = (count + columns - 1) / columns;
            }

            int hGap = this.getHgap();
            int vGap = this.getVgap();
            // The preferred size is recomputed here, so the scale follows the components' current
            // preferred sizes.
            Dimension dimension = this.preferredLayoutSize(container);
            // scale the preferred sizes to the space actually available
            double xScale = 1.0F * (double)container.getWidth() / (double)dimension.width;
            double yScale = 1.0F * (double)container.getHeight() / (double)dimension.height;
            int[] widths = new int[columns];
            int[] heights = new int[rows];

            int i = 0;

            while (i < count) {
                int div = i / columns;
                int mod = i % columns;
                Dimension size = container.getComponent(i).getPreferredSize();
                // Scaled sizes are truncated to whole pixels.
                size.width = (int)(xScale * (double)size.width);
                size.height = (int)(yScale * (double)size.height);
                if (widths[mod] < size.width) {
                    widths[mod] = size.width;
                }
                if (heights[div] < size.height) {
                    heights[div] = size.height;
                }
                i++;
            }

            int x = insets.left;
            int column = 0;

            // Fills column by column; the row-major index row * columns + column skips cells past
            // the last component in a partly filled last row.
            while (column < columns) {
                int y = insets.top;
                int row = 0;

                while (row < rows) {
                    int index = row * columns + column;
                    if (index < count) {
                        container.getComponent(index).setBounds(x, y, widths[column], heights[row]);
                    }
                    // Each row starts below the previous one's height plus vGap; x advances the
                    // same way by column width plus hGap.
                    y += heights[row] + vGap;
                    row += 1;
                }
                x += widths[column] + hGap;
                column += 1;
            }
        }
    }
}
