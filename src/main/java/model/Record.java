/*
 * Holds a label, a value string and a float scale as plain public fields.
 */
package model;

public class Record {
    public  String label;
    public  String value;
    public float scale;

}
