/*
 * Dispatches a new AppFrame built with code 1 and the current document to WindowMenu.
 */
package syvidor;

public class IncrementSelectionAction1 extends Action {

    @Override
    public final void perform(AppFrame context) {
        WindowMenu.dispatch(new AppFrame(1, context.document));
    }

}
