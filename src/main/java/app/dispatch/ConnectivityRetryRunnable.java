package app.dispatch;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.device.change.ChangeDevicePinFragment;
import app.dispatch2.TaggedCallback;
import app.menu.ServerResponse;

import com.zentelix.bim.login.LoginQRActivity;
import com.zentelix.bim.login.TokenContrasena;

import java.util.Objects;

/* Library types of the datatransport and Crashlytics callbacks (kept out of the build).
import persistence.EventStore;

import sync.TaskException;
import sync.TaskQueue;

import transport.Message;
*/

public final class ConnectivityRetryRunnable implements Runnable {
    public final int code;
    public final Object listener;
    public final Object extra;
    public final int kind;
    public final Object owner;

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 is the scheduler upload path. Every other kind only forwards code, response and
        // text to the owner's result handler.
        switch (this.kind) {
            case 0:
                /* The datatransport scheduler's upload step, merged into this class by the
                   shrinker. Only the constructor below, which no app code calls, sets kind 0, and
                   the library keeps its own copy, so it is kept out of the build.
                Scheduler scheduler = (Scheduler) this.owner;
                Message message = (Message) this.listener;
                Runnable runnable = (Runnable) this.extra;
                Objects.requireNonNull(scheduler);
                try {
                    TaskQueue taskQueue = scheduler.taskQueue;
                    EventStore eventStore = scheduler.eventStore;
                    Objects.requireNonNull(eventStore);
                    taskQueue.runGuarded(new TaggedCallback(eventStore, 1));
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) scheduler.context.getSystemService("connectivity")).getActiveNetworkInfo();
                    // Offline: queue a retry; online: upload right away.
                    if (!(activeNetworkInfo != null && activeNetworkInfo.isConnected())) {
                        scheduler.taskQueue.runGuarded(new RetryRunnable(scheduler, message, this.code));
                    } else {
                        scheduler.upload(message, this.code);
                    }
                } catch (TaskException unused) {
                    // A TaskException reschedules the message with code raised by one, so 2
                    // becomes 3.
                    scheduler.retryScheduler.schedule(message, this.code + 1);
                } finally {
                    // Runs after every attempt, including failed ones, so the caller's completion
                    // step fires once per run.
                    runnable.run();
                }
                */
                return;
            case 1:
                ChangeDevicePinFragment baseActivity = (ChangeDevicePinFragment) this.owner;
                int intValue = this.code;
                ServerResponse response = (ServerResponse) this.listener;
                String str = (String) this.extra;
                int i = ChangeDevicePinFragment.defaultMode;
                baseActivity.handleResult(intValue, response, str);
                break;
            case 2:
                LoginQRActivity loginQRActivity = (LoginQRActivity) this.owner;
                int intValue2 = this.code;
                ServerResponse response2 = (ServerResponse) this.listener;
                String str2 = (String) this.extra;
                int i2 = LoginQRActivity.DEFAULT_VALUE;
                loginQRActivity.handleLoginResult(intValue2, response2, str2);
                break;
            default:
                TokenContrasena tokenContrasena = (TokenContrasena) this.owner;
                int intValue3 = this.code;
                ServerResponse response3 = (ServerResponse) this.listener;
                String str3 = (String) this.extra;
                int i3 = TokenContrasena.DEFAULT_VALUE;
                tokenContrasena.handleLoginResult(intValue3, response3, str3);
                break;
        }
    }

    /* The datatransport constructor of kind 0 (see run()), kept out of the build.
    public ConnectivityRetryRunnable(Scheduler scheduler, Message message, int i, Runnable runnable) {
        // This constructor always sets kind 0, the only kind that casts owner to Scheduler.
        this.kind = 0;
        this.owner = scheduler;
        this.listener = message;
        this.code = i;
        this.extra = runnable;
    }
    */

    public ConnectivityRetryRunnable(Object obj, int i, ServerResponse response, String str, int i2) {
        // Callers pass 1, 2 or another value. Passing 0 here would make run cast the owner to
        // Scheduler and the response to Message.
        this.kind = i2;
        this.owner = obj;
        this.code = i;
        this.listener = response;
        this.extra = str;
    }
}
