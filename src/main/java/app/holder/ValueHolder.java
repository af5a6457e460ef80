package app.holder;

// ValueHolder class to store a mutable value
public class ValueHolder {
    /**
     * Public and mutable, and null until something assigns it.
     */
    public String value;
}
