package syvidor;

import java.awt.Dimension;

public class DuplicateWindowAction extends Action {
    public DuplicateWindowAction() {
    }

    @Override
    public final void perform(AppFrame frame) {
        // The copy keeps the source name plus a trailing asterisk.
        AppFrame duplicatedFrame = frame.copyFrame();
        duplicatedFrame.setName(duplicatedFrame.getName() + "*");

        // Display the frame with a tentative relative displacement from the source frame:
        int x = duplicatedFrame.getX() + 20, y = duplicatedFrame.getY() + 20;
        Dimension screenSize = duplicatedFrame.getToolkit().getScreenSize();

        if (x + duplicatedFrame.getWidth() > screenSize.width) {
            x = 0;
        }

        if (y + duplicatedFrame.getHeight() > screenSize.height) {
            y = 0;
        }

        duplicatedFrame.setLocation(x, y);
        // Added directly rather than through dispatch, so the copy is neither renamed nor
        // centered.
        frame.document.addFrame(duplicatedFrame);
    }
}
