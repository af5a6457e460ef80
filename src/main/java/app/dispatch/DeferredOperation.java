package app.dispatch;

import android.content.Context;
import android.content.Intent;

/* Library types of the datatransport, Crashlytics and Firebase Messaging callbacks (kept out of the build).
import androidx.window.layout.s_2;
*/

import app.operators.OperatorAdapter;
/* Library types of the datatransport, Crashlytics and Firebase Messaging callbacks (kept out of the build).
import app.tasks.ServiceLauncher;

import deferred.Deferreds;
import deferred.Promise;

import errors.ErrorCodes;
*/

import java.util.Map;
import java.util.Objects;
import java.util.Set;

/* Library types of the datatransport, Crashlytics and Firebase Messaging callbacks (kept out of the build).
import constants.PermissionConstants;

import platform.DeviceCheck;

import sinks.Sink;

import sync.TaskQueue;
*/

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/* Library types of the datatransport, Crashlytics and Firebase Messaging callbacks (kept out of the build).
import transport.Message;
*/

public final class DeferredOperation implements OperatorAdapter.OnOperatorSelectedListener {
    public final Object first;
    public final Object second;
    public final int kind;

    public DeferredOperation(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    /* execute(), handle() and then() are datatransport uploader, Crashlytics and Firebase
       Messaging lambdas that the shrinker merged into this class (kinds 0-4). No app code uses
       them and the libraries keep their own copies, so they are kept out of the build. The app's
       kind 5 (SendMoneyFragment's operator grid) only carries first and second for
       OperatorClickListener.
    @Override // sync.TaskQueue.Task
    public Object execute() {
        // Kind 0 loads pending events and kind 1 marks a batch delivered. Any other kind records
        // one drop per map entry, using the Integer value as the count and the String key as the
        // name.
        switch (this.kind) {
            case 0:
                return ((Scheduler) this.first).eventStore.loadPending((Message) this.second);
            case 1:
                ((Scheduler) this.first).eventStore.markDelivered((Iterable) this.second);
                return null;
            default:
                Scheduler scheduler = (Scheduler) this.first;
                Map map = (Map) this.second;
                Objects.requireNonNull(scheduler);
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    scheduler.statsRecorder.recordDrop(((Integer) entry.getValue()).intValue(),
                            ErrorCodes.Reason.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
        }
    }

    @Override // deferred.Deferreds.Listener
    public void handle(Promise promise) {
        Deferreds.Listener listener = (Deferreds.Listener) this.first;
        Deferreds.Listener listener2 = (Deferreds.Listener) this.second;
        Deferreds.Listener<Object> noOp = Sink.NO_OP;
        // Both listeners get the same promise, the first before the second. If the first throws,
        // the second never runs.
        listener.handle(promise);
        listener2.handle(promise);
    }

    @Override // tasks.Continuation
    public Object then(Task task) {
        Context context = (Context) this.first;
        Intent intent = (Intent) this.second;
        Object lock = ServiceLauncher.LOCK;
        // Only when the device check passes and the result is exactly 402 does this retry by
        // binding the service. Otherwise it returns the original task. The result must be an
        // Integer.
        return (!DeviceCheck.isSupported() || ((Integer) task.getResult()).intValue() != 402) ? task : ServiceLauncher.bindService(context, intent).continueWith(s_2.w, PermissionConstants.FALLBACK);
    }
    */
}
