package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * An object's velocity is the mass-weighted velocity of its parts: reversing or scaling it
 * changes the parts, and the vector given back is the new velocity.
 */
class GroupVelocityTest {

    @Test
    void negateAndScaleChangeTheVelocityOnce() {
        Body body = new Body();
        body.star.getVelocity().set(1.0, 2.0, 3.0);

        assertEquals(-2.0, body.getVelocity().negate().getY());
        assertEquals(-2.0, body.star.getVelocity().getY());

        assertEquals(-6.0, body.getVelocity().scale(3.0).getY());
        assertEquals(-6.0, body.star.getVelocity().getY());
    }
}
