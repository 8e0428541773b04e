package syvidor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

/**
 * The Help menu, run from the program's jar: the page that SyviDor Help opens offline is in the
 * program folder's Documents, and About shows the program's version.
 */
class HelpMenuIT {

    @Test
    void theOfflineHelpPageIsInTheProgramFolder() {
        // Holds only when the program runs from its jar, where appDirectory is the program folder.
        File page = new File(Platform.appDirectory(), "Documents/SyviDor-Help.html");
        assertTrue(page.isFile(), page.getPath());
    }

    @Test
    void aboutShowsTheVersion() throws Exception {
        AppFrame frame = new Context().frames.get(0);

        // invokeAndWait makes sure the About dialog is shown before it is checked.
        SwingUtilities.invokeAndWait(MenuTestSupport.item(frame, "Help", "Help+About")::doClick);

        AboutDialog about = AppMain.INSTANCE.getAboutDialog();
        assertTrue(about.isShowing());
        // The version number is written out here, so this line must change with every release. A
        // text must equal the label, a space and the number, with nothing more.
        String version = LabelResources.getLabelFromBundle("Resources/Bundles/Label/Label", "Version", new Object[0]) + " 5.4.2";
        List<JTextComponent> texts = DialogAnswers.all(about, JTextComponent.class);
        assertTrue(texts.stream().anyMatch(text -> text.getText().equals(version)), version);
        about.dispose();
        frame.dispose();
    }
}
