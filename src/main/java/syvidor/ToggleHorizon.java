package syvidor;

import javax.swing.JPanel;

/**
 * The horizon action.
 */
public class ToggleHorizon extends Action {
   /** Creates a new horizon command.
    */
   public ToggleHorizon() {
      super();
   }

   /**
    * Invokes this action on a frame.
    *
    * @param appModel the application frame model to be used
    */
   @Override
   public final void perform(AppFrame appModel) {
      JPanel content = appModel.content;
      if (content instanceof ViewPanel) {
         ViewPanel view = (ViewPanel)content;

      	 // Passes the negated horizon flag to the view; any repaint is left to that call.
      	 view.setSunVisible(!view.viewState.horizon);
      }
   }
}
