/*
 * Holds one simulation file: body system, settings, view options, a mode byte and a gravitational
 * constant, and runs the simulation on a worker thread. readFrom accepts format bytes 4 to 7, then
 * upgrades data that carries older version lines; writeTo always writes format 7. Both
 * constructors end with init, which copies two settings into the body system and registers a
 * ChangeListener2 so that later setting changes follow. startSimulation merges stars that share a
 * position, locks the body system and starts a SimulationThread; stopSimulation cancels it and
 * unlocks it, and asserts it runs on the Swing event thread.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.SwingUtilities;

public class Document implements Persistable {
    /**
     * writeTo puts CURRENT_VERSION in the header line and MIN_VERSION on the second line; readFrom
     * rejects any second line later than MIN_VERSION.
     */
    private static final Version CURRENT_VERSION = new Version("5.4.2");
    private static final Version MIN_VERSION = new Version("5.1");

    //INSTANCE FIELDS
    private String fileTitle = "SyviDor";
    /**
     * savedVersion comes from the header line; version holds the second line and drives the
     * upgrade steps at the end of readFrom.
     */
    private Version savedVersion = CURRENT_VERSION;
    public Version version = MIN_VERSION;
    public File file;

    /**
     * After readFrom this is 1, 2 or 4: modes 1 and 4 count as fast, and only 4 counts as
     * adaptive.
     */
    public byte simMode;
    public boolean legacyScaling;
    /**
     * Only format 7 stores this value; formats 4 to 6 reset it to this default.
     */
    private double gravitationalConstant = 6.6725985e-11;

    public Simulation bodySystem = new Simulation();
    public SimulationSettings simulation = new SimulationSettings();
    private BodyListener listener;

    public NameHolder viewOptions = new NameHolder();

    public IndexMap converter;
    /**
     * Null until startSimulation, and set back to null by stopSimulation.
     */
    public SimulationThread worker;

    //INITIALIZATION
    public Document() {
        init();
    }

    public Document(DataInputStream stream) throws IOException {
        // readFrom runs before init, so init copies the loaded settings rather than the defaults.
        readFrom(stream);
        init();
    }

    //DISPOSAL
    @Override
    protected void finalize() throws Throwable {
        simulation.evolver.stop();
        super.finalize();
    }

    @Override
    public String toString() {
        return getClass().getName() + ": " + getName2();
    }

    //OPERATIONS
    @Override
    public final void readFrom(DataInput input) throws IOException {
        byte value;
        if ((value = input.readByte()) == 7) {
            readHeader(input);
            version = new Version(input.readLine());
            // For example "5.2" or "6.0" throws, while "5.1.beta" passes, because a pre-release
            // ranks below the plain "5.1".
            if (version.compareWith(MIN_VERSION) > 0) throw new FileFormatException(version.format());
            value = input.readByte();
            // A stored mode byte of zero means mode 2.
            simMode = value != 0 ? value : 2;
            legacyScaling = input.readBoolean();
            bodySystem.readFrom(input);
            simulation.readFrom(input);
            viewOptions.readFrom(input);
            gravitationalConstant = input.readDouble();
            // Two reserved doubles, which writeTo fills with zeros.
            input.readDouble(); //RESERVED
            input.readDouble(); //RESERVED
        } else if (value == 6) {
            readHeader(input);
            version = new Version(input.readLine());
            if (version.compareWith(MIN_VERSION) > 0) throw new FileFormatException(version.format());
            value = input.readByte();
            simMode = value != 0 ? value : 2;
            // In format 6 the same mode byte also sets legacyScaling: any nonzero byte turns it
            // on.
            legacyScaling = value != 0;
            bodySystem.readFrom(input);
            simulation.readFrom(input);
            viewOptions.readFrom(input);
            gravitationalConstant = 6.6725985e-11;
        } else if (value == 5) {
            readHeader(input);
            version = new Version(input.readLine());
            if (version.compareWith(MIN_VERSION) > 0) throw new FileFormatException(version.format());
            // The flag is read before the body system, but chooseMode must wait until
            // bodySystem.readFrom is done because it inspects the bodies.
            boolean b = input.readBoolean();
            bodySystem.readFrom(input);
            simMode = b ? (byte) 1 : chooseMode();
            legacyScaling = true;
            simulation.readFrom(input);
            viewOptions.readFrom(input);
            gravitationalConstant = 6.6725985e-11;
        } else if (value == 4) {
            readHeader(input);
            version = new Version(input.readLine());
            if (version.compareWith(MIN_VERSION) > 0) throw new FileFormatException(version.format());
            bodySystem.readFrom(input);
            simMode = chooseMode();
            legacyScaling = true;
            simulation.readFrom(input);
            viewOptions.readFrom(input);
            gravitationalConstant = 6.6725985e-11;
        } else {
            // Any other leading byte is an unknown format.
            throw new ByteIOException(value);
        }

        // Mode 3 is folded into mode 1, so only the three modes in the assertion remain.
        if (simMode == 3) simMode = 1;
        assert simMode == 4 || simMode == 1 || simMode == 2 : simMode;
        new CubicGravitation();
        if (isFastMode()) {
            this.simulation.setMinPerOrbit(100.0);
            // With minPerOrbit set to 100, this gives a maximum time interval of 1800000 / 100 =
            // 18000.
            this.simulation.setMaxTimInt(1800000d / this.simulation.minPerOrbit);
        }
        if (this.version.compareWith(new Version("4.3")) <= 0)
            this.simulation.setOblateness(isFastMode());

        // "4.2.3.ea02" has a pre-release part, so a file stamped "4.2.3" compares above it and its
        // time is not shifted.
        if (legacyScaling && this.version.compareWith(new Version("4.2.3.ea02")) <= 0)
            bodySystem.setTime(bodySystem.time - 2.1086676E11);

        // Files older than 3.6 are remapped by IndexMap, then each family's star rebuilds its
        // orbit, which may still be null, at the system time.
        if (this.version.compareWith(new Version("3.6")) < 0) {
            converter = new IndexMap(this);
            converter.convert();

            int i = bodySystem.families.size();
            while (--i >= 0) {
                CelestialBody star = bodySystem.getFamily(i).star;
                star.initOrbit();
                if (star.orbit != null) star.orbit.setTime(bodySystem.time);
            }
        }
    }

    private void readHeader(DataInput input) throws IOException {
        int i;
        String text;
        // A header "SyviDor 5.4.2" splits at its last space into title "SyviDor" and version
        // 5.4.2; with no space, both defaults stay.
        if ((i = (text = input.readLine()).lastIndexOf(' ')) >= 0) {
            fileTitle = text.substring(0, i);
            savedVersion = new Version(text.substring(i + 1));
        }
    }

    private byte chooseMode() {
        // Mode 1 when the body system has a leaf, otherwise mode 2.
        return bodySystem.findFirstLeaf() != null ? (byte) 1 : (byte) 2;
    }

    @Override
    public final void writeTo(DataOutput output) throws IOException {
        output.writeByte(7);

        Object object;
        Version version;
        object = new StringBuilder();
        version = CURRENT_VERSION;
        // writeBytes keeps only the low byte of each char, so readLine reads this header back.
        output.writeBytes(((StringBuilder) object).append("SyviDor ").append(version.format()).append("\n").toString());
        object = new StringBuilder();
        version = MIN_VERSION;
        output.writeBytes(((StringBuilder) object).append(version.format()).append("\n").toString());

        Document doc = this;
        // Adaptive mode 4 is saved as 1, and because doc is this document, its own simMode also
        // becomes 1.
        if (isAdaptive()) doc.simMode = 1;
        output.writeByte(doc.simMode);
        output.writeBoolean(legacyScaling);

        bodySystem.writeTo(output);
        simulation.writeTo(output);
        viewOptions.writeTo(output);
        output.writeDouble(gravitationalConstant);
        output.writeDouble(0); //RESERVED
        output.writeDouble(0); //RESERVED
    }

    public final String getName2() {
        String s;
        // Drops the last four characters, so "solar.abc" gives "solar"; file must be set, and a
        // name under four characters makes substring throw.
        return (s = file.getName()).substring(0, s.length() - 4);
    }

    public final boolean isFastMode() {
        return this.simMode == 4 || this.simMode == 1;
    }

    public final boolean isAdaptive() {
        return this.simMode == 4;
    }

    public final boolean isLegacyScaling() {
        return this.legacyScaling;
    }

    public final Simulation getBodySystem() {
        return this.bodySystem;
    }

    public final void startSimulation(EvolveTarget setups, boolean useBarnesHut, boolean stopAtCollision) {
        Simulation bodySystem;
        if ((bodySystem = this.bodySystem).locked) {
            throw new SimulationException();
        }

        ArrayList<Body> bodies;
        // A sorted copy is scanned, so the families list itself changes only in removeFamilies.
        Collections.sort(bodies = new ArrayList<>(bodySystem.families), new BodyComparator4(bodySystem));

        ArrayList<Body> bodiesToRemove = new ArrayList<>();
        // i starts at size - 2 and compares each adjacent pair; with fewer than two families the
        // loop never runs. Only neighbours in sorted order are compared, and the later entry of an
        // equal pair is marked.
        for (int i = bodies.size() - 1; --i >= 0; ) {
            Body a, b;
            a = bodies.get(i);
            b = bodies.get(i + 1);
            if (a.star.getPosition().equals(b.star.getPosition())) {
                bodiesToRemove.add(b);
            }
        }

        if (!bodiesToRemove.isEmpty()) {
            for (int i = bodies.size() - 1; --i >= 0; ) {
                if (bodiesToRemove.contains(bodies.get(i + 1))) {
                    Body a, b;
                    a = bodies.get(i);
                    b = bodies.get(i + 1);
                    // Each marked star is merged into the star of the entry just before it, before
                    // its family is removed.
                    a.star.mergeWith(new CelestialBody[]{b.star});
                }
            }
            bodySystem.removeFamilies(bodiesToRemove);
        }

        // The body system stays locked while the worker runs; a second startSimulation throws
        // until stopSimulation unlocks it.
        this.bodySystem.setLocked(true);
        this.worker = new SimulationThread(this.bodySystem, this.simulation, setups, useBarnesHut, stopAtCollision);
        this.worker.setName("RunThread - " + getName2());
        this.worker.start();
    }

    public final void stopSimulation() {
        SimulationThread worker = this.worker;
        // Requires a started worker, since worker is dereferenced without a null check.
        assert SwingUtilities.isEventDispatchThread();
        worker.cancelled = true;
        worker.settings.evolver.stop();
        // The thread is not joined; once worker is null, isRunning reports false at once.
        this.worker = null;
        bodySystem.setLocked(false);
    }

    public final boolean isRunning() {
        return this.worker != null && this.worker.isAlive();
    }

    public final double getElapsed() {
        assert isRunning();
        // The assertion only guards when assertions are enabled; with no worker this line throws.
        return this.worker.currentTime;
    }

    //HELPERS
    private void init() {
        // These two calls mirror ChangeListener2, so the body system matches the settings before
        // the listener takes over.
        this.bodySystem.setShowTrails(this.simulation.radiationPressure);
        this.bodySystem.setEpsilon(this.simulation.massThreshold);
        //HOOK UP CONTROLS TO MODEL
        this.listener = new ChangeListener2(this);
        this.simulation.addListener(this.listener);
    }
}
