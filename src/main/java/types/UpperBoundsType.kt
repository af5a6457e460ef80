/*
 * Maps each upper bound of typeParameter through x(), passes the list to v5.a_2.i2, and picks a
 * result by the number of results, labelled with a message naming the parameter.
 */
package types

import if_.b_2
import if_.i_2
import if_.n_2
import kd.a_2
import wf.d_2

class UpperBoundsType(
    val typeParameter: de.`g_2$b`
) : a_2 {
    override fun b(): Any {
        val scopeMessage =
            "Scope for type parameter ${typeParameter.`val$t`.g()}"

        val upperBounds = typeParameter.`this$0`.upperBounds.map { it.x() }

        val scopes: d_2<i_2> = v5.a_2.i2(upperBounds)
        // Zero results give i_2.b_2.b, one is returned as is, and more are combined under
        // scopeMessage.
        val scope: i_2 = when (scopes.size) {
            0 -> i_2.b_2.b
            1 -> scopes[0]
            else -> b_2(scopeMessage, scopes.toTypedArray())
        }
        // Several bound scopes are wrapped into an intersection scope
        return if (scopes.t > 1) n_2(scopeMessage, scope) else scope
    }
}
