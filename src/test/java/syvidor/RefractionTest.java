package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RefractionTest {

    private static double arcmin(double radians) {
        // One degree is 60 arc minutes.
        return Math.toDegrees(radians) * 60.0;
    }

    /**
     * Tolerances are 0.05 and 0.1 arc minutes.
     */
    @Test
    void refractionMatchesTheStandardValues() {
        // A true altitude of 10 degrees is lifted by 5.4 arc minutes at sea level (Saemundsson).
        assertEquals(5.4, arcmin(Refraction.standard.correction(Math.toRadians(10.0))), 0.05);
        // At the apparent horizon the lift is 34.5 arc minutes (Bennett); undoing it lowers by as much.
        assertEquals(-34.5, arcmin(new WrappedRefractionModel(Refraction.baseModel).correction(0.0, 0.0)), 0.1);
    }
}
