package syvidor;

import java.io.DataInput;
import java.io.IOException;

/**
 * A star of a constellation figure.
 */
public final class FigureStar extends Star {

    /**
     * All fields are read by Star's constructor. Its IOException passes through.
     */
    public FigureStar(DataInput in) throws IOException {
        super(in);
    }
}
