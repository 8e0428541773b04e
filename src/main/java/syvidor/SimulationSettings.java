/*
 * Holds a simulation's integrator and its physics, time-step and collision options, stores them in
 * a versioned binary form, and reports changes to registered listeners. Each setter writes its
 * field only when the value differs, then fires a SettingsEvent with a code from 1 to 13 naming
 * the field. readFrom goes through these setters, so loading a file notifies listeners once for
 * each value that actually changes. writeTo always writes format 12, while readFrom accepts
 * formats 7 to 12 and leaves fields a format lacks at their current values. equals and hashCode
 * cover the same thirteen fields and leave out the integrator and the listeners.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.EventListener;

public final class SimulationSettings implements Persistable {
      /**
       * Indexed by the change codes passed to fireChange, 1 to 13, so length 14 is needed for code
       * 13 to fit. Both constructors set every slot true, so every code notifies.
       */
      private boolean[] notifyEnabled = new boolean[14];              // Initialized in non-static initializer
      
      public static final int[] ORDER = new int[] {0, 1, 2};
      
      /**
       * The integrator. writeTo stores its two identifying bytes, and the copy constructor
       * rebuilds one from the first byte instead of sharing the object.
       */
      public Sim evolver;
      public boolean oblateness, generalRelativity, radiationPressure;
      public double timeStep, maxTimInt, minPerOrbit, massThreshold;
      public boolean simpleGroups, soundEffects;
      public double coefficientOfRestitution, coefficientOfFriction;
      public int collisionType;
      public boolean optimizedBounces;
      
      /**
       * Each instance has its own list. The copy constructor starts a new, empty one, so listeners
       * of the source are not carried over.
       */
      private ListenerList listeners;
      
      
      /**
       * Defaults: one-unit time step, no time limit, 100 steps per orbit, restitution 0.8, no
       * friction, optimized bounces on, and every physics option off.
       */
      public SimulationSettings() {
            listeners   = new ListenerList();
            // Counts down from length − 1 to 0, turning on notification for every code.
            int bi      = notifyEnabled.length;
            while (--bi >= 0)
                  notifyEnabled[bi]   = true;
            evolver     = new NBodyIntegrator();
            oblateness  = false;
            generalRelativity  = false;
            radiationPressure = false;
            timeStep    = 1.0;
            maxTimInt   = Double.POSITIVE_INFINITY;
            massThreshold     = 0;
            minPerOrbit = 100.0;
            simpleGroups      = false;
            collisionType     = 0;
            soundEffects      = false;
            coefficientOfRestitution = 0.8;
            coefficientOfFriction = 0;
            optimizedBounces  = true;
      }
      
      
      
      /**
       * Copies every option field from the given settings but none of its listeners. Field writes
       * here bypass the setters, so no events fire.
       */
      public SimulationSettings(SimulationSettings copyFrom) {
            listeners   = new ListenerList();
            int bi      = notifyEnabled.length;
            while (--bi >= 0)
                  notifyEnabled[bi]   = true;
            // createEvolver returns a new NBodyIntegrator for every byte, so the copy gets its own
            // integrator object.
            evolver           = createEvolver(copyFrom.evolver.getByteA());
            oblateness        = copyFrom.oblateness;
            generalRelativity = copyFrom.generalRelativity;
            radiationPressure = copyFrom.radiationPressure;
            timeStep          = copyFrom.timeStep;
            maxTimInt         = copyFrom.maxTimInt;
            massThreshold     = copyFrom.massThreshold;
            minPerOrbit       = copyFrom.minPerOrbit;
            simpleGroups      = copyFrom.simpleGroups;
            collisionType     = copyFrom.collisionType;
            soundEffects      = copyFrom.soundEffects;
            coefficientOfRestitution = copyFrom.coefficientOfRestitution;
            coefficientOfFriction  = copyFrom.coefficientOfFriction;
            optimizedBounces     = copyFrom.optimizedBounces;
      }
      
      
      
      protected final void finalize() throws Throwable {
            super.finalize();
      }
      
      
      
      
      /**
       * Compares the thirteen option fields with ==. The integrator and the listener list take no
       * part, so two settings with different listeners can be equal.
       */
      public final boolean equals(Object object2) {
            if (object2 == this)    return true;
            if (!(object2 instanceof SimulationSettings))
                  return false;
            SimulationSettings   u2  = (SimulationSettings)object2;
            return  oblateness == u2.oblateness &&
                  generalRelativity == u2.generalRelativity &&
                  radiationPressure == u2.radiationPressure &&
                  timeStep == u2.timeStep &&
                  maxTimInt == u2.maxTimInt &&
                  massThreshold == u2.massThreshold &&
                  minPerOrbit == u2.minPerOrbit &&
                  simpleGroups == u2.simpleGroups &&
                  collisionType == u2.collisionType &&
                  soundEffects == u2.soundEffects &&
                  coefficientOfRestitution == u2.coefficientOfRestitution &&
                  coefficientOfFriction == u2.coefficientOfFriction &&
                  optimizedBounces == u2.optimizedBounces;
      }
      
      
      /**
       * Starts at 16864 and folds in the same thirteen fields as equals, each step multiplying by
       * 31. Booleans add 1 or 0, and each double is reduced to an int by XOR-ing the high and low
       * 32 bits of its bit pattern.
       */
      public final int hashCode() {
            int hash = 16864;
            hash   = 31 * hash + (oblateness ? 1 : 0);
            hash   = 31 * hash + (generalRelativity ? 1 : 0);
            hash   = 31 * hash + (radiationPressure ? 1 : 0);
            long hashLong   = Double.doubleToLongBits(timeStep);
            hash   = 31 * hash + (int)(hashLong ^ (hashLong >>> 32));
            hashLong    = Double.doubleToLongBits(maxTimInt);
            hash   = 31 * hash + (int)(hashLong ^ (hashLong >>> 32));
            hashLong    = Double.doubleToLongBits(massThreshold);
            hash   = 31 * hash + (int)(hashLong ^ (hashLong >>> 32));
            hashLong    = Double.doubleToLongBits(minPerOrbit);
            hash   = 31 * hash + (int)(hashLong ^ (hashLong >>> 32));
            hash   = 31 * hash + (simpleGroups ? 1 : 0);
            hash   = 31 * hash + collisionType;
            hash   = 31 * hash + (soundEffects ? 1 : 0);
            hashLong    = Double.doubleToLongBits(coefficientOfRestitution);
            hash   = 31 * hash + (int)(hashLong ^ (hashLong >>> 32));
            hashLong    = Double.doubleToLongBits(coefficientOfFriction);
            hash   = 31 * hash + (int)(hashLong ^ (hashLong >>> 32));
            hash   = 31 * hash + (optimizedBounces ? 1 : 0);
            return hash;
      }
      
      
      
      public final String toString() {
            StringBuilder text   = new StringBuilder(256);
            text.append("evolver = ").append(evolver);
            text.append(", oblateness = ").append(oblateness);
            text.append(", generalRelativity = ").append(generalRelativity);
            text.append(", radiationPressure = ").append(radiationPressure);
            text.append(", timeStep = ").append(timeStep);
            text.append(", maxTimInt = ").append(maxTimInt);
            text.append(", massThreshold = ").append(massThreshold);
            text.append(", minPerOrbit = ").append(minPerOrbit);
            text.append(", simpleGroups = ").append(simpleGroups);
            text.append(", collisionType = ").append(collisionType);
            text.append(", soundEffects = ").append(soundEffects);
            text.append(", coefficientOfRestitution = ").append(coefficientOfRestitution);
            text.append(", coefficientOfFriction = ").append(coefficientOfFriction);
            text.append(", optimizedBounces = ").append(optimizedBounces);
            return text.toString();
      }
      
      
      
      /**
       * Reads the settings in any of the stored formats 7 through 12.
       */
      public final void readFrom(DataInput in) throws IOException {
            // The first byte names the format. Any value outside 7 to 12 throws ByteIOException
            // after that one byte, with no field changed.
            byte    t         = in.readByte();
            // Format 12 holds the fields in the order writeTo emits them, with oblateness last
            // before the padding.
            if (t == 12) {
                  // Both integrator bytes are stored; only the first is handed to createEvolver,
                  // and the second is read and dropped.
                  byte evolverA   = (byte)in.readByte();
                  in.readByte();
                  createEvolver(evolverA);
                  setGeneralRelativity((boolean)in.readBoolean());
                  setRadiationPressure((boolean)in.readBoolean());
                  setTimeStep((double)in.readDouble());
                  setMaxTimInt((double)in.readDouble());
                  setMassThreshold((double)in.readDouble());
                  setMinPerOrbit((double)in.readDouble());
                  setSimpleGroups((boolean)in.readBoolean());
                  setCollisionType((int)in.readInt());
                  setSoundEffects((boolean)in.readBoolean());
                  setCoefficientOfRestitution((double)in.readDouble());
                  setCoefficientOfFriction((double)in.readDouble());
                  setOptimizedBounces((boolean)in.readBoolean());
                  // Oblateness exists only in format 12; every older branch leaves it untouched.
                  setOblateness((boolean)in.readBoolean());
                  
                  // These five reads skip a boolean, an int and three doubles, matching the
                  // padding writeTo appends.
                  in.readBoolean();
                  in.readInt();
                  in.readDouble();
                  in.readDouble();
                  in.readDouble();
            }
            else if (t == 11) {
                  // Format 11 has no oblateness. It puts optimized bounces before the two
                  // coefficients and sound effects after them, and its padding adds a short before
                  // the int.
                  createEvolver((byte)in.readByte());
                  setGeneralRelativity((boolean)in.readBoolean());
                  setRadiationPressure((boolean)in.readBoolean());
                  setTimeStep((double)in.readDouble());
                  setMaxTimInt((double)in.readDouble());
                  setMassThreshold((double)in.readDouble());
                  setMinPerOrbit((double)in.readDouble());
                  setSimpleGroups((boolean)in.readBoolean());
                  setCollisionType((int)in.readInt());
                  setOptimizedBounces((boolean)in.readBoolean());
                  setCoefficientOfRestitution((double)in.readDouble());
                  setCoefficientOfFriction((double)in.readDouble());
                  setSoundEffects((boolean)in.readBoolean());
                  
                  in.readBoolean();
                  in.readShort();
                  in.readInt();
                  in.readDouble();
                  in.readDouble();
                  in.readDouble();
            }
            else if (t == 10) {
                  // Formats 8 to 10 follow the two physics flags with an ignored boolean and a
                  // byte.
                  createEvolver((byte)in.readByte());
                  setGeneralRelativity((boolean)in.readBoolean());
                  setRadiationPressure((boolean)in.readBoolean());
                  in.readBoolean();
                  // A byte of 2 turns general relativity on even when the boolean just read was
                  // false. For example, false then 2 ends with the flag set and one change event,
                  // false then 1 leaves it off.
                  if ((int)in.readByte() == 2)
                        setGeneralRelativity(true);
                  setTimeStep((double)in.readDouble());
                  setMaxTimInt((double)in.readDouble());
                  setMassThreshold((double)in.readDouble());
                  setMinPerOrbit((double)in.readDouble());
                  
                  // The long between the minimum per orbit and the group flag is skipped.
                  in.readLong();
                  setSimpleGroups((boolean)in.readBoolean());
                  setCollisionType((int)in.readInt());
                  setCoefficientOfRestitution((double)in.readDouble());
                  setCoefficientOfFriction((double)in.readDouble());
                  
                  in.readBoolean();
                  // The boolean read just before is discarded, and optimized bounces is switched
                  // on for every format 10 file.
                  setOptimizedBounces(true);
                  
                  in.readDouble();
                  in.readDouble();
                  in.readDouble();
            }
            else if (t == 9) {
                  // Format 9 stores the minimum per orbit near the end, after the two
                  // coefficients, instead of after the mass threshold.
                  createEvolver((byte)in.readByte());
                  setGeneralRelativity((boolean)in.readBoolean());
                  setRadiationPressure((boolean)in.readBoolean());
                  in.readBoolean();
                  if ((int)in.readByte() == 2)
                        setGeneralRelativity(true);
                  setTimeStep((double)in.readDouble());
                  setMaxTimInt((double)in.readDouble());
                  setMassThreshold((double)in.readDouble());
                  
                  in.readLong();
                  setSimpleGroups((boolean)in.readBoolean());
                  setCollisionType((int)in.readInt());
                  setCoefficientOfRestitution((double)in.readDouble());
                  setCoefficientOfFriction((double)in.readDouble());
                  
                  double storedMinPerOrbit = (double)in.readDouble();
                  // A stored value of zero or below keeps the current setting. For example, 0
                  // leaves 100 from the default constructor, while 250 replaces it.
                  setMinPerOrbit(storedMinPerOrbit > 0 ? storedMinPerOrbit : minPerOrbit);
                  in.readDouble();
                  in.readDouble();
                  in.readBoolean();
            }
            else if (t == 8) {
                  // Format 8 has no minimum per orbit. Its collision type and coefficients come
                  // before the group flag.
                  createEvolver((byte)in.readByte());
                  setGeneralRelativity((boolean)in.readBoolean());
                  setRadiationPressure((boolean)in.readBoolean());
                  in.readBoolean();
                  if ((int)in.readByte() == 2)
                        setGeneralRelativity(true);
                  setTimeStep((double)in.readDouble());
                  setMaxTimInt((double)in.readDouble());
                  setMassThreshold((double)in.readDouble());
                  
                  setCollisionType((int)in.readInt());
                  setCoefficientOfRestitution((double)in.readDouble());
                  setCoefficientOfFriction((double)in.readDouble());
                  setSimpleGroups((boolean)in.readBoolean());
                  
                  in.readLong();
                  in.readDouble();
                  in.readDouble();
                  in.readBoolean();
            }
            else if (t == 7) {
                  // Format 7 has no time limit, minimum per orbit, groups, sound or bounce option,
                  // so those keep their current values.
                  createEvolver((byte)in.readByte());
                  // Radiation pressure is always off for this format, which stores none.
                  setRadiationPressure(false);
                  setTimeStep((double)in.readDouble());
                  setMassThreshold((double)in.readDouble());
                  setCollisionType((int)in.readInt());
                  setCoefficientOfRestitution((double)in.readDouble());
                  setCoefficientOfFriction((double)in.readDouble());
                  setGeneralRelativity((boolean)in.readBoolean());
                  
                  in.readBoolean();
            }
            else
                  throw new ByteIOException(t);
      }
      
      
      
      /**
       * Always writes format 12 in the exact order its branch in readFrom reads. Any change to one
       * side has to be made on the other too.
       */
      public final void writeTo(DataOutput out) throws IOException {
            out.writeByte(12);
            out.writeByte((byte)evolver.getByteA());
            // The second integrator byte is written here, though readFrom skips it.
            out.writeByte((byte)evolver.getByteB());
            out.writeBoolean((boolean)generalRelativity);
            out.writeBoolean((boolean)radiationPressure);
            out.writeDouble((double)timeStep);
            out.writeDouble((double)maxTimInt);
            out.writeDouble((double)massThreshold);
            out.writeDouble((double)minPerOrbit);
            out.writeBoolean((boolean)simpleGroups);
            out.writeInt((int)collisionType);
            out.writeBoolean((boolean)soundEffects);
            out.writeDouble((double)coefficientOfRestitution);
            out.writeDouble((double)coefficientOfFriction);
            out.writeBoolean((boolean)optimizedBounces);
            out.writeBoolean((boolean)oblateness);
            
            // Padding of a boolean, an int and three doubles, all zero, which the format 12 reader
            // skips.
            out.writeBoolean(false);
            out.writeInt(0);
            out.writeDouble(0);
            out.writeDouble(0);
            out.writeDouble(0);
      }
      
      
      
      // ********************************************************************
      // *****     CHANGE THE STATE OF THE UNDO HISTORY
      // ********************************************************************
      public final void setOblateness(boolean newOblateness) {
            // Every setter follows this pattern: write and notify only when the value differs, so
            // repeating the current value fires nothing. The code passed on selects the
            // notifyEnabled slot and travels in the event to identify the field.
            if (oblateness != newOblateness) {
                  oblateness  = newOblateness;
                  fireChange(1);
            }
      }
      
      
      
      public final void setGeneralRelativity(boolean newGeneralRelativity) {
            if (generalRelativity != newGeneralRelativity) {
                  generalRelativity  = newGeneralRelativity;
                  fireChange(2);
            }
      }
      
      
      
      public final void setRadiationPressure(boolean newRadiationPressure) {
            if (radiationPressure != newRadiationPressure) {
                  radiationPressure  = newRadiationPressure;
                  fireChange(3);
            }
      }
      
      
      
      public final void setTimeStep(double newTimeStep) {
            // Double fields are compared with != before the event fires; an equal value leaves the
            // field and the listeners alone.
            if (timeStep != newTimeStep) {
                  timeStep    = newTimeStep;
                  fireChange(4);
            }
      }
      
      
      
      public final void setMaxTimInt(double newMaxTimInt) {
            if (maxTimInt != newMaxTimInt) {
                  maxTimInt   = newMaxTimInt;
                  fireChange(5);
            }
      }
      
      
      
      public final void setMassThreshold(double newMassThreshold) {
            if (massThreshold != newMassThreshold) {
                  massThreshold     = newMassThreshold;
                  fireChange(6);
            }
      }
      
      
      
      public final void setMinPerOrbit(double newMinPerOrbit) {
            if (minPerOrbit != newMinPerOrbit) {
                  minPerOrbit = newMinPerOrbit;
                  fireChange(7);
            }
      }
      
      
      
      public final void setSimpleGroups(boolean newSimpleGroups) {
            if (simpleGroups != newSimpleGroups) {
                  simpleGroups      = newSimpleGroups;
                  fireChange(8);
            }
      }
      
      
      
      public final void setCollisionType(int newCollisionType) {
            // Collision type is stored as any int; no range is checked here.
            if (collisionType != newCollisionType) {
                  collisionType     = newCollisionType;
                  fireChange(9);
            }
      }
      
      
      
      public final void setSoundEffects(boolean newSoundEffects) {
            if (soundEffects != newSoundEffects) {
                  soundEffects      = newSoundEffects;
                  fireChange(10);
            }
      }
      
      
      
      public final void setCoefficientOfRestitution(double newCoefficientOfRestitution) {
            if (coefficientOfRestitution != newCoefficientOfRestitution) {
                  coefficientOfRestitution = newCoefficientOfRestitution;
                  fireChange(11);
            }
      }
      
      
      
      public final void setCoefficientOfFriction(double newCoefficientOfFriction) {
            if (coefficientOfFriction != newCoefficientOfFriction) {
                  coefficientOfFriction   = newCoefficientOfFriction;
                  fireChange(12);
            }
      }
      
      
      
      public final void setOptimizedBounces(boolean newOptimizedBounces) {
            if (optimizedBounces != newOptimizedBounces) {
                  optimizedBounces  = newOptimizedBounces;
                  fireChange(13);
            }
      }
      
      
      
      /**
       * Every byte value, 17 included, yields a new NBodyIntegrator.
       */
      private static Sim createEvolver(byte evolverA) {
            switch(evolverA) {
                  case 17:
                  default:    return new NBodyIntegrator();
            }
      }
      
      
      
      
      
      
      // ********************************************************************
      // *****     LISTENER SUGGRT
      // ********************************************************************
      public final void addListener(BodyListener aListener) {
            // Listeners enter the private list only through this method, which takes a
            // BodyListener, so the cast in fireChange holds.
            listeners.add(aListener, false);
      }
      
      
      
      
      /**
       * Does nothing when the code's slot in notifyEnabled is false. Otherwise it builds one
       * SettingsEvent for the code and passes it to each listener returned by the list's next
       * method, until that returns null.
       */
      private void fireChange(int whatChanged) {
            if (notifyEnabled[whatChanged]) {
                  SettingsEvent  settingsEvent  = new SettingsEvent(this, whatChanged);
                  EventListener listener;
                  while ((listener = listeners.next()) != null)
                        ((BodyListener)listener).onEvent(settingsEvent);
            }
      }
}
