package app.dispatch;

import android.content.Intent;

import app.tasks.Store;

import com.google.firebase.messaging.EnhancedIntentService;

import sync.TaskQueue;

import tasks.Continuation;
import tasks.OnCompleteListener;
import tasks.Task;

import transport.Message;

/**
 * The meaning of owner and argument depends on the method called. It is Scheduler with Message for
 * execute, EnhancedIntentService with Intent for onComplete, and Store with String for then.
 */
public final class IntentServiceCallback implements TaskQueue.Task, OnCompleteListener, Continuation {
    public final Object argument;
    public final Object owner;

    public IntentServiceCallback(Object obj, Object obj2) {
        this.owner = obj;
        this.argument = obj2;
    }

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
}
