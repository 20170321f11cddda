/*
 * Public class with no members; only the implicit no-argument constructor exists.
 */
package app.sdk.core;

public class EmptyHolder {
}
