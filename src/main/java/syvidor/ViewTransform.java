package syvidor;

/**
 * The frame from a sky view back to the model: whatever frame it is given, it keeps the inverse.
 */
public final class ViewTransform extends FrameSpec {

    @Override
    public FrameSpec copyFrom(PositionVelocityPair source) {
        super.copyFrom(source);
        // This runs after the copy, so the inverse is of the given frame and not of the previous
        // one.
        invert();
        return this;
    }
}
