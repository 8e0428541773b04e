package syvidor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Restores a collection of objects previously copied to the user's clipboard. This command replaces
 * all the objects currently selected with those found on the clipboard.
 */
public class PasteAction extends Action
{
	/**
	 * Replaces the currently selected objects with those found on the clipboard.
	 */
	@Override
	public final void perform(AppFrame p)
	{
		// The selection is copied before pasting, because it is removed only once the new objects
		// have been added.
		List<Body> oldSelected = new ArrayList<Body>(p.countSelected());
		for (Iterator iter = p.selectionIterator(); iter.hasNext();)
		{
			oldSelected.add((Body)iter.next());
		}
		StringReader stringReader = new StringReader(UiUtils.getClipboardText());
		try
		{
			p.setDocumentTitle
			(LabelResources.getLabel
			 ("Resources/Bundles/Control/Control", "Edit+Paste+UndoTip", new Object[0]));
			BufferedReader reader = new BufferedReader(stringReader);
			try
			{
				// Read the new objects from the clipboard
				DataFileReader importer = new DataFileReader();
				Context source = AppMain.INSTANCE.findDocumentById(p.document.project);
				// Skip to the header line
				String line;
				while ((line = reader.readLine()) != null)
				{
					String[] fields = line.split("\t");
					// The first line with at least as many tab-separated fields as the importer's
					// columns is taken as the header; shorter lines before it are skipped.
					if (fields.length >= DataFileReader.columns.length)
					{
						// A valid header line
						importer.parseHeader(line);
						break;
					}
				}
				// If header line couldn't be found, throw exception
				if (line == null)
				{
					throw new DataException("IncompleteHeaders");
				}
				// Read unit set
				Formatter units = source.settings;
				line = reader.readLine();
				// An empty line after the header means no unit line, and the document's own unit
				// settings are used unchanged.
				if ((line != null) && !(line.equals("")))
				{
					importer.parseUnits(line, units);
				}
				// Read the object list
				List<Body> newSelected = new ArrayList<Body>();
				Simulation dst = source.project.bodySystem;
				while ((line = reader.readLine()) != null)
				{
					// An empty line ends the object list, so anything after it on the clipboard is
					// ignored.
					if (!(line.equals("")))
					{
						newSelected.add(importer.parseRow(line, units));
					}
					else
					{
						break;
					}
				}
				// Add the newly pasted objects to the system
				dst.addFamilies(newSelected);
				dst.reset();
				if (!oldSelected.isEmpty())
				{
					// Replace the selected objects with the new ones
					p.document.project.bodySystem.removeFamilies(oldSelected);
				}
				p.document.project.bodySystem.reset();
			}
			catch (DataException x)
			{
				// On bad data the undo history is cleared and nothing is removed from the
				// selection.
				p.document.undoHistory.discardAllEdits();
				x.report();
			}
			reader.close();
		}
		catch (IOException x)
		{
			x.printStackTrace();
		}
	}
}
