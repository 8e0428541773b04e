package syvidor;

/**
 * Abstract base class for all composite (non-leaf) body types. Provides
 * recursive aggregation of physical properties -- mass, luminosity,
 * position, velocity, etc. -- from child components, weighted by volume
 * or mass as appropriate. Subclasses must implement the
 * {@link #isPassive}, {@link #getChildCount}, and {@link #getChild(int)}
 * methods to specify their child hierarchy.
 */
public abstract class BodySystem implements Component2 {

    /**
     * Cached mutable position vector. The position returned by
     * {@link #getPosition} is always written into this proxy,
     * overwriting the previous value. Callers must not hold a
     * reference across calls that update the proxy.
     */
    private BodyVectorProxy positionCache;

    /**
     * Cached mutable velocity vector. The velocity returned by
     * {@link #getVelocity} is always copied into this vector,
     * overwriting the previous value. Callers must not hold a
     * reference across calls that update this vector.
     */
    private GroupVector velocityCache;

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public BodySystem() {
        positionCache = new BodyVectorProxy(this);
        velocityCache = new GroupVector(this);
    }

    @Override
    public String toString() {
        // The leading text lists the children recursively, so this string grows with the depth and
        // size of the hierarchy.
        StringBuilder sb = new StringBuilder(describe());
        // Always reports OBJECT, the same value getType() returns for every BodySystem.
        sb.append(": type=").append(BodyType.OBJECT);
        sb.append(", color=").append(getRed()).append("/").append(getGreen()).append("/").append(getBlue());
        sb.append(", luminosity=").append(getLuminosity());
        sb.append(", mass=").append(getMass());
        sb.append(", radius=").append(getRadius());
        sb.append(", position=").append(getPosition());
        sb.append(", velocity=").append(getVelocity());
        return sb.toString();
    }

    @Override
    public final String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append('(');
        // The result is the children's descriptions in index order, comma separated and wrapped in
        // parentheses; a system with no children gives "()".
        for (int ii = 0, count = getChildCount(); ii < count; ++ii) {
            if (ii != 0) {
                sb.append(", ");
            }
            sb.append(getChild(ii).describe());
        }
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final BodyType getType() {
        return BodyType.OBJECT;
    }

    @Override
    public final int getColor() {
        Component2 component;
        double sigma;
        double aTotal;
        double rTotal;
        double gTotal;
        double bTotal;
        int ii;
        int count;
        int result;

        result = 0;
        // A single child passes its color through unchanged, with no weighting or rounding.
        if ((count = getChildCount()) == 1) {
            result = getChild(0).getColor();
        } else {
            aTotal = 0.0;
            rTotal = 0.0;
            gTotal = 0.0;
            bTotal = 0.0;
            // Each channel is averaged with volume as the weight. For example, volumes 1 and 3
            // with red values 0 and 200 give a red of 150.
            for (ii = count; --ii >= 0;) {
                component = getChild(ii);
                sigma = component.getVolume();
                aTotal += sigma;
                rTotal += sigma * component.getRed();
                gTotal += sigma * component.getGreen();
                bTotal += sigma * component.getBlue();
            }
            // When the total volume is zero or negative, and also when it is NaN, the result is 0.
            // This check also keeps the divisions below from dividing by zero.
            if (!(aTotal <= 0.0)) {
                // Adding 0.5 before the int cast rounds each non-negative average to the nearest
                // integer. The channels are packed as 0xRRGGBB with no alpha.
                result = ((int) (rTotal / aTotal + 0.5)) << 16;
                result |= (int) (gTotal / aTotal + 0.5) << 8;
                result |= (int) (bTotal / aTotal + 0.5);
            }
        }
        return result;
    }

    @Override
    public final double getLuminosity() {
        double sum = 0.0;
        for (int i = getChildCount(); --i >= 0; ) {
            sum += getChild(i).getLuminosity();
        }
        return sum;
    }

    @Override
    public double getMass() {
        double sum = 0.0;
        for (int i = getChildCount(); --i >= 0; ) {
            sum += getChild(i).getMass();
        }
        return sum;
    }

    /**
     * The constant is 3 / (4 pi). A combined volume of 4.18879 gives a radius of 1.
     */
    @Override
    public final double getRadius() {
        // Radius of a sphere with the combined volume: cbrt(3 / (4 pi) * V).
        return getChildCount() == 1 ?
            getChild(0).getRadius() :
            MathUtil.cbrt(0.238732414637843 * getVolume());
    }

    @Override
    public MutableVector3 getPosition() {
        int count;
        // One child gives its exact position. This avoids the mass weighting, which would divide
        // by zero for a massless child.
        if ((count = getChildCount()) == 1) {
            ReadablePosition pos = getChild(0).getPosition();
            positionCache.translateRaw(pos.getX(), pos.getY(), pos.getZ());}
        else {
            double mTotal = 0.0;
            double rxTotal = 0.0;
            double ryTotal = 0.0;
            double rzTotal = 0.0;
            // This is the mass-weighted centre, sum(m*r) / sum(m). For example, masses 1 and 3 at
            // x = 0 and x = 4 give x = 3.
            for (int i = count; --i >= 0;) {
                Component2 component = getChild(i);
                double m = component.getMass();
                mTotal += m;
                ReadablePosition pos = component.getPosition();
                rxTotal += m * pos.getX();
                ryTotal += m * pos.getY();
                rzTotal += m * pos.getZ();
            }
            // This fallback runs only when the masses sum to exactly zero. A nested system counts
            // as many times as it has leaves, so the result is the plain mean of the leaf
            // positions.
            if (mTotal == 0.0) {
                // The total object mass is zero -- weight by number of
                // children instead.
                rxTotal = 0.0;
                ryTotal = 0.0;
                rzTotal = 0.0;
                for (int i = count; --i >= 0;) {
                    Component2 component = getChild(i);
                    double num;
                    if (component instanceof BodySystem) {
                        // The child is a collection. Weight by the
                        // number of bodies in that collection.
                        BodySystem dPos = (BodySystem) component;
                        num = dPos.countLeaves();
                    } else {
                        // The child is NOT a collection.
                        num = 1.0;
                    }
                    mTotal += num;
                    ReadablePosition pos = component.getPosition();
                    rxTotal += num * pos.getX();
                    ryTotal += num * pos.getY();
                    rzTotal += num * pos.getZ();
                }
            }
            // With no children, or a subsystem that has zero leaves, both totals stay zero and the
            // position becomes the origin.
            if (mTotal > 0.0) {
                double aTotal = 1.0 / mTotal;
                positionCache.translateRaw(aTotal * rxTotal, aTotal * ryTotal, aTotal * rzTotal);
            } else {
                positionCache.translateRaw(0.0, 0.0, 0.0);
            }
        }
        // The same proxy object is returned on every call, so the caller must copy it before the
        // next call changes it.
        return positionCache;
    }

    @Override
    public Vector32 getVelocity() {
        int count;
        // The velocity is weighted the same way as getPosition(), including the zero-mass
        // fallback, so the two stay consistent.
        if ((count = getChildCount()) == 1) {
            ReadableVector vel = getChild(0).getVelocity();
            velocityCache.setComponentsRaw(vel.getX(), vel.getY(), vel.getZ());
        } else {
            double mTotal = 0.0;
            double vxTotal = 0.0;
            double vyTotal = 0.0;
            double vzTotal = 0.0;
            for (int ii = count; --ii >= 0;) {
                Component2 component = getChild(ii);
                double mass = component.getMass();
                mTotal += mass;
                ReadableVector vel = component.getVelocity();
                vxTotal += mass * vel.getX();
                vyTotal += mass * vel.getY();
                vzTotal += mass * vel.getZ();
            }
            if (mTotal == 0.0) {
                // The total object mass is zero -- weight by number of
                // children instead.
                vxTotal = 0.0;
                vyTotal = 0.0;
                vzTotal = 0.0;
                for (int ii = count; --ii >= 0;) {
                    Component2 component = getChild(ii);
                    double num;
                    if (component instanceof BodySystem) {
                        // The child is a collection. Weight by the
                        // number of bodies in that collection.
                        BodySystem bSystem = (BodySystem) component;
                        num = bSystem.countLeaves();
                    } else {
                        // The child is NOT a collection.
                        num = 1.0;
                    }
                    mTotal += num;
                    ReadableVector vel = component.getVelocity();
                    vxTotal += num * vel.getX();
                    vyTotal += num * vel.getY();
                    vzTotal += num * vel.getZ();
                }
            }
            if (mTotal > 0.0) {
                double aTotal = 1.0 / mTotal;
                velocityCache.setComponentsRaw(aTotal * vxTotal, aTotal * vyTotal, aTotal * vzTotal);
            } else {
                velocityCache.setComponentsRaw(0.0, 0.0, 0.0);
            }
        }
        // The same vector object is returned on every call, and the next call overwrites it.
        return velocityCache;
    }

    @Override
    public final double getVolume() {
        double sum = 0.0;
        for (int i = getChildCount(); --i >= 0; ) {
            sum += getChild(i).getVolume();
        }
        return sum;
    }

    @Override
    public final double getArea() {
        double sum = 0.0;
        for (int i = getChildCount(); --i >= 0; ) {
            sum += getChild(i).getArea();
        }
        return sum;
    }

    /**
     * Calculates the total angular momentum of the collection,
     * around the center-of-mass and undergoing the average
     * velocity.
     * @param moment vector in which to store the angular momentum.
     * @return <code>moment</code>.
     */
    public final Vector32 accumulateMoment(Vector32 moment) {
        MutableVector3 position;
        Vector32 velocity;

        // A passive system reports a moment of zero and does not look at its children.
        moment.setZero();
        if (!isPassive()) {
            // NOTE: force object to recalculate mass-weighted
            // position and velocity of system and its children...
            position = getPosition();
            velocity = getVelocity();
            // ...then recalculate child momenta using stored values.
            Vector32 momentum = new Vector32();
            for (int i = getChildCount(); --i >= 0; ) {
                // Each child adds its own moment about this system's centre, and a nested system
                // also adds its internal moment.
                moment.add( getChild(i).computeAngularMomentum(position, velocity, momentum) );
            }
        }
        return moment;
    }

    @Override
    public final Vector32 computeAngularMomentum(
        ReadablePosition centerPosition,
        ReadableVector centerVelocity,
        Vector32 momentum)
    {
        // The orbital term is m * (r - rc) x (v - vc), measured relative to the given centre.
        ReadablePosition position = getPosition();
        double rx = position.getX() - centerPosition.getX();
        double ry = position.getY() - centerPosition.getY();
        double rz = position.getZ() - centerPosition.getZ();
        ReadableVector velocity = getVelocity();
        double vx = velocity.getX() - centerVelocity.getX();
        double vy = velocity.getY() - centerVelocity.getY();
        double vz = velocity.getZ() - centerVelocity.getZ();
        momentum.set(
            ry*vz - rz*vy,
            rz*vx - rx*vz,
            rx*vy - ry*vx);
        momentum.scale(getMass());
        // Keep this body's own moment; accumulateMoment() overwrites the vector.
        double mx = momentum.x;
        double my = momentum.y;
        double mz = momentum.z;
        // The moment saved above is added on top of the recursive internal moment.
        return accumulateMoment(momentum).add(mx, my, mz);
    }

    @Override
    public final double computeEnergy(Vector32 centerVelocity) {
        double vx, vy, vz;
        Vector32 velocity;

        // Calculate kinetic energy of the collection relative to
        // the supplied velocity.
        velocity = getVelocity();
        vx = velocity.getX() - centerVelocity.getX();
        vy = velocity.getY() - centerVelocity.getY();
        vz = velocity.getZ() - centerVelocity.getZ();
        // This is the kinetic energy of the bulk motion relative to centerVelocity. Children then
        // add their energy relative to this system's mean velocity.
        double energy = 0.5 * getMass() * (vx*vx + vy*vy + vz*vz);
        double childEnergy = 0.0;
        if (!isPassive()) {
            // This is fetched again because the cached velocity vector could have been overwritten
            // while getMass() ran.
            velocity = getVelocity();
            for (int i = getChildCount(); --i >= 0; ) {
                childEnergy += getChild(i).computeEnergy(velocity);
            }
        }
        return energy + childEnergy;
    }

    @Override
    public final double getFlux() {
        double sum = 0.0;
        for (int i = getChildCount(); --i >= 0; ) {
            sum += getChild(i).getFlux();
        }
        return sum;
    }

    /**
     * This is the total flux plus the pairwise Newtonian potential -G m1 m2 / r over the direct
     * children. Each unordered pair is counted once, and two children at the same position give an
     * infinite result.
     */
    public final double getPotentialEnergy() {
        double energy = getFlux();
        double sum = 0.0;

        for (int i1 = getChildCount(); --i1 >= 0;) {
            Component2 part1 = getChild(i1);
            double m1 = part1.getMass();
            // i2 < i1 keeps each pair to a single visit and skips self-pairs.
            for (int i2 = i1; --i2 >= 0;) {
                Component2 part2 = getChild(i2);
                double m2 = part2.getMass();
                double r = part1.distanceTo(part2);
                sum -= m1 * m2 / r;
            }
        }
        // 6.6725985e-11 is the gravitational constant.
        return energy + sum * 6.6725985e-11;
    }

    public abstract boolean isPassive();

    @Override
    public final double distanceTo(Component2 object) {
        return getPosition().distanceTo(object.getPosition());
    }

    /**
     * This returns the squared distance, not the distance itself.
     */
    public final double separation(Component2 body) {
        return getPosition().distanceSquaredTo(body.getPosition());
    }

    @Override
    public final double relativeSpeedSquared(ParticleSystem system) {
        return getVelocity().distanceSquaredTo(system.getVelocity());
    }

    /**
     * Finds the radius of a sphere centered at the position of this
     * collection which encloses all children.
     * @return smallest radius required to enclose all child objects,
     *     or zero if no child objects exist.
     */
    public final double getExtent() {
        double extent = 0.0;
        Component2 child;
        ReadablePosition center = getPosition();
        for (int ii = getChildCount(); --ii >= 0;) {
            child = getChild(ii);
            // The child's radius is included, so the sphere encloses the child's whole body and
            // not only its centre.
            double dist = center.distanceTo(child.getPosition()) + child.getRadius();
            if (extent < dist) {
                extent = dist;
            }
        }
        return extent;
    }

    /**
     * Returns the number of direct children. Subclasses <b>override this
     * method</b> and {@link #getChild(int)} to provide storage for a list
     * of objects. All other methods will act like a Composite.
     */
    public abstract int getChildCount();

    /**
     * Returns the direct child at the given index. Subclasses <b>override
     * this method</b> and {@link #getChildCount} to provide storage for a
     * list of objects; the aggregating methods of this class then act like
     * a Composite.
     */
    public abstract Component2 getChild(int index);

    /**
     * Fills a newly-allocated array with references to all leaf children
     * contained in this object.
     * @return new array containing references to all leaf children.
     */
    public final Component2[] getLeaves() {
        // The array is sized to the leaf count, which must match what collectLeaves() writes, or
        // the array index goes out of bounds.
        Component2[] array = new Component2[countLeaves()];
        int count = countLeaves();
        if (array.length < count) {
            array = new Component2[count];
        }
        collectLeaves(array, 0, this);
        return array;
    }

    /**
     * Leaves are written depth-first in child order, starting at baseIndex. The return value is
     * the next free index.
     */
    private int collectLeaves(Component2[] array, int baseIndex, BodySystem collection) {
        for (int i = 0, count = collection.getChildCount(); i < count; ++i) {
            Component2 child = collection.getChild(i);
            if (child instanceof BodySystem) {
                BodySystem dChild = (BodySystem) child;
                baseIndex = collectLeaves(array, baseIndex, dChild);
            } else {
                array[baseIndex++] = child;
            }
        }
        return baseIndex;
    }

    /**
     * Nested systems contribute their own leaf counts. Empty subsystems contribute zero.
     */
    public final int countLeaves() {
        int total = 0;
        for (int ii = getChildCount(); --ii >= 0;) {
            Component2 child = getChild(ii);
            if (child instanceof BodySystem) {
                BodySystem dChild = (BodySystem) child;
                total += dChild.countLeaves();
            } else {
                ++total;
            }
        }
        return total;
    }
};
