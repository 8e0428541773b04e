/*
 * Checks two BodyTree operations on hand-built bodies: advance moves a child by its parent's state
 * plus its own relative state times the factor, and scaleSpeed multiplies the mass.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RemoveScalingTest {

    @Test
    void advanceScalesRelativeStateAndMovesTheChild() {
        Body parent = new Body();
        Body child = new Body();
        parent.addChild(child);
        parent.getPosition().set(10.0, 0.0, 0.0);
        parent.getVelocity().set(0.0, 1.0, 0.0);
        child.state.position.set(2.0, 0.0, 0.0);
        child.state.velocity.set(0.0, 3.0, 0.0);
        // With factor 2 the child's x is 10 + 2 × 2 = 14 and its y velocity is 1 + 2 × 3 = 7, so
        // the relative state is scaled before the parent's is added.
        new BodyTree(null).advance(parent, 2.0);
        assertEquals(14.0, child.getPosition().getX(), 1e-12);
        assertEquals(7.0, child.getVelocity().getY(), 1e-12);
    }

    @Test
    void scaleSpeedScalesTheMass() {
        Body body = new Body();
        body.star.setMass(4.0);
        // Mass 4 times factor 1.5 gives 6.
        BodyTree.scaleSpeed(body, 1.5);
        assertEquals(6.0, body.star.getMass(), 1e-12);
    }
}
