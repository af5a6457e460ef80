/*
 * A named filter option and whether it is switched on; FilterAdapter shows both.
 */
package movements;

public class Filter {

    public String name;
    public boolean selected = false;

}
