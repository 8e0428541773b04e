/*
 * Builds a Swing form for browsing and editing a catalog of locations: a type combo filters the
 * location combo, and picking a location fills the country, name and coordinate fields. The helper
 * listeners reach straight into this panel's package-private fields. CoordinateVerifier writes
 * edits back into the selected Location, TypeChangeListener refilters objectCombo, and the New and
 * Delete actions change both the catalog and objectCombo. Construction order matters: the verifier
 * must exist before any field is created, and typeCombo must exist before objectCombo, whose first
 * filter reads typeCombo's selection.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public final class LocationPanel extends JPanel
{
   public LocationList catalog;

   Formatter settings;

   JComboBox typeCombo;

   public FilteredComboBox objectCombo;

   /**
    * Field initializers run before the constructor body, so the verifier is ready when
    * createTextField and createCoordinateField attach it; it receives this before construction
    * finishes and only stores it.
    */
   private CoordinateVerifier verifier = new CoordinateVerifier(this);

   // Component references

   JTextField countryField;

   JTextField nameField;

   CoordinateField latitudeField;

   CoordinateField longitudeField;

   CoordinateField elevationField;

   public JCheckBox homeCheckBox;

   public LocationPanel(LocationList catalog, Formatter settings)
   {
      this.catalog = catalog;
      this.settings = settings;

      // Create input fields

      countryField = createTextField();
      JLabel countryLabel = createLabel("Country", countryField);

      nameField = createTextField();
      JLabel nameLabel = createLabel("Name", nameField);

      latitudeField = createCoordinateField("Latitude", new NumericValue(settings.getUnit(ElementKey.G_LATITUDE)),
            ElementKey.G_LATITUDE);
      longitudeField = createCoordinateField("Longitude", new NumericValue(settings.getUnit(ElementKey.G_LONGITUDE)),
            ElementKey.G_LONGITUDE);
      elevationField = createCoordinateField("Elevation", new NumericValue(settings.getUnit(ElementKey.G_ELEVATION)),
            ElementKey.G_ELEVATION);
      elevationField.setEnabled(false);

      // Create the home location check box

      homeCheckBox = new JCheckBox(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "HomeLocation2"));

      // Set up the button panel

      JButton newButton = new JButton(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "New"));
      newButton.addActionListener(new NewItemAction(this, catalog));

      JButton deleteButton = new JButton(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Delete"));
      deleteButton.addActionListener(new DeleteItemAction(this, catalog));

      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
      buttonPanel.add(newButton);
      buttonPanel.add(deleteButton);

      // Set up the object type combo box

      typeCombo = new JComboBox(collectTypes());
      typeCombo.setRenderer(new ObjectTypeRenderer(this));
      // The listener is attached while objectCombo is still null, which TypeChangeListener
      // tolerates by returning early.
      typeCombo.addActionListener(new TypeChangeListener(this, catalog));
      typeCombo.setMaximumRowCount(25);

      JLabel typeLabel = new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Object"));
      typeLabel.setLabelFor(typeCombo);

      // Set up the location combo box

      objectCombo = new FilteredComboBox(catalog, catalog.isEmpty() ? 0 : ((Integer) typeCombo.getSelectedItem()).intValue(), settings);
      // Registered before the selections below, so those selections fill the input fields and set
      // their editability through ItemSelectionListener.
      objectCombo.addActionListener(new ItemSelectionListener(this, deleteButton));

      if (!catalog.isEmpty())
      {
         // Selects the catalog's first location as a starting selection before trying the home
         // location on the next line.
         objectCombo.setSelectedItem(catalog.get(0));
         objectCombo.setSelectedItem(Preferences2.getHomeLocation());
      }

      JLabel objectLabel = new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Location"));
      objectLabel.setLabelFor(objectCombo);

      // Set up component panels

      JPanel namePanel = new JPanel(new GridLayout(0, 1));
      namePanel.add(typeLabel);
      namePanel.add(new JSeparator());
      namePanel.add(objectLabel);
      namePanel.add(countryLabel);
      namePanel.add(nameLabel);
      namePanel.add(latitudeField.label);
      namePanel.add(longitudeField.label);
      namePanel.add(elevationField.label);

      JPanel fieldPanel = new JPanel(new GridLayout(0, 1));
      fieldPanel.add(typeCombo);
      fieldPanel.add(new JSeparator());
      fieldPanel.add(objectCombo);
      fieldPanel.add(countryField);
      fieldPanel.add(nameField);
      fieldPanel.add(latitudeField.textField);
      fieldPanel.add(longitudeField.textField);
      fieldPanel.add(elevationField.textField);

      // Empty labels fill the unit column on the type, country and name rows, which have no unit
      // selector.
      JPanel unitPanel = new JPanel(new GridLayout(0, 1));
      unitPanel.add(new JLabel());
      unitPanel.add(new JSeparator());
      unitPanel.add(buttonPanel);
      unitPanel.add(new JLabel());
      unitPanel.add(new JLabel());
      unitPanel.add(latitudeField.unitSelector);
      unitPanel.add(longitudeField.unitSelector);
      unitPanel.add(elevationField.unitSelector);

      // Add components with Swing layout manager

      setLayout(new BorderLayout(5, 15));
      add(new JLabel(), BorderLayout.NORTH);
      add(namePanel, BorderLayout.WEST);
      add(fieldPanel, BorderLayout.CENTER);
      add(unitPanel, BorderLayout.EAST);
      add(homeCheckBox, BorderLayout.SOUTH);

      // Set property bindings
      Bindings.binder.bind(this);
   }

   @Override
   protected final void finalize() throws Throwable
   {
      super.finalize();
   }

   @Override
   public final String toString()
   {
      return getClass().getName();
   }

   /**
    * Returns null when the combo has no selection, a case ItemSelectionListener checks for; the
    * cast assumes every combo item is a Location.
    */
   public final Location getSelected()
   {
      return (Location) objectCombo.getSelectedItem();
   }

   // Construction Methods

   /**
    * Collects the distinct object reference numbers of the catalog's locations.
    */
   private Vector collectTypes()
   {
      // Keeps the first-seen order of reference numbers; contains compares the autoboxed Integers
      // by value. For example, refNos 3, 5, 3 give [3, 5].
      Vector Types = new Vector();

      for (int elementCount = 0; elementCount < catalog.size(); elementCount++)
      {
         int Id = catalog.get(elementCount).refNo;

         if (!Types.contains(Id))
         {
            Types.add(Id);
         }
      }
      return Types;
   }

   private CoordinateField createCoordinateField(String name, NumericValue quantity, ElementKey quantityName)
   {
      CoordinateField field = new CoordinateField(name, quantity, quantityName, 3, 10, 0);
      // Both the text field and the unit selector get the verifier, so leaving either one writes
      // the value and the chosen unit back to the selected location.
      field.textField.setInputVerifier(verifier);
      field.unitSelector.setInputVerifier(verifier);
      return field;
   }

   private static JLabel createLabel(String labelKey, JTextField field)
   {
      JLabel label = new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", labelKey));
      label.setLabelFor(field);
      return label;
   }

   private JTextField createTextField()
   {
      JTextField field = new JTextField(10);
      // The verifier also runs for plain text fields, copying country and name into the selected
      // location when focus leaves them.
      field.setInputVerifier(verifier);
      field.addMouseListener(new TextFieldMouseListener(field));
      return field;
   }
}
