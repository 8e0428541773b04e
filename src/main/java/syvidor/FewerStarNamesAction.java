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

         // Steps once, and if the zoom level drops below the azimuth bound, clamps it there and
         // steps again. Then the menus are refreshed so the enabled states follow the new level.
         view.adjustSpeed(1);

         double min = view.getAzimuth();
         if (view.viewState.speed < min) {
            view.setSpeed(min);
            view.adjustSpeed(1);
         }

         appModel.menuBar.menus.refresh();
      }
   }
}
