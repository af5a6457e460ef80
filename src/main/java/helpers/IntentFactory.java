package helpers;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.core.DialogHelper;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * Small shared helpers: intents aimed at one app, list-row inflation, string joins, the encoded
 * JSON request bodies and the OkHttp client built from the callers' builder.
 */
public final class IntentFactory {

    private IntentFactory() {
    }

    /**
     * An intent for action that only the app with the given package (such as "com.whatsapp") may
     * handle.
     */
    public static Intent create(String action, String packageName) {
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        return intent;
    }

    public static Intent build(String action, String packageName) {
        return create(action, packageName);
    }

    public static Intent newIntent(String action, String packageName) {
        return create(action, packageName);
    }

    public static Intent forPackage(String action, String packageName) {
        return create(action, packageName);
    }

    /**
     * Inflates layout with the inflater of parent's context, as an adapter row does.
     */
    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    public static View inflateView(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return inflate(parent, layout, root, attachToRoot);
    }

    /**
     * Joins user, separator and pin into the builder ("phone:pin") and returns it encoded by the
     * helper, ready to follow "Basic ".
     */
    public static String buildCredential(StringBuilder builder, String user, String separator, String pin, DialogHelper helper) {
        builder.append(user);
        builder.append(separator);
        builder.append(pin);
        return helper.encode(builder.toString());
    }

    public static String buildEncoded(StringBuilder builder, String user, String separator, String pin, DialogHelper helper) {
        return buildCredential(builder, user, separator, pin, helper);
    }

    /**
     * Puts value, encoded by the helper, into map under key, then returns target as a JSON object
     * text. Callers pass the same map twice.
     */
    public static String buildPayload(DialogHelper helper, String value, Map map, String key, Map target) {
        map.put(key, helper.encode(value));
        return new JSONObject(target).toString();
    }

    public static String buildBody(DialogHelper helper, String value, Map map, String key, Map target) {
        return buildPayload(helper, value, map, key, target);
    }

    public static String putEncodedAndSerialize(DialogHelper helper, String value, Map map, String key, Map target) {
        return buildPayload(helper, value, map, key, target);
    }

    public static String putEncodedAndToJson(DialogHelper helper, String value, Map map, String key, Map target) {
        return buildPayload(helper, value, map, key, target);
    }

    public static String putCodedAsJson(DialogHelper helper, String value, Map map, String key, Map target) {
        return buildPayload(helper, value, map, key, target);
    }

    public static String addFieldAndSerialize(DialogHelper helper, String value, Map map, String key, Map target) {
        return buildPayload(helper, value, map, key, target);
    }

    /**
     * Sets the write timeout on builder and builds the client from clientBuilder (callers pass the
     * same builder twice, its connect and read timeouts already set).
     */
    public static OkHttpClient buildClient(OkHttpClient.Builder builder, long timeout, TimeUnit unit, OkHttpClient.Builder clientBuilder) {
        builder.writeTimeout(timeout, unit);
        return clientBuilder.build();
    }

    public static OkHttpClient createClient(OkHttpClient.Builder builder, long timeout, TimeUnit unit, OkHttpClient.Builder clientBuilder) {
        return buildClient(builder, timeout, unit, clientBuilder);
    }

    public static OkHttpClient buildWithTimeouts(OkHttpClient.Builder builder, long timeout, TimeUnit unit, OkHttpClient.Builder clientBuilder) {
        return buildClient(builder, timeout, unit, clientBuilder);
    }

    public static OkHttpClient.Builder newClientBuilder() {
        return new OkHttpClient().newBuilder();
    }

    public static String concat(String first, Object second) {
        return first + second;
    }

    public static String concat(String first, Object second, String third) {
        return first + second + third;
    }

    public static StringBuilder builderOf(char first) {
        return new StringBuilder().append(first);
    }

    /**
     * True when the field holds no text at all (spaces count as text).
     */
    public static boolean isEmpty(TextView field) {
        return field.getText().toString().isEmpty();
    }

    public static boolean isEmptyField(TextView field) {
        return isEmpty(field);
    }

    /**
     * Shows prefix + value + suffix in the view as HTML.
     */
    public static void setHtmlLabel(String prefix, String value, String suffix, TextView view) {
        view.setText(Html.fromHtml(prefix + value + suffix));
    }
}
