package syvidor;

import java.io.IOException;

/** An exception caused by illegal data in a stream. */
public final class ByteIOException extends IOException
{
   /** Creates an instance of ByteIOException. */
   public ByteIOException()
   {
      super();
   }

   /** Creates an instance of ByteIOException with the byte as detail message. */
   public ByteIOException( byte b)
   {
      // The detail message is the signed decimal value of the byte, so 0xFF appears as "-1".
      super( String.valueOf( b));
   }
}
