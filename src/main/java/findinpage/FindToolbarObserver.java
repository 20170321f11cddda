package findinpage;

/**
 * Observer for events of the FindToolbar.
 */
public class FindToolbarObserver {

    /**
     * The toolbar was shown.
     */
    public void onShown(){}

    /**
     * The toolbar was hidden.
     */
    public void onHidden(){}
}
