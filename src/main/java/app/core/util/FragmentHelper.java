package app.core.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.g_2;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.a_2;
import androidx.recyclerview.widget.RecyclerView;

import app.core.DeviceInfo;
import app.torbetia.TorbeTiaFragment;
import com.zentelix.bim.utils.FormEditText;
import app.certificates.t_2;
import app.certificates.w_2;
import app.certificates.y_2;
import intents.IntentFactory;
import ld.j_2;
import payment.DebtItem;
import text.TextJoiner;
import briderex.VirtualPaymentFragment;

import java.util.Objects;

public final class FragmentHelper {
    /**
     * Builds the dialog first, then writes the given view straight into its controller. Cancelable
     * is applied last, on the dialog itself.
     */
    public static g_2 createAlertDialog(Context context, View view, boolean cancelable) {
        g_2 dialog = new g_2.a_2(context).a();
        AlertController controller = dialog.v;
        controller.h = view;
        controller.i = 0;
        controller.n = false;
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * The caller's two values go into b and c. d and e are always reset to 0.
     */
    public static a_2 createTransaction(FragmentManager manager, int b, int c) {
        a_2 transaction = new a_2(manager);
        transaction.b = b;
        transaction.c = c;
        transaction.d = 0;
        transaction.e = 0;
        return transaction;
    }

    /**
     * Zero is treated as a missing value and raised as a NullPointerException. Any nonzero value
     * passes. The exception is handed to j_2.j before it is thrown.
     */
    public static void checkNotZero(int value, String message) {
        if (value == 0) {
            NullPointerException exception = new NullPointerException(j_2.i(message));
            j_2.j(exception, j_2.class.getName());
            throw exception;
        }
    }

    /**
     * Codes start at 1. Any other value, including 0, yields the four-letter string "null", not a
     * null reference.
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
     * This numbering must match applyEffectVisibility and toFinalState: 1 removes the view, and 2,
     * 3 and 4 are the visibilities.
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
     * Matching is exact and case-sensitive. Any name other than the four listed throws, with the
     * same message an enum lookup would give.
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
     * State 0 throws NullPointerException. State 1 detaches the view. States 2 to 4 set a
     * visibility. Values above 4 do nothing.
     */
    public static void applyEffectVisibility(int state, View view) {
        if (state == 0) {
            throw null;
        }
        int index = state - 1;
        if (index != 0) {
            int visibility;
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        return;
                    }
                    if (FragmentManager.M(2)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to INVISIBLE");
                    }
                    visibility = 4;
                } else {
                    if (FragmentManager.M(2)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to GONE");
                    }
                    visibility = 8;
                }
            } else {
                if (FragmentManager.M(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to VISIBLE");
                }
                visibility = 0;
            }
            view.setVisibility(visibility);
        } else {
            // A view without a parent is left alone, so removing a view twice is harmless.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                if (FragmentManager.M(2)) {
                    Log.v("FragmentManager",
                            "SpecialEffectsController: Removing view " + view + " from container " + parent);
                }
                parent.removeView(view);
            }
        }
    }

    /**
     * Maps the platform visibility constants to final states: 0 (VISIBLE) gives 2, 4 (INVISIBLE)
     * gives 4, 8 (GONE) gives 3. Anything else throws.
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

    public static int getEffectiveState(View view) {
        // A view that is visible but fully transparent counts as INVISIBLE (4), not by its
        // visibility flag.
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
     * For example, angle π/2, amplitude 3 and offset 1 give 1·3 + 1 = 4.
     */
    public static double sineOffset(double angle, double amplitude, double offset) {
        return Math.sin(angle) * amplitude + offset;
    }

    /**
     * The sum is clamped to [lower, upper]; for example, 7 + 5 with bounds 0 and 10 gives 10. The
     * addition can overflow before clamping. If lower exceeds upper, upper wins.
     */
    public static int clampSum(int first, int second, int lower, int upper) {
        return Math.min(Math.max(lower, first + second), upper);
    }

    public static t_2.a_2 createRequestBuilder() {
        return new t_2().b();
    }

    /**
     * The builder is mutated. Its whole contents, not just the credentials, become the value for
     * key.
     */
    public static w_2 appendAndAdd(DeviceInfo info, StringBuilder builder, w_2.a_2 requestBuilder, String key) {
        builder.append(info.encodedCredentials());
        requestBuilder.a(key, builder.toString());
        return requestBuilder.b();
    }

    /**
     * Capacity only sizes the initial buffer. Longer text still fits.
     */
    public static String concatWithInt(int capacity, String text, int value) {
        return new StringBuilder(capacity).append(text).append(value).toString();
    }

    public static String appendViewText(RecyclerView view, StringBuilder builder) {
        builder.append(view.A());
        return builder.toString();
    }

    public static String concatThree(String first, int second, String third) {
        return first + second + third;
    }

    public static String appendIntAndString(StringBuilder builder, int value, String text) {
        builder.append(value);
        builder.append(text);
        return builder.toString();
    }

    public static String appendThree(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    /**
     * The pair is added before the builder is made. The returned builder holds only the suffix.
     */
    public static StringBuilder addAndStartBuilder(w_2.a_2 requestBuilder, String key, String value, String suffix) {
        requestBuilder.a(key, value);
        return new StringBuilder().append(suffix);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newBuilderWithInt(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static StringBuilder newBuilderWithObject(String prefix, sf.j_2 object, String suffix) {
        return new StringBuilder().append(prefix).append(object).append(suffix);
    }

    /**
     * The fragment is added first, then the transaction is committed through f.
     */
    public static void addFragmentAndCommit(a_2 transaction, int containerId) {
        transaction.h(containerId, new VirtualPaymentFragment());
        transaction.f();
    }

    /**
     * The builder text must reach g before the body is attached with d.
     */
    public static void appendAndRegister(StringBuilder builder, String text, w_2.a_2 requestBuilder, String key, y_2 body) {
        builder.append(text);
        requestBuilder.g(builder.toString());
        requestBuilder.d(key, body);
    }

    public static void appendAndSetText(DebtItem item, StringBuilder builder, FormEditText field) {
        builder.append(item.getTotalAmount());
        field.settingText(builder.toString());
    }

    public static void loadIconInto(TorbeTiaFragment fragment, int resId, ImageView view) {
        view.setImageDrawable(b0.b_2.c_2.b(fragment.l(), resId));
    }

    /**
     * Integer division truncates toward zero; for example, (100 − 3·4) / 8 = 11. A divisor of 0
     * throws ArithmeticException.
     */
    public static int computeRatio(int a, int b, int total, int divisor) {
        return (total - a * b) / divisor;
    }
}
