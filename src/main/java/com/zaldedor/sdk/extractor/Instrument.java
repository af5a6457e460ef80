package com.zaldedor.sdk.extractor;

import java.util.HashMap;

/**
 * Allows reporting statistics.
 */
public class Instrument {

    static {
        // All methods are static and native-backed, so the library loads on first use of the
        // class, before any call can reach native code.
        NativeLoader.load();
    }

    /**
     * Sets the value of a variable.
     * <pre>{@code
     *  setValue("can_be_of_all_kinds", 9.99) ;
     * }</pre>
     * @param variable_name Name of the variable.
     * @param variable_value Value assigned to the variable.
     */
    public static void setValue(String variable_name, double variable_value)
    {
        // The name and value are forwarded unchanged to native code.
        NativeLoader.ensureLoaded();
        nSetValue(variable_name, variable_value);
    }

    /**
     * Gets the times of all benchmarks.
     *
     * @return Hash map of all benchmark names.
     */
    public static HashMap<String, Double> getTimes()
    {
        // The map is built by native code, keyed by benchmark name.
        NativeLoader.ensureLoaded();
        return nGetTimes() ;
    }

    /**
     * Gets all instrument values.
     *
     * @return Hash map of all values names.
     */
    public static HashMap<String, Double> getValues()
    {
        NativeLoader.ensureLoaded();
        return nGetValues() ;
    }

    /**
     * Sets the value of a variable.
     *
     * @param name Name of the variable.
     * @param value Value assigned to the variable.
     */
    private static native void nSetValue(String name, double value);

    /**
     * Gets the times of all benchmarks.
     *
     * @return Hash map of all benchmark names.
     */
    private static native HashMap<String, Double> nGetTimes();

    /**
     * Gets all instrument values.
     *
     * @return Hash map of all values names.
     */
    private static native HashMap<String, Double> nGetValues();
}
