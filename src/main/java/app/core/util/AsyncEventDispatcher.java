package app.core.util;

/* Library types (kept out of the build, see below).
import app.core.util.b_2;
import app.core.util.e_2;

import app.dispatch.p_2;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import s2.h_2;

import v2.m_2;
import v2.q_2;
import v2.u_2;
*/

/**
 * The datatransport event scheduler (DefaultScheduler) that the shrinker placed in the app's
 * package. Its one job, handing events to the backend on an executor, belongs to the library,
 * which keeps its own copy; nothing in the app creates it, so its body is kept out of the build.
 */
public class AsyncEventDispatcher {
    /**
     * The logger is named after u_2, not this class, so its records appear under that name.
     */
    /*
    public static final Logger LOGGER = Logger.getLogger(u_2.class.getName());
    public final Executor executor;
    public final w2.e_2 storage;
    public final p_2 backend;
    public final d3.b_2 validator;
    public final c3.d_2 clock;

    public AsyncEventDispatcher(
            Executor executor,
            w2.e_2 storage,
            p_2 backend,
            c3.d_2 clock,
            d3.b_2 validator) {
        this.executor = executor;
        this.storage = storage;
        this.backend = backend;
        this.clock = clock;
        this.validator = validator;
    }

    // Hands the event off to the executor; the actual work runs on its thread.
    @Override
    public void a(
            final q_2 person, final m_2 event, final h_2 callback) {
        // Returns as soon as the task is queued. Exceptions from the task never reach the caller,
        // though execute itself may throw if the executor rejects the task.
        executor.execute(new b_2(
                this, person, callback, event, 0
        ));
    }
    */
}
