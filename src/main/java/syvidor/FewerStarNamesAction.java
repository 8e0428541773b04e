package syvidor;

import javax.swing.JPanel;

/**
 * The fewer star names command.
 */
public class FewerStarNamesAction extends Action {
   /** Creates a new fewer star names command.
    */
   public FewerStarNamesAction() {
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
         ViewPanel view;
         view = (ViewPanel)content;

         // Steps once, and if the label threshold drops below its lowest bound, clamps it there and
         // steps again. Then the menus are refreshed so the enabled states follow the new level.
         view.adjustLabelThreshold(1);

         double min = view.getMinLabelThreshold();
         if (view.viewState.labelThreshold < min) {
            view.setLabelThreshold(min);
            view.adjustLabelThreshold(1);
         }

         appModel.menuBar.menus.refresh();
      }
   }
}
