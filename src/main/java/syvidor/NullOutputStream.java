package syvidor;

import java.io.OutputStream;

/** A stream that takes writes and discards them. */
final class NullOutputStream extends OutputStream
{
   /** Discards the byte. */
   @Override
   public final void write( int i) {}
}
