/*
 * Advances a linked cluster of bodies through one time step and records, per body, how its
 * position and velocity moved away from the stored state before calling restoreState on it. An
 * empty cluster is left alone, and a lone body only has its forces cleared. A pair is handed whole
 * to the pair stepper. Larger clusters alternate drift stages, which move positions, with kick
 * stages, in which the NewtonianCalculator fills each body's velocity change before it is applied
 * scaled by a fraction of the step. setMuThreshold and setRadiationPressure push each setting into
 * the calculator, its existing workers and the pair stepper, so all three agree.
 */
package syvidor;

/**
 * Steps a body cluster with symplectic compositions of drift and kick stages,
 * handing clusters of two bodies to the 'stepper' PairInteraction.
 */
public final class MultiStageCalculator
{
    /**
     * Chooses which drift/kick sequence step() runs: values 0 to 7 select a case and any other
     * value runs no stages. The constructor always sets it to 6.
     */
    private byte stageCount;

    /**
     * Last value given to setMuThreshold; in this class it is read only by toString, while the
     * calculator, its workers and the stepper each hold their own copy.
     */
    private double muThreshold;
    /**
     * Last value given to setRadiationPressure; read only by toString.
     */
    private boolean radiationPressure;

    /**
     * Evaluates the pairwise velocity changes for every kick stage and owns the worker list that
     * the two setters update.
     */
    public NewtonianCalculator newtonian;
    /**
     * Steps clusters of exactly two bodies in place of the drift/kick sequence; each instance gets
     * its own KeplerPairInteraction.
     */
    private PairInteraction stepper;

    /**
     * Volatile, so a write on one thread is seen by others; step() sets it to false at entry,
     * before any early return.
     */
    public volatile boolean stepping;

    public MultiStageCalculator()
    {
        this((byte)0);
    }

    /**
     * Every instance builds its own calculator and pair stepper, so nothing is shared between
     * instances.
     */
    public MultiStageCalculator(byte asymmetric)
    {
        // 1) Create a Newtonian calculator for the evaluation of force.
        newtonian = new NewtonianCalculator();

        // 2) Create a PairInteraction stepper for clusters of two bodies.
        stepper = new KeplerPairInteraction();

        // 3) Select the composition scheme used by step().
        stageCount = 6;
    }

    @Override
    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    /**
     * Shows a fixed label and both settings; stageCount is not included.
     */
    @Override
    public final String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("MultiStageCalculator1");
        builder.append(", muThreshold=").append(muThreshold);
        builder.append(", radiationPressure=").append(radiationPressure);
        return builder.toString();
    }

    /**
     * The calculator's own field is set before the worker loop because ensureWorkers copies that
     * field into each worker it creates, so workers added later also start with the new threshold.
     */
    public final void setMuThreshold(double muThreshold)
    {
        this.muThreshold = muThreshold;

        NewtonianCalculator calculator = this.newtonian;
        calculator.muThreshold = muThreshold;

        // Counts down from the last worker to index 0; only workers that already exist at this
        // moment are updated.
        for (int i = calculator.workers.size(); --i >= 0;)
            ((ForceWorkerThread)calculator.workers.get(i)).threshold = muThreshold;

        // Pairs bypass the calculator entirely, so the stepper needs its own copy of the
        // threshold.
        stepper.muThreshold = muThreshold;
    }

    /**
     * Same propagation as setMuThreshold: the calculator field first, so that workers created
     * later by ensureWorkers inherit it, then each existing worker's weighted flag, then the pair
     * stepper.
     */
    public final void setRadiationPressure(boolean radiationPressure)
    {
        this.radiationPressure = radiationPressure;

        NewtonianCalculator calculator = this.newtonian;
        calculator.radiationPressure = radiationPressure;

        for (int i = calculator.workers.size(); --i >= 0;)
            ((ForceWorkerThread)calculator.workers.get(i)).weighted = radiationPressure;

        stepper.radiationPressure = radiationPressure;
    }

    /**
     * The cluster is walked as a linked list from head.next to null, with tail as its last body
     * and size as its length; each stage multiplies timeStep by a fixed factor, and several
     * factors are negative.
     */
    public final void step(BodyCluster cluster, double timeStep)
    {
        this.stepping = false;

        if (cluster.size == 0)
            return;

        // A single body has nothing to interact with, so no drift, kick or acc/jerk update
        // happens; its forces are only cleared.
        if (cluster.size == 1)
        {
            //~Don't call the Newtonian calculator for a single body.
            (cluster.head.next).clearForces();
            return;
        }

        // Pairs skip saveState, the stage sequence and the acc/jerk loop at the end; the stepper
        // alone decides what happens to both bodies.
        if (cluster.size == 2)
        {
            // For pairs, call the PairInteraction stepper.
            Body3 bodyA = cluster.head.next;
            // The second body is taken from tail, which for a cluster of size 2 should be the body
            // after head.next.
            Body3 bodyB = cluster.tail;

            bodyA.clearForces();
            bodyB.clearForces();

            stepper.interactPair(bodyA, bodyB, timeStep);
            return;
        }

        // State is saved before the first stage because the loop after the switch reads the stored
        // fields to measure what the stages did, and then restores each body.
        for (Body3 body = cluster.head.next; body != null; body = body.next)
            body.saveState();

        // Every case starts and ends with a drift and alternates drifts with kicks; the factors in
        // cases 1 to 4 read the same forwards and backwards.
        switch (stageCount)
        {
            // Half drift, full kick, half drift: the drift factors sum to one and the single kick
            // uses the whole step, so positions and velocities each advance by timeStep in total.
            case 0: // Leapfrog update.
                drift(cluster, timeStep * 0.5d);
                kick(cluster, timeStep * 1d);
                drift(cluster, timeStep * 0.5d);
                break;

            // The drift factors sum to one: 2·0.20724538589718786 + 2·0.4144907717943757 −
            // 2·0.12173615769156357 = 1. The kick factors do too: 4·0.4144907717943757 −
            // 0.6579630871775028 = 1. Each inner drift is the mean of its two neighbouring kicks,
            // e.g. (0.4144907717943757 − 0.6579630871775028)/2 = −0.12173615769156357, and each
            // outer drift is half the outer kick.
            case 1:
                drift(cluster, timeStep * 0.20724538589718786);
                kick(cluster, timeStep * 0.4144907717943757);
                drift(cluster, timeStep * 0.4144907717943757);
                kick(cluster, timeStep * 0.4144907717943757);
                drift(cluster, timeStep * -0.12173615769156357);
                kick(cluster, timeStep * -0.6579630871775028);
                drift(cluster, timeStep * -0.12173615769156357);
                kick(cluster, timeStep * 0.4144907717943757);
                drift(cluster, timeStep * 0.4144907717943757);
                kick(cluster, timeStep * 0.4144907717943757);
                drift(cluster, timeStep * 0.20724538589718786);
                break;

            // Same layout as case 1 with nine kicks: the outer drift 0.19608072200365706 is half
            // the first kick, and the next drift 0.36238029039833675 is the mean of kicks
            // 0.3921614440073141 and 0.33259913678935943.
            case 2:
                drift(cluster, timeStep * 0.19608072200365706);
                kick(cluster, timeStep * 0.3921614440073141);
                drift(cluster, timeStep * 0.36238029039833675);
                kick(cluster, timeStep * 0.33259913678935943);
                drift(cluster, timeStep * -0.18682351788413995);
                kick(cluster, timeStep * -0.7062461725576393);
                drift(cluster, timeStep * -0.3120162881320443);
                kick(cluster, timeStep * 0.0822135962935508);
                drift(cluster, timeStep * 0.4403787936141904);
                kick(cluster, timeStep * 0.7985439909348301);
                drift(cluster, timeStep * 0.4403787936141904);
                kick(cluster, timeStep * 0.0822135962935508);
                drift(cluster, timeStep * -0.3120162881320443);
                kick(cluster, timeStep * -0.7062461725576393);
                drift(cluster, timeStep * -0.18682351788413995);
                kick(cluster, timeStep * 0.33259913678935943);
                drift(cluster, timeStep * 0.36238029039833675);
                kick(cluster, timeStep * 0.3921614440073141);
                drift(cluster, timeStep * 0.19608072200365706);
                break;

            // Fifteen kicks and sixteen drifts with the same layout: 0.3708351821753065 is half of
            // 0.741670364350613, and 0.16628476927529068 is the mean of 0.741670364350613 and
            // −0.4091008258000316.
            case 3:
                drift(cluster, timeStep * 0.3708351821753065);
                kick(cluster, timeStep * 0.741670364350613);
                drift(cluster, timeStep * 0.16628476927529068);
                kick(cluster, timeStep * -0.4091008258000316);
                drift(cluster, timeStep * -0.1091730577518966);
                kick(cluster, timeStep * 0.1907547102962384);
                drift(cluster, timeStep * -0.19155388040992194);
                kick(cluster, timeStep * -0.5738624711160822);
                drift(cluster, timeStep * -0.13739914490621316);
                kick(cluster, timeStep * 0.2990641813036559);
                drift(cluster, timeStep * 0.31684454977447707);
                kick(cluster, timeStep * 0.33462491824529816);
                drift(cluster, timeStep * 0.3249590053210324);
                kick(cluster, timeStep * 0.3152930923967666);
                drift(cluster, timeStep * -0.24079742347807492);
                kick(cluster, timeStep * -0.7968879393529165);
                drift(cluster, timeStep * -0.24079742347807492);
                kick(cluster, timeStep * 0.3152930923967666);
                drift(cluster, timeStep * 0.3249590053210324);
                kick(cluster, timeStep * 0.33462491824529816);
                drift(cluster, timeStep * 0.31684454977447707);
                kick(cluster, timeStep * 0.2990641813036559);
                drift(cluster, timeStep * -0.13739914490621316);
                kick(cluster, timeStep * -0.5738624711160822);
                drift(cluster, timeStep * -0.19155388040992194);
                kick(cluster, timeStep * 0.1907547102962384);
                drift(cluster, timeStep * -0.1091730577518966);
                kick(cluster, timeStep * -0.4091008258000316);
                drift(cluster, timeStep * 0.16628476927529068);
                kick(cluster, timeStep * 0.741670364350613);
                drift(cluster, timeStep * 0.3708351821753065);
                break;

            // Thirty-three kicks and thirty-four drifts, the most kicks of any case here; each
            // kick runs a full Newtonian pass, so this case costs the most force evaluations per
            // step.
            case 4:
                drift(cluster, timeStep * 0.06156763435491497);
                kick(cluster, timeStep * 0.12313526870982994);
                drift(cluster, timeStep * 0.4497925428396015);
                kick(cluster, timeStep * 0.7764498169693731);
                drift(cluster, timeStep * 0.46275235888252175);
                kick(cluster, timeStep * 0.14905490079567046);
                drift(cluster, timeStep * -0.011726355699133495);
                kick(cluster, timeStep * -0.17250761219393745);
                drift(cluster, timeStep * -0.3606100101909696);
                kick(cluster, timeStep * -0.5487124081880018);
                drift(cluster, timeStep * -0.20290737698479172);
                kick(cluster, timeStep * 0.1428976542184184);
                drift(cluster, timeStep * -0.0856471392107251);
                kick(cluster, timeStep * -0.3141919326398686);
                drift(cluster, timeStep * -0.0937412476221291);
                kick(cluster, timeStep * 0.1267094373956104);
                drift(cluster, timeStep * 0.15057839161871178);
                kick(cluster, timeStep * 0.17444734584181312);
                drift(cluster, timeStep * 0.3088163962480494);
                kick(cluster, timeStep * 0.4431854466542857);
                drift(cluster, timeStep * -0.18815177951435258);
                kick(cluster, timeStep * -0.8194890056829909);
                drift(cluster, timeStep * -0.34283177414904753);
                kick(cluster, timeStep * 0.13382545738489582);
                drift(cluster, timeStep * 0.3894578463145009);
                kick(cluster, timeStep * 0.645090235244106);
                drift(cluster, timeStep * -0.03713656822755729);
                kick(cluster, timeStep * -0.7193633716992206);
                drift(cluster, timeStep * -0.2549247767822921);
                kick(cluster, timeStep * 0.2095138181346365);
                drift(cluster, timeStep * -0.02938365663586201);
                kick(cluster, timeStep * -0.2682811314063605);
                drift(cluster, timeStep * 0.2840955147585603);
                kick(cluster, timeStep * 0.8364721609234811);
                drift(cluster, timeStep * 0.2840955147585603);
                kick(cluster, timeStep * -0.2682811314063605);
                drift(cluster, timeStep * -0.02938365663586201);
                kick(cluster, timeStep * 0.2095138181346365);
                drift(cluster, timeStep * -0.2549247767822921);
                kick(cluster, timeStep * -0.7193633716992206);
                drift(cluster, timeStep * -0.03713656822755729);
                kick(cluster, timeStep * 0.645090235244106);
                drift(cluster, timeStep * 0.3894578463145009);
                kick(cluster, timeStep * 0.13382545738489582);
                drift(cluster, timeStep * -0.34283177414904753);
                kick(cluster, timeStep * -0.8194890056829909);
                drift(cluster, timeStep * -0.18815177951435258);
                kick(cluster, timeStep * 0.4431854466542857);
                drift(cluster, timeStep * 0.3088163962480494);
                kick(cluster, timeStep * 0.17444734584181312);
                drift(cluster, timeStep * 0.15057839161871178);
                kick(cluster, timeStep * 0.1267094373956104);
                drift(cluster, timeStep * -0.0937412476221291);
                kick(cluster, timeStep * -0.3141919326398686);
                drift(cluster, timeStep * -0.0856471392107251);
                kick(cluster, timeStep * 0.1428976542184184);
                drift(cluster, timeStep * -0.20290737698479172);
                kick(cluster, timeStep * -0.5487124081880018);
                drift(cluster, timeStep * -0.3606100101909696);
                kick(cluster, timeStep * -0.17250761219393745);
                drift(cluster, timeStep * -0.011726355699133495);
                kick(cluster, timeStep * 0.14905490079567046);
                drift(cluster, timeStep * 0.46275235888252175);
                kick(cluster, timeStep * 0.7764498169693731);
                drift(cluster, timeStep * 0.4497925428396015);
                kick(cluster, timeStep * 0.12313526870982994);
                drift(cluster, timeStep * 0.06156763435491497);
                break;

            // Three kicks and four drifts, with factors read from ForestRuthIntegrator's static
            // fields.
            case 5:
                drift(cluster, timeStep * ForestRuthIntegrator.firstDriftFactor);
                kick(cluster, timeStep * ForestRuthIntegrator.jumpWeight);
                drift(cluster, timeStep * ForestRuthIntegrator.firstKickFactor);
                kick(cluster, timeStep * ForestRuthIntegrator.centralWeight);
                drift(cluster, timeStep * ForestRuthIntegrator.secondKickFactor);
                kick(cluster, timeStep * ForestRuthIntegrator.outerWeight);
                drift(cluster, timeStep * ForestRuthIntegrator.finalDriftFactor);
                break;

            // The case the constructor selects: seven kicks and eight drifts, with factors read
            // from Yoshida6Integrator and each inner drift field named after the two kicks it sits
            // between.
            case 6:
                drift(cluster, timeStep * Yoshida6Integrator.halfB);
                kick(cluster, timeStep * Yoshida6Integrator.weightB);
                drift(cluster, timeStep * Yoshida6Integrator.halfBC);
                kick(cluster, timeStep * Yoshida6Integrator.weightC);
                drift(cluster, timeStep * Yoshida6Integrator.halfCD);
                kick(cluster, timeStep * Yoshida6Integrator.weightD);
                drift(cluster, timeStep * Yoshida6Integrator.halfDE);
                kick(cluster, timeStep * Yoshida6Integrator.centerWeight);
                drift(cluster, timeStep * Yoshida6Integrator.halfEF);
                kick(cluster, timeStep * Yoshida6Integrator.weightF);
                drift(cluster, timeStep * Yoshida6Integrator.halfFG);
                kick(cluster, timeStep * Yoshida6Integrator.weightG);
                drift(cluster, timeStep * Yoshida6Integrator.halfGH);
                kick(cluster, timeStep * Yoshida6Integrator.weightH);
                drift(cluster, timeStep * Yoshida6Integrator.halfH);
                break;

            // Fifteen kicks and sixteen drifts from Yoshida8Integrator, laid out in the same way
            // as case 6.
            case 7:
                drift(cluster, timeStep * Yoshida8Integrator.halfB);
                kick(cluster, timeStep * Yoshida8Integrator.weightB);
                drift(cluster, timeStep * Yoshida8Integrator.halfBC);
                kick(cluster, timeStep * Yoshida8Integrator.weightC);
                drift(cluster, timeStep * Yoshida8Integrator.halfCD);
                kick(cluster, timeStep * Yoshida8Integrator.weightD);
                drift(cluster, timeStep * Yoshida8Integrator.halfDE);
                kick(cluster, timeStep * Yoshida8Integrator.weightE);
                drift(cluster, timeStep * Yoshida8Integrator.halfEF);
                kick(cluster, timeStep * Yoshida8Integrator.weightF);
                drift(cluster, timeStep * Yoshida8Integrator.halfFG);
                kick(cluster, timeStep * Yoshida8Integrator.weightG);
                drift(cluster, timeStep * Yoshida8Integrator.halfGH);
                kick(cluster, timeStep * Yoshida8Integrator.weightH);
                drift(cluster, timeStep * Yoshida8Integrator.halfHI);
                kick(cluster, timeStep * Yoshida8Integrator.centerWeight);
                drift(cluster, timeStep * Yoshida8Integrator.halfIJ);
                kick(cluster, timeStep * Yoshida8Integrator.weightJ);
                drift(cluster, timeStep * Yoshida8Integrator.halfJK);
                kick(cluster, timeStep * Yoshida8Integrator.weightK);
                drift(cluster, timeStep * Yoshida8Integrator.halfKL);
                kick(cluster, timeStep * Yoshida8Integrator.weightL);
                drift(cluster, timeStep * Yoshida8Integrator.halfLM);
                kick(cluster, timeStep * Yoshida8Integrator.weightM);
                drift(cluster, timeStep * Yoshida8Integrator.halfMN);
                kick(cluster, timeStep * Yoshida8Integrator.weightN);
                drift(cluster, timeStep * Yoshida8Integrator.halfNO);
                kick(cluster, timeStep * Yoshida8Integrator.weightO);
                drift(cluster, timeStep * Yoshida8Integrator.halfOP);
                kick(cluster, timeStep * Yoshida8Integrator.weightP);
                drift(cluster, timeStep * Yoshida8Integrator.halfP);
                break;

            // No stages run here, but the loop below still runs on the bodies as they were saved.
            default:
                break;
        }

        // Record each body's departure from free motion over the step.
        for (Body3 body = cluster.head.next; body != null; body = body.next)
        {
            // acc holds the position change minus what the stored velocity alone would give over
            // timeStep; e.g. a body that moved 5 along x with storedVelX 2 and timeStep 2 gets
            // accX = 5 − 4 = 1.
            body.accX = body.posX - body.storedPosX - body.storedVelX * timeStep;
            body.accY = body.posY - body.storedPosY - body.storedVelY * timeStep;
            body.accZ = body.posZ - body.storedPosZ - body.storedVelZ * timeStep;
            // jerk holds the plain velocity change over the step, with no scaling by time.
            body.jerkX = body.velX - body.storedVelX;
            body.jerkY = body.velY - body.storedVelY;
            body.jerkZ = body.velZ - body.storedVelZ;
            // Called only after both differences are taken, so they are measured against the state
            // the stages produced.
            body.restoreState();
        }
    }

    /**
     * Moves each body through addScaledVel with the given fraction of the step; a negative
     * fraction, used in several cases, moves bodies backward.
     */
    private static void drift(BodyCluster cluster, double partialTimeStep)
    {
        Body3 body = cluster.head.next;

        while (body != null)
        {
            body.addScaledVel(partialTimeStep);
            body = body.next;
        }
    }

    /**
     * A kick makes three passes over the list: reset each body's velocity change, let the
     * calculator accumulate the pairwise contributions, then add that change scaled by the
     * fraction.
     */
    private void kick(BodyCluster cluster, double partialTimeStep)
    {
        Body3 body = cluster.head.next;

        while (body != null)
        {
            // Reset first so that contributions from an earlier kick are not applied again.
            body.clearDeltaVel();
            body = body.next;
        }

        // With more than two threads this splits the list among worker threads and waits for all
        // of them, so the pass below sees every contribution.
        newtonian.step(cluster);

        body = cluster.head.next;

        while (body != null)
        {
            // Velocities change only here; positions move only in drift stages.
            body.addScaledDeltaVel(partialTimeStep);
            body = body.next;
        }
    }

} // End of MultiStageCalculator class.
