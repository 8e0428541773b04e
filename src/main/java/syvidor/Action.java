package syvidor;

/**
 * Base for commands that run against an AstroFrame through execute2.
 */
public abstract class Action {

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public String toString() {
        return getClass().getName();
    }

    public abstract void execute2(AppFrame frame);

}
