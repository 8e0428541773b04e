package syvidor;

import java.awt.Color;

/**
 * Each column has a key, the class of its displayed value, and a unit group. The unit group is
 * null for values that are not quantities.
 */
public enum Column {
    /**
     * Keys match the label keys used by ElementInfoPanel, which looks up "+10", "+2" and "+50"
     * suffixes in the Element bundle.
     */
    NAME("?Name", String.class, null),
    TYPE("?Type", BodyType.class, null),
    COLOR("?Color", Color.class, null),
    RADIUS("?Radius", Quantity.class, Quantity2.S_RADIUS),
    LUMINOSITY("?Luminosity", Quantity.class, Quantity2.S_LUMINOSITY),
    MASS("?Mass", Quantity.class, Quantity2.S_MASS),
    ABS_POS_X("?AbsPosX", Quantity.class, Quantity2.S_DISTANCE),
    ABS_POS_Y("?AbsPosY", Quantity.class, Quantity2.S_DISTANCE),
    ABS_POS_Z("?AbsPosZ", Quantity.class, Quantity2.S_DISTANCE),
    ABS_VEL_X("?AbsVelX", Quantity.class, Quantity2.S_VELOCITY),
    ABS_VEL_Y("?AbsVelY", Quantity.class, Quantity2.S_VELOCITY),
    ABS_VEL_Z("?AbsVelZ", Quantity.class, Quantity2.S_VELOCITY),
    PARENT("?Parent", String.class, null),
    LINEAGE("?Lineage", IntSequence.class, null),
    DISTANCE("?Distance", Quantity.class, Quantity2.S_DISTANCE),
    VELOCITY("?Velocity", Quantity.class, Quantity2.S_VELOCITY),
    PERIOD("?Period", Quantity.class, Quantity2.S_PERIOD),
    ORB_POS_X("?OrbPosX", Quantity.class, Quantity2.S_DISTANCE),
    ORB_POS_Y("?OrbPosY", Quantity.class, Quantity2.S_DISTANCE),
    ORB_POS_Z("?OrbPosZ", Quantity.class, Quantity2.S_DISTANCE),
    ORB_VEL_X("?OrbVelX", Quantity.class, Quantity2.S_VELOCITY),
    ORB_VEL_Y("?OrbVelY", Quantity.class, Quantity2.S_VELOCITY),
    ORB_VEL_Z("?OrbVelZ", Quantity.class, Quantity2.S_VELOCITY),
    SEMI_MAJOR("?SemiMajor", Quantity.class, Quantity2.S_DISTANCE),
    ECCENTRICITY("?Eccentricity", Quantity.class, Quantity2.S_ECCENTRICITY),
    INCLINATION("?Inclination", Quantity.class, Quantity2.S_ANGLE),
    ASC_NODE("?AscNode", Quantity.class, Quantity2.S_ANGLE),
    PERI_LONG("?PeriLong", Quantity.class, Quantity2.S_ANGLE),
    TRUE_LONG("?TrueLong", Quantity.class, Quantity2.S_ANGLE),
    ECCEN_LONG("?EccenLong", Quantity.class, Quantity2.S_ANGLE),
    MEAN_LONG("?MeanLong", Quantity.class, Quantity2.S_ANGLE),
    TRUE_ANOM("?TrueAnom", Quantity.class, Quantity2.S_ANGLE),
    ECCEN_ANOM("?EccenAnom", Quantity.class, Quantity2.S_ANGLE),
    MEAN_ANOM("?MeanAnom", Quantity.class, Quantity2.S_ANGLE),
    PERI_ARG("?PeriArg", Quantity.class, Quantity2.S_ANGLE),
    SURF_GRAV("?SurfGrav", Quantity.class, Quantity2.S_ACCELERATION),
    ESCAPE_VEL("?EscapeVel", Quantity.class, Quantity2.S_VELOCITY),
    HILL_RADIUS("?HillRadius", Quantity.class, Quantity2.S_DISTANCE),
    HILL_RAD_NOW("?HillRadNow", Quantity.class, Quantity2.S_DISTANCE),
    HILL_PERIOD("?HillPeriod", Quantity.class, Quantity2.S_PERIOD),
    HILL_PER_NOW("?HillPerNow", Quantity.class, Quantity2.S_PERIOD),
    EPOCH("?Epoch", Quantity.class, Quantity2.G_DATE),
    RIGHT_ASC("?RightAsc", Quantity.class, Quantity2.EQU_LONGITUDE),
    DECLINATION("?Declination", Quantity.class, Quantity2.EQU_LATITUDE),
    RA_MOTION("?RAMotion", Quantity.class, Quantity2.EQU_MOTION),
    DEC_MOTION("?DecMotion", Quantity.class, Quantity2.EQU_MOTION),
    /**
     * Keys are not unique. EQU_MOTION and HOR_MOTION share "?TotMotion", and EQU_POS_ANGLE and
     * HOR_POS_ANGLE share "?PosAngle". Identify columns by the constant, not by key.
     */
    EQU_MOTION("?TotMotion", Quantity.class, Quantity2.EQU_MOTION),
    EQU_POS_ANGLE("?PosAngle", Quantity.class, Quantity2.EQU_POS_ANGLE),
    AZIMUTH("?Azimuth", Quantity.class, Quantity2.HOR_LONGITUDE),
    ALTITUDE("?Altitude", Quantity.class, Quantity2.HOR_LATITUDE),
    AZ_MOTION("?AzMotion", Quantity.class, Quantity2.HOR_MOTION),
    ALT_MOTION("?AltMotion", Quantity.class, Quantity2.HOR_MOTION),
    HOR_MOTION("?TotMotion", Quantity.class, Quantity2.HOR_MOTION),
    HOR_POS_ANGLE("?PosAngle", Quantity.class, Quantity2.HOR_POS_ANGLE),
    DISTANCE2("?Distance2", Quantity.class, Quantity2.T_DISTANCE),
    SEPARATION("?Separation", Quantity.class, Quantity2.T_DISTANCE),
    ELONGATION("?Elongation", Quantity.class, Quantity2.T_ANGLE),
    ANG_DIAM("?AngDiam", Quantity.class, Quantity2.T_ANG_DIAMETER),
    MAGNITUDE("?Magnitude", Quantity.class, Quantity2.T_MAGNITUDE),
    PHASE("?Phase", Quantity.class, Quantity2.T_PHASE),
    PHASE_ANGLE("?PhaseAngle", Quantity.class, Quantity2.T_ANGLE),
    RAD_SPEED("?RadSpeed", Quantity.class, Quantity2.T_VELOCITY),
    TRAN_SPEED("?TranSpeed", Quantity.class, Quantity2.T_VELOCITY),
    TOTAL_SPEED("?TotalSpeed", Quantity.class, Quantity2.T_VELOCITY),
    /**
     * DATE and TIME are the only keys without the leading "?".
     */
    DATE("Date", Quantity.class, Quantity2.G_DATE),
    /**
     * Declaration order fixes ordinal() and the order of values(). Inserting or reordering
     * constants shifts both.
     */
    TIME("Time", Quantity.class, Quantity2.G_TIME);

    public String key;
    public Class dataClass;
    public Quantity2 unitGroup;

    Column(String key, Class dataClass, Quantity2 unitGroup) {
        this.key = key;
        this.dataClass = dataClass;
        this.unitGroup = unitGroup;
    }


}
