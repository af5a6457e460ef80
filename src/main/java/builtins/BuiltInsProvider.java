/*
 * Declares no members; it only gives a named subtype of c0_2.
 */
package builtins;

import ae.c0_2;

public interface BuiltInsProvider extends c0_2 {
}
