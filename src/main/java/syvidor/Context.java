package syvidor;

import java.awt.event.WindowListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

public final class Context implements BinaryStreamable
{
   // Document data
   public Document project;
   public Formatter settings;
   FindOptionsPanel toolState;
   EventPanel menuHelper;
   
   // Frame list
   public FrameList frameOrder;
   public FrameList frames;
   
   boolean linkEnabled;
   
   // Undo data
   public UndoHistory undoHistory;
   UndoHistory graphUndo;
   UndoHistory viewUndo;
   
   /**
    * Serial number of this document (the first document is 0).
    */
   int serial;
   private WindowListener closeListener;
   boolean neverSaved;
   private static int documentCount = 0;
   private static int instanceCount = 0;
   
// Constructors ////////////////////////////////////////////////////////////////////////////////////////////////

/**
 * Constructs a <code>Context</code> around a specified Document.
 * 
 * @param document The Document to use.
 */
public Context(Document document)
{
   // All three constructors repeat this same initialization; a field added to one must be added to
   // the other two.
   this.frameOrder = new FrameList(0);
   this.frames = new FrameList(1);
   
   this.settings = UnitSuiteSettings.copyUnitSuite();
   this.linkEnabled = false;
   this.undoHistory = new UndoHistory();
   this.graphUndo = new UndoHistory();
   this.viewUndo = new UndoHistory();
   // Each Context takes the next value of a static counter, so serial numbers are unique within
   // one run and start at 0.
   this.serial = Context.instanceCount++;
   this.neverSaved = false;
   this.closeListener = new DocumentWindowListener(this);
   
   this.project = document;
   
   // Create the table frame.
   this.project.bodySystem.reset();
   this.addTableFrame();
}

/**
 * Constructs a <code>Context</code> around a template Document
 * (named "Untitled" by default).
 */
public Context()
{
   this.frameOrder = new FrameList(0);
   this.frames = new FrameList(1);
   
   this.settings = UnitSuiteSettings.copyUnitSuite();
   this.linkEnabled = false;
   this.undoHistory = new UndoHistory();
   this.graphUndo = new UndoHistory();
   this.viewUndo = new UndoHistory();
   this.serial = Context.instanceCount++;
   this.neverSaved = false;
   this.closeListener = new DocumentWindowListener(this);
   
   // Determine the name of the document.
   String title = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Untitled");
   // Only the first template is plain "Untitled"; the second becomes "Untitled 2", and so on. The
   // counter never goes down when documents close.
   if (++documentCount > 1)
      title += " " + documentCount;
   // The template file goes in the working directory and is not created on disk until the first
   // save.
   File file = new File(System.getProperty("user.dir"), title + ".ast");
   
   // Create a new Document.
   this.project = new Document();
   this.project.file = file;
   
   // Create the star.
   Simulation bodySystem = this.project.bodySystem;
   BodyType type = BodyType.STAR; 
   Body body = new Body();
   CelestialBody star = body.star;
   {
      star.name = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Star");
      star.setSpectralType(type);
      star.color = type.getColor();
      star.luminosity = type.luminosity;
      star.setMass(type.mass);
      star.setRadius(type.radius);
   }
   bodySystem.addFamily(body);
   bodySystem.reset();
   
   // Initialize other Document properties.
   this.project.simulation.setTimeStep(864.0);
   
   // Flag that we haven't saved the file to disk yet because it's a template.
   this.neverSaved = true;
   
   // Create the table frame.
   this.addTableFrame();
}

/**
 * Constructs a <code>Context</code> around an existing
 * file on the disk.
 * 
 * @exception java.io.IOException if an I/O error occurs.
 */
public Context(File file) throws IOException
{
   this.frameOrder = new FrameList(0);
   this.frames = new FrameList(1);
   
   this.settings = UnitSuiteSettings.copyUnitSuite();
   this.linkEnabled = false;
   this.undoHistory = new UndoHistory();
   this.graphUndo = new UndoHistory();
   this.viewUndo = new UndoHistory();
   this.serial = Context.instanceCount++;
   this.neverSaved = false;
   this.closeListener = new DocumentWindowListener(this);
   
   // Read the document.
   try (
      FileInputStream istream = new FileInputStream(file);
      BufferedInputStream bistream = new BufferedInputStream(istream);
      DataInputStream distream = new DataInputStream(bistream);
   )
   {
      // Read this document.
      this.project = new Document(distream);
      this.project.file = file;
      // The Document body is read first and the Context state (settings, frames, links) second,
      // matching the order write() and writeFile() produce.
      this.read(distream);
      this.project.bodySystem.reset();
      
      // Add document to Open Recent menu.
      addRecentFile(file);
   }
   catch (FileFormatException e)
   {
      this.closeDocument();
      Dialogs.showMessage(null, "???FileTooRecentError", file.getName(), "5.4.2", e.message);
   }
   catch (ByteIOException e)
   {
      this.closeDocument();
      SwingUtils.reportReadError(file, e);
   }
   catch (IOException e)
   {
      this.closeDocument();
      throw e;
   }
   catch (Exception e)
   {
      this.closeDocument();
      SwingUtils.reportReadError(file, new IOException(e));
   }
}

// Object methods //////////////////////////////////////////////////////////////////////////////////////

/**
 * Finalizes this <code>Context</code>.
 */
@Override
protected final void finalize() throws Throwable
{
   super.finalize();
}

/**
 * Returns a string representation of this <code>Context</code>.
 */
@Override
public final String toString()
{
   return this.getClass().getName() + ": " + this.frames.windows.size() + " frames";
}

// BinaryStreamable ////////////////////////////////////////////////////////////////////////////////////////

@Override
public final void read(DataInput istream) throws IOException
{
   try
   {
      // Read file format version.
      byte version = istream.readByte();
      // Versions 6, 7 and 8 are accepted; any other leading byte is rejected before further
      // reading.
      if (version != 0x06 && version != 0x07 && version != 0x08)
         throw new ByteIOException(version);
      
      // Read settings.
      this.settings.readFrom(istream);
      
      // Read frames.
      int count = istream.readInt();
      // Frames are read in the reverse of their stored index order; write() emits them the same
      // way, so the two loops must stay mirrored.
      for (int i = count; --i >= 0; )
      {
         // Constructing an AppFrame may itself register extra frames with this Context; the loop
         // further down trims any beyond the stored count.
         AppFrame frame = new AppFrame(istream.readInt(), this);
         frame.addWindowListener(this.closeListener);
         frame.read(istream);
         SwingUtils.keepWindowOnScreen(frame);
         this.frames.add(frame);
      }
      
      // Read frame order.
      for (int i = 0; i < count; i++)
         this.frameOrder.add(this.frames.get(istream.readInt()));
      
      // Delete any extra frames that were added when we
      // read them in, in excess of the original count.
      while (this.frames.windows.size() > count)
         this.removeFrame(this.frames.get(count));
      
      // Read the tool state.
      if (version == 0x06 || version == 0x08)
      {
         // Resetting the field first ensures setLinkEnabled sees a change whenever the stored
         // value is true, so the shared selection is set up.
         this.linkEnabled = false; this.setLinkEnabled(istream.readBoolean());
      }
      else
      {
         // Version 7 stores extra tool-state fields. They are read only to advance the stream and
         // are otherwise discarded.
         istream.readByte();
         this.linkEnabled = false; this.setLinkEnabled(istream.readBoolean());
         istream.readInt();
         istream.readUTF();
         istream.readUTF();
         istream.readUTF();
         istream.readBoolean();
         istream.readUTF();
         istream.readUTF();
         istream.readBoolean();
         istream.readUTF();
         istream.readUTF();
         istream.readBoolean();
         istream.readBoolean();
         istream.readDouble();
      }
      
      // In fast mode, use hours instead of days as the unit of the maximum time interval.
      if (this.project.isFastMode() && this.settings.getUnit(ElementKey.E_MAX_TIM_INT).equals(SkyUnits.MEAN_SOLAR_DAY))
         this.settings.setUnit(ElementKey.E_MAX_TIM_INT, SkyUnits.HOUR);
      
      // Make sure the IDs of any selected bodies have been remapped correctly.
      this.remapIndices();
   }
   catch (Exception err)
   {
      // Rethrow I/O exceptions.
      Exception error = err;
      // Non-I/O exceptions are printed and swallowed, so a partly read Context can still be
      // returned.
      if (err instanceof IOException)
         throw (IOException)error;
      
      error.printStackTrace();
   }
}

@Override
public final void write(DataOutput ostream) throws IOException
{
   // Write version identifier.
   ostream.writeByte(8);
   
   // Write settings.
   this.settings.writeTo(ostream);
   
   // Write frames.
   int count = this.frames.windows.size();
   ostream.writeInt(count);
   // Frames are written in reverse index order to match the reading loop in read().
   for (int i = count; --i >= 0; )
   {
      AppFrame frame = this.frames.get(i);
      ostream.writeInt(frame.frameType);
      frame.write(ostream);
   }
   
   // Write the index of each frame in frame order.
   for (int i = 0; i < count; i++)
   {
      FrameList frames = this.frames;
      AppFrame frame = this.frameOrder.get(i);
      // This assumes frameOrder and frames hold the same frames. A frame missing from frames would
      // write -1, which read() cannot resolve.
      ostream.writeInt(frames.windows.indexOf(frame));
   }
   
   // Write the tool state.
   ostream.writeBoolean(this.linkEnabled);
   
   // Clear the flag that tells us whether we have to save the file to disk.
   this.neverSaved = false;
}

// Menu helper /////////////////////////////////////////////////////////////////////////////////////////////

public final EventPanel getMenuHelper()
{
   // The helper is created lazily and reused for the life of the document.
   if (this.menuHelper == null)
      this.menuHelper = new EventPanel(this);
   return this.menuHelper;
}

// Utility methods /////////////////////////////////////////////////////////////////////////////////////////

/**
 * Returns the number of frames in this document.
 */
private int frameCount()
{
   return this.frames.windows.size();
}

/**
 * Returns the first frame in this document.
 */
public final AppFrame firstFrame()
{
   if (this.frames.isEmpty())
      return null;
   return this.frames.get(0);
}

/**
 * Returns the first frame in this document of the specified type.
 */
public final AppFrame findFrame(int frameType)
{
   for (int i = 0; i < this.frames.windows.size(); i++)
   {
      AppFrame frame = this.frames.get(i);
      if (frame.frameType == frameType)
         return frame;
   }
   return null;
}

// Undo handling ///////////////////////////////////////////////////////////////////////////////////////////

/**
 * Returns <code>true</code> if something can be undone
 * in this <code>Document</code>.
 */
public final boolean hasUndo()
{
   return (this.undoHistory.canUndo() || this.graphUndo.canUndo() || this.viewUndo.canUndo());
}

// Selection linking ////////////////////////////////////////////////////////////////////////////////////////

public final void setLinkEnabled(boolean enabled)
{
   // The assignment happens inside the comparison, so the body runs only when the value actually
   // changes.
   if (this.linkEnabled != (this.linkEnabled = enabled))
   {
      IntegerSelection models = null;
      
      for (int i = 0; i < this.frames.windows.size(); i++)
      {
         final AppFrame frame = this.frames.get(i);
         
         if (frame.isGraphFrame())
         {
            // Share one selection among the graph frames.
            if (models == null)
            {
               // The first graph frame's selection becomes the shared set that the others follow.
               models = frame.getSelection();
            }
            else
            {
               // When linking is on, frames share the same set object. When it is off, each frame
               // gets its own copy, so later edits no longer propagate.
               frame.setSelection(enabled ? models : new IntegerSelection(models));
            }
         }
      }
   }
}

// Frame management ////////////////////////////////////////////////////////////////////////////////////////

/** Creates a new frame for the specified family. */
public final AppFrame createFrame(int familyId)
{
   AppFrame frame = new AppFrame(0, this);
   
   // Bind to the star of the family.
   Simulation bodySystem = this.project.bodySystem;
   Body family = bodySystem.getFamilyById(familyId);
   if (family != null)
   {
      frame.attach(family.star);
      frame.setName(family.star.name);
   }
   
   // Display the window.
   SwingUtils.centerWindow(frame);
   this.addFrame(frame);
   return frame;
}

/** Adds a frame to this document. */
public final void addFrame(AppFrame frame)
{
   // Link the frame to the currently selected bodies if linking is enabled.
   if (this.linkEnabled)
   {
      // The new frame shares the selection of the first existing graph frame. This must run before
      // the frame is added, so it does not find itself.
      for (int i = 0; i < this.frames.windows.size(); i++)
      {
         AppFrame frame2 = this.frames.get(i);
         if (frame2.isGraphFrame())
         {
            frame.setSelection(frame2.getSelection());
            break;
         }
      }
   }
   
   this.frameOrder.add(frame);
   frames.add(frame);
   frame.addWindowListener(this.closeListener);
   frame.setVisible(true);
}

/**
 * Removes a frame from this document.
 * 
 * @return <code>true</code> if the frame was removed.
 */
public final boolean removeFrame(AppFrame frame)
{
   // The result reflects only membership in frameOrder, not in frames.
   boolean removed = this.frameOrder.remove(frame);
   frames.remove(frame);
   frame.removeWindowListener(this.closeListener);
   frame.setVisible(false);
   frame.dispose();
   return removed;
}

// Editing /////////////////////////////////////////////////////////////////////////////////////////////////

/**
 * Records an edit operation in the undo history.
 * 
 * @param name The localized name as given in the Edit menu.
 */
public final void recordEdit(String name)
{
   Simulation bodySystem = this.project.bodySystem;
   NamedEdit edit = new NamedEdit(bodySystem, name);
   this.undoHistory.addEdit(edit);
}

// Closing /////////////////////////////////////////////////////////////////////////////////////////////////

/** Closes the current document without warning. */
public final void closeDocument()
{
   // Stop the simulation if it is running.
   if (this.project != null && this.project.isRunning())
      this.project.stopSimulation();
   
   // Close all windows.
   while (this.frameCount() > 0)
      this.removeFrame(this.firstFrame());
   
   // Commit this to the recent-file list.
   if (this.project != null)
      addRecentFile(this.project.file);
}

/** Closes the document after asking the user for confirmation to save changes. */
public final boolean confirmClose()
{
   boolean okToCloseDoc = true;
   
   // Only documents with something in an undo history prompt for saving; otherwise they close
   // without asking.
   if (this.hasUndo())
   {
      // Move the window in focus to the front so the user can see which one we're asking about.
      if (this.firstFrame() != AppMain.INSTANCE.getTopFrame())
         this.frames.bringAllToFront();
      // Ask the user for confirmation.
      String message = LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", "?SaveFile", this.project.getName2());
      okToCloseDoc = this.promptSave(message);
   }
   
   if (okToCloseDoc)
      closeDocument();
   return okToCloseDoc;
}

// Saving //////////////////////////////////////////////////////////////////////////////////////////////////

/** Writes to file. */
private void writeFile() throws IOException
{
   // Open a stream to the file.
   File file = this.project.file;
   try (
      FileOutputStream ostream = new FileOutputStream(file);
      BufferedOutputStream bostream = new BufferedOutputStream(ostream);
      DataOutputStream distream = new DataOutputStream(bostream);
   )
   {
      // Write the file.
      this.project.writeTo(distream);
      this.write(distream);
      distream.flush();
   }
   
   // Clear the undo histories.
   this.clearUndoHistory();
}

/** Implements File->Save. */
public final void save()
{
   // Save what is visible to the user.
   if (this.firstFrame() != AppMain.INSTANCE.getTopFrame())
      this.frames.bringAllToFront();
   
   // Check that we can write to the file.
   File file = this.project.file;
   if (SwingUtils.checkWritable(file))
   {
      try
      {
         // A template has no chosen location yet, so the user is sent to the file chooser instead.
         if (this.neverSaved)
            this.saveAs();
         else
            this.writeFile();
      }
      catch (IOException e)
      {
         SwingUtils.reportWriteError(file, e);
      }
   }
}

/** Implements File->Save As. */
public final void saveAs() throws IOException
{
   // Display the file chooser.
   File file = SwingUtils.chooseFile(
      this.frames.get(0),
      LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Save"),
      FileKind.USER_SIMULATION,
      this.project.getName2() + ".ast"
   );
   
   // Perform the save operation.
   if (file != null && SwingUtils.checkWritable(file = Platform.withSuffix(file, ".ast")))
   {
      // Move the old file to the top of the Open Recent menu.
      addRecentFile(this.project.file);
      
      // Rename the document's frames.
      this.project.file = file;
      addRecentFile(file);
      
      for (int i = 0; i < this.frames.windows.size(); i++)
      {
         final AppFrame frame = this.frames.get(i);
         // Setting the current name again refreshes each title, presumably so it picks up the new
         // file.
         frame.setName(frame.getName());
      }
      
      // Write the file.
      this.writeFile();
   }
}

// Save prompt /////////////////////////////////////////////////////////////////////////////////////////////

/**
 * Prompts the user to save the document in response to a message.
 * 
 * @return <code>true</code> if the user saved or chose to discard the document.
 */
private boolean promptSave(String message)
{
   // Ask the user whether (s)he wants to save this document.
   Object yesMnemonic = null, noMnemonic = null;
   // The mnemonics are swapped only in the cross-platform look and feel and restored right after
   // the dialog, because UIManager defaults are global.
   if (SwingUtils.isCrossPlatformLookAndFeel())
   {
      yesMnemonic = UIManager.get("OptionPane.yesButtonMnemonic");
      noMnemonic = UIManager.get("OptionPane.noButtonMnemonic");
      UIManager.put("OptionPane.yesButtonMnemonic", Integer.toString((int)'S'));
      UIManager.put("OptionPane.noButtonMnemonic", Integer.toString((int)'D'));
   }
   Object[] options = {
      LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Save2"),
      LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "DontSave"),
      UIManager.getString("OptionPane.cancelButtonText")
   };
   int choice = JOptionPane.showOptionDialog(
      this.frames.get(0),
      message,
      this.project.getName2(),
      JOptionPane.YES_NO_CANCEL_OPTION,
      JOptionPane.QUESTION_MESSAGE, null, options, options[0]
   );
   if (SwingUtils.isCrossPlatformLookAndFeel())
   {
      UIManager.put("OptionPane.yesButtonMnemonic", yesMnemonic);
      UIManager.put("OptionPane.noButtonMnemonic", noMnemonic);
   }
   
   // Handle the user's response.
   if (choice == JOptionPane.YES_OPTION) // Save
   {
      File file = this.project.file;
      if (SwingUtils.checkWritable(file))
      {
         try
         {
            // A write failure keeps the document open by returning false.
            this.writeFile(); // also clears the undo histories
         }
         catch (IOException e)
         {
            SwingUtils.reportWriteError(file, e);
            return false;
         }
      }
      else
      {
         return false;
      }
   }
   else if (choice == JOptionPane.NO_OPTION) // Don't save
   {
      // Proceed without saving.
   }
   else // Cancel or click on X
   {
      // Closing the dialog with the window button returns CLOSED_OPTION and lands here, the same
      // as Cancel.
      return false;
   }
   
   // Commit the save or allow the close.
   return true;
}

// Evolve method handling //////////////////////////////////////////////////////////////////////////////////

/**
 * Offers to evolve a fast-mode document to the present time.
 */
public final void showEvolveTip()
{
   // Check if we need to evolve to the present time.
   if (this.project.isFastMode())
   {
      if (Dialogs.confirm(null, "EvolveToPresent"))
      {
         AppFrame frame = this.firstFrame();
         if (frame != null)
         {
            double        currentTime = LeapSeconds.currentTime();
            Unit    dateFormat = frame.getDateFormat();
            String        date = dateFormat.format(currentTime);
            String        message = LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control", "Evolve+EvolveTo+UndoTip", date);
            TimeStamp  action = new TimeStamp(currentTime);
            
            EvolveMenu.runTask(frame, message, action);
         }
      }
   }
}

// Table frame /////////////////////////////////////////////////////////////////////////////////////////////

/**
 * Adds the table frame, bound to the first star if there is one.
 */
private void addTableFrame()
{
   // Type 2 is the table frame type used by this method.
   AppFrame frame = new AppFrame(2, this);
   frame.setName(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Table"));
   
   // Bind to the first star in the system.
   Simulation bodySystem = this.project.bodySystem;
   if (!bodySystem.families.isEmpty())
      frame.attach(bodySystem.getFamily(0).star);
   
   // Display the window.
   SwingUtils.centerWindow(frame);
   this.addFrame(frame);
}

// Undo histories //////////////////////////////////////////////////////////////////////////////////////////

final void clearUndoHistory()
{
   this.undoHistory.discardAllEdits();
   this.graphUndo.discardAllEdits();
   this.viewUndo.discardAllEdits();
}

// Recent-file handling ////////////////////////////////////////////////////////////////////////////////////

/** Adds a file to the top of the Open Recent menu. */
private static void addRecentFile(File file)
{
   // Removing the file before inserting it avoids a duplicate entry and moves an existing one to
   // the top.
   AppMain.INSTANCE.dispatcher.remove(file);
   AppMain.INSTANCE.dispatcher.insert(0, file);
}

// File updating ///////////////////////////////////////////////////////////////////////////////////////////

private void remapIndices()
{
   // The converter exists only while a file is loaded. It is cleared afterwards so IDs are never
   // remapped twice.
   if (this.project.converter != null)
   {
      // Replace old IDs with new IDs.
      for (int i = this.frames.windows.size(); --i >= 0; )
      {
         // Remap the current selection in general.
         final AppFrame frame = this.frames.get(i);
         this.remapSelection(frame.getSelection());
         
         // Remap the selection in the frame's content panel.
         JPanel content = frame.content;
         if (content instanceof TabPanel)
         {
            TabPanel tabPanel = (TabPanel)content;
            final TreeView viewpoint = tabPanel.view.tree;
            this.remapSelection(viewpoint.selectedIds);
         }
         else if (content instanceof ViewPanel)
         {
            ViewPanel objectPanel = (ViewPanel)content;
            this.remapSelection(objectPanel.viewState.selection);
            this.remapReference(objectPanel.viewState.focusSpec);
         }
      }
      
      // Delete the map so that it is not reused.
      this.project.converter = null;
   }
}

private void remapSelection(IntegerSelection selection)
{
   // Remap IDs in the selection.
   IndexMap converter = this.project.converter;
   IntegerSelection newSelection = new IntegerSelection();
   // IDs that map to no existing body are dropped rather than kept as dangling references.
   for (Integer oldID: (Iterable<Integer>)selection)
   {
      int newID = converter.map(oldID.intValue());
      // Don't put invalid IDs in the new selection.
      if (this.project.bodySystem.containsId(newID))
         newSelection.add(newID);
   }
   // The set is updated in place, so frames that share this IdSet under linking all see the new
   // IDs.
   selection.assign(newSelection);
}

private void remapReference(LocationHolder reference)
{
   // Map IDs in the object-relative reference.
   IndexMap converter = this.project.converter;
   // Only family, object and positional references carry a body ID; other kinds keep their refNo
   // unchanged.
   if (reference.isFamily() || reference.isObject() || reference.isPositional())
      reference.refNo = converter.map(reference.refNo);
}

}
