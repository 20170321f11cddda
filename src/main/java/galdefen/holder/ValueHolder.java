/*
 * Holds one string, set at construction and returned unchanged by getValue.
 */
package galdefen.holder;

public class ValueHolder {
    public String value;

    public ValueHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
