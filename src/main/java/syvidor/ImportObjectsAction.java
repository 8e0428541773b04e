/*
 * Drives the import of asteroids, comets or satellites into the frame's document. Each round shows
 * the import dialog. A search text is classified and turned into a list of import sources held in
 * an ImportBatch, then matched against the cached files; these are downloaded again through
 * DownloadImporter when they are stale or hold no match. Without a search text, the user picks
 * rows from a table instead. ImportBatch reads the context field back to reach the document, so
 * that field is set before any batch is made.
 */
package syvidor;

import java.awt.Frame;
import java.awt.GridLayout;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ImportObjectsAction extends Action
{
   @Override
   public final void perform(AppFrame frame)
   {
      Panel panel;
      ImportBatch batch;

      this.context = frame;
      this.parentFrame = null;

      // Importing needs a leaf body in the simulation; when there is none, an error with the Sun
      // label is shown and nothing is imported.
      if (frame.document.project.bodySystem.findFirstLeaf() == null)
      {
         Dialogs.showError(this.parentFrame, "?FindError", LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Sun", new Object[0]));
         return;
      }

      // The loop repeats only when a table selection is cancelled; every other path returns.
      for (;;)
      {
         String title = TextUtil2.stripTrailingDots(LabelResources.getLabelFromBundle("Resources/Bundles/Control/Control", "Edit+ImportObjects+Text", new Object[0]));
         panel = new Panel();

         // Ask for the source and the object to import.
         OptionDialog dialog = new OptionDialog(this.parentFrame, title, panel, "SyviDor-Help/Menus/Edit/ImportObjects.html");
         dialog.setVisible(true);

         System.runFinalization();
         System.gc();

         if (!dialog.accepted)
         {
            // The user cancelled the dialog.
            return;
         }

         String numberInput;

         if ((numberInput = panel.getSearchText()) != null)
         {
            // Look up an object by the text the user entered.
            String normalizedInput;

            // After stripping, text of only white space is empty, so it imports nothing.
            if ((normalizedInput = ImportObjectsAction.normalizeName(numberInput)).length() == 0)
            {
               Dialogs.showMessage(this.parentFrame, "NothingImported");
               return;
            }

            boolean isAsteroid = false;
            boolean isComet = false;
            boolean isSatellite = false;
            boolean isNumbered = false;

            // The provider decides the kind first, and CelesTrak always means satellites.
            // Otherwise a whole number such as "433" means a numbered asteroid. Any other text is
            // an asteroid for Lowell, then an asteroid if it is a valid provisional designation,
            // then a comet if it is a valid designation, and only after that is the user asked.
            if (panel.getSettings().provider == Centre.CELESTRAK)
            {
               isSatellite = true;
            }
            else
            {
               int finalNumericInput;

               // A plain number denotes a numbered asteroid.
               try
               {
                  // A zero or negative number is printed to standard error but is still taken as a
                  // numbered asteroid.
                  if ((finalNumericInput = Integer.parseInt(normalizedInput)) <= 0)
                  {
                     System.err.println(String.valueOf(finalNumericInput));
                  }

                  isAsteroid = true;
                  isNumbered = true;
               }
               catch (NumberFormatException e)
               {
                  if (panel.getSettings().provider == Centre.LOWELL)
                  {
                     isAsteroid = true;
                  }
                  else if (ProvisionalDesignation.isValid(normalizedInput))
                  {
                     isAsteroid = true;
                  }
                  else if (Designation.isValid(normalizedInput))
                  {
                     isComet = true;
                  }
                  else
                  {
                     // Let the user choose whether to search the asteroids or the comets.
                     JRadioButton radioAsteroid;
                     JRadioButton radioComet;

                     radioAsteroid = new JRadioButton(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Asteroids", new Object[0]));
                     radioComet = new JRadioButton(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Comets", new Object[0]));

                     ButtonGroup group;
                     (group = new ButtonGroup()).add(radioAsteroid);
                     group.add(radioComet);
                     radioAsteroid.setSelected(true);
                     JPanel buttonPanel = new JPanel(new GridLayout(0, 1, 5, 5));
                     buttonPanel.add(new MultiLineLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Message/Message", "?SearchIn", new Object[] {panel.getSearchText()})));
                     buttonPanel.add(radioAsteroid);
                     buttonPanel.add(radioComet);

                     String title2;
                     title2 = panel.getSettings().displayName;

                     // showConfirmDialog returns 0 for OK; cancelling or closing the box imports
                     // nothing.
                     if (JOptionPane.showConfirmDialog(this.parentFrame, buttonPanel, title2, JOptionPane.OK_CANCEL_OPTION) == 0)
                     {
                        isAsteroid = radioAsteroid.isSelected();
                        isComet = radioComet.isSelected();
                     }
                     else
                     {
                        Dialogs.showMessage(this.parentFrame, "NothingImported");
                        return;
                     }
                  }
               }
            }

            if (isAsteroid)
            {
               List settings;

               settings = Panel.getAsteroidSettings(panel.getSettings().provider);

               if (isNumbered)
               {
                  // A numbered asteroid is not searched for in the lists of unnumbered ones.
                  for (int si = settings.size(); --si >= 0;)
                  {
                     if (((ImportSettings) settings.get(si)).displayName.contains("Unnumbered"))
                     {
                        settings.remove(si);
                     }
                  }
               }

               batch = new ImportBatch(this, this.parentFrame, settings);
            }
            else
            {
               if (isComet)
               {
                  List settings_2;

                  settings_2 = Panel.getCometSettings(panel.getSettings().provider);
                  batch = new ImportBatch(this, this.parentFrame, settings_2);
               }
               else
               {
                  // This branch is reached only when the item is neither asteroid nor comet, which
                  // on the paths above happens only for CelesTrak; the assertion checks that
                  // again.
                  if (!ImportObjectsAction.assertionsOff && !isSatellite)
                  {
                     throw new AssertionError();
                  }

                  List settings_3;
                  settings_3 = Panel.getSatelliteSettings(panel.getSettings().provider);
                  batch = new ImportBatch(this, this.parentFrame, settings_3);
               }
            }

            String s;
            String searchText;
            Centre repositoryBoth;
            List searchedItems;
            long minLastModified;

            // The search text is normalised again from the panel, while s keeps the raw text for
            // the messages.
            s = panel.getSearchText();
            searchText = ImportObjectsAction.normalizeName(s);
            // The provider is taken from the first source, so the batch must hold at least one
            // source.
            repositoryBoth = ((ImportSettings) batch.items.get(0)).provider;

            // Find the oldest of the cached files.
            minLastModified = System.currentTimeMillis();

            for (ImportSettings item : (List<ImportSettings>) batch.items)
            {
               long lastModified;

               if (minLastModified > (lastModified = item.getCacheFile().lastModified()))
               {
                  minLastModified = lastModified;
               }
            }

            // A cache is stale when a file is missing or a CelesTrak file is older than 15 minutes.
            boolean cacheStale = !(minLastModified > 0L && (repositoryBoth != Centre.CELESTRAK || System.currentTimeMillis() - minLastModified <= 900000L));

            if (cacheStale)
            {
               // A stale cache is not searched, so the empty result leads straight to a download.
               searchedItems = new ArrayList<>();
            }
            else
            {
               searchedItems = batch.searchItems(searchText);
            }

            if (!searchedItems.isEmpty())
            {
               batch.refresh(repositoryBoth, searchedItems);
            }
            else
            {
               String fileTimestamp;
               FormatStyle dateFormat = FormatStyle.FULL;
               FormatStyle timeFormat = FormatStyle.FULL;
               fileTimestamp = SwingUtils.formatDateTime(minLastModified, dateFormat, timeFormat);

               // A stale cache is downloaded without asking; a fresh cache with no match asks
               // first, showing the raw text and the time of the oldest file.
               if (cacheStale || Dialogs.confirm(batch.parent, "??DownloadAgain", s, fileTimestamp))
               {
                  // The DownloadImporter starts its downloads from its constructor and reports
                  // back through its callbacks, so no reference to it is kept.
                  new DownloadImporter(batch, batch.parent, batch.items, searchText, repositoryBoth, s);
               }
               else
               {
                  Dialogs.showMessage(batch.parent, "NothingImported");
               }
            }

            return;
         }

         panel.getSettings();
         ImportSettings defaults = panel.getSettings();

         String edited;
         ImportPanel selectionPanel;

         // Handle selections from an asteroid, comet or satellite table.
         if (panel.getAsteroidModel() != null)
         {
            edited = "Asteroids";
            selectionPanel = new AsteroidFilterPanel(panel.getAsteroidModel());
         }
         else if (panel.getCometModel() != null)
         {
            edited = "Comets";
            selectionPanel = new CometPanel(panel.getCometModel());
         }
         else
         {
            // Without an asteroid or comet table, the panel must hold a satellite table, which the
            // assertion checks.
            if (!ImportObjectsAction.assertionsOff && panel.getSatelliteModel() == null)
            {
               throw new AssertionError();
            }

            edited = "Satellites";
            selectionPanel = new SatellitePanel(panel.getSatelliteModel());
         }

         // The caption joins the Select label and the label of the chosen kind.
         String caption = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Select", new Object[0]) + ": " + LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", edited, new Object[0]);

         // Cancelling returns to the import dialog; an empty selection asks again.
         for (;;)
         {
            dialog = new OptionDialog(this.parentFrame, caption, selectionPanel);
            dialog.setResizable(true);
            System.out.println(Platform.systemInfo());
            dialog.setVisible(true);

            if (!dialog.accepted)
            {
               break;
            }

            // Only a non-empty table selection is transferred to the document, and that ends the
            // action.
            if (selectionPanel.table.getSelectedRowCount() != 0)
            {
               // Import the data.
               selectionPanel.transfer(frame.document);
               return;
            }

            Dialogs.showMessage(this.parentFrame, "NothingImported");
         }
      }
   }

   /**
    * Used both for the emptiness check and for the search text, so the two see the same trimmed,
    * upper-cased form.
    */
   private static String normalizeName(String name)
   {
      return TextUtil2.collapseSpaces(name.strip()).toUpperCase();
   }

   /**
    * Set to null on each call and passed as the parent of the dialogs.
    */
   private Frame parentFrame;

   private static boolean assertionsOff;

   AppFrame context;

   static
   {
      ImportObjectsAction.assertionsOff = !ApplicationBase.class.desiredAssertionStatus();
   };
}
