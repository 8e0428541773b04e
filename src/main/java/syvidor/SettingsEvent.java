package syvidor;

import java.util.EventObject;

/**
 * Event sent to listeners when one of the settings changes; settingId tells which one.
 */
public final class SettingsEvent extends EventObject {
      /**
       * Holds the fireChange id of the setting that changed, in the range 1 to 13.
       */
      public int settingId;
      
      
      
      
      public SettingsEvent(SimulationSettings source, int settingId) {
            super(source);
            this.settingId = settingId;
      }
      
      
      
      /**
       * The system is finished with this object, so clean up.
       */
      protected final void finalize() throws Throwable {
            super.finalize();
      }
}
