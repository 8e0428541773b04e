/*
 * Builds a panel that shows one selected body: a header with the date and viewpoint, the body's
 * element details, optional coordinate tables, two trees positioned at the body and at its parent,
 * and a row of correction options with an edit button. One ObjectPanelListener receives
 * simulation, unit and selection events and calls back into selectRow, updateLabels and
 * updateOrbitDisplay. selectRow is the central refresh: it loads the body by id, repositions both
 * trees, syncs the selection, then updates the button, the labels and the tables. The panel's
 * state is saved and restored in a versioned binary format.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.tree.TreeSelectionModel;

public class ObjectEditorPanel
  extends JPanel
  implements Options, SelectionHolder, BinaryStreamable
{
  private Document model;

  private Formatter eventSource;

  /**
   * A null value means no observing location is set; the correction options and the coordinate
   * tables are used only while it is set.
   */
  private Location viewpoint;

  /**
   * Read through getSingleValue as the id of the body the panel shows.
   */
  IntegerSelection selection;

  JLabel dateLabel;

  JLabel viewpointLabel;

  ElementInfoPanel objectLabel;

  /**
   * Not added in the constructor; setViewpoint inserts it into listsPanel only in fast mode, and
   * PanelTextIterator checks whether it is present.
   */
  CoordinateSystemsPanel orbitDisplay;

  TreeScrollPane familyList;

  TreeScrollPane orbitingList;

  private JSplitPane listSplitter;

  JPanel listsPanel;

  public CorrectionOptionsPanel buttonPanel;

  JButton editButton;

  private TimeFormatter dateFormatter;

  private ObjectPanelCallbacks panelListener;

  // Temp.
  private final MutableVector3 tmpPosition;

  private final Vector32 tmpVelocity;

  /**
   * Reused on every call instead of allocated anew. Its particle also records the body that
   * selectRow last loaded, and updateOrbitDisplay skips the computation while that particle is
   * null.
   */
  private final Observation tmpState;

  /**
   * True when assertions are off for this class; the epoch check in updateOrbitDisplay runs only
   * when they are on.
   */
  private static boolean assertionsDisabled = !ObjectEditorPanel.class
      .desiredAssertionStatus();


  /**
   * Constructor.
   * 
   * @param model
   *          system of bodies.
   * @param eventSource
   *          forwarder of display unit change events.
   */
  public ObjectEditorPanel(Document model, Formatter eventSource)
  {
    // Init. temporary vectors.
    this.tmpPosition = new MutableVector3();
    this.tmpVelocity = new Vector32();
    this.tmpState = new Observation();

    this.selection = new IntegerSelection();

    this.model = model;
    this.eventSource = eventSource;

    this.panelListener = new ObjectPanelListener(this);

    final Simulation simulation = model.bodySystem;

    // A single listener object serves simulation, unit and selection events, and the panel also
    // keeps it in panelListener.
    simulation.addWeakListener(panelListener);
    eventSource.addListener(panelListener);
    this.selection.addListener(panelListener);

    this.dateFormatter = new TimeFormatter(model, eventSource);

    final Font labelFont = UIManager.getFont("Label.font").deriveFont(Font.BOLD);

    // Header labels.
    this.dateLabel = new JLabel(" ");
    this.dateLabel.setFont(labelFont);

    this.viewpointLabel = new JLabel();
    this.viewpointLabel.setFont(labelFont);
    this.viewpointLabel.setHorizontalAlignment(SwingConstants.RIGHT);

    final JPanel headerPanel = new JPanel(new GridLayout(1, 2, 20, 0));
    headerPanel.add(this.dateLabel);
    headerPanel.add(this.viewpointLabel);
    headerPanel.setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 15));

    // Selected object's details.
    this.objectLabel = new ElementInfoPanel(null, eventSource);

    this.orbitDisplay = new CoordinateSystemsPanel(false);

    final CoordinateSystemsPanel orbit = this.orbitDisplay;
    // All three coordinate tables show angular motion in arcseconds per hour.
    final ScaledUnit unit = SkyUnits.ARCSECOND_PER_HOUR;
    orbit.eclipticPanel.motionFormat = unit;
    orbit.equatorialPanel.motionFormat = unit;
    orbit.galacticPanel.motionFormat = unit;

    SwingUtils.useSmallSizeVariant(this.orbitDisplay);

    this.familyList = new TreeScrollPane(simulation, eventSource);
    this.familyList.setBackground(this.objectLabel.getBackground());
    this.familyList
        .setBorder(SwingUtils
            .createTitledPaddingBorder(
                LabelResources
                    .getLabelFromBundle(
                        "Resources/Bundles/Label/Label",
                        "Family",
                        new Object[0]),
                5,
                5));
    this.familyList
        .setToolTipText(LabelResources
            .getLabelFromBundle(
                "Resources/Bundles/Label/Label",
                "Family2",
                new Object[0]));
    // Each tree allows at most one selected row.
    this.familyList.tree.getSelectionModel().setSelectionMode(
        TreeSelectionModel.SINGLE_TREE_SELECTION);

    this.orbitingList = new TreeScrollPane(simulation, eventSource);
    this.orbitingList.setBackground(this.objectLabel.getBackground());
    this.orbitingList
        .setBorder(SwingUtils
            .createTitledPaddingBorder(
                LabelResources
                    .getLabelFromBundle(
                        "Resources/Bundles/Label/Label",
                        "Orbiting",
                        new Object[0]),
                5,
                5));
    this.orbitingList
        .setToolTipText(LabelResources
            .getLabelFromBundle(
                "Resources/Bundles/Label/Label",
                "Orbiting2",
                new Object[0]));
    this.orbitingList.tree.getSelectionModel().setSelectionMode(
        TreeSelectionModel.SINGLE_TREE_SELECTION);

    this.listSplitter = new JSplitPane(
        JSplitPane.VERTICAL_SPLIT,
        true,
        this.familyList,
        this.orbitingList);
    // The two trees split extra height equally, and the splitter's preferred height follows the
    // details panel so the two sit at the same height in the row.
    this.listSplitter.setResizeWeight(0.5);
    this.listSplitter.setPreferredSize(new Dimension(180, this.objectLabel
        .getPreferredSize().height));
    this.listSplitter
        .setBorder(SwingUtils.createPaddingBorder(0));

    this.listsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
    this.listsPanel.add(this.objectLabel);
    this.listsPanel.add(this.listSplitter);

    // Bottom button panel.
    this.buttonPanel = new CorrectionOptionsPanel();
    // Toggling any correction recomputes the coordinate tables straight away.
    this.buttonPanel.addItemListener(new ItemChangeHandler(this));
    // Runs while buttonPanel holds only its option components, before the glue and the edit button
    // are appended, so the options start hidden because no viewpoint is set yet.
    this.updateOptionVisibility();
    this.buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

    this.editButton = new JButton(LabelResources.getLabelFromBundle(
        "Resources/Bundles/Control/Control",
        "Edit+EditObject+Text",
        new Object[0]));
    this.editButton.addActionListener(new EditActionListener(this));
    // Enables the button only when the details panel holds an element.
    this.updateEditButton();

    this.buttonPanel.add(Box.createHorizontalGlue());
    this.buttonPanel.add(this.editButton);

    SwingUtils.useSmallSizeVariant(this.buttonPanel);

    // Panel.
    this.setName("Object");

    this.setLayout(new BorderLayout(0, 10));
    this.add(headerPanel, BorderLayout.NORTH);
    this.add(this.listsPanel, BorderLayout.CENTER);
    this.add(this.buttonPanel, BorderLayout.SOUTH);

    this.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
    this.addMouseListener(new ContextMenu2(this));

    // With BuildFlags.enabled, the whole panel uses the small size variant and the splitter's
    // preferred size is scaled to 91.3%: for example, a width of 180 becomes 164.
    if (BuildFlags.enabled)
    {
      SwingUtils.useSmallSizeVariant(this);
      final Dimension dim = this.listSplitter.getPreferredSize();
      final Dimension dimension = new Dimension(
          (int) (0.913 * dim.getWidth()),
          (int) (0.913 * dim.getHeight()));
      this.listSplitter.setPreferredSize(dimension);
    }
  }


  protected void finalize()
    throws Throwable
  {
    super.finalize();
  }

  /**
   * Accepts format versions 2 and 3, and fields must be read in exactly the order that write
   * produces them.
   */
  public final void read(DataInput input)
    throws IOException
  {
    final byte version = input.readByte();
    if (version == 3)
    {
      // The viewpoint is restored by its saved name before the selection, so the selectRow call
      // below already sees it when it updates the tables.
      final Location viewpoint = Preferences2.getLocationList()
          .findByName(input.readUTF());
      this.setViewpoint(viewpoint);
      this.selection.read(input);
      // selectRow positions the trees from the restored id, and each tree's own saved state is
      // then read over that.
      this.selectRow(this.selection.getSingleValue());

      this.familyList.read(input);
      this.orbitingList.read(input);
      this.listSplitter.setDividerLocation(input.readInt());

      // Unused values.
      input.readDouble();
      input.readDouble();
      input.readDouble();

    }
    else if (version == 2)
    {
      this.selection.read(input);
      this.selectRow(this.selection.getSingleValue());

      this.familyList.read(input);
      this.orbitingList.read(input);
      this.listSplitter.setDividerLocation(input.readInt());
      // Version 2 has no viewpoint name and ends with one int instead of three doubles.
      input.readInt(); // Unused value
    }
    else
    {
      // Any other version byte is rejected with ByteIOException.
      throw new ByteIOException(version);
    }
  }

  public final void write(DataOutput output)
    throws IOException
  {
    // write always produces the version 3 layout.
    final byte version = 3;
    output.writeByte(version);

    // With no viewpoint, the literal "********" is written as the name, and read looks it up like
    // any other name.
    output.writeUTF(this.viewpoint == null ? "********" : this.viewpoint.name);
    // The selection is filtered against the current body system before it is written.
    this.selection.retainIf(this.model.bodySystem);
    this.selection.write(output);

    this.familyList.write(output);
    this.orbitingList.write(output);

    output.writeInt(this.listSplitter.getDividerLocation());

    // Unused values.
    output.writeDouble(0.0);
    output.writeDouble(0.0);
    output.writeDouble(0.0d);
  }

  public final IntegerSelection getSelection()
  {
    return this.selection;
  }

  public final void setSelection(IntegerSelection set)
  {
    // Do nothing.
  }

  public void selectAll()
  {
    // Do nothing.
  }

  public final void clear()
  {
    // Do nothing.
  }

  public final void attach(CelestialBody star)
  {
    // A null star is ignored and leaves the current selection as it is.
    if (star != null)
    {
      this.selectRow(star.number);
    }
  }

  public final LineSource getLineSource()
  {
    // Each call returns a new iterator built from the panel's current contents.
    return new PanelTextIterator(this);
  }

  private boolean isFirstOptionSelected()
  {
    return this.buttonPanel.aberrationBox.isSelected();
  }

  private boolean isSecondOptionSelected()
  {
    return this.buttonPanel.lightTimeBox.isSelected();
  }

  private boolean isThirdOptionSelected()
  {
    return this.buttonPanel.refractionBox.isSelected();
  }

  private boolean isFourthOptionSelected()
  {
    return this.buttonPanel.jNowBox.isSelected();
  }

  public final void setViewpoint(Location location)
  {
    // Passing the same location object again does nothing.
    if (this.viewpoint != location)
    {
      // In fast mode only, the coordinate tables are inserted or removed when the viewpoint
      // switches between null and non-null. Insertion is at index 1, between the details and the
      // splitter; switching from one location to another keeps the layout.
      if (this.model.isFastMode())
      {
        if (this.viewpoint == null && location != null)
        {
          this.listsPanel.add(this.orbitDisplay, 1);
          this.repackWindow();
        }
        else if (this.viewpoint != null && location == null)
        {
          this.listsPanel.remove(this.orbitDisplay);
          this.repackWindow();
        }
      }

      // Assigned before the updates below, because each of them reads it.
      this.viewpoint = location;

      this.updateLabels();
      this.updateOrbitDisplay();
      this.updateOptionVisibility();
    }
  }

  final void selectRow(int index)
  {
    // When no body exists for the id, the details, the particle and both trees are cleared.
    final Body body = this.model.bodySystem.getFamilyById(index);

    this.objectLabel.setElement(body);
    if (body != null)
    {
      this.tmpState.particle = body.star;
    }
    else
    {
      // The particle is cleared when no body is found, so the orbit display drops the
      // previous object.
      this.tmpState.particle = null;
    }

    this.familyList.setView(body);

    if (body == null)
    {
      this.orbitingList.setView((Body) null);
    }
    else
    {
      // Shows the members of the system the selected body orbits under its parent.
      this.orbitingList.setViewAt(body.parent.star, body.parent.count);
    }

    // The selection is written only when it differs: for example, selectRow(5) with selection 5
    // leaves it untouched, while a negative index clears it.
    if (this.selection.getSingleValue() != index)
    {
      if (index >= 0)
      {
        this.selection.setValue(index);
      }
      else
      {
        this.selection.clear();
      }
    }

    this.updateEditButton();
    this.updateLabels();
    this.updateOrbitDisplay();
    // Repacks the enclosing frame because the details panel's size can change with the body.
    this.repackWindow();
  }

  private void updateOptionVisibility()
  {
    // Touches components 0 to 6 of buttonPanel, the options present before the glue and the edit
    // button were added, so the edit button always stays visible.
    int i = 7;
    while (--i >= 0)
    {
      this.buttonPanel.getComponent(i).setVisible(this.viewpoint != null);
    }
  }

  final void updateEditButton()
  {
    this.editButton.setEnabled(this.objectLabel.element != null);
  }

  private void repackWindow()
  {
    final AppFrame frame = (AppFrame) UiUtils
        .getParentFrame((Component) this);
    // Before the panel is placed in a frame there is nothing to pack.
    if (frame != null)
    {
      frame.pack();
    }
  }

  final void updateLabels()
  {
    final double time = this.model.bodySystem.time;

    // Builds "Date : " followed by the formatted simulation time; the tooltip carries the detailed
    // form.
    this.dateLabel.setText(LabelResources.getLabelFromBundle(
        "Resources/Bundles/Label/Label",
        "Date",
        new Object[0])
        + " : "
        + this.dateFormatter.formatDate(time));
    this.dateLabel.setToolTipText(this.dateFormatter.formatDetailed(time));

    if (this.viewpoint == null)
    {
      // With no viewpoint the text is set to null, which PanelTextIterator tests for when it
      // builds the header line.
      this.viewpointLabel.setText(null);
      this.viewpointLabel.setToolTipText(null);

    }
    else
    {
      this.viewpointLabel.setText(LabelResources.getLabelFromBundle(
          "Resources/Bundles/Label/Label",
          "Viewpoint",
          new Object[0])
          + " : " + this.viewpoint.name);
      this.viewpointLabel.setToolTipText(UiUtils.formatObjectInfo(
          this.viewpoint,
          this.eventSource));
    }
  }

  final void updateOrbitDisplay()
  {
    // Both a viewpoint and a loaded body are required; without them the tables are only refreshed.
    if (this.viewpoint != null && this.tmpState.particle != null)
    {
      final Simulation bodySystem = this.model.bodySystem;
      // The body the viewpoint stands on is looked up by refNo; if it is missing, the tables are
      // only refreshed.
      final Body baseBody = bodySystem.getFamilyById(this.viewpoint.refNo);

      if (baseBody == null)
      {
        orbitDisplay.refresh();
        return;
      }

      final double jd = bodySystem.time;
      final CelestialBody parent = baseBody.star;

      // With assertions on, checks that the parent's orbit is at the simulation time, since the
      // viewpoint state below is computed for that epoch.
      if (!assertionsDisabled && parent.orbit.getEpoch() != jd)
      {
        throw new AssertionError();
      }

      // Builds the viewpoint's absolute position and velocity: its offset on the base body plus
      // the body's own position and velocity, written into the reused temporary vectors.
      parent.orbit.positionAt(this.viewpoint, this.tmpPosition).add(
          parent.getPosition());
      parent.orbit.velocityAt(this.viewpoint, this.tmpVelocity).add(
          parent.getVelocity());

      this.tmpState.viewpointPosition = this.tmpPosition;
      this.tmpState.viewpointVelocity = this.tmpVelocity;

      // The aberration and light-time flags travel inside the state, while the other two options
      // are passed to updateValues as arguments.
      this.tmpState.aberrationCorrection = this.isFirstOptionSelected();
      this.tmpState.lightTimeCorrection = this.isSecondOptionSelected();

      this.orbitDisplay.setSelection(this.tmpState);
      this.orbitDisplay.updateValues(
          this.isFourthOptionSelected(),
          baseBody,
          this.viewpoint,
          jd,
          this.isThirdOptionSelected());

    }
    else
    {
      this.orbitDisplay.refresh();
    }
  }
}
