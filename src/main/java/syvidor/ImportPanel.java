/*
 * Base panel for browsing importable objects: subclasses supply the table, the category box and
 * two OrbitLists, a file store that mirrors the on-disk cache and an object store whose entries
 * the table's model rows index. The constructor loads the cache file into the file store, or
 * starts a refresh when no cache could be read outside paste mode, then builds a header, toolbar
 * and footer around the table. In paste mode the toolbar offers paste and clear, which fill or
 * empty the stores; otherwise it offers refresh, backed by RefreshTask. Clear and paste end in
 * saveFile, as does RefreshTask when its getSettings().orbits is non-empty. transfer and
 * transferAt hand the selected rows to an ObjectImporter.
 */
package syvidor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

public abstract class ImportPanel extends JPanel {
	/**
	 * 
	 * @label Configuration
	 */
	private ImportSettings settings;
	/**
	 * Chooses between the paste/clear toolbar and the refresh toolbar, and between the "Updated"
	 * and "Downloaded" timestamp wording.
	 */
	private boolean pasteMode;
	private JComboBox categoryBox;
	/**
	 * Rows are in view order; getSelectedObjects maps them through table.sorter to model rows of
	 * the object store.
	 */
	public DataTable table;
	/**
	 * 
	 * @label Refresh Box
	 */
	JCheckBox animateBox, fastImportBox;
	
	/**
	 * 
	 * @label Update Timestamp
	 */
	private JLabel timestampLabel = new JLabel(formatTimestamp(-1));
	
	/**
	 * Builds the non-paste variant, which can download on demand and checks the cache age when
	 * first shown.
	 */
	public ImportPanel(ImportSettings IS) {
		this(IS, false);
	}
	
	public ImportPanel(ImportSettings IS, boolean paste) {
		settings = IS;
		pasteMode = paste;
		// The field initializer formatted the label before pasteMode was assigned, so it always
		// used the "Downloaded" wording; formatting again here picks the paste-mode wording when
		// needed.
		setTimestamp(-1);
		initData();
		
		/*
		 * Update Timestamp
		 */
		File file = settings.getCacheFile();
		// Creates the cache directory so that later writes by saveFile have a parent directory.
		file.getParentFile().mkdirs();
		boolean b;
		// b records whether the cache was read: false when the file is absent or readFile throws
		// IOException.
		try {
			if (file.exists()) {
				OrbitList fileBuffer = getFileStore();
				fileBuffer.readFile(file);
				updateTimestamp(file);
				b = true;
			} else b = false;
		} catch (IOException e) {
			b = false;
		}
		
		
		// Paste mode never downloads; its data comes only from the cache and the clipboard.
		if (!b && !paste) refresh();
		
		/*
		 * Table
		 */
		table = createTable();
		
		// Binding plain and Shift Enter to "none" stops the table from moving the selection to the
		// next or previous row on Enter.
		InputMap im = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "none");
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_DOWN_MASK), "none");
		
		/*
		 *  Select All
		 */
		KeyStroke ksSelectAll = KeyStroke.getKeyStroke(KeyEvent.VK_A, getToolkit().getMenuShortcutKeyMaskEx());
		// Reuses the table's own select-all binding and also registers it for the whole window, so
		// the menu shortcut plus A selects all rows even when the table lacks focus.
		Object key = im.get(ksSelectAll);
		table.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ksSelectAll, key);

		
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setPreferredScrollableViewportSize(new Dimension(960, 550));
		
		/*
		 * Combo Box
		 */
		categoryBox = createCategoryBox();
		
		/*
		 * Toolbar
		 */
		Box bar = Box.createHorizontalBox();
		bar.add(new JLabel(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Category")));
		bar.add(categoryBox);
		bar.add(Box.createHorizontalGlue());
		bar.add(timestampLabel);
		bar.add(Box.createHorizontalGlue());
		// In paste mode the V keystroke is registered on the button for the whole window and
		// routed to the same PasteAction2 the button runs.
		if (paste) {
			Action pasteAction = new PasteAction2(this);
			JButton pasteButton = new JButton(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Paste"));
			pasteButton.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Paste2"));
			pasteButton.addActionListener(pasteAction);
			pasteButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(SwingUtils.createKeyStroke(KeyEvent.VK_V, 0), "Paste");
			pasteButton.getActionMap().put("Paste", pasteAction);
			bar.add(pasteButton);
			Action clearAction = new ClearAction(this);
			JButton clearButton = new JButton(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Clear"));
			clearButton.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Clear2"));
			clearButton.addActionListener(clearAction);
			bar.add(clearButton);
		} else {
			Action refreshAction = new RefreshAction(this);
			JButton refreshButton = new JButton(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Refresh"));
			refreshButton.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Refresh2"));
			refreshButton.addActionListener(refreshAction);
			bar.add(refreshButton);
		}
		/*
		 * Pane Header
		 */

		Box barHeading;
		// Header line: a link to the settings' url with a help button for the import objects help
		// page.
		barHeading = HelpUtils.withHelpButton(new HyperlinkLabel(IS.url), "SyviDor-Help/Menus/Edit/ImportObjects.html", 20);
		
		/*
		 * Header
		 */
		
		JPanel header = new JPanel(new BorderLayout(0,5));
		
		header.add(barHeading,BorderLayout.NORTH);
		header.add(bar,BorderLayout.SOUTH);
		
		
		
		/*
		 * Footer Ruler
		 */
		JCheckBox sortDesignationsBox = new JCheckBox(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "SortDesignations"),
				Preferences2.isSortDesignationsByTime());
		sortDesignationsBox.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "SortDesignations2"));
		// Toggling stores the preference and resorts the table through SortToggleListener.
		sortDesignationsBox.addActionListener(new SortToggleListener(this, sortDesignationsBox));
		
		/*
		 * Refresh Box
		 */
		animateBox = new JCheckBox(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Animate"));
		animateBox.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Animate2"));
		
		fastImportBox = new JCheckBox(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "FastImport"));
		fastImportBox.setToolTipText(LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "FastImport2"));
		// FastImportListener enables animateBox only while this box is unchecked; both boxes are
		// read at call time by transfer and transferAt.
		fastImportBox.addActionListener(new FastImportListener(this));
		
		/*
		 * Footer
		 */
		Box foot = new Box(BoxLayout.X_AXIS);
		foot.add(new SelectionCountLabel(table));
		foot.add(Box.createHorizontalGlue());
		foot.add(sortDesignationsBox);
		foot.add(Box.createHorizontalGlue());
		foot.add(fastImportBox);
		
		
		setLayout(new BorderLayout(5, 5));
		add(header, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(foot, BorderLayout.SOUTH);
		
		// Outside paste mode, RefreshOnShowListener checks the cache file's age once the panel is
		// first shown and may offer a refresh.
		if (!paste) addAncestorListener(new RefreshOnShowListener(this, file, IS));
	}
	
	public abstract void initData();
		
	public abstract DataTable createTable();
		
	public abstract OrbitList getFileStore();
	
	public abstract OrbitList getObjectStore();
		
	public abstract JComboBox createCategoryBox();
		
	protected void finalize() throws Throwable {
		super.finalize();
	}
		
	public String toString() {
		return getClass().getName();
	}
		
/* 
 * Methods
 */	
	
	private List getSelectedObjects() {
		// Selected rows are view indices; toModelRow maps each through the sorter, so selecting
		// the first row of a sorted table fetches the object store entry actually shown there. The
		// list follows the order of getSelectedRows.
		int[] rows = table.getSelectedRows();
		List<ImportedObject> selectedObjects = new ArrayList<ImportedObject>(rows.length);
		
		for (int i=0; i<rows.length; i++) {
			int row = rows[i];
			int objectNo = table.sorter.toModelRow(row);
			selectedObjects.add(getObjectStore().getOrbit(objectNo));
		}
		return selectedObjects;
	}
	/**
	 * Transfers the selected objects into the given context.
	 */
	public void transfer(Context context) {
		// The importer is made silent; the animate and fast-import flags come straight from the
		// two check boxes.
		ObjectImporter objectImporter = new ObjectImporter(context);
		objectImporter.silent = true;
		objectImporter.doImport(settings.provider, getSelectedObjects(), animateBox.isSelected(), fastImportBox.isSelected());
	}
	
	/**
	 * Same as transfer, but the objects are imported once the simulation has evolved to the time.
	 */
	public final void transferAt(double AWTevent, Context context) {
		// Same setup as transfer, but AWTevent is passed to evolveToAt as the simulation time at
		// which the import happens.
		ObjectImporter objectImporter = new ObjectImporter(context);
		objectImporter.silent = true;
		objectImporter.evolveToAt(AWTevent, settings.provider, getSelectedObjects(), animateBox.isSelected(), fastImportBox.isSelected());
	}
	
	final void refresh() {
		// RefreshTask gets this panel twice, as its panel and as the component handed to
		// ProgressRunner2, plus the file store; once finished it fires a table data change and may
		// save.
		new RefreshTask(this, this, settings, getFileStore());
	}
	/*
	 * File - Buffer
	 * Write
	 */
	
	final void saveFile() {
		// Writes the whole file store to the cache file, then takes the label time from the file's
		// modification time. An IOException is only printed, so the label keeps its previous text.
		try {
			File file = settings.getCacheFile();
			getFileStore().writeFile(file);
			updateTimestamp(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/*
	 * Timestamp
	 */
	
	private String formatTimestamp(long timestamp) {
		// Builds "<label>: <time>", e.g. "Downloaded: ~" for a negative timestamp, otherwise the
		// full date and time from SwingUtils.formatDateTime.
		StringBuilder sb = new StringBuilder(100);
		String label = (pasteMode ? LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Updated") : LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Downloaded"));
		sb.append(label).append(": ");
		String s;
		if (timestamp >= 0) {
			s = SwingUtils.formatDateTime(timestamp, FormatStyle.FULL, FormatStyle.FULL);
		} else s = "~";
		sb.append(s);
		return sb.toString();
	}
	
	private void updateTimestamp(File file) {
		// Uses the file's modification time rather than the clock, so the label matches what
		// RefreshOnShowListener measures the cache age from.
		long timestamp = file.lastModified();
		setTimestamp(timestamp);
	}
	
	private void setTimestamp(long timestamp) {
		timestampLabel.setText(formatTimestamp(timestamp));
		// The tooltip naming the cache file is set only when a real time is shown.
		if (timestamp >= 0) {
			timestampLabel.setToolTipText(settings.getCacheFile().getPath());
		}
	}
	/*
	 * Paste from Clipboard
	 */
	final void pasteFromClipboard() {
		// Parses clipboard text with the settings' parser, appends each object found to the file
		// store, updates the table and saves. An empty clipboard shows an error and changes
		// nothing.
		ImportParser ip = settings.parser;
		ArrayList<ImportedObject> imports = new ArrayList<ImportedObject>();
		
		String wholeString = UiUtils.getClipboardText();
		
		/*
		 * Has text?
		 */
		if (wholeString.length() == 0) {
			Dialogs.showError(null, "EmptyClipboard");
			return;
		}
		
		/*
		 * Strip Carriage Returns
		 */
		System.out.println("Before: " + wholeString.length());
		// Removing carriage returns turns CRLF line ends into LF, so the split below yields lines
		// without a trailing carriage return.
		wholeString = wholeString.replaceAll("\r", "");
		System.out.println("After:  " + wholeString.length());
		
		/*
		 * Split into lines
		 */
		String[] strings = wholeString.split("\n");
		// String.split drops trailing empty strings, so blank lines at the end of the clipboard
		// never reach the parser.
		List<String> lines = Arrays.asList(strings);
		System.out.println(strings.length + " strings : " + lines.size() + " lines");
		
		/*
		 * Parse Lines
		 */
		for (int startLine=0; startLine < lines.size(); ) {
			ImportedObject impo = ip.parse(lines, startLine);
			if (impo == null) {
				startLine++;
			}
			else {
				imports.add(impo);
				startLine += ip.getFormatVersion();
			}
		}
		
		imports.trimToSize();
		// Parsed objects go into the file store; the category box is then reselected at its
		// current index, which re-fires its action event, before the table model is told all data
		// changed.
		getFileStore().orbits.addAll(imports);
		
		/*
		 * Update Table
		 */
		categoryBox.setSelectedIndex(categoryBox.getSelectedIndex());
		((DataTable) table).model.fireTableDataChanged();
		
		/*
		 * Save the File Buffer
		 */
		saveFile();
		// Reports how many objects this paste added, not the store's total.
		Dialogs.showMessage(null, "?ObjectsAdded", String.valueOf(imports.size()));
	}
}
