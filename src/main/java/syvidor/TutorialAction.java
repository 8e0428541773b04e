/*
 * Opens the tutorial page inside the help set through HelpUtils.showHelp.
 */
package syvidor;

public class TutorialAction extends Action {

    @Override
    public final void perform(AppFrame frame) {
        HelpUtils.showHelp("SyviDor-Help/Tutorial.html");
    }

}
