/*
 * Holds a single mutable string value behind a getter and setter.
 */
package free.punjabivideostatus.model;

public class PayloadHolder {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
