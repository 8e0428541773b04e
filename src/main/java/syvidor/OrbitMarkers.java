/*
 * One LinePainterImpl, configured in the constructor with label offset 3, gap 2, outside anchor
 * and horizontal orientation, serves every orbit. add draws the whole curve over fractions 0 to 1
 * and puts each enabled marker at the fraction its phase expression yields, skipping it when that
 * is NaN. flush then runs the painter's begin and end. The three element labels load once from the
 * resource bundle.
 */
package syvidor;

import java.awt.Graphics2D;

/**
 * Draws an orbit curve and its node and periapsis labels through a LinePainter; setOrbit and
 * setVisibleElements must be called before add.
 */
public final class OrbitMarkers {

    private ImageSize scene;
    private java.awt.Graphics2D graphics;
    private syvidor.LinePainter painter;
    private boolean showOrbit, showAscNode, showDescNode, showPeriLong, showPeriapsisMark;

    private static String ascNodeLabel, descNodeLabel, periLabel;
    static {
        ascNodeLabel = syvidor.LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "?AscNode+2", new Object[0]);
        descNodeLabel = syvidor.LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "?DescNode+2", new Object[0]);
        periLabel = syvidor.LabelResources.getLabelFromBundle("Resources/Bundles/Element/Element", "?PeriLong+2", new Object[0]);
    }

    private static final int outsideAnchor = syvidor.TextAnchor.OUTSIDE;
    private static final int horizontalAlign = syvidor.LineOrientation.HORIZONTAL;

    public OrbitMarkers(ImageSize scene, Graphics2D graphics) {
        this.scene = scene;
        this.graphics = graphics;
        painter = new LinePainterImpl(scene, graphics);
        painter.labelOffset = 3;
        painter.gap = 2;
        ((LinePainter) painter).anchor = outsideAnchor;
        painter.orientation = horizontalAlign;
    }

    @Override
    public final String toString()  { return getClass().getName(); }
    /**
     * Reads back the orbit setOrbit stored on the painter.
     */
    private KeplerOrbit currentOrbit() { return (syvidor.KeplerOrbit) (painter.orbit); }
    public final void setOrbit(KeplerOrbit o) { painter.orbit = o; }
    public final void setVisibleElements(boolean orbit, boolean asc, boolean desc, boolean peri, boolean apsis) {
        showOrbit = orbit;
        showAscNode = asc;
        showDescNode = desc;
        showPeriLong = peri;
        showPeriapsisMark = apsis;
    }

    public final void add() {
        if (showOrbit) painter.drawCurve(0d, 1d);

        double phase;
        if (showAscNode) {
            // Nodes are undefined at zero inclination. Otherwise the node's true anomaly, node
            // minus periapsis longitude wrapped, goes through phaseAt, which also yields NaN
            // outside an open orbit's limit.
            if (!Double.isNaN(phase = currentOrbit().epochElements.getInclination() == 0d ? Double.NaN
                    : currentOrbit().phaseAt(syvidor.MathUtil2.wrapAngle(currentOrbit().epochElements.getAscendingNode() - currentOrbit().epochElements.getLongitudePeriapsis()))))
                painter.drawLabel(phase, ascNodeLabel);
        }
        if (showDescNode) {
            // The descending node lies π further along.
            if (!Double.isNaN(phase = currentOrbit().epochElements.getInclination() == 0d ? Double.NaN
                    : currentOrbit().phaseAt(syvidor.MathUtil2.wrapAngle(currentOrbit().epochElements.getAscendingNode() - currentOrbit().epochElements.getLongitudePeriapsis() + Math.PI))))
                painter.drawLabel(phase, descNodeLabel);
        }
        if (showPeriLong) {
            // Fraction 0.5 corresponds to anomaly 0, the periapsis; circular orbits get no label.
            if (!Double.isNaN(phase = (currentOrbit().epochElements.getEccentricity() == 0d ? Double.NaN : 0.5d)))
                painter.drawLabel(phase, periLabel);
        }
        if (showPeriapsisMark) {
            final double ecc = currentOrbit().epochElements.getEccentricity();
            // Only closed, non-circular orbits get the π mark, at fraction 0, which maps to
            // anomaly −π, half an orbit from the periapsis label.
            if (!Double.isNaN(phase = 0 < ecc && ecc < 1 ? 0d : Double.NaN))
                painter.drawLabel(phase, "\u03C0");
        }
    }

    /**
     * begin and end are called with nothing between them, which draws the orbits added since.
     */
    public final void flush() {
        painter.begin();
        painter.end();
    }

}
