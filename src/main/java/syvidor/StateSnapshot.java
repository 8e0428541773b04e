/*
 * Records each body of a BodyCluster with its position and velocity components in parallel arrays
 * that share one index, plus a time and a stepSize. capture fills them from the cluster's linked
 * list. restore writes the values back into those same Body3 objects, rebuilds the cluster from
 * them and returns the saved time. copyFrom duplicates another snapshot: the numbers are copied,
 * while the Body3 entries are references to the same objects.
 */
package syvidor;

final class StateSnapshot {
    private Body3[] bodies = new Body3[0];
    private double[] xs, ys, zs, vxs, vys, vzs;
    
    private double time;
    double stepSize;
    
    public StateSnapshot() {
        xs = new double[0];
        ys = new double[0];
        zs = new double[0];
        vxs = new double[0];
        vys = new double[0];
        vzs = new double[0];
    }
    
    @Override @SuppressWarnings({"deprecation", "all"})
    protected final void finalize() throws Throwable {super.finalize();}
    
    /**
     * Reallocates all seven arrays only when the length changes, so equal-sized snapshots reuse
     * storage and old values stay until they are overwritten.
     */
    private void resize(final int size) {
        if(bodies.length != size) {
            bodies = new Body3[size];
            
            xs = new double[size];
            ys = new double[size];
            zs = new double[size];
            vxs = new double[size];
            vys = new double[size];
            vzs = new double[size];
        }
    }
    
    public final void copyFrom(final StateSnapshot state) {
        final int size = state.bodies.length;
        resize(size);
        
        System.arraycopy(state.bodies, 0, bodies, 0, size);
        
        System.arraycopy(state.xs, 0, xs, 0, size);
        System.arraycopy(state.ys, 0, ys, 0, size);
        System.arraycopy(state.zs, 0, zs, 0, size);
        System.arraycopy(state.vxs, 0, vxs, 0, size);
        System.arraycopy(state.vys, 0, vys, 0, size);
        System.arraycopy(state.vzs, 0, vzs, 0, size);
        
        time = state.time;
        stepSize = state.stepSize;
    }
    
    public final void capture(final BodyCluster bodies, final double time, final Criterion condition) {
        assert !bodies.hasBodies();
        resize(bodies.size);
        
        // The walk starts after head and must meet exactly bodies.size nodes: more would overrun
        // the arrays, and fewer would leave stale entries.
        int k = 0;
        
        for(Body3 body = bodies.head.next; body != null; body = body.next) {
            this.bodies[k] = body;
            
            xs[k] = body.posX;
            ys[k] = body.posY;
            zs[k] = body.posZ;
            vxs[k] = body.velX;
            vys[k] = body.velY;
            vzs[k] = body.velZ;
            
            ++k;
        }
        
        this.time = time;
        // stepSize takes the criterion's evaluate() value at capture time.
        stepSize = condition.evaluate();
    }
    
    public final double restore(final BodyCluster bodies) {
        // The cluster is reset before the values are written, then refilled by addAll in the saved
        // order.
        bodies.reset();
        final int count = this.bodies.length;
        
        for(int k = 0; k < count; ++k) {
            final Body3 body = this.bodies[k];
            
            body.setPosX(xs[k]);
            body.setPosY(ys[k]);
            body.setPosZ(zs[k]);
            body.setVelX(vxs[k]);
            body.setVelY(vys[k]);
            body.setVelZ(vzs[k]);
        }
        
        bodies.addAll(this.bodies);
        assert !bodies.hasBodies();
        
        return time;
    }
}
