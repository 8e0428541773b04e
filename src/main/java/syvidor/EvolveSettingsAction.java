/*
 * Shows a dialog that edits copies of the simulation settings and display preferences, and applies
 * them only if the user accepts. On acceptance it stops any running evolution, keeping its target
 * and the worker's forward flag. It then records an undoable edit, copies each edited value back
 * into the live objects and resets the body system. Finally it restarts the interrupted run with
 * the same target and flag.
 */
package syvidor;

import javax.swing.Box;

@SuppressWarnings("serial")
public class EvolveSettingsAction extends Action {

    // Acquired resources:
    private int mode;

    /**
     * Uses selection mode 0 by default.
     */
    public EvolveSettingsAction() {
        this(0);
    }
    /**
     * The mode is handed unchanged to the ElementPanel built in perform.
     */
    public EvolveSettingsAction(int selectionMode) {
        mode = selectionMode;
    }

    @Override
    public final void perform(AppFrame p) {
        // Assemble copies for editing, and assemble the dialog.
        SimulationSettings settings = p.document.project.simulation;
        // The dialog edits copies, so cancelling it leaves the live settings and preferences as
        // they were.
        SimulationSettings settingsCopy = new SimulationSettings(settings);

        Formatter prefs = p.document.settings;
        Formatter prefsCopy = new Formatter(prefs);

        ElementPanel elementPanel = new ElementPanel(mode, settingsCopy, prefsCopy);
        
        String commandText = LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control",
                "Evolve+Text", new Object[0]) +
            ' ' + TextUtil2.stripTrailingDots(
                LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control",
                        "Evolve+Settings+Text", new Object[0]));

        Box contentArea = Box.createVerticalBox();
        contentArea.add(new MultiLineLabel(commandText + ':'));
        contentArea.add(SwingUtils.createRigidArea(10, 10));
        contentArea.add(elementPanel);
        
        // Show the dialog.
        OptionDialog dialog = new OptionDialog(p, commandText, contentArea,
                "SyviDor-Help/Menus/Evolve/Settings.html");
        dialog.setVisible(true);
        if (dialog.accepted) {
            Document doc = p.document.project;
            // If an evolution is in progress, then terminate it before issuing
            // the edit.
            EvolveTarget lastTag = null;
            // The target and forward flag are captured before stopSimulation, so the restart below
            // can reuse them.
            boolean wasRunning = doc.isRunning();
            if (wasRunning) {
                lastTag = doc.worker.target;
            }
            // When nothing was running, the flag is false and the target stays null; both are used
            // only when wasRunning is true.
            boolean wasBlocked = wasRunning ? doc.worker.forward : false;
            if (wasRunning) { doc.stopSimulation(); }

            // Issue the changed parameters as an undoable action.
            CompositeStreamable streamable = new CompositeStreamable(doc, prefs);
            String title = LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control",
                    "Evolve+Settings+UndoTip", new Object[0]);
            // The undoable edit is issued before any new value is copied in.
            p.getActivePanel().addEdit(new NamedEdit(streamable, title));
            
            // Copy the specified settings to the acquired values.
            settings.setOblateness(settingsCopy.oblateness);
            // The live settings object is updated field by field rather than replaced, so every
            // holder of this same SimulationSettings instance sees the new values.
            settings.setGeneralRelativity(settingsCopy.generalRelativity);
            settings.setRadiationPressure(settingsCopy.radiationPressure);
            
            settings.setTimeStep(settingsCopy.timeStep);
            settings.setMaxTimInt(settingsCopy.maxTimInt);
            settings.setMassThreshold(settingsCopy.massThreshold);
            settings.setMinPerOrbit(settingsCopy.minPerOrbit);
            settings.setSimpleGroups(settingsCopy.simpleGroups);
            
            settings.setCollisionType(settingsCopy.collisionType);
            settings.setSoundEffects(settingsCopy.soundEffects);
            settings.setCoefficientOfRestitution(settingsCopy.coefficientOfRestitution);
            settings.setCoefficientOfFriction(settingsCopy.coefficientOfFriction);
            settings.setOptimizedBounces(settingsCopy.optimizedBounces);

            // Preferences are copied into the existing Formatter in the same way, rather than
            // swapping in the copy.
            prefs.copyFrom(prefsCopy);
            // The reset runs only after every new value has been stored.
            doc.bodySystem.reset();
            
            // If an evolution was terminated, then continue it.
            if (wasRunning) {
                // The restart uses the captured target and flag, and reads the beep choice from
                // the menu helper's checkbox at this moment.
                EvolveMenu.runTaskWithOptions(p, LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control",
                        "Evolve+Settings+UndoTip2", new Object[0]),
                        lastTag, wasBlocked,
                        p.document.getMenuHelper().beepCheck.isSelected());
            }
        }
    }
    
}
