package app.dispatch2;

import helpers.IntentFactory;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.JsonReader;

/* Library types of the datatransport, Crashlytics and Firebase component functions (kept out of the build).
import c3.q_2;

import app.tasks.RepeatPaymentFragment;
*/

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.ComponentRegistrar;

/* Library types of the datatransport, Crashlytics and Firebase component functions (kept out of the build).
import e7.f_2;

import g6.a0_2;
import g6.n_2;
*/

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.core.AppUris;
import app.core.DeviceInfo;

import app.activation.OperatorTokenFragment;

/* Library types of the datatransport, Crashlytics and Firebase component functions (kept out of the build).
import s2.e_2;
import s2.h_2;
*/

import com.google.android.gms.tasks.Task;

/* Library types of the datatransport, Crashlytics and Firebase component functions (kept out of the build).
import z5.g_2;
import z5.s_2;
*/

/**
 * Stateless functions selected by kind. Each kind from 1 to 17 has exactly one shared instance
 * below.
 */
public final class TaggedFunctions
/* Interfaces of the library functions below (kept out of the build).
implements h_2,
q_2.b_2,
f_2.a_2,
g_2,
w6.a_2.a_3,
h6.a_2.a_3,
e_2,
*/
implements
com.google.android.gms.tasks.OnCompleteListener,
androidx.activity.result.ActivityResultCallback {
    public static final TaggedFunctions BLOB_JOINER = new TaggedFunctions(5);
    public static final TaggedFunctions ENCODE_BYTES;
    public static final TaggedFunctions HANDLER_EIGHT = new TaggedFunctions(8);
    public static final TaggedFunctions HANDLER_ELEVEN;
    public static final TaggedFunctions HANDLER_FIFTEEN;
    public static final TaggedFunctions HANDLER_FOURTEEN;
    public static final TaggedFunctions HANDLER_NINE;
    public static final TaggedFunctions HANDLER_SEVEN;
    public static final TaggedFunctions HANDLER_SEVENTEEN;
    public static final TaggedFunctions HANDLER_SIXTEEN;
    /** The permission-result handler of the CE token step's resend mode; like every kind, it checks the grants. */
    public static final TaggedFunctions PERMISSION_RESULT_HANDLER = new TaggedFunctions(16);
    public static final TaggedFunctions HANDLER_TEN;
    public static final TaggedFunctions HANDLER_THIRTEEN;
    public static final TaggedFunctions HANDLER_TWELVE;
    public static final TaggedFunctions LOCK_TIMEOUT_WRAPPER = new TaggedFunctions(3);
    public static final TaggedFunctions LONG_CURSOR_READER;
    public static final TaggedFunctions MIN_SDK_READER;
    public static final TaggedFunctions ROW_EXISTS_CHECKER;
    public final int kind;

    static {
        ENCODE_BYTES = new TaggedFunctions(1);
        LONG_CURSOR_READER = new TaggedFunctions(2);
        ROW_EXISTS_CHECKER = new TaggedFunctions(4);
        MIN_SDK_READER = new TaggedFunctions(6);
        HANDLER_SEVEN = new TaggedFunctions(7);
        HANDLER_NINE = new TaggedFunctions(9);
        HANDLER_TEN = new TaggedFunctions(10);
        HANDLER_ELEVEN = new TaggedFunctions(11);
        HANDLER_TWELVE = new TaggedFunctions(12);
        HANDLER_THIRTEEN = new TaggedFunctions(13);
        HANDLER_FOURTEEN = new TaggedFunctions(14);
        HANDLER_FIFTEEN = new TaggedFunctions(15);
        HANDLER_SIXTEEN = new TaggedFunctions(16);
        HANDLER_SEVENTEEN = new TaggedFunctions(17);
    }

    public TaggedFunctions(int n) {
        this.kind = n;
    }

    /* a(), d() and f() (kinds 1-14), b(), g() and h() are datatransport event-store, Crashlytics
       report-parsing and Firebase component lambdas that the shrinker merged into this class. No
       app code uses them, and the libraries keep their own copies, so they are kept out of the
       build. Only onComplete (kind 15) and onActivityResult (kind 16) are the app's.
    @Override
    public Object a(Object object) {
        // Kinds 2 to 5 are handled here. Every other kind, including 1, encodes an event to bytes.
        switch (this.kind) {
            case 2: {
                Cursor cursor = (Cursor) object;
                s2.b_2 ignored = q_2.y;
                // Only the first row is read. An empty cursor yields 0, not null.
                return cursor.moveToNext() ? cursor.getLong(0) : 0L;
            }
            case 3: {
                Throwable cause = (Throwable) object;
                s2.b_2 ignored = q_2.y;
                // This kind never returns. It always throws, with the original cause attached.
                throw new d3.a_2("Timed out while trying to acquire the lock.", cause);
            }
            case 4: {
                Cursor cursor = (Cursor) object;
                s2.b_2 ignored = q_2.y;
                // Checks only that a row exists and leaves the cursor position unchanged.
                return cursor.getCount() > 0;
            }
            case 5: {
                Cursor cursor = (Cursor) object;
                s2.b_2 ignored = q_2.y;
                List<byte[]> blobs = new ArrayList<>();
                int totalLength = 0;
                // Two passes let the result be allocated once at its exact size. For example,
                // blobs of 3 and 5 bytes give an 8-byte array, with the second copied at offset 3.
                // An empty cursor yields a zero-length array. The int total overflows past
                // Integer.MAX_VALUE bytes, and a negative size makes allocation throw.
                while (cursor.moveToNext()) {
                    byte[] blob = cursor.getBlob(0);
                    blobs.add(blob);
                    totalLength += blob.length;
                }
                byte[] joined = new byte[totalLength];
                int offset = 0;
                for (int index = 0; index < blobs.size(); index++) {
                    byte[] blob = blobs.get(index);
                    System.arraycopy(blob, 0, joined, offset, blob.length);
                    offset += blob.length;
                }
                return joined;
            }
            default: {
                d7.b_2 event = (d7.b_2) object;
                s6.g_2 encoder = RepeatPaymentFragment.ENCODER;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                try {
                    encoder.a(event, stream);
                } catch (IOException exception) {
                    // Writing to an in-memory stream does not fail.
                }
                return stream.toByteArray();
            }
        }
    }

    @Override
    public Object d(JsonReader reader) throws IOException {
        // Only kinds 11 and 12 parse here. Kind 10 and all other kinds delegate.
        switch (this.kind) {
            case 10: {
                return h6.a_2.b(reader);
            }
            case 11: {
                p6.a_2 ignored = h6.a_2.a;
                reader.beginObject();
                String filename = null;
                byte[] contents = null;
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    // Unknown keys are skipped, so extra fields do not break parsing. Contents are
                    // Base64 decoded with NO_WRAP.
                    if (name.equals("filename")) {
                        filename = reader.nextString();
                        Objects.requireNonNull(filename, "Null filename");
                    } else if (name.equals("contents")) {
                        contents = Base64.decode(reader.nextString(), 2);
                        Objects.requireNonNull(contents, "Null contents");
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
                // Each missing field appends its name with a leading space, so a single exception
                // lists every absent property.
                String missing = "";
                if (filename == null) {
                    missing = " filename";
                }
                if (contents == null) {
                    missing = IntentFactory.concat(missing, " contents");
                }
                if (!missing.isEmpty()) {
                    throw new IllegalStateException(IntentFactory.concat("Missing required properties:", missing));
                }
                return new g6.f_2(filename, contents, null);
            }
            case 12: {
                p6.a_2 ignored = h6.a_2.a;
                reader.beginObject();
                Long baseAddress = null;
                Long size = null;
                String name = null;
                String uuid = null;
                while (reader.hasNext()) {
                    String key = reader.nextName();
                    switch (key) {
                        case "name":
                            name = reader.nextString();
                            Objects.requireNonNull(name, "Null name");
                            break;
                        case "size":
                            size = reader.nextLong();
                            break;
                        case "uuid":
                            byte[] bytes = Base64.decode(reader.nextString(), 2);
                            // uuid is optional. It is never checked below and may stay null in the
                            // result.
                            uuid = new String(bytes, a0_2.a);
                            break;
                        case "baseAddress":
                            baseAddress = reader.nextLong();
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
                String missing = "";
                // baseAddress, size and name are required. A missing one is reported only after
                // the whole object has been consumed.
                if (baseAddress == null) {
                    missing = " baseAddress";
                }
                if (size == null) {
                    missing = IntentFactory.concat(missing, " size");
                }
                if (name == null) {
                    missing = IntentFactory.concat(missing, " name");
                }
                if (!missing.isEmpty()) {
                    throw new IllegalStateException(IntentFactory.concat("Missing required properties:", missing));
                }
                return new n_2(baseAddress, size, name, uuid, null);
            }
            default: {
                return h6.a_2.a(reader);
            }
        }
    }

    @Override
    public String f(Object object) {
        switch (this.kind) {
            case 6: {
                ApplicationInfo applicationInfo = ((Context) object).getApplicationInfo();
                // minSdkVersion exists only from API 24, so older devices and a null
                // ApplicationInfo both yield an empty string.
                return applicationInfo != null && Build.VERSION.SDK_INT >= 24
                        ? String.valueOf(applicationInfo.minSdkVersion) : "";
            }
            default: {
                Context context = (Context) object;
                String installerPackageName = context.getPackageManager()
                        .getInstallerPackageName(context.getPackageName());
                // The installer name is null when no installer is recorded, and that case yields
                // an empty string.
                return installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
            }
        }
    }
    */

    @Override
    public void onComplete(Task task) {
        Uri ignoredUri = AppUris.DEFAULT_URI;
        if (task.isSuccessful()) {
            DeviceInfo ignoredInfo = DeviceInfo.DEFAULT;
            DeviceInfo.INSTANCE.deviceData.setFirebaseId((String) task.getResult());
        }
    }

    /* See a() above: a Firebase component lambda, kept out of the build.
    @Override
    public List b(ComponentRegistrar componentRegistrar) {
        // The registrar's component list is returned as is.
        return componentRegistrar.getComponents();
    }
    */

    @Override
    public void onActivityResult(Object object) {
        OperatorTokenFragment.checkAllGranted((Map) object);
    }

    /* See a() above: Firebase lambdas, kept out of the build.
    @Override
    public void g(Exception exception) {
        // Failures are ignored.
    }

    @Override
    public void h(w6.b_2 provider) {
        w6.a_2.a_3<Object> ignored = s_2.c;
    }
    */
}
