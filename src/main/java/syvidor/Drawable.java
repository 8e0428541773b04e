package syvidor;

/**
 * Something the scene can draw and fade.
 */
public interface Drawable {
    /**
     * @param threshold_near lower threshold of the fade
     * @param thereshold_far  upper threshold of the fade
     * @return an alpha value in the range 0 to 255
     */
    public int getAlpha(float threshold_near, float thereshold_far);
    public void draw();
}
