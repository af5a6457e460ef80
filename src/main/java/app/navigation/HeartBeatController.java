/*
 * Records and reports usage heartbeats, keeping them in a HeartBeatCache built for the given name.
 * recordHeartBeat checks, under the cache's lock, whether the "fire-global" entry is due at the
 * current time; when it is, it stores the formatted date in preferences and through
 * updateStoredDate. getToken and flushHeartBeats first check that the context is ready, and the
 * flush also checks that observers exist. They then queue DispatchCallable or NavigationCallable
 * with case 0 on a single-thread executor and return its Task.
 */
package app.navigation;

import android.content.Context;

import app.compat.ContextState;
import app.info.HeartBeatInfoSource;
import app.inject.ValueProvider;
import app.storage.HeartBeatCacheProvider;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HeartBeatController implements TokenProvider, HeartBeatRecorder {
    public static final int DEFAULT_STATE = 0;
    public final Context context;
    public final Executor executor;
    public final ValueProvider<HeartBeatInfoSource> heartBeatInfoProvider;
    public final Set<HeartBeatObserver> observers;
    public final ValueProvider<HeartBeatCache> storageProvider;

    public HeartBeatController(Context context, String str, Set<HeartBeatObserver> set, ValueProvider<HeartBeatInfoSource> infoProvider) {
        HeartBeatCacheProvider cacheProvider = new HeartBeatCacheProvider(context, str);
        // Zero core threads with one maximum and an unbounded queue means a single worker is
        // created on demand and runs queued tasks one at a time in order. It ends after 30 idle
        // seconds.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(DEFAULT_STATE, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(), ThreadFactoryProvider.threadFactory);
        this.storageProvider = cacheProvider;
        this.observers = set;
        this.executor = threadPoolExecutor;
        this.heartBeatInfoProvider = infoProvider;
        this.context = context;
    }

    // Returns 3 when a new global record was stored, 1 otherwise.
    @Override
    public synchronized int recordHeartBeat(String str) {
        boolean due;
        long currentTimeMillis = System.currentTimeMillis();
        HeartBeatCache heartBeatCache = this.storageProvider.get();
        // The check and the write take the cache lock separately. The method is synchronized on
        // the controller, so another recordHeartBeat cannot slip in between them.
        synchronized (heartBeatCache) {
            due = heartBeatCache.shouldRecord("fire-global", currentTimeMillis);
        }
        if (due) {
            synchronized (heartBeatCache) {
                String date = heartBeatCache.formatDate(System.currentTimeMillis());
                // commit writes the preference synchronously before returning, so the date is on
                // disk before updateStoredDate runs.
                heartBeatCache.preferences.edit().putString("last-used-date", date).commit();
                heartBeatCache.updateStoredDate(date);
            }
            return 3;
        }
        return 1;
    }

    @Override
    public Task<String> getToken() {
        // When the context is not ready, an already-completed task holding an empty string is
        // returned and nothing is queued.
        if (!ContextState.isReady(this.context)) {
            return Tasks.forResult("");
        }
        return Tasks.call(this.executor, new DispatchCallable(this, DEFAULT_STATE));
    }

    public Task<Void> flushHeartBeats() {
        // With no observers there is nothing to flush, so an already-completed task is returned
        // without touching the executor or the context.
        if (this.observers.size() <= 0) {
            return Tasks.forResult(null);
        }
        if (!ContextState.isReady(this.context)) {
            return Tasks.forResult(null);
        }
        // Case 0 selects NavigationCallable's heartbeat branch. It runs later on the executor
        // thread, and the returned Task completes when it does.
        return Tasks.call(this.executor, new NavigationCallable(this, DEFAULT_STATE));
    }
}
