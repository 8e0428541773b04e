package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Stores an observation viewpoint, combining a reference kind, object index, and location.
 * Supports ten kinds: floating, background, barycenter, family, object, location, horizon, star, home and fixed.
 * Handles binary serialization and resolution of the referenced object.
 */
public final class LocationHolder implements BinaryStreamable {

    /**
     * Kind ranges 0 to 9; any other value makes toString, resolve, getStar, resolveBody,
     * resolveObject and describe throw AssertionError.
     */
    public int kind;
    public int refNo;
    public Location location;

    /**
     * Creates a floating holder with a default location.
     **/
    public LocationHolder() {
        this(0, new Location());
    }

    /**
     * Allocates a LocationHolder with the given kind and a default Location.
     *
     * @param kind reference kind constant (e.g. 0 = floating, 1 = background, 2 = barycenter, etc.)
     */
    public LocationHolder(int kind) {
        this(kind, new Location());
    }

    /**
     * Constructs a LocationHolder from an explicit kind and Location.
     *
     * @param kind     reference kind constant identifying the target context
     * @param location the location to bind
     */
    private LocationHolder(int kind, Location location) {
        this.kind = kind;

        // -1 marks that no object has been referenced yet.
        refNo = -1;

        this.location = location;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Reports whether the specified object is a holder with the same kind, referenced object, and location.
     *
     * @param other object to compare with this holder
     **/
    @Override
    public final boolean equals(Object other) {
        LocationHolder holder;
        boolean result;

        // return true if the object is the same
        if (other == this) {
            result = true;
        } else {
            if (!(other instanceof LocationHolder)) {
                result = false;
            } else {
                holder = (LocationHolder) other;
                if (this.kind == holder.kind && this.refNo == holder.refNo && this.location.equals(holder.location)) {
                    result = true;
                } else {
                    result = false;
                }
            }
        }
        return result;
    }


    @Override
    public final int hashCode() {
        // Combines the same three fields that equals compares, so equal holders hash alike; a null
        // location throws here and in equals.
        return ((527 + this.kind) * 31 + this.refNo) * 31 + this.location.hashCode();
    }

    /**
     * Retrieves a textual description of the holder, including its kind, reference number, and location.
     **/
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("type=");
        LocationHolder holder = this;
        String typeName;

        switch (holder.kind) {
            case 0:
                typeName = LabelResources.getLabel("Resources/Bundles/Label/Label", "Floating", new Object[0]);
                break;
            case 1:
                typeName = LabelResources.getLabel("Resources/Bundles/Label/Label", "Background", new Object[0]);
                break;
            case 2:
                typeName = LabelResources.getLabel("Resources/Bundles/Label/Label", "Barycenter", new Object[0]);
                break;
            case 3:
                typeName = LabelResources.getLabel("Resources/Bundles/Label/Label", "Family", new Object[0]);
                break;
            case 4:
                typeName = LabelResources.getLabel("Resources/Bundles/Label/Label", "Object", new Object[0]);
                break;
            case 5:
                typeName = LabelResources.getLabel("Resources/Bundles/Label/Label", "Location", new Object[0]);
                break;
            case 6:
                typeName = LabelResources.getLabel("Resources/Bundles/Label/Label", "Horizon", new Object[0]);
                break;
            case 7:
                typeName = LabelResources.getLabel("Resources/Bundles/Label/Label", "Star", new Object[0]);
                break;
            case 8:
                typeName = LabelResources.getLabel("Resources/Bundles/Label/Label", "Home", new Object[0]);
                break;
            case 9:
                typeName = LabelResources.getLabel("Resources/Bundles/Label/Label", "Fixed", new Object[0]);
                break;
            default:
                throw new AssertionError(holder.kind);
        }
        builder.append(typeName);
        builder.append(", refNo=").append(this.refNo);
        builder.append(", location=").append(this.location);
        return builder.toString();
    }

    /**
     * Deserializes this holder from a binary stream.
     *
     * @param input stream containing the serialized holder data
     * @throws IOException     if input stream access fails
     * @throws ByteIOException if the format version is unknown
     **/
    @Override
    public final void read(DataInput input) throws IOException {

        //Reads the version byte; versions other than 1 and 2 are rejected
        byte version;
        // Version 2 carries an extra int after refNo that is read and discarded so the location
        // starts at the right offset.
        if ((version = input.readByte()) == 2) {

            //Restores current version packet; includes kind, object index, unused field, and location
            this.kind = input.readInt();
            this.refNo = input.readInt();
            input.readInt();
            this.location.readFrom(input);
            return;
        }
        // Version 1 has no filler int; the location follows refNo directly.
        if (version == 1) {

            //Restores legacy version packet; includes kind, object index, and location
            this.kind = input.readInt();
            this.refNo = input.readInt();
            this.location.readFrom(input);
            return;
        }
        // Any other version byte stops reading; kind and refNo are left unchanged.
        throw new ByteIOException(version);
    }

    /**
     * Serializes this holder to a binary stream in current version format.
     *
     * @param output stream to write the serialized holder data into
     * @throws IOException if output stream access fails
     **/
    @Override
    public final void write(DataOutput output) throws IOException {

        //Writes current version byte to stream
        output.writeByte(2);

        //Stores reference kind, then object index and unused filler
        output.writeInt(this.kind);
        output.writeInt(this.refNo);
        // Placeholder to keep the version 2 layout; its value is ignored by read.
        output.writeInt(0);

        //Serializes location details
        this.location.writeTo(output);
    }

    /**
     * @return the location of this holder.
     */
    public final Location getLocation() {
        return this.location;
    }

    /**
     * Checks whether this holder is the floating kind.
     *
     * @return true if kind is FLOATING
     **/
    public final boolean isFloating() {
        boolean result;
        if (this.kind == 0) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Checks whether this holder is the family kind.
     *
     * @return true if kind is FAMILY
     **/
    public final boolean isFamily() {
        boolean result;
        if (this.kind == 3) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Checks whether this holder is the object kind.
     *
     * @return true if kind is OBJECT
     **/
    public final boolean isObject() {
        boolean result;
        if (this.kind == 4) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Checks whether this holder uses the horizon kind.
     *
     * @return true if kind is HORIZON
     **/
    public final boolean isHorizon() {
        boolean result;
        if (this.kind == 6) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Whether this holder refers to a body, as a family or an object.
     */
    public final boolean hasBody() {
        return isFamily() || isObject();
    }

    /**
     * Checks whether this holder is the location or home kind.
     *
     * @return true if kind is LOCATION or HOME
     **/
    public final boolean isPositional() {
        boolean result;
        if (this.kind == 5 || this.kind == 8) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Non-null <code>Location</code> required
     *
     * @param location non-null <code>Location</code>
     * @throws IllegalArgumentException if location is null
     */
    public final void setLocation(Location location) {
        if (location == null) {
            throw new IllegalArgumentException();
        }
        this.location = location;
    }

    /**
     * @param other copies reference kind, object index, and location reference
     */
    public final void copyFrom(LocationHolder other) {
        this.kind = other.kind;
        this.refNo = other.refNo;
        // Shares the Location object rather than copying it, so later changes to it are seen by
        // both holders.
        this.location = other.location;
    }

    /**
     * Looks up the referenced item based on this holder's kind.
     *
     * @param context simulation in which bodies are looked up
     * @return the referenced item, or null if there is none
     */
    public final Body4 resolve(Simulation context) {
        LocationHolder holder = this;
        Body4 result;

        switch (holder.kind) {
            case 0:
                result = null;
                break;
            case 1:
                result = null;
                break;
            case 2:
                // The barycenter kind ignores refNo and uses the simulation's current selection.
                result = context.getSelected();
                break;
            case 3:
                result = context.getFamilyById(this.refNo);
                break;
            case 4:
                result = lookupObject(context, this.refNo);
                break;
            case 5:
                // Location and home kinds look up the body by the location's own refNo, not by
                // this holder's refNo.
                result = lookupObject(context, holder.location.refNo);
                break;
            case 6:
                result = null;
                break;
            case 7:
                // The star kind treats refNo as a catalog key rather than a simulation body ID.
                result = StarCatalog.instance.findByHip(this.refNo);
                break;
            case 8:
                result = lookupObject(context, holder.location.refNo);
                break;
            case 9:
                result = null;
                break;
            default:
                throw new AssertionError();
        }
        return result;
    }

    /**
     * Retrieves the Star associated with this holder, when the holder refers to a star.
     *
     * @return the star, or null if this holder does not refer to one
     */
    public final Star getStar() {
        LocationHolder holder = this;
        Star result;

        switch (holder.kind) {
            case 0:
                result = null;
                break;
            case 1:
                result = null;
                break;
            case 2:
                result = null;
                break;
            case 3:
                result = null;
                break;
            case 4:
                result = null;
                break;
            case 5:
                result = null;
                break;
            case 6:
                result = null;
                break;
            case 7:
                result = StarCatalog.instance.findByHip(this.refNo);
                break;
            case 8:
                result = null;
                break;
            case 9:
                result = null;
                break;
            default:
                throw new AssertionError();
        }
        return result;
    }

    /**
     * Looks up the body associated with this holder for the barycenter and family kinds.
     *
     * @return the body, or null if this holder does not refer to one
     **/
    public final Body resolveBody(Simulation simulation) {
        LocationHolder holder = this;
        Body result;

        switch (holder.kind) {
            case 0:
                result = null;
                break;
            case 1:
                result = null;
                break;
            case 2:
                result = simulation.getSelected();
                break;
            case 3:
                result = simulation.getFamilyById(this.refNo);
                break;
            case 4:
                result = null;
                break;
            case 5:
                result = null;
                break;
            case 6:
                result = null;
                break;
            case 7:
                result = null;
                break;
            case 8:
                result = null;
                break;
            case 9:
                result = null;
                break;
            default:
                throw new AssertionError();
        }
        return result;
    }

    /**
     * Retrieves the celestial body associated with this holder for the object, location and home kinds.
     *
     * @return the celestial body, or null if this holder does not refer to one
     **/
    public final CelestialBody resolveObject(Simulation simulation) {
        LocationHolder holder = this;
        CelestialBody result;

        switch (holder.kind) {
            case 0:
                result = null;
                break;
            case 1:
                result = null;
                break;
            case 2:
                result = null;
                break;
            case 3:
                result = null;
                break;
            case 4:
                result = lookupObject(simulation, this.refNo);
                break;
            case 5:
                result = lookupObject(simulation, holder.location.refNo);
                break;
            case 6:
                result = null;
                break;
            case 7:
                result = null;
                break;
            case 8:
                result = lookupObject(simulation, holder.location.refNo);
                break;
            case 9:
                result = null;
                break;
            default:
                throw new AssertionError();
        }
        return result;
    }

    /**
     * Describes the referenced object or location; "~" stands for a reference that cannot be found.
     */
    public final String describe(Simulation context) {

        LocationHolder holder = this;
        String result;

        switch (holder.kind) {
            case 0:
                result = LabelResources.getLabel("Resources/Bundles/Label/Label", "Floating", new Object[0]);
                break;
            case 1:
                result = LabelResources.getLabel("Resources/Bundles/Label/Label", "Background", new Object[0]);
                break;
            case 2:
                result = LabelResources.getLabel("Resources/Bundles/Label/Label", "Barycenter", new Object[0]);
                break;
            case 3:
                // The family is named after its star, so the lookup goes through lookupObject
                // rather than getFamilyById alone.
                CelestialBody body = lookupObject(context, this.refNo);
                result = body == null ? "~" : body.name + " " + LabelResources.getLabel("Resources/Bundles/Label/Label", "Family", new Object[0]);
                break;
            case 4:
                result = lookupName(context, this.refNo);
                break;
            case 5:
                // Locations whose refNo is 399 are shown by name alone; all others are prefixed
                // with their body's name, or "~" when it is missing.
                result = (holder.location.refNo == 399 ? "" : lookupName(context, holder.location.refNo) + " : ") + (holder.location.name);
                break;
            case 6:
                result = LabelResources.getLabel("Resources/Bundles/Label/Label", "Horizon", new Object[0]);
                break;
            case 7:
                Star star = StarCatalog.instance.findByHip(this.refNo);
                result = star == null ? "~" : star.name;
                break;
            case 8:
                result = (holder.location.refNo == 399 ? "" : lookupName(context, holder.location.refNo) + " : ") + (holder.location.name);
                break;
            case 9:
                result = LabelResources.getLabel("Resources/Bundles/Label/Label", "Fixed", new Object[0]);
                break;
            default:
                throw new AssertionError();
        }
        return result;
    }

    /**
     * Looks up the celestial object with the specified ID in the context simulation, if one exists.
     *
     * @return the object, or null if there is no family with that ID
     **/
    private static CelestialBody lookupObject(Simulation context, int refNo) {
        Body family;

        if ((family = context.getFamilyById(refNo)) == null) {
            return null;
        }
        // The object for an ID is the star of the family with that ID, so a family and its object
        // share one number.
        return family.star;
    }

    /**
     * Returns the name of the celestial object with the specified ID in the context simulation, or "~"
     * if there is none.
     **/
    private static String lookupName(Simulation context, int refNo) {
        CelestialBody body;

        if ((body = lookupObject(context, refNo)) == null) {
            return "~";
        }
        return body.name;
    }
}
