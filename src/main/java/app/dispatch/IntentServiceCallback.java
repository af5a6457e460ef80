package app.dispatch;

import android.content.Intent;

/* Library types of the datatransport and Firebase Messaging callbacks (kept out of the build).
import app.tasks.Store;

import com.google.firebase.messaging.EnhancedIntentService;

import sync.TaskQueue;
*/

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/* Library types of the datatransport and Firebase Messaging callbacks (kept out of the build).
import transport.Message;
*/

/**
 * The meaning of owner and argument depends on the method called. It is Scheduler with Message for
 * execute, EnhancedIntentService with Intent for onComplete, and Store with String for then.
 */
public final class IntentServiceCallback {
    public final Object argument;
    public final Object owner;

    public IntentServiceCallback(Object obj, Object obj2) {
        this.owner = obj;
        this.argument = obj2;
    }

    /* execute(), onComplete() and then() are datatransport and Firebase Messaging lambdas
       (EnhancedIntentService, the token request store) that the shrinker merged into this class.
       No app code uses them and the libraries keep their own copies, so they are kept out of the
       build.
    @Override // sync.TaskQueue.Task
    public Object execute() {
        return ((Scheduler) this.owner).eventStore.hasPending((Message) this.argument);
    }

    @Override // tasks.OnCompleteListener
    public void onComplete(Task task) {
        EnhancedIntentService.a((EnhancedIntentService) this.owner, (Intent) this.argument, task);
    }

    @Override // tasks.Continuation
    public Object then(Task task) {
        Store store = (Store) this.owner;
        String str = (String) this.argument;
        // Removal is synchronized on the store. The entry is dropped whether the request succeeded
        // or failed, and the same task is passed on unchanged.
        synchronized (store) {
            store.pendingRequests.remove(str);
        }
        return task;
    }
    */
}
