/*
 * Keeps a Document's body system in step with its settings: setting 3 passes radiationPressure to
 * setShowTrails, setting 6 passes massThreshold to setEpsilon, and other ids are ignored.
 */
package syvidor;

final class ChangeListener2 implements BodyListener {
    ChangeListener2(Document doc) {
        this.document = doc;
    }

    @Override
    public final void onEvent(SettingsEvent event) {
        if (event.settingId == 3) {
            this.document.bodySystem.setShowTrails(this.document.simulation.radiationPressure);
        } else if (event.settingId == 6) {
            this.document.bodySystem.setEpsilon(this.document.simulation.massThreshold);
        }
    }

    //INSTANCE FIELDS
    private Document document;
}
