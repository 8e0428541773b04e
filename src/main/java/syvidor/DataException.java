/*
 * Checked exception holding a message key and its format arguments; report shows them as an error
 * dialog without a parent window.
 */
package syvidor;

public final class DataException extends Exception {
   // Fields
   
   String key;
   Object[] args;

   // Constructors
   
   public DataException(String key, Object...args) {
       super(key);

       this.key = key;
       this.args = args;
   }

   // Methods

   public final void report() {
       Dialogs.showError(null, this.key, this.args);
   }
}
