package json;

import com.google.gson.GsonBuilder;

/**
 * Builds a JsonParser. HTML characters (such as '<', '=') are escaped in the JSON written unless
 * escapeHtml is set to false first, as GsonBuilder.disableHtmlEscaping does.
 */
public class AppConfigBuilder {
    public boolean escapeHtml = true;

    public JsonParser build() {
        GsonBuilder builder = new GsonBuilder();
        if (!escapeHtml) {
            builder.disableHtmlEscaping();
        }
        return new JsonParser(builder.create());
    }

    public JsonParser create() {
        return build();
    }
}
