/*
 * Wraps a component so that each call to c runs the component's f.c, with the same container,
 * inside an Android trace section named by traceName. The finally block ends the section even when
 * f.c throws.
 */
package app.tracing;

import android.os.Trace;

import z5.c_2;
import z5.d_2;
import z5.f_2;

public final class TracedComponent implements f_2 {
  public final String traceName;
  public final c_2 component;

  public TracedComponent(String traceName, c_2 component) {
    this.traceName = traceName;
    this.component = component;
  }

  @Override
  public final Object c(d_2 container) {
    String traceName = this.traceName;
    c_2 component = this.component;
    try {
      Trace.beginSection(traceName);
      return component.f.c(container);
    } finally {
      Trace.endSection();
    }
  }
}
