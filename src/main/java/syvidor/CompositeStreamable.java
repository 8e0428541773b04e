package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/*************************************************************************************************************
* Makes it easier to write and read a collection of related pieces of data in sequence without writing
* a separate read-write method pair for the collection.
*************************************************************************************************************/

public final class CompositeStreamable implements Persistable
{
   /** The objects to serialize. */
   private Persistable[] parts;
   
//+---------------------+----------------------------------------------------------------------------------+
//| Constructor Methods |
//+---------------------+

   /** Creates a serializer for a specified set of objects. */
   public CompositeStreamable(Persistable... parts)
   {
      // Parts are read and written in array order, so writer and reader must be built with the
      // same order.
      this.parts = parts;
   }
   
//+---------------+----------------------------------------------------------------------------------------+
//| Object Method |
//+---------------+

   @Override
   protected final void finalize() throws Throwable
   {
      super.finalize();
   }
   
//+----------------+---------------------------------------------------------------------------------------+
//| Serialization |
//+----------------+

   @Override
   public final void readFrom(DataInput reader) throws IOException
   {
      // Each part consumes its own bytes in turn; a part that reads too little or too much shifts
      // every part after it.
      for (Persistable p: this.parts)
         p.readFrom(reader);
   }
   
   @Override
   public final void writeTo(DataOutput writer) throws IOException
   {
      for (Persistable p: this.parts)
         p.writeTo(writer);
   }
}
