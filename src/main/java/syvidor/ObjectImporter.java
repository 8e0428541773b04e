/*
 * Adds catalog objects to the project's simulation in one of two ways. When animating, every
 * object is created at once and moved from its epoch to the current time by mean motion. Otherwise
 * the current star states are saved and the objects are sorted by epoch. An ImportFinisher and a
 * ProgressUpdater are then attached, and the simulation jumps from epoch to epoch, adding each
 * object when its epoch is reached. The final jump returns to the starting time, where the saved
 * states are restored. The index, savedStates and helper methods are package-visible so those
 * helper classes can drive the process.
 */
package syvidor;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Imports catalog objects into the project's simulation, evolving the
 * simulation to each object's epoch before adding it.
 **/
public class ObjectImporter
{
    Context app;
    public boolean silent = false; // when set, a message is shown after importing
    private Component parent = null;
    /**
     * Maps a star number to that star's state at the start of the import. captureState fills it,
     * and ImportFinisher reads and clears it.
     */
    HashMap savedStates = new HashMap();
    /**
     * Position of the next object to add in the epoch-sorted list. ImportFinisher advances it, and
     * ProgressUpdater reads it.
     */
    int index;
    /**
     * True when assertions are disabled, which makes the !form1Off checks cost nothing.
     */
    static final boolean form1Off = !ObjectImporter.class.desiredAssertionStatus();

    public ObjectImporter(Context app)
    {
        this.app = app;
    }

    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    public String toString()
    {
        return this.getClass().getName();
    }

    public final void evolveTo(double time, Centre tr, List objects)
    {
        evolveToAt(time, tr, objects, false, false);
    }

    /**
     * Registers an EvolveCallback before starting the evolve task, so the import runs once the
     * simulation reaches the target time.
     */
    public final void evolveToAt(double time, Centre tr, List objects,
                                 boolean resetCamera, boolean animating)
    {
        AppFrame frame = app.firstFrame();
        Simulation sm = frame.getModel();

        // imports the objects once the simulation has reached the target time
        sm.addListener(new EvolveCallback(this, sm, time, tr, objects, resetCamera, animating));
        String message = frame.getDateFormat().format(time);
        String description = LabelResources.getLabel("Resources/Bundles/Control/Control",
                "Evolve+EvolveTo+UndoTip", new Object[] {message});
        EvolveMenu.runTask(frame, description, new TimeStamp(time));
    }

    public final void importObjects(Centre tr, List objects)
    {
        doImport(tr, objects, false, false);
    }

    public final void doImport(Centre tr, List objects, boolean resetCamera,
                               boolean animating)
    {
        // Must run on the Swing event thread, because it builds a ProgressMonitor and a Swing
        // Timer.
        if(!form1Off && !SwingUtilities.isEventDispatchThread())
            throw new AssertionError();

        // The edit is recorded before any change, so that ImportFinisher's undo can revert to this
        // point.
        app.recordEdit(undoDescription(objects));
        Document avp = app.project;
        Simulation bodies = avp.bodySystem;
        // A null or CELESTRAK centre attaches objects under the first root; any other centre uses
        // the first leaf.
        Body parent = (tr == null || tr == Centre.CELESTRAK ?
                bodies.findFirstRoot() : bodies.findFirstLeaf());

        SimulationSettings sim = avp.simulation;

        if(animating)
        {
            // add all objects at once, advanced from their epochs to the current time
            ArrayList families = new ArrayList();
            for(Iterator i = objects.iterator(); i.hasNext(); )
            {
                ImportedObject orbit = (ImportedObject) i.next();
                Body newFamily = createBody(tr, orbit);
                // The offset is current time minus epoch, so an object from an earlier epoch is
                // advanced forward.
                applyPerturbation(parent.star, newFamily, bodies.time - orbit.getEpoch());
                families.add(newFamily);
            }
            addBodiesToSystem(parent, families);
            bodies.reset();
            showImportMessage(objects, objects.size());
            return;
        }

        // Saves the states before any time jumps, while the simulation is still at the current
        // time.
        captureState();

        // objects are added in order of their epochs
        Collections.sort(objects, new ByValueComparator(this));

        int count = objects.size();
        int oldCount = bodies.families.size();

        double now = bodies.time;
        // The list must hold at least one object; get(0) throws on an empty list.
        double firstTime = ((ImportedObject) objects.get(0)).getEpoch();
        double lastTime = ((ImportedObject) objects.get(count - 1)).getEpoch();
        // The run ends back at the current time, so existing bodies can be restored to their saved
        // states.
        double endTime = now;

        // Total simulated time covered. For example, with now at 100, first epoch at 40 and last
        // at 70, the span is 60 + 30 + 30 = 120.
        double timeSpan = Math.abs(firstTime - now) + (lastTime - firstTime) +
                Math.abs(endTime - lastTime);

        // Weights each leg by the bodies being integrated, with new bodies counted at half during
        // the middle leg. With 5 old bodies and 2 new ones, the example above gives 300 + 180 +
        // 210 = 690.
        double progressSpan = oldCount * Math.abs(firstTime - now) + (oldCount + 0.5 * count) *
                (lastTime - firstTime) + (oldCount + count) * Math.abs(endTime - lastTime);
        double tempTimestep = sim.timeStep;
        // Uses the largest step during the import; ImportFinisher restores the old step
        // afterwards.
        sim.setTimeStep(sim.maxTimInt);

        index = 0;

        // With fewer new objects than existing ones, progress is measured by time rather than by
        // weighted work.
        boolean isPartial = count < oldCount;

        JLabel text = new JLabel(LabelResources.getLabel("Resources/Bundles/Control/Control",
                "Edit+ImportObjects+Text", new Object[0]));
        text.setPreferredSize(new Dimension(250, 40));
        ProgressMonitor progress = new ProgressMonitor(this.parent, text, "", 0, 1000000);
        // Refreshes the progress display every 250 ms until ImportFinisher stops the timer.
        Timer timer = new Timer(250, new ProgressUpdater(this, avp, progress, isPartial,
                timeSpan, progressSpan, count, objects, Math.abs(firstTime - now), firstTime,
                lastTime - firstTime, lastTime, endTime, oldCount));
        timer.start();

        bodies.setEventEnabled(0, resetCamera);
        bodies.setEventEnabled(2, resetCamera);
        bodies.addListener(new ImportFinisher(this, count, progress, objects, tr, parent,
                resetCamera, endTime, timer, sim, tempTimestep, oldCount));
        // Starts the first jump. Each later step is driven by ImportFinisher's events.
        jumpToTime(firstTime, resetCamera);
    }

    final void jumpToTime(final double time, boolean animating)
    {
        app.project.startSimulation(new TimeStamp(time), animating, false);
    }

    final String formatTime(double time)
    {
        return app.settings.getUnit(ElementKey.G_DATE).format(time);
    }

    /**
     * Returns the formatted date up to its first comma, or failing that up to its first period.
     * The format must contain one of the two.
     */
    private String shortDate(double d)
    {
        String fullTime = formatTime(d);
        int firstPeriod = fullTime.indexOf(',');
        if(firstPeriod < 0)
            firstPeriod = fullTime.indexOf('.');
        return fullTime.substring(0, firstPeriod);
    }

    /**
     * Builds a body from the catalog record. If the preferences ask for it, a bracketed suffix is
     * added to the name, such as " [src: date]", with the source shown as "?" when there is no
     * centre.
     */
    final Body createBody(Centre tr, ImportedObject orbit)
    {
        String sourceName = "";
        if(Preferences2.isAppendSourcesToNames())
            sourceName = (tr == null ? "?" : tr.shortName);
        if(Preferences2.isAppendEpochsToNames())
        {
            if(sourceName.length() > 0)
                sourceName += ": ";
            sourceName += shortDate(orbit.getEpoch());
        }
        if(sourceName.length() > 0)
            sourceName = " [" + sourceName + "]";

        Body newCMI = new Body();
        CelestialBody sp = newCMI.star;
        sp.name = orbit.getName() + sourceName;
        sp.setSpectralType(orbit.getCentralBody());
        sp.color = orbit.getCentralBodyId();
        sp.luminosity = orbit.getBodyGm();
        sp.setMass(orbit.getBodyParameterB());
        sp.setRadius(orbit.getBodyParameterC());

        EllipticElements ro = newCMI.orbit;
        ro.setSemiMajorAxis(orbit.getSemiMajorAxis());
        ro.setEccentricity(orbit.getEccentricity());
        ro.setInclination(orbit.getInclination());
        ro.setAscendingNode(orbit.getRaan());
        ro.setLongitudeOfPerigee(orbit.getLongitudeOfPerigee());
        ro.setTrueLongitude(orbit.getTrueLongitude());

        return newCMI;
    }

    /**
     * Advances the body's mean longitude by mean motion sqrt(G(M+m)/a³) times the offset. This is
     * SI G, so mass and semi-major axis are assumed in kg and m.
     */
    private static void applyPerturbation(CelestialBody star, Body family, double offset)
    {
        // mean motion sqrt(G (M + m) / a^3) applied over the time offset
        double middleLongitude = Math.sqrt(6.6725985e-11 *
                (star.getMass() + family.getMass()) /
                (family.orbit.semiMajorAxis * family.orbit.semiMajorAxis *
                        family.orbit.semiMajorAxis)) * offset;

        double perturbation = family.orbit.getMeanLongitude() + middleLongitude;
        // Only elliptic orbits are wrapped into the normalized range; other orbits keep the raw
        // sum.
        if(family.orbit.isElliptic())
            perturbation = MathUtil2.normalizeAngle(perturbation);
        family.setMeanLongitude(perturbation);
    }

    /**
     * Picks the undo text by count: empty for none, the name or names for one or two, and the
     * count for three or more.
     */
    private static String undoDescription(List objects)
    {
        if(objects.size() == 0)
            return "";
        if(objects.size() == 1)
        {
            String name = ((ImportedObject) objects.get(0)).getName();
            return LabelResources.getLabel("Resources/Bundles/Control/Control",
                    "Edit+ImportObjects+UndoTip", new Object[] {name});
        }
        if(objects.size() == 2)
        {
            String name1 = ((ImportedObject) objects.get(0)).getName();
            String name2 = ((ImportedObject) objects.get(1)).getName();
            return LabelResources.getLabel("Resources/Bundles/Control/Control",
                    "Edit+ImportObjects+UndoTip2", new Object[] {name1, name2});
        }
        return LabelResources.getLabel("Resources/Bundles/Control/Control",
                "Edit+ImportObjects+UndoTip3",
                new Object[] {Integer.valueOf(objects.size())});
    }

    final void addBodiesToSystem(Body parentNode, ArrayList families)
    {
        if(families.size() == 0)
            return;
        Simulation simulation = app.project.bodySystem;
        Body base = simulation.findFirstRoot();
        // New bodies are placed in the root's frame, so that frame must be at the simulation's
        // current time.
        if(!form1Off && base != null && base.star.orbit.getEpoch() != simulation.time)
            throw new AssertionError();
        AxisRotation frame = (base == null ?
                EclipticFrames.eclipticRotationInverse : base.star.orbit.getVelocityVector());
        for(int i = 0; i < families.size(); i++)
        {
            Body newChild = (Body) families.get(i);
            // Only direct children of the root get that frame; bodies under another node keep
            // their own.
            if(parentNode == base)
                newChild.orbit.setFrame(frame);
            if(!form1Off && !simulation.checkConsistency())
                throw new AssertionError();
            // Each new body is inserted at child position 1, so later bodies in the list end up
            // ahead of earlier ones.
            parentNode.insertChild(1, newChild);
            if(!form1Off && !simulation.checkConsistency())
                throw new AssertionError();
            // Sets the body's state from its orbital elements once it has a parent.
            newChild.resetFromOrbit();
            if(!form1Off && !simulation.checkConsistency())
                throw new AssertionError();
        }
        simulation.addFamilies(families);
        if(!form1Off && !simulation.checkConsistency())
            throw new AssertionError();
    }


    /**
     * Records each existing star's position and velocity, stamped with the current time, keyed by
     * star number. Any earlier capture is cleared first.
     */
    private void captureState()
    {
        savedStates.clear();
        Simulation simulation = app.project.bodySystem;
        double startTime = simulation.time;
        for(int n = 0; n < simulation.families.size(); n++)
        {
            CelestialBody star = simulation.getFamily(n).star;
            TimedStateVector state = new TimedStateVector(startTime,
                    new MutableVector3(star.getPosition()), new Vector32(star.getVelocity()));
            savedStates.put(star.number, state);
        }
    }


    final void showImportMessage(List objects, int newBodies)
    {
        // Shows a message only when silent is true. With several objects whose first entry is none
        // of the three kinds, no message is shown.
        if(this.silent)
        {
            if(newBodies == 0)
                Dialogs.showMessage(parent, "NothingImported");
            else if(newBodies == 1)
            {
                Dialogs.showMessage(parent, "?ObjectImported", ((ImportedObject) objects.get(0)).getName());
            } else if(objects.get(0) instanceof Asteroid)
            {
                Dialogs.showMessage(parent, "?AsteroidsImported", String.valueOf(objects.size()));
            } else if(objects.get(0) instanceof Comet)
            {
                Dialogs.showMessage(parent, "?CometsImported", String.valueOf(objects.size()));
            } else if(objects.get(0) instanceof Satellite)
            {
                Dialogs.showMessage(parent, "?SatellitesImported", String.valueOf(objects.size()));
            }
        }
    }
}
