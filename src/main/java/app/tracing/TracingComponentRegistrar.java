/*
 * Rebuilds the component list of a Firebase ComponentRegistrar so that each named component gets a
 * TracedComponent. For those, a new c_2 is built from the original's a through e and g, with the
 * tracing wrapper passed as the sixth argument. The output list keeps the input order.
 */
package app.tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import z5.c_2;
import z5.g_2;

public class TracingComponentRegistrar implements g_2 {
  @Override
  @SuppressWarnings("unchecked")
  public List<c_2 < ? >> b(ComponentRegistrar componentRegistrar) {
    final List<c_2< ? >> registrars = new ArrayList < > ();
    final List < c_2 < ? >> components = componentRegistrar.getComponents();

    for (c_2< ? > component : components) {
      final String componentName = component.a;
      // Unnamed components pass through unwrapped, since the name is the trace section label.
      if (componentName != null) {
        final TracedComponent
          tracingContainer = new TracedComponent(componentName, component);
        registrars.add(new c_2 < > ( componentName, component.b, component.c, component.d, component.e, tracingContainer,
          component.g));
      } else {
        registrars.add(component);
      }
    }

    return registrars;
  }
}
