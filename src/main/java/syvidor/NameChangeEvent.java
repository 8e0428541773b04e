/*
 * Event object that carries the NameHolder whose name changed; its count stays zero.
 */
package syvidor;

import java.util.EventObject;

public final class NameChangeEvent extends EventObject {
   private int count;

   public NameChangeEvent(NameHolder source) {
      super(source);
      this.count = 0;
   }

   @Override
   protected final void finalize() throws Throwable {
      super.finalize();
   }
}
