package json;

/**
 * The same Gson wrapper as JsonParser, under the name the list loaders use.
 */
public class JsonConverter extends JsonParser {
}
