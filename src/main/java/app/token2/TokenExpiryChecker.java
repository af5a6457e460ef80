/*
 * Decides whether a d_2 response must be treated as expired. It counts the response as expired
 * when its a() value is empty, or when g() plus b() lands less than one hour past the current time
 * in seconds. getInstance returns one shared checker built around the shared e_2.u.
 */
package app.token2;

import android.text.TextUtils;

import q5.e_2;

import z6.d_2;

import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class TokenExpiryChecker {
    public static final long HOUR_IN_SECONDS = TimeUnit.HOURS.toSeconds(1);
    public static TokenExpiryChecker instance;
    public final e_2 cache;
    public static final Pattern TOKEN_PATTERN = Pattern.compile("\\AA[\\w-]{38}\\z");

    public long currentSeconds() {
        return TimeUnit.MILLISECONDS.toSeconds(currentMillis());
    }

    public long currentMillis() {
        Objects.requireNonNull(cache);
        return System.currentTimeMillis();
    }

    public TokenExpiryChecker(e_2 cache) {
        this.cache = cache;
    }

    public static TokenExpiryChecker getInstance() {
        if (e_2.u == null) {
            e_2.u = new e_2(12);
        }
        e_2 cache = e_2.u;
        if (instance == null) {
            instance = new TokenExpiryChecker(cache);
        }
        return instance;
    }

    public boolean isExpired(d_2 response) {
        if (TextUtils.isEmpty(response.a())) {
            return true;
        } else {
            // Example: g() + b() = 10000 at now = 7000 gives 10000 < 10600, so the response counts
            // as expired; it passes only with at least 3600 seconds left.
            long expire = response.g() + response.b();
            return expire < currentSeconds() + HOUR_IN_SECONDS;
        }
    }

}
