package syvidor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/*
 * A top-level frame within the SyviDor application.
 */
public class AppFrame extends JFrame implements SelectionHolder, BinaryStreamable, Printable {
    
    private static final ArrayList iconImages;        /*  Icon image for the application  */

    int frameType;                                    /*  Type of frame from among the constants defined below  */
    public boolean fullScreen;                                  /*  Is in full-screen mode?  */
    public Context document;                         /*  Document (group of related frames)  */
    AppMenus menuBar;                                 /*  Menu bar  */
    public JPanel content;                                    /*  Main content panel of the frame  */
    FloatingDialog palette;                                    /*  Palette visible in certain frames  */
    JToolBar toolBar;                            /*  Button tool bar  */
    public ObjectCountPanel statusBar;
    private JPanel mainPanel;                                /*  Panel holding the content panel and the status bar  */
    PageFormat pageFormat;                         /*  Page settings for printing  */
    static double minScale= 0.4, maxScale= 0.7;        /*  Minimum and maximum print scale factors for graphs  */

    private DocumentObserver documentListener;                    /*  Listens to changes to the document and vice versa  */

    
    /* 
    ** Frame type identifiers.
    */
    public final static int DATA_FRAME= 0;            /*  Editor showing data for a single object  */
    public final static int GRAPH_FRAME= 1;           /*  Window containing graph  */
    public final static int TABLE_FRAME= 2;           /*  Window containing data table  */
    public final static int TAB_FRAME= 3;             /*  Data table tab dockable to a graph window  */
    public final static int UNITS_FRAME= 4;           /*  Mathematical units settings  */
    public final static int NOTES_FRAME= 5;           /*  Notes associated with the document  */
    public final static int EPHEMERIS_FRAME= 6;       /*  Ephemeris window  */
    public final static int INFO_FRAME= 7;            /*  Window containing information on an object  */

    static {
        iconImages= new ArrayList(4);
        iconImages.add(UiUtils.loadImage("Application/16x16.png"));
        iconImages.add(UiUtils.loadImage("Application/32x32.png"));
        iconImages.add(UiUtils.loadImage("Application/64x64.png"));
        iconImages.add(UiUtils.loadImage("Application/128x128.png"));
    }
    
    /*
    ** Constructs an AppFrame.
    */
    public AppFrame(int frameType, Context document) {
        this.frameType= frameType;
        this.document= document;
        switch (frameType) {
            case DATA_FRAME:
            case UNITS_FRAME:
            case NOTES_FRAME:
            case INFO_FRAME:
                // Data, units, notes and info frames are utility windows; all other types are
                // normal windows.
                setType(Type.UTILITY);
                break;
            case GRAPH_FRAME:
            case TABLE_FRAME:
            case TAB_FRAME:
            case EPHEMERIS_FRAME:
            default:
                setType(Type.NORMAL);
                break;
        }
        setMinimumSize(new Dimension(200, 200));
        if (!BuildFlags.macStyle) setIconImages(iconImages);
        switch (frameType) {
            case DATA_FRAME:
                content= new ObjectEditorPanel(this.document.project, this.document.settings);
                break;
            case GRAPH_FRAME:
                content= new ViewPanel(this.document.project, this.document.settings);
                break;
            case TABLE_FRAME:
                content= new ElementTablePanel(this.document.project, this.document.settings);
                break;
            case TAB_FRAME:
                content= new TabPanel(this.document.project, this.document.settings);
                break;
            case UNITS_FRAME:
                // getActivePanel() reads only frameType, which is already set, so it can be called
                // before content exists.
                content= new UnitsPanel(this.document.settings, getActivePanel(), this.document.project.legacyScaling, true);
                break;
            case NOTES_FRAME:
                content= new NotesPanel(this.document.project.viewOptions, getActivePanel());
                break;
            case EPHEMERIS_FRAME:
                content= new EphemerisPanel(this.document.project, this.document.settings);
                break;
            case INFO_FRAME:
                content= new StarInfoPanel(this.document.project, this.document.settings);
                break;
            default:
                throw new IllegalArgumentException("Unrecognized frame type");
        }
        // read() and write() cast content to BinaryStreamable, so every content panel must
        // implement that interface.
        assert content instanceof BinaryStreamable;
        menuBar= new AppMenus(this);
        if (content instanceof SelectionHolder || SwingUtils.isScreenMenuBarEnabled()) {
            setJMenuBar(menuBar.getMenuBar());
        }
        toolBar= menuBar.getToolBar();
        setToolBarVisible(Preferences2.isToolBarShown(getDocumentName()));
        /*  1 for a status bar at the left or right side, 0 for one at the top or bottom  */
        int statusBarPosition= Preferences2.getStatusBarPosition(getDocumentName());
        // Positions 1 and 3, west and east, give a vertical status bar; positions 0 and 2 give a
        // horizontal one.
        statusBar= new ObjectCountPanel(this, statusBarPosition != 0 && statusBarPosition != 2? 1: 0);
        setStatusBarVisible(Preferences2.isStatusBarShown(getDocumentName()));
        setContentPane(createContentPane());
        pageFormat= createPageFormat();
        if (SwingUtils.isSystemLookAndFeel()) {
            getRootPane().putClientProperty("Window.documentFile", this.document.project.file);
        }
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // Packing first gives fixed-size frames their preferred size. The setSize override then
        // repacks any frame that is not resizable instead of applying the given size.
        pack();
        switch (frameType) {
            case DATA_FRAME:
                setResizable(false);
                break;
            case GRAPH_FRAME:
                setSize(800, 600);
                break;
            case TABLE_FRAME:
                setSize(1300, 400);
                break;
            case TAB_FRAME:
                setSize(250, 400);
                break;
            case UNITS_FRAME:
                setResizable(false);
                break;
            case NOTES_FRAME:
                setSize(400, 400);
                break;
            case EPHEMERIS_FRAME:
                setSize(1000, 700);
                break;
            case INFO_FRAME:
                setResizable(false);
                break;
            default:
                throw new IllegalArgumentException("Unrecognized frame type");
        }
        if (frameType==GRAPH_FRAME) {
            /*  Create the palette  */
            String frameTitle= BuildFlags.macStyle? "": 
                LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Tools", new Object[] {});
            palette= FloatingDialog.createPalette(this, frameTitle, menuBar.getPalette());
            palette.addWindowListener(new FrameCloseListener(this));
            setPaletteVisible(Preferences2.isToolPaletteShown(getDocumentName()));
            // The palette is placed just left of the frame, 2 pixels apart and 6 pixels down.
            palette.setLocation(getX() - palette.getWidth() - 2, getY() + 6);
        }

        if (content instanceof ViewPanel) {
            content.requestFocusInWindow();
        }
        else if (content instanceof ObjectEditorPanel) {
            ObjectEditorPanel dataFrame= (ObjectEditorPanel)content;
            getRootPane().setDefaultButton(dataFrame.editButton);
        }
        menuBar.menus.updateUndoRedo();
        menuBar.refresh();
        menuBar.menus.refresh();
        
        // The listener is attached last, after content, menus and palette all exist.
        documentListener= new DocumentBinder(this, document);
        this.document.project.bodySystem.addListener(documentListener);
        getSelection().addListener(documentListener);
        getActivePanel().addListener(documentListener);
    }

    /*
    ** Called on frame disposal.
    */
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /*
    ** Converts the frame to a string.
    */
    public String toString() {
        return this.getClass().getName();
    }

    /*
    ** Returns the frame's name.
    */
    public String getName() {
        return super.getName();
    }
    
    /*
    ** Sets the frame's name and sets the window title.
    */
    public void setName(String name) {
        super.setName(name);
        String title= document.project.getName2() + ": " + name;
        if (!SwingUtils.isScreenMenuBarEnabled()) title+= " - SyviDor";
        setTitle(title);
    }
 
    /*
    ** Overrides setSize() to enforce the frame's fixed size.
    */
    public void setSize(Dimension size) {
        // Non-resizable frames keep their packed size unless they are in full screen.
        if (!isResizable() && !fullScreen) pack(); else super.setSize(size);
    }
    
    /*
    ** Overrides setSize() to enforce the frame's fixed size.
    */
    public void setSize(int width, int height) {
        if (!isResizable() && !fullScreen) pack(); else super.setSize(width, height);
    }
    
    /*
    ** Overrides dispose() to remove references so that they can be garbage collected.
    */
    public void dispose() {
        SwingUtils.removeComponentsNotOf(this, new Class[0]);
        super.dispose();
        System.runFinalization();
        System.gc();
    }

    /*
    ** Overrides toFront() so that a minimized frame is restored.
    */
    public void toFront() {
        super.toFront();
        // Clearing ICONIFIED restores a minimized frame while keeping any maximized bits.
        setExtendedState(getExtendedState() & ~ICONIFIED);
    }
    
    /*
    ** Gets the title from the underlying method.
    */
    public String getTitle(){
        return super.getTitle();
    }
    
    /*
    ** Inputs the frame's binary data.  Format versions 7 and 8 are accepted.
    */
    public final void read(DataInput in) throws IOException {
        // The first byte selects the layout. Version 8 stores the extended state and always stores
        // palette visibility and location when a palette exists; version 7 stores a flag and reads
        // the location only when that flag is true. Any other value raises ByteIOException.
        byte type= in.readByte();
        if (type == 8) {    /* new */
             ((BinaryStreamable)content).read(in);
             readPageFormat(in);
             setName(in.readUTF());
             setLocation(in.readInt(), in.readInt());
             setSize(in.readInt(), in.readInt());
            setExtendedState(in.readInt());
             setVisible(in.readBoolean());
             if (palette != null) {
                 setPaletteVisible(in.readBoolean());
                palette.setLocation(in.readInt(), in.readInt());
            }
            menuBar.menus.updateUndoRedo();
            menuBar.refresh();
            menuBar.menus.refresh();
        } else if (type == 7) {
            ((BinaryStreamable)content).read(in);
            readPageFormat(in);
            setName(in.readUTF());
            setLocation(in.readInt(), in.readInt());
            setSize(in.readInt(), in.readInt());
            setVisible(in.readBoolean());
            if (in.readBoolean()) {
                int x = in.readInt();
                int y = in.readInt();
                if (palette!=null) {
                    setPaletteVisible(true);
                    palette.setLocation(x, y);
                }
            }
            menuBar.menus.updateUndoRedo();
            menuBar.refresh();
            menuBar.menus.refresh();
        } else {
            throw new ByteIOException(type);
        }
    }

    /*
    ** Outputs the frame's binary data.
    */
    public final void write(DataOutput out) throws IOException {
        // Always writes version 8. Field order here must match the version 8 branch of read();
        // copyFrame() depends on this round trip.
        out.writeByte(8);
        ((BinaryStreamable)content).write(out);
        writePageFormat(out);
        out.writeUTF(getName());
        int state= getExtendedState();
        // Bounds are taken in the normal state so that a maximized or minimized frame saves its
        // restorable position and size. The real state is put back and written next, so read() can
        // reapply it after the bounds.
        setExtendedState(Frame.NORMAL);
        out.writeInt(getX());
        out.writeInt(getY());
        out.writeInt(getWidth());
        out.writeInt(getHeight());
        setExtendedState(state);
        out.writeInt(state);
        out.writeBoolean(isVisible());
        // The palette fields are written only for frames that own a palette. read() expects them
        // under the same condition, so a stream must be read by a frame of the same type.
        if (palette != null) {
            out.writeBoolean(isPaletteVisible());
            out.writeInt(palette.getX());
            out.writeInt(palette.getY());
        }
    }
    
    /*
    ** Inputs the page format for printing.  Projects older than version 4.0 get a fresh page format.
    */
    private void readPageFormat(DataInput in) throws IOException {
        Paper paper= new Paper();
        paper.setSize(in.readDouble(), in.readDouble());
        paper.setImageableArea(in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble());
        pageFormat.setPaper(paper);
        pageFormat.setOrientation(in.readInt());
        
        // The stored values are always consumed first so the stream stays aligned. Only after that
        // is an older project's page format discarded in favour of a fresh one.
        if (document.project.version.compareWith(new Version("4.0")) < 0) pageFormat= createPageFormat();
    }

    /*
    ** Outputs the page format for printing.
    */
    private void writePageFormat(DataOutput out) throws IOException {
        out.writeDouble(pageFormat.getPaper().getWidth());
        out.writeDouble(pageFormat.getPaper().getHeight());
        out.writeDouble(pageFormat.getPaper().getImageableX());
        out.writeDouble(pageFormat.getPaper().getImageableY());
        out.writeDouble(pageFormat.getPaper().getImageableWidth());
        out.writeDouble(pageFormat.getPaper().getImageableHeight());
        out.writeInt(pageFormat.getOrientation());
    }
    
    /**
    ** Delegates to the content object (which should be an instance of SelectionHolder).
    */
    public final IntegerSelection getSelection() {
        if (content instanceof SelectionHolder) return ((SelectionHolder)content).getSelection();
        return new IntegerSelection();
    }

    /**
    ** Delegates to the content object (which should be an instance of SelectionHolder).
    */
    public final void setSelection(IntegerSelection set) {
        if (content instanceof SelectionHolder) {
            SelectionHolder selectionHolder= (SelectionHolder)content;
            // The listener is detached while the selection is replaced so that the document binder
            // is not notified of this change; it is attached again straight afterwards.
            selectionHolder.getSelection().removeListener(documentListener);        //  Stop listening temporarily
            selectionHolder.setSelection(set);
            selectionHolder.getSelection().addListener(documentListener);         //  Listen again
            menuBar.menus.updateUndoRedo();
        }
    }

    /**
    ** Delegates to the content object (which should be an instance of SelectionHolder).
    */
    public void selectAll() {
        if (content instanceof SelectionHolder) ((SelectionHolder)content).selectAll();
    }

    /**
    ** Delegates to the content object (which should be an instance of SelectionHolder).
    */
    public final void clear() {
        if (content instanceof SelectionHolder) ((SelectionHolder)content).clear();
    }

    /**
    ** Delegates to the content object (which should be an instance of SelectionHolder).
    */
    public final void attach(CelestialBody body) {
        if (content instanceof SelectionHolder) {
            ((SelectionHolder)content).attach(body);
            if (frameType == DATA_FRAME) {
                // A data frame is titled after its attached body; a null body leaves an empty
                // name.
                setName(body==null? "": body.name);
            }
        }
    }

    /*
    ** Prints a page.  Tables and notes are delegated to their own printables; any other content is printed in page-sized
    ** tiles of the content panel, with the title at the top and a footer at the bottom of each page.
    */
    public int print(Graphics g, PageFormat pf, int page) throws PrinterException {

        /*  Scale the graphics context, starting at the maximum print scale  */
        double scale= maxScale;
        String title, footer;
        int imageableX, imageableY, imageableWidth, imageableHeight;
        int titleX, titleY, footerX, footerY;
        Font titleFont, footerFont;
        JComponent component;
        double widthRatio, heightRatio;
        while (true) {
            // The graphics are scaled and the page is shrunk by the same factor so that later
            // layout works in content pixels. For example, at scale 0.5 a 612-point wide page
            // becomes 1224 units wide.
            if (scale!=1.0 && g instanceof Graphics2D) {
                ((Graphics2D)g).scale(scale, scale);
                pf= (PageFormat)pf.clone();
                Paper paper= pf.getPaper();
                paper.setSize(paper.getWidth()/scale, paper.getHeight()/scale);
                paper.setImageableArea(paper.getImageableX()/scale, paper.getImageableY()/scale, paper.getImageableWidth()/scale, paper.getImageableHeight()/scale);
                pf.setPaper(paper);
            }

            /*  Determine the strings to be printed at the top and bottom of the page  */
            String separator= "  :  ";
            title= getTitle();
            footer= statusBar.timeLabel.getText() + separator +
                           statusBar.countLabel.getText() + separator +
                           LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Page", new Object[] {}) + " " + (page + 1);
            Printable printable= null;

            /*  The printing of a table is delegated to the JTable print() method when possible.  */
            if (frameType == TABLE_FRAME) {
                ElementTablePanel tableFrameContent= (ElementTablePanel)content;
                JTable table= tableFrameContent.table;

                /*  Determine whether to print the table in normal size or at a width equal to the printer's image area.  */
                JTable.PrintMode printMode= table.getWidth() > 1400? JTable.PrintMode.NORMAL: JTable.PrintMode.FIT_WIDTH;
                printable= table.getPrintable(printMode, new MessageFormat(title), new MessageFormat(footer));
            } else if (frameType == EPHEMERIS_FRAME) {
                EphemerisPanel ephemerisFrameContent= (EphemerisPanel)content;
                JTable table= ephemerisFrameContent.getSelectedTable();
                JTable.PrintMode printMode= table.getWidth() > 1400? JTable.PrintMode.NORMAL: JTable.PrintMode.FIT_WIDTH;
                printable= table.getPrintable(printMode, new MessageFormat(title), new MessageFormat(footer));
            } else if (frameType == NOTES_FRAME) {
                NotesPanel notesFrameContent= (NotesPanel)content;
                JTextComponent textArea= notesFrameContent.textArea;
                printable= textArea.getPrintable(new MessageFormat(title), new MessageFormat(footer));
            }
            if (printable != null) {
                return printable.print(g, pf, page);
            }

            /*  Not printing a table, so determine the image area  */
            imageableX= (int)pf.getImageableX(); imageableY= (int)pf.getImageableY();
            imageableWidth= (int)pf.getImageableWidth(); imageableHeight= (int)pf.getImageableHeight();

            /*  Position the title at the top  */
            titleFont= new Font("SansSerif", Font.BOLD, 18);
            g.setFont(titleFont);
            FontMetrics metrics= g.getFontMetrics();
            titleX= imageableX + (imageableWidth - metrics.stringWidth(title))/2;
            // Multiplying by the height and then dividing by it leaves the descent unchanged,
            // apart from integer division.
            int descent= metrics.getHeight()*metrics.getDescent()/metrics.getHeight();
            titleY= imageableY + metrics.getHeight() - descent;
            int titleHeight= metrics.getHeight()*3/2;

            /*  Position the footer at the bottom  */
            footerFont= new Font("SansSerif", Font.PLAIN, 12);
            g.setFont(footerFont);
            metrics= g.getFontMetrics();
            footerX= imageableX + (imageableWidth - metrics.stringWidth(footer))/2;
            descent= metrics.getHeight()*metrics.getDescent()/metrics.getHeight();
            footerY= imageableY + imageableHeight - descent;
            int footerHeight= metrics.getHeight()*3/2;

            /*  Compute the amount of the graphic that will fit on the page.  */
            imageableY+= titleHeight;
            imageableHeight-= titleHeight + footerHeight;
            component= content;
            widthRatio= (double)component.getWidth()/imageableWidth;
            heightRatio= (double)component.getHeight()/imageableHeight;

            /*  On the first pass, reduce the scale (not below the minimum scale) so that the content fills whole pages  */
            if (scale == maxScale) {
                double actualWidthRatio= minScale/maxScale*widthRatio;
                double actualHeightRatio= minScale/maxScale*heightRatio;
                double wholeWidthRatio= Math.ceil(actualWidthRatio);
                double wholeHeightRatio= Math.ceil(actualHeightRatio);
                scale= Math.min(wholeWidthRatio/widthRatio, wholeHeightRatio/heightRatio);
                if (scale < 1) {
                    // Subtracting 0.001 keeps the scale from equalling maxScale on the next pass,
                    // so this adjustment runs only once. Rounding error could otherwise spill the
                    // content onto an extra page.
                    scale-= 0.001;
                    continue;
                }
            }
            break;
        }
        
        // Pages are numbered row by row: page % xPages gives the column and page / xPages gives
        // the row.
        int xPages= (int)Math.ceil(widthRatio);
        int yPages= (int)Math.ceil(heightRatio);
        int totalNumPages= xPages*yPages;
        int xCurrent= page%xPages, yCurrent= page/xPages;
        if (page >= totalNumPages) {
            return Printable.NO_SUCH_PAGE;
        }
        xCurrent*= imageableWidth;
        yCurrent*= imageableHeight;
        // The last row and column of tiles are clipped to the remaining part of the component.
        int xWidth= Math.min(imageableWidth, component.getWidth() - xCurrent);
        int yHeight= Math.min(imageableHeight, component.getHeight() - yCurrent);
        BufferedImage buffer= new BufferedImage(xWidth, yHeight, BufferedImage.TYPE_INT_RGB);
        Graphics2D bufferGraphics= buffer.createGraphics();

        /*  Paint the appropriate section of the frame into the buffer, on the event thread, where the view draws.  */
        bufferGraphics.translate(-xCurrent, -yCurrent);
        final JComponent painted= component;
        if (SwingUtilities.isEventDispatchThread()) {
            painted.printAll(bufferGraphics);
        } else {
            try {
                SwingUtilities.invokeAndWait(() -> painted.printAll(bufferGraphics));
            } catch (Exception e) {
                throw new PrinterException(e.toString());
            }
        }
        bufferGraphics.dispose();

        /*  Draw the buffer on the page.  */
        g.drawImage(buffer, imageableX, imageableY, null);

        /*  Draw the title and footer.  */
        g.setFont(titleFont);
        g.drawString(title, titleX, titleY);
        g.setFont(footerFont);
        g.drawString(footer, footerX, footerY);

        return Printable.PAGE_EXISTS;
    }

    /* 
    ** Returns the frame's name, which is the name of the content panel.
    **
    ** @return     the frame's name
    */
    public final String getDocumentName() {
        // The content panel's name is used as the key for per-document user settings, so it must
        // be set before the constructor reads those settings.
        assert content.getName() != null;
        return content.getName();
    }

    /**
    ** Returns the frame's Simulation which is also the document's Simulation. 
    **
    ** @return     the frame's Simulation
    */
    public final Simulation getModel() {
        return document.project.bodySystem;
    }

    /******************************************
    **               
    ** Returns the ElementValue instance specifying the format of dates.  Its key depends on whether the project
    ** uses dates or times.
    **
    *******************************************/
    public final Unit getDateFormat() {
        return document.settings.getUnit(document.project.legacyScaling? ElementKey.G_DATE: ElementKey.G_TIME);
    }

    /* 
    ** Returns the undo history for this frame; the Units and Notes windows have their own.
    **
    ** @return     the undo history
    */
    public final UndoHistory getActivePanel() {
        // Units and notes frames use the document's graph and view undo histories; all others use
        // the main one.
        return frameType == UNITS_FRAME? document.graphUndo: 
               frameType == NOTES_FRAME ? document.viewUndo:
               document.undoHistory;
    }

    /**
    ** Determines whether the palette is visible.
    */
    public final boolean isPaletteVisible() {
        return palette!=null && palette.isVisible();
    }
    
    /**
    ** Determines whether the palette is docked.
    */
    public final boolean isPaletteDocked() {
        return palette!=null && palette.followActivation;
    }

    /**
    ** Sets whether full screen mode is to be used.
    **
    ** @param fullScreen  Whether full-screen mode is to be used
    */
    public final void setFullScreen(boolean fullScreen) {
        // Calling this with the mode already in effect does nothing. Entering full screen hides
        // every application frame and then shows only this one. Entry happens only if the device
        // supports full screen; exit happens only if some window currently holds full screen.
        if (fullScreen == this.fullScreen) return;
        GraphicsDevice device= GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        if (fullScreen) {
            if (device.isFullScreenSupported()) {
                this.fullScreen= fullScreen;
                // Counts down from the frame count, visiting every frame from the last to the
                // first.
                for (int i= AppMain.INSTANCE.getFrameCount(); --i >= 0; ) AppMain.INSTANCE.getFrame(i).setVisible(false);
                setJMenuBar(null);
                content.getParent().remove(content);
                setContentPane(content);
                // The peer is disposed so that decoration can be changed; setUndecorated is only
                // allowed on a frame that is not displayable.
                super.dispose();
                setUndecorated(true);
                device.setFullScreenWindow(this);
                setResizable(false);
                setVisible(true);
            }
        } else if (device.getFullScreenWindow() != null) {
            this.fullScreen= fullScreen;
            for (int i= AppMain.INSTANCE.getFrameCount(); --i >= 0; ) AppMain.INSTANCE.getFrame(i).setVisible(true);
            setJMenuBar(menuBar.getMenuBar());
            // A new content pane with the tool bar and status bar is rebuilt, because entering
            // full screen set the bare content panel as the pane.
            setContentPane(createContentPane());
            super.dispose();
            setUndecorated(false);
            device.setFullScreenWindow(null);
            setResizable(true);
            setVisible(true);
        }
    }
    
    /**
    ** Sets whether the palette is visible.
    */
    public final void setPaletteVisible(boolean visible) {
        palette.setVisible(visible);
    }

    /**
    ** Sets whether the palette is docked to the frame.
    */
    public final void setPaletteDocked(boolean docked) {
        palette.setFollowActivation(docked);
    }

    /**
    ** Sets whether the button tool bar is visible.
    */
    public final void setToolBarVisible(boolean visible) {
        toolBar.setVisible(visible);
    }

    /**
    ** Sets whether the status bar is visible.
    */
    public final void setStatusBarVisible(boolean visible) {
        statusBar.setVisible(visible);
    }

    /**
    ** Returns the number of selected elements.  This must be implemented carefully so that removed elements that remain in
    ** the selection are not counted.
    **
    ** @return     Number of selected elements
    */
    public final int countSelected() {
        // Ids that remain selected after their element was removed are skipped, so the count can
        // be smaller than the selection size.
        int count= 0;
        Simulation model= getModel();
        IntegerSelection selection= getSelection();
        for (Iterator iterator= selection.iterator(); iterator.hasNext(); ) {
            int id= ((Integer)iterator.next()).intValue();
            if (model.containsId(id)) ++count;
        }
        return count;
    }

    /**
    ** Returns a single selected Body; this is null if there is no single selected body.
    **
    ** @return     Selected body
    */
    public final Body getSingleSelected() {
        Body selected= null;
        Simulation model= getModel();
        IntegerSelection selection= getSelection();
        for (Iterator iterator= selection.iterator(); iterator.hasNext(); ) {
            int id= ((Integer)iterator.next()).intValue();
            int i= model.findIndexById(id);
            if (i < 0) continue;
            // A second live body in the selection means there is no single selection, so null is
            // returned; ids with no index are ignored.
            if (selected != null) return null;
            selected= model.getFamily(i);
        }
        return selected;
    }
    
    /**
    ** Returns an iterator over the selected bodies.
    **
    ** @return     Body iterator
    */
    public final Iterator selectionIterator() {
        Simulation model= getModel();
        Iterator selectionIterator= getSelection().iterator();
        return new BodyIterator(this, selectionIterator, model);
    }

    /**
    ** Determines if this frame is a graphic one, i.e. GRAPH_FRAME, TABLE_FRAME, or TAB_FRAME.
    */
    public final boolean isGraphFrame() {
        return frameType==GRAPH_FRAME || frameType==TABLE_FRAME || frameType==TAB_FRAME;
    }
    
    /**
    ** Sets the title for the document file.
    **
    ** @param title    Document title
    */
    public final void setDocumentTitle(String title) {
        document.recordEdit(title);
    }

    /**
    ** Creates a copy of the frame, including binary I/O settings.
    */
    public final AppFrame copyFrame() {
        // The copy is built fresh and then filled by writing this frame to memory and reading it
        // back, so copies follow the binary format exactly. An I/O failure is only printed, and
        // the partly initialised copy is still returned.
        AppFrame that= new AppFrame(frameType, document);
        try {
            ByteArrayOutputStream arrayStream= new ByteArrayOutputStream();
            write(new DataOutputStream(arrayStream));
            ByteArrayInputStream arrayInStream= new ByteArrayInputStream(arrayStream.toByteArray());
            that.read(new DataInputStream(arrayInStream));
        } catch(IOException exception) {
            exception.printStackTrace();
        }
        return that;
    }
    
    /*
    ** Forces the Undo and Redo menu updates for the frame.
    */
    public final void refresh() {
        menuBar.menus.updateUndoRedo();
    }
    
    /*
    ** Captures and returns an image of the frame, as either the full screen, the frame with subcomponents, or an individual component.
    */
    public final BufferedImage captureImage(int code) {
        // Codes range from 0, the whole screen, to 6, the content panel alone. Any other code
        // throws an AssertionError.
        switch (code) {
        case 0:
            return UiUtils.captureScreen(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice());
        case 1:
            return UiUtils.paintToImage(this);
        case 2:
            return UiUtils.paintToImage(getRootPane());
        case 3:
            return UiUtils.paintToImage(getLayeredPane());
        case 4:
            return UiUtils.paintToImage(getContentPane());
        case 5:
            return UiUtils.paintToImage(mainPanel);
        case 6:
            return UiUtils.paintToImage(content);
        }
        throw new AssertionError();
    }
                
    //  Private methods
    
    /*
    ** Create the panel consisting of the main panel, the status bar, and the tool bar.
    */
    private JPanel createContentPane() {
        /*  Add the 'main' panel (not including the toolbar, palette, and so on) to the center.  */
        mainPanel= new JPanel(new BorderLayout());
        mainPanel.add(content, BorderLayout.CENTER);
        
        /*  Add the status bar at its configured position.  */
        statusBar.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
        mainPanel.add(statusBar, getStatusBarPosition());

        /*  Put the main panel in the center surrounded by a panel with the tool bar.  */
        JPanel panel= new JPanel(new BorderLayout());
        panel.setOpaque(true);
        toolBar.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        panel.add(toolBar, getToolBarPosition());
        panel.add(mainPanel, BorderLayout.CENTER);

        /*  Add hidden key bindings to the input and action maps.  */
        InputMap inputMap= panel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap= panel.getActionMap();
        // Hidden shortcuts are bound when the focused window is active, including the one that
        // opens the print-scale dialog.
        inputMap.put(SwingUtils.createSwappedKeyStroke("alt shift ctrl 0"), "GC");
        actionMap.put("GC", new GarbageCollectAction(this));
        inputMap.put(SwingUtils.createSwappedKeyStroke("alt shift ctrl K"), "Factory Settings");
        actionMap.put("Factory Settings", new FactoryResetAction(this));
        inputMap.put(SwingUtils.createSwappedKeyStroke("alt shift ctrl N"), "Evolver Settings");
        actionMap.put("Evolver Settings", new ShowEditorAction(this));
        inputMap.put(SwingUtils.createSwappedKeyStroke("alt shift ctrl E"), "Elements");
        actionMap.put("Elements", new ShowSettingsAction(this));
        inputMap.put(SwingUtils.createSwappedKeyStroke("alt shift ctrl T"), "Statistics");
        actionMap.put("Statistics", new ShowAboutAction(this));
	inputMap.put(SwingUtils.createSwappedKeyStroke("alt shift ctrl J"), "Print Scale");
	actionMap.put("Print Scale", new PrintScaleAction(this));

        return panel;
    }
    
    /*
    ** Returns an identifier for the position of the status bar among the globally defined strings north, south, east, and west.
    */
    private String getStatusBarPosition() {
        // A stored position of 0 to 3 maps to north, west, south and east. Any other value throws
        // an AssertionError.
        switch (Preferences2.getStatusBarPosition(getDocumentName())) {
        case 0: return BorderLayout.NORTH;
        case 1: return BorderLayout.WEST;
        case 2: return BorderLayout.SOUTH;
        case 3: return BorderLayout.EAST;
        default:
            throw new AssertionError();
        }
    }
    
    /*
    ** Returns an identifier for the position of the tool bar among the globally defined strings north, south, east, and west.
    */
    private String getToolBarPosition() {
        switch (Preferences2.getToolBarPosition(getDocumentName())) {
        case 0: return BorderLayout.NORTH;
        case 1: return BorderLayout.WEST;
        case 2: return BorderLayout.SOUTH;
        case 3: return BorderLayout.EAST;
        default:
            throw new AssertionError();
        }
    }
    
    /* 
    ** Creates a PageFormat.  If this frame contains a graph or a table, then a landscape PageFormat is returned; otherwise,
    ** the default page format is returned.  Without permission to create a PrinterJob, a new PageFormat is returned.
    */
    private PageFormat createPageFormat() {
        try {
            // Graph and table frames default to landscape. A SecurityException falls back to a
            // plain PageFormat.
            PageFormat pageFormat= PrinterJob.getPrinterJob().defaultPage();
            if (frameType==GRAPH_FRAME || frameType==TABLE_FRAME) {
                pageFormat.setOrientation(PageFormat.LANDSCAPE);
            }
            return pageFormat;
        } catch (SecurityException e) {
            return new PageFormat();
        }
    }
}
