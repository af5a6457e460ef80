package app.dispatch;

/* Library types of the datatransport and Crashlytics callbacks (kept out of the build).
import crashnative.NativeComponent;

import deferred.Deferreds;
import deferred.Promise;

import persistence.EventStore;

import session.Attributes;

import sync.TaskQueue;

import transport.Message;
*/

/**
 * The two constructors put different types in the same fields. The Scheduler one serves execute
 * and the String one serves handle. Calling the other method throws ClassCastException.
 */
public final class DelayedSendTask {
    /* The whole body is a datatransport uploader lambda and a Crashlytics native-session lambda
       that the shrinker merged into one class. No app code uses them and the libraries keep their
       own copies, so they are kept out of the build.
    public final Object payload;
    public final Object recipients;
    public final Object session;
    public final long delayMillis;

    @Override // sync.TaskQueue.Task
    public Object execute() {
        ((Scheduler) this.session).eventStore.markFailed((Iterable) this.recipients);
        // Marks the batch failed first, then schedules the message for clock time plus
        // delayMillis. With a clock of 10000 and a delay of 5000, it schedules at 15000.
        EventStore eventStore = ((Scheduler) this.session).eventStore;
        Message message = (Message) this.payload;
        eventStore.scheduleNext(message, ((Scheduler) this.session).clock.getTime() + this.delayMillis);
        return null;
    }

    @Override // deferred.Deferreds.Listener
    public void handle(Promise promise) {
        NativeComponent component = (NativeComponent) promise.get();
        component.openSession((String) this.session, (String) this.recipients, this.delayMillis, (Attributes) this.payload);
    }

    public DelayedSendTask(Scheduler scheduler, Iterable iterable, Message message, long j) {
        this.session = scheduler;
        this.recipients = iterable;
        this.payload = message;
        this.delayMillis = j;
    }

    public DelayedSendTask(String str, String str2, long j, Attributes attributes) {
        this.session = str;
        this.recipients = str2;
        this.delayMillis = j;
        this.payload = attributes;
    }
    */
}
