/*
 * Holds a set of body families, the simulation clock and the display settings, and keeps them
 * consistent as they are changed, saved, loaded and copied. Families live in a list kept in
 * ascending star-number order, so id lookups can binary-search it; loading and addFamilies call
 * sortIfNeeded after attaching. Mutating operations refuse to run while locked. Each change is
 * reported to listeners through fireEvent with a type from 0 to 4, and per-type flags can mute a
 * type. A parallel list of snapshots is built on a background thread, then filled from the
 * families and replayed into them by two IndexedMultiThreader helpers.
 */
package syvidor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventListener;
import java.util.List;

public final class Simulation implements Persistable, BinaryPersistable, Cloneable
{
    /**
     * Replays snapshots from states into the families; its time field must hold the target time
     * before it runs.
     */
    public StateApplier bodyUpdater = new StateApplier(this);
    /**
     * Records each family's star into the snapshot at the same index of states.
     */
    public StateRecorder stateUpdater = new StateRecorder(this);

    /**
     * Must stay in ascending star-number order for findIndexById; index i here pairs with index i
     * of states when recording.
     */
    public ArrayList families; // ArrayList<Body>
    /**
     * Refilled by the BodyCreator thread with one empty snapshot per family each time
     * startBodyCreator runs.
     */
    public ArrayList states; // ArrayList<Body2>

    /**
     * The thread most recently started by startBodyCreator; each call replaces this reference.
     */
    public Thread bodyCreator;

    public Settings settings;

    public double time;
    public int accuracy;
    /**
     * While true, transform, add, accept, setTime, addFamilies, removeFamilies and reset throw
     * SimulationException.
     */
    public boolean locked;

    /**
     * Highest star number handed out or loaded, held at 999999999 or above, so generated ids start
     * at 1000000000.
     */
    private int maxId;
    private double spare = 0.0;
    private ListenerList listeners = new ListenerList();
    /**
     * One flag per event type 0 to 4; while a type is muted, fireEvent drops its events.
     */
    public boolean[] eventEnabled = new boolean[5];

    /**
     * Starts with every event type enabled, empty lists, settings active (which isPaused reports
     * as paused), accuracy 50 and time 0.
     */
    public Simulation()
    {
        int i = eventEnabled.length;
        while (--i >= 0)
            eventEnabled[i] = true;

        families = new ArrayList(10);
        states = new ArrayList(10);
        this.settings = new DefaultSettings(this);
        this.settings.setActive(true);
        this.time = 0.0;
        this.accuracy = 50;
        this.locked = false;
        this.maxId = 999999999;
    }

    /**
     * Used by copy: builds the instance from a stream written by writeTo, so the accuracy field
     * comes only from readFrom.
     */
    private Simulation(DataInputStream in) throws IOException
    {
        int i = eventEnabled.length;
        while (--i >= 0)
            eventEnabled[i] = true;

        families = new ArrayList();
        states = new ArrayList();
        this.settings = new DefaultSettings(this);
        this.settings.setActive(true);
        readFrom(in);
    }

    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    @Override
    public final String toString()
    {
        // Produces the family count followed by each family's describe() text, separated by
        // commas.
        StringBuilder sb = new StringBuilder();
            int n = families.size();
            sb.append(n + " families: ");
            for (int i = 0; i < n; ++i)
            {
                if (i != 0)
                    sb.append(", ");
                sb.append(getFamily(i).describe());
            }
        return sb.toString();
    }

    /**
     * Deep-copies by writing this simulation to bytes and reading them into a new instance, so
     * only what writeTo saves carries over. The copy gets an empty listener list, and an
     * IOException becomes a RuntimeException.
     */
    private Simulation copy()
    {
        assert(checkConsistency());

        try
        {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            writeTo(new DataOutputStream(bout));

            ByteArrayInputStream bin = new ByteArrayInputStream(bout.toByteArray());
            DataInputStream in = new DataInputStream(bin);
            Simulation result = new Simulation(in);
            result.listeners = new ListenerList();
            assert(result.checkConsistency());

            return result;
        }
        catch (IOException io)
        {
            throw new RuntimeException("'IOException' while cloning!");
        }
    }

    @Override
    public final void transform(AxisRotation m)
    {
        if (locked) throw new SimulationException();
        assert(checkConsistency());

        // Only root families receive the rotation; add and accept skip non-root families in the
        // same way.
        int n = families.size();
        for (int i = 0; i < n; ++i)
        {
            Body f = getFamily(i);
            if (f.isRoot())
                f.transform(m);
        }

        assert(checkConsistency());
        fireEvent(0);
    }

    @Override
    public final void add(Consumer v)
    {
        if (locked) throw new SimulationException();
        assert(checkConsistency());

        int n = families.size();
        for (int i = 0; i < n; ++i)
        {
            Body f = getFamily(i);
            if (f.isRoot())
                f.add(v);
        }

        assert(checkConsistency());
        fireEvent(0);
    }

    @Override
    public final void readFrom(DataInput in) throws IOException
    {
        // Version byte: 8 carries the paused flag and the accuracy. 7 has no paused flag, and its
        // accuracy int is read and discarded. Any other value throws ByteIOException.
        byte v = in.readByte();

        if (v == 8)
        {
            families.clear();
            int i, n = in.readInt();
            families.ensureCapacity(n);
            for (i = 0; i < n; ++i)
            {
                CelestialBody star = new CelestialBody(in);
                Body f = new Body(star);
                attach(f);
            }

            // Sorted before any id lookup. The BodyCreator thread starts only after every family
            // is attached, so it sizes states to the full list.
            sortIfNeeded();
            startBodyCreator();

            // setPaused acts only when the flag differs from the current state, so loading the
            // same state fires nothing here.
            setPaused(in.readBoolean());

            time = in.readDouble();

            int accuracy = in.readInt();
            // Values below 3 fall back to 50; the result sets the accuracy field and the history
            // buffers.
            if (accuracy < 3)
                accuracy = 50;
            this.accuracy = accuracy;
            for (i = 0; i < n; ++i)
            {
                getFamily(i).star.history.setCapacity(accuracy);
            }

            // The trailing int, two booleans and int are read only to stay aligned with the layout
            // writeTo produces, and are discarded.
            in.readInt();

            in.readBoolean();
            in.readBoolean();
            in.readInt();
        }
        else if (v == 7)
        {
            families.clear();
            int i, n = in.readInt();
            families.ensureCapacity(n);
            for (i = 0; i < n; ++i)
            {
                CelestialBody star = new CelestialBody(in);
                Body f = new Body(star);

                attach(f);
            }

            sortIfNeeded();
            startBodyCreator();

            time = in.readDouble();

            in.readInt();

            in.readInt();

            in.readBoolean();
            in.readBoolean();
            in.readInt();
        }
        else
        {
            throw new ByteIOException(v);
        }

        // Recomputes the id counter from the loaded numbers and sets each orbit to the loaded
        // time. A star whose history is empty gets advanceTo at that time with its current
        // position.
        maxId = 999999999;
        for (int i = families.size(); --i >= 0;)
        {
            CelestialBody star = getFamily(i).star;
            if (star.orbit != null)
                star.orbit.setTime(time);
            maxId = Math.max(maxId, star.number);

            if (star.history.isEmpty())
                star.advanceTo(time, star.getPosition());
        }

        // Loading always unlocks, then fires type 0, as structural changes do, and type 2, as
        // setTime does.
        locked = false;
        fireEvent(0);
        fireEvent(2);
    }

    @Override
    public final void writeTo(DataOutput out) throws IOException
    {
        // Always writes version 8: byte 8, family count, each star, paused flag, time and
        // accuracy, then an int 0, two false booleans and an int 0 that readFrom skips.
        out.writeByte(8);

        int i, n = families.size();
        out.writeInt(n);
        for (i = 0; i < n; ++i)
        {
            getFamily(i).star.writeTo(out);
        }

        out.writeBoolean(isPaused());

        out.writeDouble(time);

        out.writeInt(accuracy);

        out.writeInt(0);

        out.writeBoolean(false);
        out.writeBoolean(false);
        out.writeInt(0);
    }

    public final ItemList collectBodies()
    {
        // Builds a new list holding every family's star, in list order.
        ItemList list = new ItemList(families.size());
        int i, n = families.size();
        for (i = 0; i < n; ++i)
        {
            list.add(getFamily(i).star);
        }
        return list;
    }

    public final Body getFamily(int index)
    {
        assert(index >= 0 && index < families.size()) : index;
        return (Body)families.get(index);
    }

    public final Body getSelected()
    {
        return settings.getPanel();
    }

    /**
     * Returns the selected body, or a fresh list of all stars when nothing is selected.
     */
    public final BodySystem getFocus()
    {
        BodySystem focus;
        if ((focus = getSelected()) == null)
            focus = collectBodies();
        return focus;
    }

    public final boolean isPaused()
    {
        // Paused is stored as the settings' active flag.
        return settings.isActive();
    }

    public final double getTime()
    {
        return this.time;
    }

    /**
     * On a change, stores the flag, enables each family's parent only when not paused, and fires
     * type 1.
     */
    public final void setPaused(boolean paused)
    {
        if (settings.isActive() != paused)
        {
            settings.setActive(paused);

            int i, n = families.size();
            for (i = 0; i < n; ++i)
            {
                getFamily(i).parent.setEnabled(!paused);
            }

            fireEvent(1);
        }
    }

    /**
     * Stores the value in the settings' locked flag; fires type 1 only on a change.
     */
    public final void setShowTrails(boolean showTrails)
    {
        if (settings.isLocked() != showTrails)
        {
            settings.setLocked(showTrails);
            fireEvent(1);
        }
    }

    /**
     * Stores the value as the settings' rate; fires type 1 only on a change.
     */
    public final void setEpsilon(double epsilon)
    {
        if (settings.getRate() != epsilon)
        {
            settings.setRate(epsilon);
            fireEvent(1);
        }
    }

    /**
     * Does nothing when the time is unchanged. Otherwise orbits are set to the new time first, and
     * root families are then updated by delta = new - old (10 to 12.5 gives 2.5). The time then
     * advances by delta's value as read after those updates, and type 2 fires.
     */
    public final void setTime(double time)
    {
        if (this.time != time)
        {
            int i = families.size();
            while (--i >= 0)
            {
                CelestialBody star = getFamily(i).star;
                if (star.orbit != null)
                    star.orbit.setTime(time);
            }

            DoubleSource delta = new DoubleValue(time - this.time);

            if (locked) throw new SimulationException();
            assert(checkConsistency());

            int n = families.size();
            for (i = 0; i < n; ++i)
            {
                Body f = getFamily(i);
                if (f.isRoot())
                    f.update(delta);
            }

            this.time += delta.getValue();

            assert(checkConsistency());
            fireEvent(2);
        }
    }

    /**
     * Bounds the value with MathUtil2.clamp between 3 and 1000. On a change, it resizes every
     * star's history to the new capacity and fires type 3.
     */
    public final void setAccuracy(int accuracy)
    {
        accuracy = MathUtil2.clamp(3, accuracy, 1000);
        if (this.accuracy != accuracy)
        {
            this.accuracy = accuracy;
            for (int i = families.size(); --i >= 0;)
            {
                getFamily(i).star.history.setCapacity(accuracy);
            }
            fireEvent(3);
        }
    }

    /**
     * Toggles the lock that blocks the mutating operations and fires type 4 on a change.
     */
    public final void setLocked(boolean locked)
    {
        if (this.locked != locked)
        {
            this.locked = locked;
            fireEvent(4);
        }
    }

    /**
     * Adds v to the velocity of each root family, then fires type 0.
     */
    public final void accept(Vector32 v)
    {
        if (locked) throw new SimulationException();
        assert(checkConsistency());

        int n = families.size();
        for (int i = 0; i < n; ++i)
        {
            Body f = getFamily(i);
            BodySystem sys = f;
            if (f.isRoot())
                sys.getVelocity().add(v);
        }

        assert(checkConsistency());
        fireEvent(0);
    }

    /**
     * Wraps the single family in a one-element list.
     */
    public final void addFamily(Body family)
    {
        addFamilies(Arrays.asList(new Body[]{family}));
    }

    /**
     * A star numbered 1 to 999999999 keeps its number, and its orbit is initialized and set to the
     * current time; any other number is replaced by nextId. Each family is advanced by the time
     * minus its history head (time 100 with head 40 gives 60). It is then resized to accuracy,
     * attached, and the list re-sorted before the next family, so nextId sees the real maximum.
     */
    public final void addFamilies(List rootFamilies)
    {
        if (locked) throw new SimulationException();

        DoubleValue delta = new DoubleValue();
        int i;
        for (i = 0; i < rootFamilies.size(); ++i)
        {
            Body family = (Body)rootFamilies.get(i);
            CelestialBody body = family.star;
            if (!(body.number > 0 && body.number < 1000000000))
            {
                body.number = nextId();
            }
            else
            {
                body.initOrbit();
                if (body.orbit != null)
                    body.orbit.setTime(this.time);
            }
            RingBuffer history = body.history;

            delta.value = this.time - history.getHeadValue();
            family.update(delta);
            history.setCapacity(accuracy);
            attach(family);

            sortIfNeeded();
        }

        fireEvent(0);
    }

    public final void removeFamilies(List rootFamilies)
    {
        if (locked) throw new SimulationException();

        int i;
        for (i = 0; i < rootFamilies.size(); ++i)
        {
            Body family = (Body)rootFamilies.get(i);
            // Children are removed before the family leaves the list; ArrayList.remove ignores a
            // family that is not in the list.
            family.removeAllChildren();
            families.remove(family);
        }

        fireEvent(0);
    }

    /**
     * Binary search over star numbers that returns the index or -1; it is valid only while the
     * list is in ascending number order. Example: numbers 3, 7, 9 searched for 7 match at mid 1 on
     * the first step.
     */
    public final int findIndexById(int number)
    {
        assert(isSorted());
        int lo = 0;
        int hi = families.size() - 1;
        while (lo <= hi)
        {
            // The unsigned shift halves lo + hi without going negative if the sum overflows int.
            int mid = (lo + hi) >>> 1;
            int midVal = getFamily(mid).star.number;

            if (midVal < number)
            {
                lo = mid + 1;
            }
            else if (midVal > number)
            {
                hi = mid - 1;
            }
            else
            {
                return mid;
            }
        }
        return -1;
    }

    public final boolean containsId(int number)
    {
        return findIndexById(number) >= 0;
    }

    public final Body findFamilyBody(CelestialBody star)
    {
        int index = findIndexById(star.number);
        if (index >= 0)
            return getFamily(index);
        return null;
    }

    public final Body getFamilyById(int number)
    {
        int index = findIndexById(number);
        if (index >= 0)
            return getFamily(index);
        return null;
    }

    /**
     * Linear, case-insensitive search that returns the first family whose star name matches. A
     * null name matches nothing, because equalsIgnoreCase(null) is false.
     */
    public final Body getFamilyByName(String name)
    {
        String var = name;
        Simulation simulation = this;
        int n = simulation.families.size();
        int index = -1;
        for (int i = 0; i < n; ++i)
        {
            if (simulation.getFamily(i).star.name.equalsIgnoreCase(var))
            {
                index = i;
                break;
            }
        }

        if (index >= 0)
            return getFamily(index);
        return null;
    }

    /**
     * Returns the first family, in list order, whose star reports isSun, or null.
     */
    public final Body findFirstLeaf()
    {
        int i, n = families.size();
        for (i = 0; i < n; ++i)
        {
            if (getFamily(i).star.isSun())
                return getFamily(i);
        }
        return null;
    }

    /**
     * Returns the first family, in list order, whose star reports isEarth, or null.
     */
    public final Body findFirstRoot()
    {
        int i, n = families.size();
        for (i = 0; i < n; ++i)
        {
            if (getFamily(i).star.isEarth())
                return getFamily(i);
        }
        return null;
    }

    /**
     * Resets only the settings; families and time are left as they are, and type 0 fires.
     */
    public final void reset()
    {
        if (locked) throw new SimulationException();

        settings.reset();
        fireEvent(0);
    }

    /**
     * Starts a new minimum-priority thread that refills states with one empty snapshot per family;
     * callers do not wait for it to finish.
     */
    public final void startBodyCreator()
    {
        Runnable creator = new StateListBuilder(this);
        bodyCreator = new Thread(creator);
        bodyCreator.setName("BodyCreator");
        bodyCreator.setPriority(1); // minimum
        bodyCreator.start();
    }

    /**
     * Runs under assert. For each family, a hub without a star must be passive. Otherwise, the
     * hub's star family must have more than one child, list this family among children 1 to
     * childCount - 1, and have at least as many children as the hub's count. The family must also
     * not be its own ancestor. The first failure prints a message and returns false.
     */
    public final boolean checkConsistency()
    {
        int n = families.size();
        for (int i = 0; i < n; ++i)
        {
            Body f = getFamily(i);
            double headTime = f.star.history.getHeadValue();

            double delta = this.time;
            boolean t = f.parent.enabled;
            ParticleSystem hub = f.parent;
            Body le = hub.star;
            if (le == null)
            {
                if (!hub.isPassive())
                {
                    System.out.println("The hub of " + f.star.name + " is non-empty!");
                    return false;
                }
            }
            else
            {
                if (le.childCount <= 1)
                {
                    System.out.println("The family of " + f.star.name + " is not present in the family of its parent, " + le.star.name + ", which has no subfamilies!");
                    return false;
                }
                // The search starts at child 1, so child 0 is never compared.
                int j = 1;
                while (f != le.getChild2(j))
                {
                    ++j;
                    if (j == le.childCount)
                    {
                        System.out.println("The family of " + f.star.name + " is not present in the family of its parent, " + le.star.name + "!");
                        return false;
                    }
                }
                if (hub.count > le.childCount)
                {
                    System.out.println("The size of the hub of " + f.star.name + " is " + hub.count + ", which is greater than the size of the family of its parent, " + le.star.name + "!");
                    return false;
                }
                if (f.isAncestorOf(f))
                {
                    System.out.println(f.star.name + " is an ancestor of itself!");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Raises maxId to at least 999999999 and to the last number in the sorted list, which is the
     * largest, then returns it plus one. Example: maxId 999999999 with last number 1000000004
     * gives 1000000005.
     */
    private int nextId()
    {
        assert(isSorted());
        if (maxId < 999999999)
            maxId = 999999999;
        if (families.size() > 0)
        {
            int number = getFamily(families.size() - 1).star.number;
            if (maxId < number)
                maxId = number;
        }
        return ++maxId;
    }

    /**
     * Enables the family's parent to match the pause state, then appends the family; callers must
     * sort afterwards.
     */
    final void attach(Body family)
    {
        family.parent.setEnabled(!isPaused());
        families.add(family);
    }

    private boolean isSorted()
    {
        int i, n = families.size();
        for (i = 1; i < n; ++i)
        {
            int last = getFamily(i - 1).star.number;
            if (last > getFamily(i).star.number)
                return false;
        }
        return true;
    }

    /**
     * Sorts by the elements' natural order, and only when the numbers are out of ascending order.
     */
    private void sortIfNeeded()
    {
        if (!isSorted())
            Collections.sort(families);
    }

    public final void addListener(SimulationListener listener)
    {
        // Held strongly until detachListener removes it.
        listeners.add(listener, true);
    }

    public final void addWeakListener(SimulationListener listener)
    {
        // Held weakly, so the simulation keeps no closed window alive; detachListener removes it.
        listeners.add(listener, false);
    }

    public final void detachListener(SimulationListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Re-enabling a type fires it once, so listeners catch up on changes dropped while it was
     * muted; the type must be 0 to 4.
     */
    public final void setEventEnabled(int type, boolean enable)
    {
        if (eventEnabled[type] != enable)
        {
            eventEnabled[type] = enable;
            if (enable)
                fireEvent(type);
        }
    }

    /**
     * Creates one event and passes it to each listener returned by listeners.next(), until next()
     * returns null.
     */
    public final void fireEvent(int type)
    {
        if (eventEnabled[type])
        {
            SystemEvent event = new SystemEvent(this, type);
            EventListener l;
            while ((l = listeners.next()) != null)
            {
                ((SimulationListener)l).stateChanged(event);
            }
        }
    }

    /**
     * Returns an independent copy built by serialization rather than a field-by-field
     * Object.clone.
     */
    @Override
    public final Object clone()
    {
        return copy();
    }
}
