/*
 * Checks that label and message lookups substitute their arguments into the bundle patterns,
 * through both lookup calls.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LabelResourcesTest {

    @Test
    void formatsTheLabelWithItsArguments() {
        // The two arguments fill the pattern in order, the unit after the quantity.
        assertEquals("Mass in kg", LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "??In", "Mass", "kg"));
        assertEquals("Save the changes to Solar System?",
                LabelResources.getLabel("Resources/Bundles/Message/Message", "?SaveFile", "Solar System"));
    }
}
