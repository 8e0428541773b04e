/*
 * Defines a fixed set of table columns for body data, each with a label key, the Java type of its
 * values and the ElementKey that picks its unit. Most keys start with "?" and match the keys
 * ElementInfoPanel passes to its label bundle, while DATE and TIME use bare keys. Columns whose
 * values are plain strings, body types, colors or integer sequences carry a null unit group
 * because no unit applies to them. Several columns share one unit group, so changing the unit for
 * that ElementKey changes all of them at once, for example every position, distance and semi-major
 * axis column under S_DISTANCE.
 */
package syvidor;

import java.awt.Color;

public enum Column {
    /**
     * Non-numeric columns such as this one pass null as the unit group, so code reading unitGroup
     * must handle null for them.
     */
    NAME("?Name", String.class, null),
    TYPE("?Type", BodyType.class, null),
    COLOR("?Color", Color.class, null),
    RADIUS("?Radius", NumericValue.class, ElementKey.S_RADIUS),
    LUMINOSITY("?Luminosity", NumericValue.class, ElementKey.S_LUMINOSITY),
    MASS("?Mass", NumericValue.class, ElementKey.S_MASS),
    ABS_POS_X("?AbsPosX", NumericValue.class, ElementKey.S_DISTANCE),
    ABS_POS_Y("?AbsPosY", NumericValue.class, ElementKey.S_DISTANCE),
    ABS_POS_Z("?AbsPosZ", NumericValue.class, ElementKey.S_DISTANCE),
    ABS_VEL_X("?AbsVelX", NumericValue.class, ElementKey.S_VELOCITY),
    ABS_VEL_Y("?AbsVelY", NumericValue.class, ElementKey.S_VELOCITY),
    ABS_VEL_Z("?AbsVelZ", NumericValue.class, ElementKey.S_VELOCITY),
    PARENT("?Parent", String.class, null),
    LINEAGE("?Lineage", IntSequence.class, null),
    DISTANCE("?Distance", NumericValue.class, ElementKey.S_DISTANCE),
    VELOCITY("?Velocity", NumericValue.class, ElementKey.S_VELOCITY),
    PERIOD("?Period", NumericValue.class, ElementKey.S_PERIOD),
    ORB_POS_X("?OrbPosX", NumericValue.class, ElementKey.S_DISTANCE),
    ORB_POS_Y("?OrbPosY", NumericValue.class, ElementKey.S_DISTANCE),
    ORB_POS_Z("?OrbPosZ", NumericValue.class, ElementKey.S_DISTANCE),
    ORB_VEL_X("?OrbVelX", NumericValue.class, ElementKey.S_VELOCITY),
    ORB_VEL_Y("?OrbVelY", NumericValue.class, ElementKey.S_VELOCITY),
    ORB_VEL_Z("?OrbVelZ", NumericValue.class, ElementKey.S_VELOCITY),
    SEMI_MAJOR("?SemiMajor", NumericValue.class, ElementKey.S_DISTANCE),
    ECCENTRICITY("?Eccentricity", NumericValue.class, ElementKey.S_ECCENTRICITY),
    INCLINATION("?Inclination", NumericValue.class, ElementKey.S_ANGLE),
    ASC_NODE("?AscNode", NumericValue.class, ElementKey.S_ANGLE),
    PERI_LONG("?PeriLong", NumericValue.class, ElementKey.S_ANGLE),
    TRUE_LONG("?TrueLong", NumericValue.class, ElementKey.S_ANGLE),
    ECCEN_LONG("?EccenLong", NumericValue.class, ElementKey.S_ANGLE),
    MEAN_LONG("?MeanLong", NumericValue.class, ElementKey.S_ANGLE),
    TRUE_ANOM("?TrueAnom", NumericValue.class, ElementKey.S_ANGLE),
    ECCEN_ANOM("?EccenAnom", NumericValue.class, ElementKey.S_ANGLE),
    MEAN_ANOM("?MeanAnom", NumericValue.class, ElementKey.S_ANGLE),
    PERI_ARG("?PeriArg", NumericValue.class, ElementKey.S_ANGLE),
    SURF_GRAV("?SurfGrav", NumericValue.class, ElementKey.S_ACCELERATION),
    ESCAPE_VEL("?EscapeVel", NumericValue.class, ElementKey.S_VELOCITY),
    HILL_RADIUS("?HillRadius", NumericValue.class, ElementKey.S_DISTANCE),
    HILL_RAD_NOW("?HillRadNow", NumericValue.class, ElementKey.S_DISTANCE),
    HILL_PERIOD("?HillPeriod", NumericValue.class, ElementKey.S_PERIOD),
    HILL_PER_NOW("?HillPerNow", NumericValue.class, ElementKey.S_PERIOD),
    /**
     * EPOCH shares G_DATE with DATE below, so both are shown in the same date unit.
     */
    EPOCH("?Epoch", NumericValue.class, ElementKey.G_DATE),
    RIGHT_ASC("?RightAsc", NumericValue.class, ElementKey.EQU_LONGITUDE),
    DECLINATION("?Declination", NumericValue.class, ElementKey.EQU_LATITUDE),
    RA_MOTION("?RAMotion", NumericValue.class, ElementKey.EQU_MOTION),
    DEC_MOTION("?DecMotion", NumericValue.class, ElementKey.EQU_MOTION),
    /**
     * EQU_MOTION and HOR_MOTION both use the key "?TotMotion", so a lookup by key alone cannot
     * tell them apart; only the unit group (EQU_MOTION or HOR_MOTION) differs.
     */
    EQU_MOTION("?TotMotion", NumericValue.class, ElementKey.EQU_MOTION),
    /**
     * EQU_POS_ANGLE and HOR_POS_ANGLE share "?PosAngle" in the same way, told apart only by their
     * unit groups.
     */
    EQU_POS_ANGLE("?PosAngle", NumericValue.class, ElementKey.EQU_POS_ANGLE),
    AZIMUTH("?Azimuth", NumericValue.class, ElementKey.HOR_LONGITUDE),
    ALTITUDE("?Altitude", NumericValue.class, ElementKey.HOR_LATITUDE),
    AZ_MOTION("?AzMotion", NumericValue.class, ElementKey.HOR_MOTION),
    ALT_MOTION("?AltMotion", NumericValue.class, ElementKey.HOR_MOTION),
    HOR_MOTION("?TotMotion", NumericValue.class, ElementKey.HOR_MOTION),
    HOR_POS_ANGLE("?PosAngle", NumericValue.class, ElementKey.HOR_POS_ANGLE),
    /**
     * DISTANCE2 and SEPARATION both use T_DISTANCE, unlike DISTANCE, which uses S_DISTANCE.
     */
    DISTANCE2("?Distance2", NumericValue.class, ElementKey.T_DISTANCE),
    SEPARATION("?Separation", NumericValue.class, ElementKey.T_DISTANCE),
    ELONGATION("?Elongation", NumericValue.class, ElementKey.T_ANGLE),
    ANG_DIAM("?AngDiam", NumericValue.class, ElementKey.T_ANG_DIAMETER),
    MAGNITUDE("?Magnitude", NumericValue.class, ElementKey.T_MAGNITUDE),
    PHASE("?Phase", NumericValue.class, ElementKey.T_PHASE),
    PHASE_ANGLE("?PhaseAngle", NumericValue.class, ElementKey.T_ANGLE),
    RAD_SPEED("?RadSpeed", NumericValue.class, ElementKey.T_VELOCITY),
    TRAN_SPEED("?TranSpeed", NumericValue.class, ElementKey.T_VELOCITY),
    TOTAL_SPEED("?TotalSpeed", NumericValue.class, ElementKey.T_VELOCITY),
    /**
     * DATE and TIME have no "?" prefix on their keys, unlike every other constant.
     */
    DATE("Date", NumericValue.class, ElementKey.G_DATE),
    TIME("Time", NumericValue.class, ElementKey.G_TIME);

    /**
     * Label key for this column; public and not final, but in this code it is only assigned in the
     * constructor.
     */
    public String key;
    /**
     * Raw Class of the values shown in this column, for example NumericValue.class for MAGNITUDE
     * and Color.class for COLOR.
     */
    public Class dataClass;
    /**
     * ElementKey used to choose a unit for this column's values; null when the values take no
     * unit.
     */
    public ElementKey unitGroup;

    /**
     * Enum constructor; it only stores its three arguments, so each constant's data is fixed by
     * its declaration above.
     */
    Column(String key, Class dataClass, ElementKey unitGroup) {
        this.key = key;
        this.dataClass = dataClass;
        this.unitGroup = unitGroup;
    }


}
