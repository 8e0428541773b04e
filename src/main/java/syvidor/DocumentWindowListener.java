package syvidor;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/*************************************************************************************************************
* The window listener that is added to each AppFrame to manage its lifetime.<P>
*************************************************************************************************************/

final class DocumentWindowListener extends WindowAdapter
{
   /**
    * The document that owns the frames.
    */
   private Context document;
      
//+---------------------+----------------------------------------------------------------------------------+
//| Constructor Methods |
//+---------------------+

   public DocumentWindowListener(Context document)
   {
      super();
      this.document = document;
   }
      
//+---------------+----------------------------------------------------------------------------------------+
//| Object Method |
//+---------------+

   @Override
   protected final void finalize() throws Throwable
   {
      super.finalize();
   }
   
   @Override
   public final String toString()
   {
      return this.getClass().getName();
   }
   
//+------------------+-------------------------------------------------------------------------------------+
//| Window Listeners |
//+------------------+

   @Override
   public final void windowClosing(WindowEvent evt)
   {
      // A document closes only when the window being closed is the last one whose content is a
      // SelectionHolder; the other windows do not keep it open.
      boolean lastWindow = true;
      Window window = evt.getWindow();
      
      // Check whether we're the last window with a view.
      for (int i = 0; i < this.document.frames.windows.size(); i++)
      {
         AppFrame frame = this.document.frames.get(i);
         if (frame != window && frame.content instanceof SelectionHolder)
         {
            lastWindow = false;
            break;
         }
      }
      
      // Close the document if the user hits OK.
      if (lastWindow)
         this.document.confirmClose();
      else
         this.document.removeFrame((AppFrame)window);
   }
}
