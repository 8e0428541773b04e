/*
 * Holds a name that is saved in a versioned binary form and signals changes of it through a
 * listener list.
 */
package syvidor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.EventListener;

public final class NameHolder implements Persistable {
   public String name;
   private ListenerList listeners = new ListenerList();
   /**
    * The constructor sets every flag true, so signalling is on from the start.
    */
   private boolean[] firing = new boolean[1];

   public NameHolder() {
      int index = this.firing.length;

      while(--index >= 0) {
         this.firing[index] = true;
      }

      this.name = "";
   }

   @Override
   protected final void finalize() throws Throwable {
      super.finalize();
   }

   @Override
   public final String toString() {
      return this.getClass().getName();
   }

   @Override
   public final void readFrom(DataInput input) throws IOException {
      byte version;
      // Only version 2 is read; the trailing boolean is read and dropped, matching the false that
      // writeTo emits, and any other version byte throws ByteIOException.
      if ((version = input.readByte()) == 2) {
         this.setName(input.readUTF());
         input.readBoolean();
      } else {
         throw new ByteIOException(version);
      }
   }

   @Override
   public final void writeTo(DataOutput output) throws IOException {
      output.writeByte(2);
      output.writeUTF(this.name);
      output.writeBoolean(false);
   }

   /**
    * An equal name does nothing and signals nothing; the name starts empty, not null.
    */
   public final void setName(String name) {
      if (!this.name.equals(name)) {
         this.name = name;
         this.fireNameChanged();
      }

   }

   private void fireNameChanged() {
      if (this.firing[0]) {
         new NameChangeEvent(this);

         EventListener listener;
         // Entries are pulled until next returns null and each is cast, so an entry of another
         // type throws ClassCastException.
         while((listener = this.listeners.next()) != null) {
            NameChangeListener nameListener = (NameChangeListener)listener;
         }
      }

   }
}
