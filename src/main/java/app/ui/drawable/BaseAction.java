/*
 * Declares an abstract Initializable action whose subclasses must implement execute().
 */
package app.ui.drawable;

import app.plus.bridge.Initializable;

public abstract class BaseAction implements Initializable {

    public abstract void execute();

}
