/*
 * Builds a status strip laid out along one axis, showing the simulation time, up to three
 * projection value labels and the object count. The constructor registers an ObjectCountUpdater
 * with the simulation and the settings. That updater calls back into updateTimeLabel,
 * updateCountLabel and restartDotTimer, and reads or writes dotCount and dotTimer directly. While
 * the simulation is locked, a 500 ms timer driving DotCycleListener appends zero to three dots to
 * the date. Both label updaters reuse one StringBuilder, so their calls must not interleave.
 */
package syvidor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;

public final class ObjectCountPanel extends JPanel
{
    private static final Font labelFont;
    private static final Dimension spacerSize = new Dimension(10, 10);
    private static final String sizingText;

    static
    {
        Font x;
        // Caps the look-and-feel label font at 11 points. Smaller fonts are used unchanged, and a
        // missing font leaves labelFont null.
        labelFont = (x = UIManager.getFont("Label.font")) != null && x.getSize() > 11.0f
            ? x.deriveFont(11.0f) : x;
        // Placeholder text that gives the time label its fixed preferred width before the real
        // date is shown.
        sizingText = TextUtil2.repeatChar(32, 'X');
    }
    
    private AppFrame frame;
    /**
     * Either SwingConstants.HORIZONTAL or SwingConstants.VERTICAL, as enforced by the constructor.
     * It picks both the BoxLayout axis and the glue direction.
     */
    private int orientation;

    private TimeFormatter timeFormatter;
    ReadOnlyTextField timeLabel = new ReadOnlyTextField();
    private ReadOnlyTextField primaryLabel = new ReadOnlyTextField();
    private ReadOnlyTextField secondaryLabel = new ReadOnlyTextField();
    private ReadOnlyTextField tertiaryLabel = new ReadOnlyTextField();
    ReadOnlyTextField countLabel = new ReadOnlyTextField();
    /**
     * Set up in the constructor to print whole numbers only, with DecimalFormat's default
     * grouping.
     */
    private NumberFormat countFormat;

    /**
     * Created in the constructor but only started by restartDotTimer. The updater stops it when
     * the simulation is unlocked.
     */
    Timer dotTimer;
    /**
     * Number of dots appended to the date, kept between 0 and 3.
     */
    int dotCount;

    private StringBuilder textBuffer = new StringBuilder(50);
    private ObjectCountEventListener listener;
    /**
     * Last count written to the label. updateCountLabel compares against it to skip redundant text
     * updates.
     */
    private int displayedCount;

    protected final void finalize() throws Throwable
    {
        super.finalize();
    }

    public final String toString()
    {
        return getClass().getName();
    }

    public ObjectCountPanel(AppFrame frame, int orientation)
    {
        super();
        // Rejects any other orientation before any listener is registered.
        if (orientation != SwingConstants.HORIZONTAL &&
            orientation != SwingConstants.VERTICAL)
        {
            throw new IllegalArgumentException();
        }

        this.frame = frame;
        this.orientation = orientation;

        // Register listeners.
        listener = new ObjectCountUpdater(this);
        Simulation simulation;
        (simulation = frame.document.project.bodySystem).addListener(listener);
        frame.document.settings.addListener(listener);
        timeFormatter = new TimeFormatter(frame.document.project, frame.document.settings);

        // Initialize the time label.
        timeLabel.setFont(labelFont);
        // Measures the label with the placeholder and freezes that size, so the width stays put as
        // the date and dots change length. updateTimeLabel then replaces the text.
        timeLabel.setText(sizingText);
        timeLabel.setPreferredSize(timeLabel.getPreferredSize());
        updateTimeLabel();

        primaryLabel.setFont(labelFont);
        secondaryLabel.setFont(labelFont);
        tertiaryLabel.setFont(labelFont);

        countLabel.setFont(labelFont);
        countFormat = new DecimalFormat();
        countFormat.setMinimumFractionDigits(0);
        countFormat.setMaximumFractionDigits(0);
        countLabel.setToolTipText(LabelResources.getLabelFromBundle(
            "Resources/Bundles/Label/Label", "ObjectCount"));
        updateCountLabel(simulation.families.size());

        // Ticks every 500 ms once started.
        dotTimer = new Timer(500, new DotCycleListener(this));

        // Animate the time label while the simulation is locked.
        if (simulation.locked) restartDotTimer();

        // Add the labels.
        setLayout(new BoxLayout(this,
            orientation == SwingConstants.HORIZONTAL
            ? BoxLayout.LINE_AXIS : BoxLayout.PAGE_AXIS));
        add(timeLabel);
        // Frame type 1 shows all three value labels and type 0 only the secondary one. Any other
        // type shows just time and count. Each label after the first is preceded by a rigid spacer
        // and glue.
        if (frame.frameType == 1)
        {
            add(Box.createRigidArea(spacerSize));
            add(createGlue());
            add(primaryLabel);
            add(Box.createRigidArea(spacerSize));
            add(createGlue());
            add(secondaryLabel);
            add(Box.createRigidArea(spacerSize));
            add(createGlue());
            add(tertiaryLabel);
        }
        else if (frame.frameType == 0)
        {
            add(Box.createRigidArea(spacerSize));
            add(createGlue());
            add(secondaryLabel);
        }
        add(Box.createRigidArea(spacerSize));
        add(createGlue());
        add(countLabel);
    }

    public final void updateValueLabels()
    {
        // Only frames showing a view panel have value labels.
        if (frame.frameType == 1)
        {
            // Assumes the content of a type 1 frame is a ViewPanel. Any other content would make
            // this cast throw.
            ViewPanel viewPanel = (ViewPanel)frame.content;
            primaryLabel.setText(viewPanel.projection.describeScale());
            primaryLabel.setToolTipText(SkyChart.describeFixedLabel());
            secondaryLabel.setText(viewPanel.projection.describeViewpoint());
            secondaryLabel.setToolTipText(viewPanel.projection.describePosition());
            tertiaryLabel.setText(viewPanel.projection.describeDimensions());
            tertiaryLabel.setToolTipText(SkyChart.describeFieldOfView());
        }
    }

    private Component createGlue()
    {
        // Glue along the panel's own axis, so spare space is spread between the labels.
        return orientation == SwingConstants.HORIZONTAL
            ? (Component)Box.createHorizontalGlue()
            : (Component)Box.createVerticalGlue();
    }

    final void restartDotTimer()
    {
        dotCount = 0;
        // Doubles the first wait. With the 500 ms delay, the first dot appears after 1000 ms and
        // later dots every 500 ms.
        dotTimer.setInitialDelay(dotTimer.getDelay() << 1);
        dotTimer.start();
    }

    final void updateTimeLabel()
    {
        Simulation simulation;
        // Leaves the label unchanged while event slot 2 is disabled. The updater treats that same
        // index as a time change.
        if (!(simulation = frame.document.project.bodySystem).eventEnabled[2])
        {
            return;
        }

        textBuffer.setLength(0);
        textBuffer.append(timeFormatter.formatDate(simulation.time));
        // Appends dotCount dots. For example, dotCount 2 gives the date followed by "..".
        for (int i = dotCount; --i >= 0;) textBuffer.append('.');
        timeLabel.setText(textBuffer.toString());
        
        // A date (legacyScaling) shows every date unit in the tooltip; otherwise the formatter's own tooltip
        // is used.
        if (frame.document.project.legacyScaling)
        {
            timeLabel.setToolTipText(UiUtils.formatAllUnits(simulation.time,
                ElementKey.G_DATE.units));
        }
        else
        {
            timeLabel.setToolTipText(timeFormatter.formatDetailed(simulation.time));
        }
    }

    final void updateCountLabel(int count)
    {
        // Skips work when the count is unchanged. For example, 1234 becomes "1,234 Objects" under
        // a grouping locale.
        if (displayedCount != count)
        {
            displayedCount = count;
            textBuffer.setLength(0);
            textBuffer.append(countFormat.format(count));
            textBuffer.append(" ");
            // Uses the singular key only for exactly 1. Zero and larger counts take the plural.
            textBuffer.append(LabelResources.getLabelFromBundle(
                "Resources/Bundles/Label/Label",
                count == 1 ? "Object" : "Objects"));
            countLabel.setText(textBuffer.toString());
        }
    }
}
