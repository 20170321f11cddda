/*
 * Memberless abstract base that ties subclasses to the Initializable contract.
 */
package app.plus.bridge;

public abstract class BaseCoreFeature implements Initializable {
}
