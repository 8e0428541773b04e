/*
 * Rebuilds the comet list shown in the owning panel's table each time the category box fires. The
 * selected index picks one of three paths: no filter, a year prompt, or one of eleven orbit tests.
 * Matching comets go into a new list stored in the panel's filteredBodies, and allBodies is left
 * untouched. The box tooltip is then set to describe the active filter, the panel's table model
 * gets the filtered list, and the table takes focus. The switch cases must follow the order of the
 * names array the panel passes in; distances are in metres and angles in radians.
 */
package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 *  Filters comet catalog display.
 *
 */
final class CometFilterListener
    implements ActionListener
{
    //----------------------------------------------------------------------------------------------
    // PACKAGE-PRIVATE CONSTRUCTORS
    //----------------------------------------------------------------------------------------------

    CometFilterListener (CometPanel panel, JComboBox box, String[] names)
    {
        owner = panel;
        comboBox = box;
        this.names = names;

        workspace = new StateVectors2();
        elements = new EllipticElements();
        // The reference orbit for the closest-approach test is fetched once, at the time the
        // listener is built, and every later filter run reuses it.
        epoch = SolarSystemEphemeris.INSTANCE.getOrbitElements(LeapSeconds.currentTime());
        propagator = new ClosestApproachSolver();
    }

    //----------------------------------------------------------------------------------------------
    // PUBLIC @Override METHODS
    //----------------------------------------------------------------------------------------------

    /**
     *  Invoked by a selection event in a filter selection combo box.
     */
    @Override public final void actionPerformed (ActionEvent event)
    {
        int selection = comboBox.getSelectedIndex();

        // if all then no filter
        if (selection == 0)
        {
            // "All" shares the panel's full list object rather than copying it, so filteredBodies
            // and allBodies are the same list until another filter runs.
            owner.filteredBodies = owner.allBodies;
            comboBox.setToolTipText(null);
        }

        // else if year prompt for year and filter by provisional designation year
        else if (selection == 1)
        {
            NumberField numberField = new NumberField("Year", 0L, 0, 5);
            String year = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Year");
            OptionDialog dialog = new OptionDialog(UiUtils.getParentFrame(comboBox), year, numberField.createPanel());
            dialog.setVisible(true);
            // On cancel nothing is rebuilt, so the previous filter and tooltip stay in place; the
            // table is still reloaded and focused below.
            if (dialog.accepted)
            {
                long value = numberField.getValue();
                OrbitList filterList = new OrbitList(Comet.class);
                for (Comet elements: (Iterable<Comet>)owner.allBodies)
                {
                    ProvisionalDesignation designation = elements.designation.provisional;
                    // A comet with no provisional designation maps to Integer.MIN_VALUE, so it is
                    // skipped rather than dereferenced. For example, entering 1995 keeps only
                    // comets whose provisional year is 1995.
                    if (((designation == null) ? Integer.MIN_VALUE : designation.year) == value)
                    {
                        filterList.addOrbit(elements);
                    }
                }
                // A fresh list is assigned and allBodies is not changed, so later filters always
                // start from the full catalog.
                owner.filteredBodies = filterList;
                comboBox.setToolTipText(year + ": " + value);
            }
        }

        // else filter
        else
        {
            OrbitList filterList = new OrbitList(Comet.class);
            for (Comet elements: (Iterable<Comet>)owner.allBodies)
            {
                // The loop variable shadows the elements field. Below, this.elements is the shared
                // scratch orbit and elements is the comet under test.
                double periapsisDistance = elements.perihelionDistance;
                double semiMajorAxis = elements.getSemiMajorAxis();
                double eccentricity = elements.eccentricity;
                double inclination = elements.inclination;
                double ascendingNode = elements.ascendingNode;

                boolean include;
                switch (selection)
                {
                    // include if perihelion within 0.01 AU and orbit orientation in Kreutz group range
                    case 2:
                        // 1.495978707E09 m is the 0.01 AU bound. The node range wraps through zero
                        // (above 300° or below 40°), so its two tests are joined by OR, unlike the
                        // other groups.
                        include = (periapsisDistance < 1.495978707E09)
                            && (Math.toRadians(135.) < inclination) && (inclination < Math.toRadians(150.))
                            && ((Math.toRadians(300.) < ascendingNode) || (ascendingNode < Math.toRadians(40.)));
                        break;

                    // include if perihelion between 0.03 AU and 0.04 AU and orbit orientation in Meyer group range
                    case 3:
                        // 4.487936121E09 m is 0.03 AU and 5.983914828E09 m is 0.04 AU. Every test
                        // is strict, so a comet lying exactly on a bound is excluded.
                        include =
                            (4.487936121E09 < periapsisDistance) && (periapsisDistance < 5.983914828E09) &&
                            (Math.toRadians(65.) < inclination) && (inclination < Math.toRadians(80.)) &&
                            (Math.toRadians(50.) < ascendingNode) && (ascendingNode < Math.toRadians(90.));
                        break;

                    // include if perihelion between 0.03 AU and 0.055 AU and orbit orientation in Kracht group range
                    case 4:
                        // 8.2278828885E09 m is 0.055 AU, the same upper bound that the Marsden and
                        // general sungrazer cases use.
                        include =
                            (4.487936121E09 < periapsisDistance) && (periapsisDistance < 8.2278828885E09) &&
                            (Math.toRadians(10.) < inclination) && (inclination < Math.toRadians(15.)) &&
                            (Math.toRadians(30.) < ascendingNode) && (ascendingNode < Math.toRadians(60.));
                        break;

                    // include if perihelion between 0.04 AU and 0.055 AU and orbit orientation in Marsden group range
                    case 5:
                        include =
                            (5.983914828E09 < periapsisDistance) && (periapsisDistance < 8.2278828885E09) &&
                            (Math.toRadians(20.) < inclination) && (inclination < Math.toRadians(30.)) &&
                            (Math.toRadians(70.) < ascendingNode) && (ascendingNode < Math.toRadians(90.));
                        break;

                    // include if perihelion within 0.055 AU
                    case 6:
                        include = periapsisDistance < 8.2278828885E09;
                        break;

                    // include if bright enough, perihelion small enough and orbit passes within
                    // 0.05 AU of the reference orbit
                    case 7:
                        // The tests are written as negated >= comparisons, so a NaN magnitude or
                        // perihelion does not by itself exclude the comet. A magnitude of 22 or
                        // more, or a perihelion at or past the threshold, skips the solve.
                        if (!(Comet.unpackMagnitude(elements.absoluteMagnitude) >= 22.)
                            && !(elements.perihelionDistance >= 1.6107202738269E11))
                        {
                            // The comet's orbit is copied into the reused scratch elements,
                            // overwriting the values left by the previous comet.
                            this.elements.setSemiMajorAxis(elements.getSemiMajorAxis());
                            this.elements.setEccentricity(elements.eccentricity);
                            this.elements.setInclination(elements.inclination);
                            this.elements.setAscendingNode(elements.ascendingNode);
                            this.elements.setArgumentOfPeriapsis(elements.argumentOfPerihelion);
                            this.elements.setTrueLongitude(elements.getTrueLongitude());

                            // 7.479893535E09 m is 0.05 AU. The solve compares the comet's orbit
                            // with the reference orbit fetched at construction.
                            include = propagator.solve(epoch, this.elements, null).getRootDistance() < 7.479893535E09;
                        }
                        else
                        {
                            include = false;
                        }
                        break;

                    // include if perihelion within 1.3 AU and period is less than 200 years
                    case 8:
                        // period is declared only in this case. Cases 10 and 11 assign to it
                        // without a declaration because a switch body is one scope, so this
                        // declaration must stay and later cases must not redeclare it.
                        double period = orbitalPeriod(elements);
                        // 1.9447723191E11 m is 1.3 AU, and 6.31152E09 s is 200 years of 365.25
                        // days. A hyperbolic comet gets an infinite period and so fails.
                        include = (periapsisDistance < 1.9447723191E11) && (period < 6.31152E09);
                        break;

                    // include if tisserand parameter to jupiter reflects jupiter-family objects
                    case 9:
                        double smaRatio = semiMajorAxis/7.78243326627586E11; // jupiter's semi-major axis
                        // Computes the Tisserand parameter T = aJ/a + 2 cos i √((a/aJ)(1 − e²)).
                        // Example: a/aJ = 0.67, i = 0 and e = 0.5 give 1.49 + 2·0.71 ≈ 2.91, which
                        // is inside the strict 2–3 range, so the comet is included.
                        double tisserand = 1./smaRatio
                            + 2.*MathUtil.cos(inclination)*Math.sqrt(smaRatio*(1. - eccentricity*eccentricity));
                        include = (2 < tisserand) && (tisserand < 3);
                        break;

                    // include if period is less than 200 years
                    case 10:
                        period = orbitalPeriod(elements);
                        include = period < 6.31152E09;
                        break;

                    // include if elliptic and period is at least 200 years
                    case 11:
                        period = orbitalPeriod(elements);
                        // The eccentricity test is what removes hyperbolic comets, since their
                        // infinite period would otherwise pass the at-least-200-years test.
                        include = (eccentricity < 1.) && (period >= 6.31152E09);
                        break;

                    // include if hyperbolic
                    case 12:
                        include = eccentricity >= 1.;
                        break;

                    default:
                        // Any index with no case above throws, for example one added to the names
                        // list without a matching filter.
                        throw new AssertionError(selection);
                    }
                    if (include)
                    {
                        filterList.addOrbit(elements);
                    }
                }
                owner.filteredBodies = filterList;
                // The tooltip key is the category name plus "2", e.g. "ShortPeriod2" for index 10,
                // the same key the cell renderer uses for that item.
                comboBox.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", names[selection] + "2"));
            }

            // update catalog table with filtered items and focus it
            ((CometTableModel)owner.table4.model).setOrbits(owner.filteredBodies);
            // Every branch reaches this point, including a cancelled year prompt, so the table is
            // always reloaded and focused.
            owner.table4.requestFocusInWindow();
    }

    //----------------------------------------------------------------------------------------------
    // PRIVATE METHODS
    //----------------------------------------------------------------------------------------------

    /**
     *  Gets comet orbital period in seconds, infinite if not elliptic.
     */
    private static double orbitalPeriod (Comet elements)
    {
        // Returns 2π√(a³/μ), where a = q/(1 − e) from perihelion distance q and the constant
        // divisor plays μ. Example: q = 1 AU and e = 0.5 give a = 2 AU and about 8.93E07 s, near
        // 2.83 years. For e ≥ 1 the infinity branch replaces the result.
        double periapsisDistance = elements.perihelionDistance;
        double eccentricity = elements.eccentricity;
        double semiMajorAxis = periapsisDistance/(1. - eccentricity);

        return (eccentricity >= 1.)
            ? Double.POSITIVE_INFINITY
            : (2.*Math.PI)*Math.sqrt(semiMajorAxis*semiMajorAxis*semiMajorAxis/1.3271244004193929E20);
    }

    //----------------------------------------------------------------------------------------------
    // FIELDS
    //----------------------------------------------------------------------------------------------

    private CometPanel owner;
    private JComboBox comboBox;
    private String[] names;

    private StateVectors workspace;
    /**
     * Scratch orbit, overwritten for each comet tested in the case 7 filter.
     */
    private EllipticElements elements;
    /**
     * Reference orbit elements taken at construction; they are not refreshed as time passes.
     */
    private Epoch epoch;
    /**
     * One solver instance, reused for every comet in the case 7 test.
     */
    private ClosestApproachSolver propagator;
}
