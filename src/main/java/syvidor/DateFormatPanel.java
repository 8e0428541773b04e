package syvidor;

import java.awt.Component;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.Border;

/**
 * A panel to allow the user to set their preferred date format (abbreviated
 * or not).
 */
public final class DateFormatPanel extends JPanel
    implements PreferencesHelp {

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final String toString() {
        return this.getClass().getName();
    }

    /**
     * The array of all date format patterns.
     */
    private static final String[] dateFormats =
        {"u MMMM d", "u MMM d", "u M d", "u/M/d", "u-M-d", "d MMMM u",
         "d MMM u", "d M u", "d/M/u", "d-M-u", "MMMM d u", "MMM d u",
         "M d u", "M/d/u", "M-d-u"};

    /**
     * The reference date for displaying date formats.
     */
    private static final LocalDate referenceDate =
        LocalDate.of(1999, 12, 31);

    /**
     * A date in the common era, used to show that era's name.
     */
    private static final LocalDate earliestDate = LocalDate.ofYearDay(100, 1);

    /**
     * A date before the common era, used to show that era's name.
     */
    private static final LocalDate latestDate = LocalDate.ofYearDay(-100, 1);

    /**
     * The current date pattern.
     */
    public String pattern;

    /**
     * Date format popup menu.
     */
    private JComboBox patternBox;

    /**
     * Era checkbox.
     */
    private JCheckBox includeEraBox;

    /**
     * Label showing today's date as an example.
     */
    private JLabel currentExampleLabel;

    /**
     * Label showing a date 2500 years ago as an example.
     */
    private JLabel eraExampleLabel;

    /**
     * Flag which is false while the controls are being set from a pattern,
     * so that their listeners ignore the changes.
     */
    boolean updating;

    /**
     * Constructs a DateFormatPanel object.
     */
    public DateFormatPanel() {
        super();

        // While true, the item and era listeners act on user changes.
        this.updating = true;

        this.patternBox = new JComboBox();

        for (int i = 0; i < dateFormats.length; i++) {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern
                (dateFormats[i]);
            this.patternBox.addItem(formatter.format(referenceDate));
        }

        // Twenty rows fit all fifteen formats without scrolling.
        this.patternBox.setMaximumRowCount(20);
        this.patternBox.setRenderer(new DateFormatRenderer(this));
        this.patternBox.addItemListener(new DateFormatItemListener(this));
        this.patternBox.setAlignmentX(Component.LEFT_ALIGNMENT);

        // Formatting the era field for year 100 and year -100 gives the current and the earlier
        // era's names for the checkbox label.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("G");
        this.includeEraBox = new JCheckBox
            (LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label",
                                         "Include")
             + " " + formatter.format(earliestDate)
             + " / " + formatter.format(latestDate));
        this.includeEraBox.addActionListener(new IncludeEraListener(this));

        this.currentExampleLabel = new JLabel();
        this.eraExampleLabel = new JLabel();

        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(this.patternBox);
        this.add(SwingUtils.createRigidArea(10, 10));
        this.add(this.includeEraBox);
        this.add(SwingUtils.createRigidArea(10, 10));
        this.add(new JSeparator());
        this.add(SwingUtils.createRigidArea(10, 10));
        this.add(new JLabel
                 ("  " + LabelResources.getLabelFromBundle
                  ("Resources/Bundles/Label/Label",
                   "Examples") + ":"));
        this.add(SwingUtils.createRigidArea(10, 10));
        this.add(this.currentExampleLabel);
        this.add(this.eraExampleLabel);

        // Create border incorporating appropriate title.

        String text = LabelResources.getLabelFromBundle
            ("Resources/Bundles/Preferences/Preferences", "DateFormat+Text");
        int top = 10;
        int right = 10;
        Border border = SwingUtils.createTitledPaddingBorder
            (text, top, right);
        this.setBorder(border);
    }

    public final void loadFromPreferences() {
        String preferredPattern = Preferences2.getDatePattern();
        this.setPattern(preferredPattern);
    }

    /**
     * Update control panel's controls with the given pattern.
     *
     * @param fullPattern the new date pattern
     */
    final void setPattern(final String fullPattern) {
        // The full pattern, including any era, is what updateExamples formats.
        this.pattern = fullPattern;

        String pattern = stripEra(fullPattern);
        int patternIndex;
        // Searches from the end down to index 1. A pattern with no match stops at 0, so the first
        // format is selected.
        for (patternIndex = dateFormats.length; --patternIndex > 0;) {
            if (dateFormats[patternIndex].equals(pattern)) {
                break;
            }
        }

        // Cleared so that setting the controls does not make the listeners rebuild the pattern
        // from half-updated controls.
        this.updating = false;
        this.patternBox.setSelectedIndex(patternIndex);
        // The era box is ticked exactly when stripping the era changed the pattern.
        this.includeEraBox.setSelected(!fullPattern.equals(pattern));
        this.updating = true;
        this.updateExamples();
    }

    /**
     * Update date pattern according to controls' current state.
     */
    final void updatePatternFromControls() {
        // Adding an era replaces "u" with "y" plus "G", for example "u-M-d" becomes "G y-M-d" and
        // "d-M-u" becomes "d-M-y G".
        String menuPattern = dateFormats[this.patternBox.getSelectedIndex()];
        boolean including = this.includeEraBox.isSelected();
        String newPattern;

        if (!including) {
            newPattern = menuPattern;
        } else if (menuPattern.startsWith("u")) {
            newPattern = "G y" + menuPattern.substring(1);
        } else if (menuPattern.endsWith("u")) {
            newPattern = menuPattern.substring
                (0, menuPattern.length() - 1) + "y G";
        } else {
            // Every listed format starts or ends with "u", so this branch is only reached if the
            // table changes.
            throw new IllegalArgumentException(menuPattern);
        }

        this.pattern = newPattern;
    }

    /**
     * Strip out the era indicator from a date pattern.
     *
     * @param fullPattern the date pattern to be stripped
     *
     * @return the stripped pattern
     */
    private static String stripEra(final String fullPattern) {
        // This reverses updatePatternFromControls, for example "G y/M/d" becomes "u/M/d" and "d M
        // y G" becomes "d M u".
        String result;

        if (fullPattern.startsWith("G y")) {
            result = "u" + fullPattern.substring(3);
        } else if (fullPattern.endsWith("y G")) {
            result = fullPattern.substring(0, fullPattern.length() - 3) + "u";
        } else {
            result = fullPattern;
        }

        return result;
    }

    /**
     * Update examples of date formatting based on current pattern and
     * era setting.
     */
    final void updateExamples() {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(this.pattern);
        LocalDate now = LocalDate.now();
        this.currentExampleLabel.setText("  " + formatter.format(now));
        // Going back 2500 years always lands before the common era, so the era marker is visible
        // in the second example.
        LocalDate then = now.minusYears(2500);
        this.eraExampleLabel.setText("  " + formatter.format(then));
    }

}
