package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Object that can be saved to and restored from a DataInput or DataOutput stream.
 */
public interface BinaryStreamable
{

  /**
   * Reads the instance from a binary stream.
   * @param in The input binary stream.
   * @throws IOException
   */

  void read(DataInput in) throws IOException;

  /**
   * Writes the instance to a binary stream.
   * @param out The output binary stream.
   * @throws IOException
   */

  void write(DataOutput out) throws IOException;

}
