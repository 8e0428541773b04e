/*
 * Delegates the whole command to a new CreateMovieAction2 with the same frame.
 */
package syvidor;

public class CreateMovieAction extends Action {

    @Override
    public final void perform(AppFrame context) {
        new CreateMovieAction2().perform(context);
    }

}
