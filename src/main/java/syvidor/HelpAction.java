/*
 * Shows the main help page through HelpUtils.showHelp.
 */
package syvidor;

public class HelpAction extends Action {

    @Override
    public final void perform(AppFrame frame) {
        HelpUtils.showHelp("SyviDor-Help.html");
    }

}
