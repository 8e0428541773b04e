/*
 * Relays events to its panel: a simulation event with index 0 reselects the current id, which
 * refreshes the trees, labels and tables, and a unit change refreshes the labels and details.
 */
package syvidor;

final class ObjectPanelListener
  implements ObjectPanelCallbacks
{
  private ObjectEditorPanel owner;


  /**
   * @param owner
   *          the panel to update
   */
  ObjectPanelListener(ObjectEditorPanel owner)
  {
    this.owner = owner;
  }


  public final void stateChanged(SystemEvent event)
  {
    if (event.index == 0)
    {
      this.owner.selectRow(this.owner.selection.getSingleValue());
      this.owner.updateOrbitDisplay();
      this.owner.updateEditButton();
    }
  }

  public final void changed(UnitSettingsEvent event)
  {
    this.owner.updateLabels();
    this.owner.objectLabel.refresh();
  }

  public final void changed2()
  {
    // Do nothing.

  }
}
