/*
 * Checks the horizon frame that computeMatrixAt builds for a site on a rotating body: its z axis
 * must be the unit vector to the site, its first column north and its second column west. East is
 * taken from the site's rotational velocity and the pole from the body's pole axis.
 */
package syvidor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class HorizonFrameTest {
  private static RotatingBody sphere() {
    final RotatingBody body = new RotatingBody(new GravityField2(1.0, new Projection(1000.0), GravityField.ZERO, 0.0),
        new FixedRotation(), new SimpleOrbit());
    body.setTime(1.0e9);
    return body;
  }

  private static Location site(final double longitudeDegrees, final double latitudeDegrees) {
    final Location site = new Location();
    site.setLongitude(Math.toRadians(longitudeDegrees));
    site.setLatitude(Math.toRadians(latitudeDegrees));
    return site;
  }

  @Test
  void zenithOfTheHorizonFrameIsWhereTheSiteStands() {
    final RotatingBody body = sphere();
    final Location site = site(45.0, 30.0);

    final MutableVector3 position = body.positionAt(site, new MutableVector3());
    final Vector32 zenith = body.computeMatrixAt(site, new ClipRegion()).getZAxis();
    // Dividing the site's position by its distance r from the centre gives the unit radial vector
    // that the zenith must equal.
    final double r = Math.sqrt(position.x * position.x + position.y * position.y + position.z * position.z);

    assertEquals(position.x / r, zenith.x, 1e-12);
    assertEquals(position.y / r, zenith.y, 1e-12);
    assertEquals(position.z / r, zenith.z, 1e-12);
  }

  @Test
  void horizonFrameHasNorthAsXAndWestAsY() {
    final RotatingBody body = sphere();
    final Location site = site(-70.0, 20.0);

    final ClipRegion frame = body.computeMatrixAt(site, new ClipRegion());
    // The velocity a site gets from rotation points east, so its direction stands in for east.
    final Vector32 east = body.velocityAt(site, new Vector32());
    final ReadableVector pole = body.getPoleAxis();
    final double eastNorm = east.getNorm();
    final double poleNorm = pole.getNorm();

    // Dotting east with the frame's second column (m01, m11, m21) and normalising gives −1 only
    // when that axis points due west.
    assertEquals(-1.0, (east.x * frame.m01 + east.y * frame.m11 + east.z * frame.m21) / eastNorm, 1e-12);
    // North along the horizon makes an angle equal to the latitude with the pole axis, so its
    // cosine is cos 20° ≈ 0.9397.
    assertEquals(Math.cos(Math.toRadians(20.0)),
        (pole.getX() * frame.m00 + pole.getY() * frame.m10 + pole.getZ() * frame.m20) / poleNorm, 1e-12);
  }
}
