/*
 * Writes a document with one family and changed simulation settings to bytes through a
 * DataOutputStream, then builds a new Document from those bytes. It checks the star's number,
 * name, type code, mass, radius, one position and one velocity component, and the simulation
 * settings.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

class DocumentRoundTripTest {

    @Test
    void aDocumentWrittenAndReadBackKeepsItsBodiesAndSettings() throws IOException {
        Document document = new Document();
        Body family = new Body();
        family.star.name = "Vesta";
        family.star.setSpectralType(BodyType.ASTEROID);
        family.star.setMass(2.59e20);
        family.star.setRadius(2.6e5);
        family.star.getPosition().set(3.5e11, -1.0e10, 2.0e9);
        family.star.getVelocity().set(1.0e3, 1.9e4, -5.0);
        document.bodySystem.addFamily(family);
        document.simulation.setTimeStep(3600.0);
        document.simulation.setGeneralRelativity(true);
        document.simulation.setCollisionType(1);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        document.writeTo(new DataOutputStream(bytes));
        Document copy = new Document(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));

        assertEquals(1, copy.bodySystem.families.size());
        CelestialBody star = copy.bodySystem.getFamily(0).star;
        assertEquals(family.star.number, star.number);
        assertEquals("Vesta", star.name);
        // The type comes back as its code, so it is compared with BodyType.ASTEROID.code.
        assertEquals(BodyType.ASTEROID.code, star.spectralType);
        assertEquals(2.59e20, star.getMass());
        assertEquals(2.6e5, star.radius);
        assertEquals(-1.0e10, star.getPosition().y);
        assertEquals(1.9e4, star.getVelocity().y);
        // The settings are compared with the simulation's equals, and then the time step on its
        // own.
        assertEquals(document.simulation, copy.simulation);
        assertEquals(3600.0, copy.simulation.timeStep);
    }
}
