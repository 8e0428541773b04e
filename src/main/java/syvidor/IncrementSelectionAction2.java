/*
 * Dispatches a new AppFrame built with code 2 and the current document to WindowMenu.
 */
package syvidor;

public class IncrementSelectionAction2 extends Action {

    @Override
    public final void perform(AppFrame context) {
        WindowMenu.dispatch(new AppFrame(2, context.document));
    }

}
