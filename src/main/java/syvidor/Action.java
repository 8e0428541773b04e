package syvidor;

/**
 * Base for commands that run against an AstroFrame through perform.
 */
public abstract class Action {

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public String toString() {
        return getClass().getName();
    }

    public abstract void perform(AppFrame frame);

}
