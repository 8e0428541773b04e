package syvidor;

import java.util.Collections;

import javax.swing.JOptionPane;
import javax.swing.undo.UndoableEdit;

/**
 * Edits the properties of a celestial body.
 * 
 */
public class ObjectEditor {
    
    /* METHODS */
    
    /**
     * Opens an editor dialog for the body with the given reference number and 
     * records the changes as an undoable edit.
     */
    @SuppressWarnings("boxing")
    public static void editObject(final AppFrame app, 
            final Context artObj, final int bodyID) {
        final Document project = artObj.project;
        final Simulation syst = project.bodySystem;
        
        final Body family0 = syst.getFamilyById(bodyID);
        // stop a running simulation before editing
        if (syst.locked) 
            project.stopSimulation();
        
        // store initial barycenter data
        final BodySystem baryCenter0 = family0.parent;
        MutableVector3 r0b = null; 
        Vector32 v0b = null; 
        if (baryCenter0 != null) {
            // Copies are taken because the barycenter's vectors are changed in place by the edit
            // and must be restorable afterwards.
            r0b = new MutableVector3(baryCenter0.getPosition());
            v0b = new Vector32(baryCenter0.getVelocity());
        }
        
        // store initial body data
        final CelestialBody root0 = family0.star;
        final int            number0   = root0.number;
        final ReadablePosition r0       = new MutableVector3(root0.getPosition());
        final ReadableVector   v0       = new Vector32(root0.getVelocity());
        String name0        = root0.name;
        
        // set up the undoable edit
        String param_OP_EDIT = LabelResources.getLabel("Resources/Bundles/Control/Control",
                "Edit+EditObject+UndoTip", new Object[] { name0 });
        // Created before the dialog opens so that undo() can reverse any change the panel makes to
        // syst, whether the user accepts or cancels.
        UndoableEdit oe = new NamedEdit(syst, param_OP_EDIT);
        
        // generate the edit dialog
        final ElementEditorPanel epa = new ElementEditorPanel(syst, family0,
                artObj.settings);
        String dialogTitle = LabelResources.getLabel("Resources/Bundles/Label/Label", "Editor",
                new Object[0]);
        dialogTitle += " '" + root0.name + "'";
        OptionDialog view = new OptionDialog(app, dialogTitle, epa);
        view.setVisible(true);
        
        // Runs only when assertions are enabled.
        assert syst.checkConsistency();
        
        // restore initial input if the user canceled the dialog
        if (!view.accepted) {
            oe.undo();
            syst.reset();
            return;
        }
        
        // take settings from panel
        final int number1 = root0.number;
        final MutableVector3 r1 = root0.getPosition();
        final Vector32       v1 = root0.getVelocity();
        
        if (number0 != number1) {
            // temporarily reset reference number
            root0.number = number0;
            // check if a primary with that reference number already exists
            Body found;
            if ((found = syst.getFamilyById(number1)) != null) {
                // do not allow reference number to be changed
                JOptionPane.showMessageDialog(app, 
                        "'" + found.star.name + "'" 
                                + " already has Ref No " + number1 + ".",  
                        "Error", JOptionPane.ERROR_MESSAGE);
                oe.undo();
                syst.reset();
                return;
            }
            
            String message = "Selected and expanded sets must now\n"
                    + "be updated manually if necessary.";
            JOptionPane.showMessageDialog(app, message, 
                    "Warning", JOptionPane.WARNING_MESSAGE);
            
            // allow reference number to be changed
            root0.number = number1;
            
            // maintain order of list
            Collections.sort(syst.families);
        }
        
        // ask whether descendants follow a changed position or velocity
        boolean updateDescendents;
        // The question is asked only when the family has more than one child and the position or
        // velocity changed; edits to other fields never prompt.
        if (family0.childCount > 1
                && (!r0.equals(r1) || !v0.equals(v1))) {
            // The count excludes the edited body itself, so 1 means a single descendant, which is
            // named in the prompt.
            final int       descCount = family0.countLeaves() - 1;
            
            updateDescendents = (descCount == 1)
                    ? Dialogs.confirm(app, "?UpdateObject", family0.getChild2(1).star.name)
                    : Dialogs.confirm(app, "??UpdateFamily", name0, descCount);
            
            // keep only the body's own changes
            if (!updateDescendents) {
                CelestialBody otherPrimary;
                
                // save new values
                String          name1 = root0.name;
                BodyType        spectralType1 = BodyType.fromCode(root0.spectralType);
                int             color1 = root0.color;
                double          lum1 = root0.luminosity;
                double          mm1 = root0.getMass();
                double          radius1 = root0.radius;
                RotatingBody              rot1 = root0.orbit;
                // The body's current vectors are held here; they are copied back into the restored
                // body below with copyFrom.
                MutableVector3  r1o = root0.getPosition();
                Vector32        v1o = root0.getVelocity();
                
                // reverse updates
                oe.undo();
                
                // reapply the saved values to the body only
                oe = new NamedEdit(syst, param_OP_EDIT);
                // The body is looked up again by bodyID because undo may have replaced the object
                // held in root0.
                otherPrimary = syst.getFamilyById(bodyID).star;
                otherPrimary.name = name1;
                otherPrimary.setSpectralType(spectralType1);
                otherPrimary.color = color1;
                otherPrimary.luminosity = lum1;
                otherPrimary.setMass(mm1);
                otherPrimary.setRadius(radius1);
                otherPrimary.orbit = rot1;
                otherPrimary.getPosition().copyFrom(r1o);
                otherPrimary.getVelocity().copyFrom(v1o);
            }
        }
        
        syst.reset();
        
        // register the edit
        artObj.undoHistory.addEdit(oe);
        
        // restore initial values of barycenter variables
        if (baryCenter0 != null) {
            // In a relative view the barycenter is put back to its old position and velocity; only
            // an absolute view keeps a moved barycenter.
            if (epa.viewMode != CoordinateSystem.ABSOLUTE) {
                baryCenter0.getPosition().copyFrom( r0b );
                baryCenter0.getVelocity().copyFrom( v0b );
                syst.reset();
            }
        }
    }
    
    // DISABLE INSTANTIATION
    private ObjectEditor() {}
}
