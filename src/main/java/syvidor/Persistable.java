package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Interface for objects that can be written to and read from a data stream.
 */
public interface Persistable {

    /**
     * Implementations must write exactly what readFrom() reads, in the same order.
     */
    public void writeTo(DataOutput output) throws IOException;

    public void readFrom(DataInput input) throws IOException;
};
