/*
 * Static helpers shared by the app's screens: they build dialogs and fragment transactions, turn
 * small 1-based int codes into constant names and back, convert between View visibility values and
 * fragment final-state codes, and assemble OkHttp requests piece by piece. The request helpers
 * change the caller's StringBuilder and Request.Builder in place, so call order matters: a header
 * helper returns a builder holding a prefix, then a credentials helper appends the session's
 * encoded credentials, adds the result as a header and builds the request. Many methods only
 * forward to another helper here or to FragmentNavigator.
 */
package app.core.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.core.DeviceInfo;
import app.torbetia.TorbeTiaFragment;
import com.zentelix.bim.utils.FormEditText;
import helpers.IntentFactory;
import kotlin.jvm.internal.Intrinsics;
import payment.DebtItem;
import app.core.util.TextJoiner;
import briderex.VirtualPaymentFragment;

import java.util.Objects;

import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.inicio.InicioFragment;
import navigation.FragmentNavigator;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import payment.ServiceDetail;

public final class FragmentHelper {
    /**
     * The dialog comes back created but not shown, so the caller must call show(); with cancelable
     * false neither the back key nor a tap outside closes it.
     */
    public static AlertDialog createAlertDialog(Context context, View view, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(view);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * Sets b as the enter and c as the exit animation, with 0 for both pop animations so popping
     * the back stack runs none; the transaction is returned uncommitted.
     */
    public static FragmentTransaction createTransaction(FragmentManager manager, int b, int c) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(b, c, 0, 0);
        return transaction;
    }

    /**
     * Zero is treated as a missing value and raised as a NullPointerException. Any nonzero value
     * passes. Intrinsics.checkNotNullParameter raises it with Kotlin's parameter-is-null message.
     */
    public static void checkNotZero(int value, String message) {
        if (value == 0) {
            Intrinsics.checkNotNullParameter(null, message);
        }
    }

    /**
     * Codes 1 to 3 map to names; any other value, 0 included, returns the string "null", not a
     * null reference, and the name methods below follow the same rule.
     */
    public static String statusName(int status) {
        if (status == 1) {
            return "OK";
        }
        if (status == 2) {
            return "BAD_CONFIG";
        }
        if (status == 3) {
            return "AUTH_ERROR";
        }
        return "null";
    }

    /**
     * These codes match toFinalState and applyEffectVisibility: 1 removes the view, 2 is VISIBLE,
     * 3 GONE, 4 INVISIBLE.
     */
    public static String finalStateName(int state) {
        if (state == 1) {
            return "REMOVED";
        }
        if (state == 2) {
            return "VISIBLE";
        }
        if (state == 3) {
            return "GONE";
        }
        if (state == 4) {
            return "INVISIBLE";
        }
        return "null";
    }

    public static String typeRelationName(int relation) {
        if (relation == 1) {
            return "SUPERTYPE";
        }
        if (relation == 2) {
            return "COMMON";
        }
        return "null";
    }

    public static String varianceName(int variance) {
        if (variance == 1) {
            return "INVARIANT";
        }
        if (variance == 2) {
            return "IN";
        }
        if (variance == 3) {
            return "OUT";
        }
        return "null";
    }

    public static String constraintTypeName(int constraint) {
        if (constraint == 1) {
            return "UNKNOWN";
        }
        if (constraint == 2) {
            return "HORIZONTAL_DIMENSION";
        }
        if (constraint == 3) {
            return "VERTICAL_DIMENSION";
        }
        if (constraint == 4) {
            return "LEFT";
        }
        if (constraint == 5) {
            return "RIGHT";
        }
        if (constraint == 6) {
            return "TOP";
        }
        if (constraint == 7) {
            return "BOTTOM";
        }
        if (constraint == 8) {
            return "BASELINE";
        }
        return "null";
    }

    public static String loadStageName(int stage) {
        if (stage == 1) {
            return "INITIALIZE";
        }
        if (stage == 2) {
            return "RESOURCE_CACHE";
        }
        if (stage == 3) {
            return "DATA_CACHE";
        }
        if (stage == 4) {
            return "SOURCE";
        }
        if (stage == 5) {
            return "ENCODE";
        }
        if (stage == 6) {
            return "FINISHED";
        }
        return "null";
    }

    /**
     * The inverse lookup for the compaction names, AUTO 1 through NUMERIC 4; the match is
     * case-sensitive, so "auto" throws IllegalArgumentException, and a null name throws
     * NullPointerException with "Name is null".
     */
    public static int parseCompaction(String name) {
        Objects.requireNonNull(name, "Name is null");
        if (name.equals("AUTO")) {
            return 1;
        }
        if (name.equals("TEXT")) {
            return 2;
        }
        if (name.equals("BYTE")) {
            return 3;
        }
        if (!name.equals("NUMERIC")) {
            throw new IllegalArgumentException("No enum constant com.google.zxing.pdf417.encoder.Compaction.".concat(name));
        }
        return 4;
    }

    /**
     * Applies a final-state code to the view: 0 is rejected by throw null, which raises a
     * NullPointerException, and each change is logged at VERBOSE (level 2) only when the
     * FragmentManager tag allows it.
     */
    public static void applyEffectVisibility(int state, View view) {
        if (state == 0) {
            throw null;
        }
        // The code is shifted to 0-based, so 1 removes the view and 2 to 4 set VISIBLE, GONE and
        // INVISIBLE; for example state 3 gives index 2 and visibility 8 (GONE).
        int index = state - 1;
        if (index != 0) {
            int visibility;
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        // Any code above 4 or below 0 falls through here and leaves the view
                        // untouched.
                        return;
                    }
                    if (Log.isLoggable("FragmentManager", 2)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to INVISIBLE");
                    }
                    visibility = 4;
                } else {
                    if (Log.isLoggable("FragmentManager", 2)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to GONE");
                    }
                    visibility = 8;
                }
            } else {
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to VISIBLE");
                }
                visibility = 0;
            }
            view.setVisibility(visibility);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                if (Log.isLoggable("FragmentManager", 2)) {
                    Log.v("FragmentManager",
                            "SpecialEffectsController: Removing view " + view + " from container " + parent);
                }
                parent.removeView(view);
            }
        }
    }

    /**
     * Maps View visibility constants to final-state codes: 0 (VISIBLE) gives 2, 4 (INVISIBLE)
     * gives 4, 8 (GONE) gives 3; anything else, such as 5, throws IllegalArgumentException with
     * the value in the message.
     */
    public static int toFinalState(int visibility) {
        if (visibility != 0) {
            if (visibility != 4) {
                if (visibility != 8) {
                    throw new IllegalArgumentException(IntentFactory.concat("Unknown visibility ", visibility));
                }
                return 3;
            }
            return 4;
        }
        return 2;
    }

    /**
     * A view whose alpha is exactly 0 but whose visibility is VISIBLE counts as INVISIBLE (4); an
     * alpha of 0.01 keeps it VISIBLE (2).
     */
    public static int getEffectiveState(View view) {
        if (view.getAlpha() == 0.0F && view.getVisibility() == 0) {
            return 4;
        }
        return toFinalState(view.getVisibility());
    }

    public static int[] createIntArray() {
        return TextJoiner.ordinals(3);
    }

    public static int[] createIntArrayCopy() {
        return TextJoiner.ordinals(3);
    }

    /**
     * The angle is in radians, as Math.sin expects; for example angle pi/2, amplitude 2 and offset
     * 1 give 3.
     */
    public static double sineOffset(double angle, double amplitude, double offset) {
        return Math.sin(angle) * amplitude + offset;
    }

    /**
     * Clamps first + second into lower..upper; for example 7 + 5 with bounds 0 and 10 gives 10.
     * The sum wraps on int overflow before clamping, and if lower exceeds upper the result is
     * upper.
     */
    public static int clampSum(int first, int second, int lower, int upper) {
        return Math.min(Math.max(lower, first + second), upper);
    }

    /**
     * Each call builds a fresh default client, so the returned builder starts from OkHttp's
     * default settings.
     */
    public static OkHttpClient.Builder createRequestBuilder() {
        return new OkHttpClient().newBuilder();
    }

    /**
     * Same steps as buildWithCredentials; the caller's StringBuilder keeps the appended
     * credentials, so calling it twice with one builder appends them twice.
     */
    public static Request appendAndAdd(DeviceInfo info, StringBuilder builder, Request.Builder requestBuilder, String key) {
        builder.append(info.encodedCredentials());
        requestBuilder.addHeader(key, builder.toString());
        return requestBuilder.build();
    }

    /**
     * Capacity only sizes the initial buffer and does not limit the result; for example (4, "id",
     * 7) gives "id7".
     */
    public static String concatWithInt(int capacity, String text, int value) {
        return new StringBuilder(capacity).append(text).append(value).toString();
    }

    /* A RecyclerView message helper (it appends the view's exceptionLabel(), which RecyclerView
       keeps package-private) that the shrinker placed here; nothing calls it, so it is kept out
       of the build.
    public static String appendViewText(RecyclerView view, StringBuilder builder) {
        builder.append(view.A());
        return builder.toString();
    }
    */

    public static String concatThree(String first, int second, String third) {
        return first + second + third;
    }

    /**
     * Appends to the caller's builder and returns its whole content, including any text it already
     * held.
     */
    public static String appendIntAndString(StringBuilder builder, int value, String text) {
        builder.append(value);
        builder.append(text);
        return builder.toString();
    }

    /**
     * Like appendIntAndString, the caller's builder is changed and its full content returned.
     */
    public static String appendThree(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    public static StringBuilder addAndStartBuilder(Request.Builder requestBuilder, String key, String value, String suffix) {
        requestBuilder.addHeader(key, value);
        return new StringBuilder().append(suffix);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }

    /**
     * For example ("page=", 2, "&") gives a builder holding "page=2&".
     */
    public static StringBuilder newBuilderWithInt(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    /* A library message helper over a shrunk library type (sf.j_2); nothing calls it, so it is
       kept out of the build.
    public static StringBuilder newBuilderWithObject(String prefix, sf.j_2 object, String suffix) {
        return new StringBuilder().append(prefix).append(object).append(suffix);
    }
    */

    /**
     * Replaces the frame's fragment with a new VirtualPaymentFragment and commits.
     */
    public static void addFragmentAndCommit(FragmentTransaction transaction, int containerId) {
        // replace removes any fragments already in that container; commit only schedules the
        // change, and committing after the activity has saved its state throws
        // IllegalStateException.
        transaction.replace(containerId, new VirtualPaymentFragment());
        transaction.commit();
    }

    /**
     * Same steps as setUrlAndMethod: the url builder is extended, then the url and the method with
     * its body are set.
     */
    public static void appendAndRegister(StringBuilder builder, String text, Request.Builder requestBuilder, String key, RequestBody body) {
        builder.append(text);
        requestBuilder.url(builder.toString());
        requestBuilder.method(key, body);
    }

    /**
     * The total amount goes after any text the caller already put in the builder, and the combined
     * text is shown in the field.
     */
    public static void appendAndSetText(DebtItem item, StringBuilder builder, FormEditText field) {
        builder.append(item.getTotalAmount());
        field.settingText(builder.toString());
    }

    public static void loadIconInto(TorbeTiaFragment fragment, int resId, ImageView view) {
        // getActivity() is null when the fragment is not attached, so this must run while it is
        // attached or the drawable lookup fails.
        view.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(fragment.getActivity(), resId));
    }

    /**
     * Integer division truncating toward zero: a 2, b 3, total 20, divisor 7 gives (20 - 6) / 7 =
     * 2; a divisor of 0 throws ArithmeticException.
     */
    public static int computeRatio(int a, int b, int total, int divisor) {
        return (total - a * b) / divisor;
    }

    /**
     * The endpoint is appended to the caller's url builder, which becomes the request url; the
     * method and body are set together.
     */
    public static void setUrlAndMethod(StringBuilder url, String endpoint, Request.Builder requestBuilder, String method, RequestBody body) {
        // OkHttp rejects an invalid url with IllegalArgumentException, and likewise a body for GET
        // or a missing body for POST.
        url.append(endpoint);
        requestBuilder.url(url.toString());
        requestBuilder.method(method, body);
    }

    /**
     * Adds the header key: value and returns a new builder holding only prefix (such as "Basic "),
     * to which the caller appends the credentials.
     */
    public static StringBuilder withHeader(Request.Builder requestBuilder, String key, String value, String prefix) {
        // addHeader keeps any earlier value of the same header name, so calling this twice sends
        // both.
        requestBuilder.addHeader(key, value);
        return new StringBuilder().append(prefix);
    }

    /**
     * This and the next three forward unchanged to withHeader.
     */
    public static StringBuilder addKeyHeader(Request.Builder requestBuilder, String key, String value, String prefix) {
        return withHeader(requestBuilder, key, value, prefix);
    }

    public static StringBuilder addHeaderWithPrefix(Request.Builder requestBuilder, String key, String value, String prefix) {
        return withHeader(requestBuilder, key, value, prefix);
    }

    public static StringBuilder addHeaderAndPrefix(Request.Builder requestBuilder, String key, String value, String prefix) {
        return withHeader(requestBuilder, key, value, prefix);
    }

    public static StringBuilder addApiKeyHeader(Request.Builder requestBuilder, String key, String value, String prefix) {
        return withHeader(requestBuilder, key, value, prefix);
    }

    /**
     * Appends the session's encoded credentials to the builder, adds the whole builder text as the
     * header key (such as "Authorization") and builds the request.
     */
    public static Request buildWithCredentials(DeviceInfo info, StringBuilder builder, Request.Builder requestBuilder, String key) {
        // The builder should already hold the prefix from withHeader; it is mutated, so reusing it
        // after this call would append the credentials a second time.
        builder.append(info.encodedCredentials());
        requestBuilder.addHeader(key, builder.toString());
        return requestBuilder.build();
    }

    /**
     * This and the next two forward unchanged to buildWithCredentials.
     */
    public static Request buildAuthorized(DeviceInfo info, StringBuilder builder, Request.Builder requestBuilder, String key) {
        return buildWithCredentials(info, builder, requestBuilder, key);
    }

    public static Request finishAuthorizedRequest(DeviceInfo info, StringBuilder builder, Request.Builder requestBuilder, String key) {
        return buildWithCredentials(info, builder, requestBuilder, key);
    }

    public static Request addAuthorizationAndBuild(DeviceInfo info, StringBuilder builder, Request.Builder requestBuilder, String key) {
        return buildWithCredentials(info, builder, requestBuilder, key);
    }

    /**
     * A builder from a fresh default client; the caller sets the timeouts.
     */
    public static OkHttpClient.Builder createClientBuilder() {
        return new OkHttpClient().newBuilder();
    }

    public static OkHttpClient.Builder newClientBuilder() {
        return createClientBuilder();
    }

    /**
     * This and the next three all forward to newBuilder and return a new builder each time.
     */
    public static StringBuilder builderOf(String text) {
        return newBuilder(text);
    }

    public static StringBuilder prefix(String text) {
        return newBuilder(text);
    }

    public static StringBuilder startBuilder(String text) {
        return newBuilder(text);
    }

    public static StringBuilder newStringBuilder(String text) {
        return newBuilder(text);
    }

    public static StringBuilder newJoinedBuilder(String prefix, int value, String suffix) {
        return newBuilderWithInt(prefix, value, suffix);
    }

    /**
     * A transaction of the manager with the given enter and exit animations (no pop animations).
     * It is returned uncommitted.
     */
    public static FragmentTransaction animatedTransaction(FragmentManager manager, int enter, int exit) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(enter, exit);
        return transaction;
    }

    /**
     * Puts the home screen into the container and commits at once, not on the next loop pass.
     */
    public static void startFragmentInstantly(FragmentTransaction transaction, int containerId) {
        transaction.replace(containerId, new InicioFragment());
        // commitNow throws IllegalStateException if the transaction was added to the back stack,
        // and like commit it may not run after state is saved.
        transaction.commitNow();
    }

    /**
     * This and the next two forward unchanged to FragmentNavigator.
     */
    public static void openHome(FragmentTransaction transaction, int containerId) {
        FragmentNavigator.openHome(transaction, containerId);
    }

    public static void appendAndShow(StringBuilder builder, Object value, TextView view) {
        FragmentNavigator.appendAndShow(builder, value, view);
    }

    public static boolean hasType(ServiceDetail service, String type) {
        return FragmentNavigator.hasType(service, type);
    }
}
