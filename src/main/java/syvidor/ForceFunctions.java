package syvidor;

/**
 * Computes the colour and the light that a viewpoint moving with a velocity sees from a body:
 * the relativistic Doppler factor of the relative motion shifts the colour (a star's temperature
 * is multiplied by it) and brightens or dims the light by its fourth power.
 */
public class ForceFunctions {

    /** The speed of light in m/s. */
    private static final double C = 299792458.0;

    /** Nominal wavelengths in nm of the red, green and blue channels. */
    private static final double RED = 610.0, GREEN = 550.0, BLUE = 465.0;

    /** The colour index at which a star's colour is white, where both green encodings meet. */
    private static final double WHITE_INDEX = 0.18;

    private ForceFunctions() {
    }

    @Override
    public String toString() {
        return getClass().getName();
    }

    /**
     * The colour of a body as seen from the viewpoint: each colour channel takes the light emitted
     * at its wavelength times the Doppler factor.
     * @param viewpointPosition position of observer, in units of meters.
     * @param viewpointVelocity velocity of observer, in units of meters per second.
     * @param body the observed body.
     * @return the packed RGB colour.
     */
    public int observedColor(ReadablePosition viewpointPosition, ReadableVector viewpointVelocity, Body4 body) {
        MutableVector3 position = body.getPosition();
        double factor = dopplerFactor(viewpointPosition, viewpointVelocity, position.x, position.y, position.z,
            body.getVelocity());
        int color = body.getColor();
        double red = (color >>> 16) & 0xff;
        double green = (color >>> 8) & 0xff;
        double blue = color & 0xff;
        // The top byte is kept as it is.
        return (color & 0xff000000)
            | channel(RED * factor, red, green, blue) << 16
            | channel(GREEN * factor, red, green, blue) << 8
            | channel(BLUE * factor, red, green, blue);
    }

    /**
     * The luminosity in W that the viewpoint sees from a body: its luminosity times the fourth
     * power of the Doppler factor.
     */
    public double observedFlux(ReadablePosition viewpointPosition, ReadableVector viewpointVelocity, Body4 body) {
        MutableVector3 position = body.getPosition();
        double factor = dopplerFactor(viewpointPosition, viewpointVelocity, position.x, position.y, position.z,
            body.getVelocity());
        // At a factor of 1.1 this is about 1.464 times the luminosity.
        return body.getLuminosity() * factor * factor * factor * factor;
    }

    /**
     * The luminosity in W that the viewpoint sees from a star moved by its velocity over the given
     * time.
     * @param time time since the star's position, in units of seconds.
     */
    public double computeFlux(ReadablePosition viewpointPosition, ReadableVector viewpointVelocity, Star star,
        double time)
    {
        double factor = dopplerFactor(viewpointPosition, viewpointVelocity, star, time);
        return star.luminosity * factor * factor * factor * factor;
    }

    /**
     * The colour of a star moved by its velocity over the given time as seen from the viewpoint:
     * the colour of the star's temperature times the Doppler factor, in the encoding of
     * {@link Star#getColorIndex()}.
     * @param time time since the star's position, in units of seconds.
     */
    public int computeColor(ReadablePosition viewpointPosition, ReadableVector viewpointVelocity, Star star,
        double time)
    {
        double temperature = star.getTemperature() * dopplerFactor(viewpointPosition, viewpointVelocity, star, time);
        double index;
        // Above about 11573 K the index is linear, and it is -0.1 at the threshold. Below it the
        // quadratic root gives, for example, index 0 at about 10125 K.
        if (temperature >= 3572.817754593323 + 0.1 * 80000.0) {
            index = (3572.817754593323 - temperature) / 80000.0;
        } else {
            // The inverse of 4600 (1 / (y + 1.7) + 1 / (y + 0.62)) with y = 0.92 i.
            double k = temperature / 4600.0;
            double b = 2.32 * k - 2.0;
            double c = 1.054 * k - 2.32;
            index = (-b + Math.sqrt(b * b - 4.0 * k * c)) / (2.0 * k) / 0.92;
        }
        double green;
        double other;
        // The three pieces meet: 239.4 at the white index and 207 at 1.8.
        if (index < WHITE_INDEX) {
            green = 225.0 + 80.0 * index;
        } else if (index <= 1.8) {
            green = 243.0 - 20.0 * index;
        } else {
            green = 297.0 - 50.0 * index;
        }
        // Kept just below 256, so the whole part fits a byte and the fraction stays below 1.
        green = Math.max(0.0, Math.min(green, 255.0 + 255.0 / 256.0));
        // The other channel falls off from white 2.5 times as fast as green.
        other = Math.max(0.0, Math.min(255.0 - 2.5 * (243.0 - 20.0 * WHITE_INDEX - green), 255.0));
        int g = (int) green;
        // The fractional part of green as 8 bits. Green 239.4 gives g 239 and fraction 102.
        int fraction = (int) ((green - g) * 256.0);
        // Blue side: the top byte holds the green fraction, not alpha. Then come other, g and full
        // blue. The red side swaps full red and other.
        if (index < WHITE_INDEX) {
            return fraction << 24 | (int) other << 16 | g << 8 | 0xff;
        }
        return fraction << 24 | 0xff0000 | g << 8 | (int) other;
    }

    /**
     * The relativistic Doppler factor, observed over emitted frequency, of light from a star moved
     * by its velocity over the given time.
     */
    private static double dopplerFactor(ReadablePosition viewpointPosition, ReadableVector viewpointVelocity,
        Star star, double time)
    {
        MutableVector3 position = star.getPosition();
        Vector32 velocity = star.getVelocity();
        // The position moves linearly with time. The same velocity is the source velocity.
        return dopplerFactor(viewpointPosition, viewpointVelocity, position.x + velocity.x * time,
            position.y + velocity.y * time, position.z + velocity.z * time, velocity);
    }

    /**
     * The relativistic Doppler factor 1 / (gamma (1 + beta_r)) of light from a source at the given
     * position moving with the given velocity, beta_r being the receding speed over c.
     */
    private static double dopplerFactor(ReadablePosition viewpointPosition, ReadableVector viewpointVelocity,
        double x, double y, double z, ReadableVector velocity)
    {
        double ux = x - viewpointPosition.getX();
        double uy = y - viewpointPosition.getY();
        double uz = z - viewpointPosition.getZ();
        double vx = velocity.getX() - viewpointVelocity.getX();
        double vy = velocity.getY() - viewpointVelocity.getY();
        double vz = velocity.getZ() - viewpointVelocity.getZ();
        double distance = Math.sqrt(ux * ux + uy * uy + uz * uz);
        // Positive when the source recedes. A source at the viewpoint gives a zero distance and a
        // NaN factor.
        double radial = (ux * vx + uy * vy + uz * vz) / (distance * C);
        // A relative speed at or above c gives no finite gamma.
        double gamma = 1.0 / Math.sqrt(1.0 - (vx * vx + vy * vy + vz * vz) / (C * C));
        // Receding radially at 0.1 c gives gamma ≈ 1.005 and a factor ≈ 0.905.
        return 1.0 / (gamma * (1.0 + radial));
    }

    /**
     * The level at the given wavelength of a colour whose channels lie at the nominal wavelengths,
     * linear between them and constant beyond the ends.
     */
    private static int channel(double wavelength, double red, double green, double blue) {
        double level;
        if (wavelength >= RED) {
            level = red;
        } else if (wavelength >= GREEN) {
            level = green + (red - green) * (wavelength - GREEN) / (RED - GREEN);
        } else if (wavelength >= BLUE) {
            level = blue + (green - blue) * (wavelength - BLUE) / (GREEN - BLUE);
        } else {
            level = blue;
        }
        // An interpolated level lies between two channel levels, so it stays within their range.
        return (int) Math.round(level);
    }

    /**
     * The only instance, since the constructor is private.
     */
    public static final ForceFunctions INSTANCE = new ForceFunctions();
}
