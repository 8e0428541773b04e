package syvidor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 *  Filters satellite catalog display.
 *
 */
final class SatelliteFilterListener
    implements ActionListener
{

    //----------------------------------------------------------------------------------------------
    // PACKAGE-PRIVATE CONSTRUCTORS
    //----------------------------------------------------------------------------------------------

    SatelliteFilterListener (SatellitePanel panel, JComboBox box, String[] names)
    {
        owner = panel;
        comboBox = box;
        this.names = names;

        workspace = new StateVectors2();
        elements = new EllipticElements();
        // The epoch is fixed when the listener is constructed. It is not refreshed each time a
        // filter is applied.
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
            owner.filteredBodies = owner.allBodies;
            comboBox.setToolTipText(null);
        }

        // else if year prompt for year and filter by launch designator year
        else if (selection == 1)
        {
            NumberField numberField = new NumberField("Year", 0L, 0, 5);
            OptionDialog dialog = new OptionDialog(UiUtils.getParentFrame(comboBox), LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Year"), numberField.createPanel());
            dialog.setVisible(true);
            // If the dialog is cancelled, the previous filter is kept, but the table is still
            // refreshed below.
            if (dialog.accepted)
            {
                long value = numberField.getValue();
                OrbitList filterList = new OrbitList(Satellite.class);
                for (Satellite elements: (Iterable<Satellite>)owner.allBodies)
                {
                    LaunchDesignator designator = elements.launchDesignator;
                    // The launch designator is dereferenced without a null check, so every entry
                    // must have one.
                    if (designator.year == value)
                    {
                        filterList.addOrbit(elements);
                    }
                }
                owner.filteredBodies = filterList;
                comboBox.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Year") + ": " + value);
            }
        }

        // else filter
        else
        {
            OrbitList filterList = new OrbitList(Satellite.class);
            for (Satellite elements: (Iterable<Satellite>)owner.allBodies)
            {
                double semiMajorAxis = elements.getSemiMajorAxis();
                double eccentricity = elements.eccentricity;
                double inclination = elements.inclination;
                // The apogee here is the apoapsis radius measured from Earth's center, in meters.
                double apogee = semiMajorAxis*(1. + eccentricity);

                boolean include;
                switch (selection)
                {
                    // include if semi-major axis exceeds 30,000 kilometers
                    case 2:
                        // This is a geocentric radius in meters, 30,000 km. Case 6 uses the same
                        // value as its upper bound.
                        include = (semiMajorAxis > 3.E+7);
                        break;

                    // include if in geosynchronous altitude range with eccentricity below 0.1
                    case 3:
                        // The band is 42,147 km to 42,167 km, which lies around the geosynchronous
                        // radius.
                        include = (42.147E+6 < semiMajorAxis) && (semiMajorAxis < 42.167E+6) && (eccentricity < 0.1);
                        break;

                    // include if in geostationary altitude range with eccentricity below 0.1
                    // and inclination below 1 degree
                    case 4:
                        include = (42.147E+6 < semiMajorAxis) && (semiMajorAxis < 42.167E+6) &&
                            (eccentricity < 0.1) && (inclination < Math.toRadians(1.));
                        break;

                    // include if apogee is in geosynchronous range and eccentricity is above 0.1
                    case 5:
                        // Uses the apogee radius rather than the semi-major axis, so the orbit
                        // reaches geosynchronous height without being circular.
                        include = (42.147E+6 < apogee) && (apogee < 42.167E+6) &&
                            (eccentricity > 0.1);
                        break;

                    // include if in medium earth altitude range
                    case 6:
                        include = (8.E+6 < semiMajorAxis) && (semiMajorAxis < 3.E+7);
                        break;

                    // include if in semi-synchronous altitude range
                    case 7:
                        include = (26.55E+6  < semiMajorAxis) && (semiMajorAxis < 26.57E+6) && (eccentricity < 0.1);
                        break;

                    // include if Molniya type
                    case 8:
                        include = (26.0E+6 < semiMajorAxis) && (semiMajorAxis < 26.7E+6) &&
                            (0.65 < eccentricity) && (eccentricity < 0.75) &&
                            (Math.toRadians(61.) < inclination) && (inclination < Math.toRadians(66.));
                        break;

                   // include if low earth
                    case 9:
                        // The lower bound is 6,530 km, just above Earth's radius.
                        include = (6.53E+6 < semiMajorAxis) && (semiMajorAxis < 8.E+6);
                        break;

                    // include if polar: low orbit with inclination between 60 degrees and 120 degrees
                    case 10:
                        include = (6.57E+6 < semiMajorAxis) && (semiMajorAxis < 7.5E+6) &&
                            (Math.toRadians(60.) < inclination) && (inclination < Math.toRadians(120.));
                        break;

                    // include if inclination lies within 1 degree of sun-synchronous inclination
                    case 11:
                        // The period is 2π divided by the mean motion, so meanMotion must be in
                        // radians per second and nonzero.
                        double period = 2.*Math.PI/elements.meanMotion;
                        double eSquared = eccentricity*eccentricity;
                        // The required inclination satisfies cos i = −(1 − e²)² (kT)^(7/3), using
                        // the shown constant k. If the argument falls outside [−1, 1], the outcome
                        // depends on MathUtil.acos.
                        double sunSyncInclination = MathUtil.acos(-(1. - eSquared)*(1. - eSquared)*
                            MathUtil.pow(period*7.319572536963841e-05, 7./3.));
                        // Keeps orbits whose inclination is within one degree of the computed
                        // sun-synchronous inclination, on either side.
                        include = (sunSyncInclination - Math.toRadians(1.) < inclination)
                            && (inclination < (sunSyncInclination + Math.toRadians(1.)));

                    break;

                    default:
                        throw new AssertionError(selection);
                    }
                    if (include)
                    {
                        filterList.addOrbit(elements);
                    }
                }
                owner.filteredBodies = filterList;
                // The tooltip is the category description, looked up with the key name plus "2".
                comboBox.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", names[selection] + "2"));
            }

            // update catalog table with filtered items and focus it
            ((SatelliteTableModel)owner.table5.model).setBodies(owner.filteredBodies);
            owner.table5.requestFocusInWindow();
    }

    //----------------------------------------------------------------------------------------------
    // FIELDS
    //----------------------------------------------------------------------------------------------

    private SatellitePanel owner;
    private JComboBox comboBox;
    private String[] names;

    private StateVectors workspace;
    private EllipticElements elements;
    private Epoch epoch;
    private ClosestApproachSolver propagator;
}
