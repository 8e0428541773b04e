/*
 * Draws onto an AWT Graphics2D given at construction. Colour, font, antialiasing and stroke calls
 * change that context's state, and later draw calls use it. Circles, dots, boxes and lines reshape
 * one of three shape objects kept in fields and reused by every call. The selection marker draws
 * four crosshair ticks twice, first wide in the current paint and then thin in black, and restores
 * the paint and stroke afterwards.
 */
package syvidor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

/**
 * Vector rendering adapter that paints to an AWT Graphics2D context.
 * Maps GraphicsSink operations to Graphics2D shape drawing primitives.
 */
public final class GraphicsPainter implements GraphicsSink {

    private Graphics2D graphics;

    // Reusable shape instances to avoid allocation per draw call
    private final Ellipse2D ellipse = new Ellipse2D.Float();
    private final Rectangle2D rect = new Rectangle2D.Float();
    private final Path2D path = new Path2D.Float();
    private static final Stroke thinStroke = new BasicStroke(1.0F);
    private static final Stroke thickStroke = new BasicStroke(2.0F);
    /**
     * Cap and join style 1 are BasicStroke.CAP_ROUND and JOIN_ROUND, so the wide ticks end in
     * rounded caps.
     */
    private static final Stroke crossStroke = new BasicStroke(3.0F, 1, 1);

    public GraphicsPainter(Graphics2D g) {
        graphics = g;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return this.getClass().getName();
    }

    @Override
    public final void setColor(Color color) {
        graphics.setPaint(color);
    }

    @Override
    public final void setFont(Font font) {
        graphics.setFont(font);
    }

    @Override
    public final void setAntialias(boolean state) {
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                state ? RenderingHints.VALUE_ANTIALIAS_ON : RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    @Override
    public final void setBold(boolean thick) {
        graphics.setStroke(thick ? thickStroke : thinStroke);
    }

    @Override
    public final void drawCircle(float cx, float cy, float radius) {
        // The frame starts at the centre minus the radius and spans the diameter: radius 4 at (10,
        // 10) gives an 8 by 8 frame from (6, 6).
        ellipse.setFrame(cx - radius, cy - radius, radius + radius, radius + radius);
        graphics.draw(ellipse);
    }

    @Override
    public final void drawDot(float cx, float cy) {
        final float radius = 1.0F;
        // Fills a circle of radius 1, which is a 2 by 2 frame starting one unit up and left of the
        // centre.
        ellipse.setFrame(cx - radius * 1.0F, cy - radius, 2 * radius * 1.0f, 2 * radius * 1.0f);
        graphics.fill(ellipse);
    }

    @Override
    public final void fillBox(float cx, float cy, float size) {
        // size is a half-width: size 3 at (10, 10) fills the square from (7, 7) to (13, 13).
        rect.setRect(cx - size, cy - size, size + size, size + size);
        graphics.fill(rect);
    }

    @Override
    public final void drawLine(float x1, float y1, float x2, float y2) {
        // Resetting the shared path keeps segments from the previous line or crosshair from being
        // drawn again.
        path.reset();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        graphics.draw(path);
    }

    @Override
    public final void drawSelection(float x1, float y1) {
        // save current paint and stroke settings
        Paint oldPaint = graphics.getPaint();
        Stroke oldStroke = graphics.getStroke();

        // wide crosshair in the current paint
        graphics.setStroke(crossStroke);
        drawCrosshairTicks(x1, y1);

        // thin black crosshair on top
        graphics.setPaint(Color.BLACK);
        // The thin black ticks drawn over the wide ones leave a dark core with a rim in the
        // caller's colour.
        graphics.setStroke(thinStroke);
        drawCrosshairTicks(x1, y1);

        // restore previous settings
        graphics.setPaint(oldPaint);
        graphics.setStroke(oldStroke);

    }

    @Override
    public final void drawString(float x, float y, String text) {
        graphics.drawString(text, x, y);
    }

    private void drawCrosshairTicks(float x, float y) {
        // Each tick runs from gap to gap plus len away from the centre, so the left tick spans x -
        // 5 to x - 8 and the centre stays open.
        final float gap = 5.0F;
        final float len = 3.0F;
        path.reset();

        // Each moveTo starts a separate subpath, so the four ticks are not joined to one another.
        path.moveTo(x - gap, y);
        path.lineTo(x - (gap + len), y);
        path.moveTo(x + gap, y);
        path.lineTo(x + (gap + len), y);
        path.moveTo(x, y - gap);
        path.lineTo(x, y - (gap + len));
        path.moveTo(x, y + gap);
        path.lineTo(x, y + (gap + len));
        graphics.draw(path);
    }


}
