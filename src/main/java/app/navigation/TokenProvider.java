/*
 * Contract for objects that supply a token asynchronously as a Task.
 */
package app.navigation;

import com.google.android.gms.tasks.Task;

public interface TokenProvider {
    Task<String> getToken();
}
