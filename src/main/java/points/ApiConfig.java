/*
 * Keeps one shared configuration object that turns per-environment encrypted values and an
 * endpoint table into request URLs and API keys. Most URL methods read one entry of endpoints and
 * put baseUrl in front of it. They pick between two literal table keys by whether Environment.P
 * equals Environment.T. A few return a fixed literal, or a string from DialogHelper.instance,
 * instead. Every decryption goes through AesCrypto with the key and iv fields as they are at call
 * time, so those must be set before getApiKey, INIT_APIKEY, getDecryptedSecret or decryptEndpoints
 * run. baseUrl is written once by initBaseUrl and the table is decrypted once by decryptEndpoints;
 * URL methods called before those steps build their strings from the prefix and table values as
 * they stood.
 */
package points;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import app.core.AesCrypto;
import app.core.DialogHelper;

/**
 * A plain class with the implicit public constructor, so a second ApiConfig can be built. That
 * object gets its own maps, base URL and flags, while the static block fills the key fields of
 * instance only.
 */
public class ApiConfig {

    /**
     * The shared object that callers and the static block use. The field is not final. Assigning
     * another object here later leaves INSTANCE pointing at the first one, and leaves the key
     * fields that were set at class load on that first object.
     */
    public static ApiConfig instance = new ApiConfig();

    /**
     * Encrypted values by environment; INIT_APIKEY decrypts the Environment.P entry on each call.
     * Each of these maps is a double-brace anonymous HashMap subclass, so it holds a reference to
     * this ApiConfig. The field reference is final, but entries can still be put or replaced.
     */
    public final Map<Environment, String> encryptedByEnv = new HashMap<Environment, String>(){{
        put(Environment.D, "");
        put(Environment.T, "");
        put(Environment.P, "");
    }};
    public final Map<Environment, String> keysByEnv = new HashMap<Environment, String>(){{
        put(Environment.D, "");
        put(Environment.T, "");
        put(Environment.P, "");
    }};
    /**
     * Read by getApiKey, which decrypts the Environment.P entry. The static block stores that
     * result once in APIKEY, apiKey and secureToken, so a later change here reaches only
     * getApiKey.
     */
    public final Map<Environment, String> tokensByEnv = new HashMap<Environment, String>(){{
        put(Environment.D, "");
        put(Environment.T, "");
        put(Environment.P, "");
    }};
    public final Map<Environment, String> idsByEnv = new HashMap<Environment, String>(){{
        put(Environment.D, "");
        put(Environment.T, "");
        put(Environment.P, "");
    }};
    /**
     * Read by getDecryptedSecret, which passes the Environment.P entry through AesCrypto with the
     * current key and iv.
     */
    public final Map<Environment, String> secretsByEnv = new HashMap<Environment, String>(){{
        put(Environment.D, "");
        put(Environment.T, "");
        put(Environment.P, "");
    }};

    /**
     * Prefix for most URL methods and for onBaseUrl. initBaseUrl writes it only while isEmpty is
     * true and ends it with a slash, so table values are joined with no separator; a table value
     * that starts with a slash yields a doubled slash. A direct assignment to this public field
     * bypasses the isEmpty guard in initBaseUrl.
     */
    public String baseUrl = "";
    public String token = "";

    /**
     * The phone-number change requests name fixed placeholder hosts (api.example,
     * service.example...) instead of an endpoint of this table; they go to the same baseUrl
     * setting, keeping the path after the host.
     */
    public String onBaseUrl(String fixedUrl) {
        int path = fixedUrl.indexOf('/', fixedUrl.indexOf("//") + 2);
        return baseUrl + (path < 0 ? "" : fixedUrl.substring(path + 1));
    }

    /**
     * Set to true by decryptEndpoints after the first entry is written. While it is true, later
     * calls to decryptEndpoints and loadEndpoints skip the loop, so no table value is decrypted
     * twice.
     */
    public boolean decrypted = false;

    /**
     * key and iv are read by every AesCrypto call in this class at the moment of the call.
     * Changing them after decryptEndpoints has run does not decrypt the table again. The copies
     * made by the static block keep the result computed at class load.
     */
    public String key = "";
    public String iv = "";

    /**
     * Endpoint table read through get by the URL methods. Values start in their stored form and
     * decryptEndpoints replaces them in place. In this double-brace initializer a put on a key
     * already present replaces the earlier value, so for a repeated key only the last value
     * survives. A key that is absent makes get return null, and string concatenation then appends
     * the text null to baseUrl instead of failing.
     */
    public Map<String,String> endpoints = new HashMap<String, String>(){{
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
        put("", "");
    }};

    public String getDecryptedSecret() {
        Environment environment = Environment.P;
        if (environment.equals(environment)) {
            // Decrypts the Environment.P entry of secretsByEnv with the current key and iv on
            // every call. Nothing is cached, so the result follows later changes to key, iv or the
            // map.
            return environment.equals(environment) ? AesCrypto.getInstance().decryptWithKey(key, iv, secretsByEnv.get(environment)) : "";
        }
        return secretsByEnv.get(environment);
    }

    /**
     * Environment.P and Environment.T are compared on every call. When they are equal the first
     * literal key is read, otherwise the second. The string is built fresh from baseUrl and the
     * table each time, so a caller that stored an earlier result misses later changes to either.
     */
    public String getUrlA() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    /**
     * Reads the table at call time. Before decryptEndpoints has run, the value appended is the
     * stored form; after it, the decrypted form.
     */
    public String getUrlA2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    /**
     * A table key that is absent gives null from get, and concatenation turns it into the four
     * letters null after baseUrl instead of raising an error. A wrong key therefore shows up only
     * in the request address.
     */
    public String getUrlB() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    /**
     * A pure read of baseUrl and the table that writes no field. Repeated calls return equal
     * strings until initBaseUrl or decryptEndpoints changes one of the two.
     */
    public String getUrlB2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    /**
     * Three-way choice. A match with Environment.T is tested first, then a match with
     * Environment.D, and every other case falls through to the last literal key.
     */
    public String getUrlC() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        }
        else if (Environment.P.equals(Environment.D)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    /**
     * Only the Environment.T match builds baseUrl plus a table value. Every other case returns the
     * literal in the else branch and reads neither baseUrl nor the table.
     */
    public String getUrlC2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        }
        else{
            return "";
        }
    }

    /**
     * Before initBaseUrl has run, the prefix is whatever baseUrl was initialized with, not the
     * prefix, host and slash that initBaseUrl adds.
     */
    public String getUrlD() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlD2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    /**
     * The table value is appended as it is. No slash is inserted here, because initBaseUrl already
     * ends baseUrl with one.
     */
    public String getUrlE() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlE2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    /**
     * Each branch names its own literal key, so editing the key in one branch leaves the address
     * from the other branch unchanged.
     */
    public String getUrlF() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlF2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    /**
     * Each call returns a new concatenation. A caller holding an older result keeps the prefix and
     * table value of that moment.
     */
    public String getUrlG() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlG2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlH() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlH2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    /**
     * The branch is decided by equals on two Environment constants, not by the environment maps
     * above. Editing encryptedByEnv or tokensByEnv does not move this getter to the other entry.
     */
    public String getUrlI() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlI2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlJ() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlJ2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    /**
     * Reads the endpoints field at call time. If that field is reassigned to another map this
     * getter reads the new map, while paths still refers to the old one.
     */
    public String getUrlK() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlK2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlL() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlL2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    // Decrypts every endpoint value in place, only once
    public void decryptEndpoints(){
        // The flag check makes this a one-time step: the first call does the work and later ones
        // skip the loop.
        if(!decrypted){
            // Iterates the live entry set while writing back into the same map. A put on a key
            // already present only replaces its value and is not a structural change, so the
            // HashMap iterator does not throw ConcurrentModificationException.
            for(Map.Entry<String, String> entry : endpoints.entrySet()) {
                String endpoint = entry.getKey();
                // Each value is decrypted with the key and iv held at this moment, so both must be
                // set before this runs. The entry's key is kept, and only its value changes.
                String decryptedHost = AesCrypto.getInstance().decryptWithKey(key, iv, entry.getValue());
                endpoints.put(endpoint, decryptedHost);
                // The flag turns true inside the loop, right after the first entry is written, not
                // once the loop ends. If a decrypt call throws partway, the entries already
                // written stay decrypted and the rest keep their stored form. Later calls then
                // skip the loop because the flag is already set.
                decrypted = true;
                // Entries whose key passes this endsWith test go to the debug log under the tag
                // APIS, together with their decrypted value.
                if(endpoint.endsWith("")){
                    Log.d("APIS", endpoint + " : " + decryptedHost);
                }
            }
        }

    }

    /**
     * Returns the decrypted entry only when decryptEndpoints has already run on this object. The
     * order of calls decides that, not the order of declarations.
     */
    public String getUrlM2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlN() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlN2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    /**
     * Nothing validates the joined string, so a malformed table entry passes straight through to
     * the caller.
     */
    public String getUrlO() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlO2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    /**
     * No encoding is applied. The table value goes into the address character for character, so it
     * must already be in URL form.
     */
    public String getUrlP() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlP2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlQ() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public void initBaseUrl(String url){
        // Builds the prefix once from the string DialogHelper.instance.getString returns, then
        // url, then a slash. If that string were s and url were h, baseUrl becomes s + h + "/",
        // and a later table value v gives s + h + "/" + v. Calls made while baseUrl is already set
        // are ignored, including calls with a different url.
        if(baseUrl.isEmpty()){
            baseUrl = DialogHelper.instance.getString("") + url + "/";
        }
    }

    /**
     * Reads this object's fields. On a separately constructed ApiConfig it uses that object's
     * baseUrl and table, not those of instance.
     */
    public String getUrlR() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlR2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlS() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlS2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    /**
     * Only the Environment.T match produces baseUrl plus a table value. Otherwise the else literal
     * comes back, and neither baseUrl nor endpoints is read.
     */
    public String getUrlT() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        }
        else{
            return "";
        }
    }

    public String getUrlT2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlU() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        }
        else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlU2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    /**
     * Unlike onBaseUrl, nothing is stripped from the table value; it is appended whole.
     */
    public String getUrlV() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getDecodedMapUrl() {
        // Builds a fresh local map, another anonymous HashMap subclass, on every call. The table
        // and the decryption state play no part in this getter.
        Map<Environment, String> tken=new HashMap<Environment,String>(){{
            put(Environment.D,"");
            put(Environment.T,"");
            put(Environment.P,"");
        }};
        // Environment.P is put just above, so containsKey finds it. The result is baseUrl followed
        // by the string DialogHelper.instance returns for that entry.
        return tken.containsKey(Environment.P) ? baseUrl + DialogHelper.instance.getString(tken.get(Environment.P)) : "";
    }

    public String getUrlW() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlW2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlX() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlX2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlY() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getDecodedMapUrl2() {
        // Same construction as getDecodedMapUrl, with its own local map. The Environment.P entry
        // is resolved through DialogHelper.instance and appended to baseUrl.
        Map<Environment, String> tken=new HashMap<Environment,String>(){{
            put(Environment.D,"");
            put(Environment.T,"");
            put(Environment.P,"");
        }};
        return tken.containsKey(Environment.P) ? baseUrl + DialogHelper.instance.getString(tken.get(Environment.P)) : "";
    }

    public String getDecodedMapUrl4() {
        // Reads neither baseUrl nor any map. Each branch returns a literal, so the result does not
        // depend on initBaseUrl or decryptEndpoints.
        if (Environment.P.equals(Environment.T)) {
            return "";
        }
        return "";
    }

    /**
     * The table key is a literal in each branch. Changing which entry a getter uses means editing
     * that literal, not any map.
     */
    public String getUrlZ2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        }
        else {
            return baseUrl + endpoints.get("");
        }
    }

    /**
     * Returns the full string with baseUrl in front, the same shape as the getUrl methods.
     */
    public String getPathA() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathA2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathA3() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    /**
     * Both branches put baseUrl in front. Once initBaseUrl has run, the prefix does not depend on
     * which branch was taken; only the appended entry does.
     */
    public String getPathB() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathB2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getDecodedMapUrl3() {
        // A third variant of the local-map lookup. Each call builds and discards its map, and only
        // its Environment.P entry is read.
        Map<Environment, String> tken=new HashMap<Environment,String>(){{
            put(Environment.D,"");
            put(Environment.T,"");
            put(Environment.P,"");
        }};
        return tken.containsKey(Environment.P) ? baseUrl + DialogHelper.instance.getString(tken.get(Environment.P)) : "";
    }

    public String getPathC() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getShowPointsV2Url() {
        // When Environment.P equals Environment.T this returns a fixed literal address that
        // ignores baseUrl. Otherwise it joins baseUrl with a DialogHelper.instance string rather
        // than a table entry, so decryptEndpoints has no effect on either branch.
        if(Environment.P.equals(Environment.T)){
            return "https://points-api.example/test/mostrar-puntos-v2";
        } else {
            return baseUrl + DialogHelper.instance.getString("");
        }
    }

    public String getPathD() {
        if(Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathD2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    /**
     * A table entry still in stored form, because decryptEndpoints stopped early or was never
     * called, is appended unchanged.
     */
    public String getPathE() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathE2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathF() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathF2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    /**
     * Outside the Environment.T match the else literal is returned, and baseUrl is not added to
     * it.
     */
    public String getPathG2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        }
        else{
            return "";
        }
    }

    public String getPathH() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathH2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathI() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathI2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathJ() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathJ2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        }
        else{
            return "";
        }
    }

    /**
     * Has the same one-branch shape as getPathJ2: the table is read only on the Environment.T
     * match.
     */
    public String getPathK() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        }
        else{
            return "";
        }
    }

    public String getPathK2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathL() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathL2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    /**
     * The appended entry is read with get at call time. Replacing that table value through
     * endpoints or paths changes this result at once.
     */
    public String getPathM() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathM2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathN() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathN2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathO() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathO2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathP() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathP2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathQ() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathQ2() {
        // The first branch reads the table. The second returns its literal without touching
        // baseUrl.
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        }
        else{
            return "";
        }
    }

    public String getPathR() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathR2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathS() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getAddMoneyUrl() {
        // The first branch returns a fixed literal address. The other branch reads a
        // DialogHelper.instance string instead of the endpoint table, so neither branch depends on
        // loadEndpoints having run.
        if(Environment.P.equals(Environment.T)){
            return "https://points-api.example/test/mostrarpuntos-briderex";
        } else {
            return baseUrl + DialogHelper.instance.getString("");
        }
    }

    public String getPathT() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getWithdrawUrl() {
        // Follows the same two-source pattern as getAddMoneyUrl: a literal address on the
        // Environment.T match, otherwise baseUrl plus a DialogHelper.instance string.
        if(Environment.P.equals(Environment.T)){
            return "https://points-api.example/test/mostrarpuntos-sacaplata";
        } else {
            return baseUrl + DialogHelper.instance.getString("");
        }
    }

    public String getPathU() {
        // As with getPathQ2, only the first branch builds from baseUrl; the second returns its
        // literal directly.
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        }
        else{
            return "";
        }
    }

    public String getPathU2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathV() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathV2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    /**
     * Every caller shares the one instance, so a baseUrl set for one flow applies to this getter
     * and all the others.
     */
    public String getPathW() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathW2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathX() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathX2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathY() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathY2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathZ() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getPathZ2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    /** The same configuration as {@link #instance}, under the name some callers use. */
    public static ApiConfig INSTANCE = instance;

    /** The endpoint table under the name some callers use (the same map as {@link #endpoints}). */
    public Map<String,String> paths = endpoints;

    /** The app's API key for the current environment (decrypted from its env table). */
    public String APIKEY = "";
    /**
     * Copy taken by the static block at class load. Later changes to key, iv or tokensByEnv leave
     * it as it is; getApiKey gives a freshly decrypted value.
     */
    public String apiKey = "";
    /**
     * Holds the same string as APIKEY and apiKey after the static block. Assigning it later
     * changes only this field.
     */
    public String secureToken = "";

    static {
        // Static initializers run in source order, so instance and INSTANCE are already assigned
        // here. getApiKey reads key and iv as the field initializers left them, because no other
        // code can use instance before class initialization finishes.
        instance.APIKEY = instance.getApiKey();
        // apiKey and secureToken receive the same string as APIKEY. Assigning one later does not
        // change the others, and none is recomputed when key or iv change.
        instance.apiKey = instance.APIKEY;
        instance.secureToken = instance.APIKEY;
    }

    public String getApiKey() {
        Environment environment = Environment.P;
        // Recomputed on every call from tokensByEnv and the current key and iv, unlike the three
        // fields filled once by the static block.
        return AesCrypto.getInstance().decryptWithKey(key, iv, tokensByEnv.get(environment));
    }

    // The key sent before login (device validation, number change)
    public String INIT_APIKEY() {
        Environment environment = Environment.P;
        // Decrypts the Environment.P entry of encryptedByEnv at call time. It needs neither
        // baseUrl nor a decrypted endpoint table.
        return AesCrypto.getInstance().decryptWithKey(key, iv, encryptedByEnv.get(environment));
    }

    public String getPointsApiKey() {
        // Returns the DialogHelper.instance string as it is, with no environment choice and no AES
        // step, unlike getApiKey and INIT_APIKEY.
        return DialogHelper.instance.getString("");
    }

    public String getLambdaApiKey() {
        // Same lookup as getPointsApiKey with its own argument; nothing here is cached.
        return DialogHelper.instance.getString("");
    }

    // Sets the base URL the login answer names; a base URL already set is kept
    public void setBaseUrl(String url){
        // Delegates to initBaseUrl, so the trailing slash is added here too. To point at another
        // host, baseUrl has to be emptied or assigned directly first.
        initBaseUrl(url);
    }

    // Decrypts the endpoint table after login
    public void loadEndpoints(){
        // Only calls decryptEndpoints. key and iv must be set before it, and calls after the first
        // do nothing.
        decryptEndpoints();
    }

    public String EnvioDineroWUCalculoDinero() {
        // Builds the address the same way as the other table getters. Only the literal key decides
        // which entry is read.
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String EnvioDineroWUFin() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String EnvioDineroWUInicio() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    // Catalog of the Western Union send flow (countries, dictionaries, buffer id); read by CatalogLoader
    public String EnvioDineroWUCatalogo() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String checkDocument() {
        // Only returns an address; it performs no check and sends nothing.
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String consultCodeURL() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String consultCreditDNI() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String consultDebtURL() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String consultDniURL() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String consultPayServiceURL() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String consultReferenceURL() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String consultarRucRus() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String emisorURL() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getAccountLookupUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getAccountQueryUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getAddressDataUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getAmountUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getAuthorizationDetailUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getChangeDeviceUrl() {
        // Requested before loadEndpoints, this appends the value in stored form, because
        // decryption is not triggered here.
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getCommissionUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getCreditDetailUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getCreditOfferUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getCreditQueryUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    // Questions of credit step 3 (CreditStep2Fragment Continue, ScreenStepTask kind 6)
    public String getCreditQuestionsUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getCreditRequestUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getDebtQueryUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getDepositUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getEmailUpdateUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getExperianFlowPath() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getExperianRegisterPath() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getGroupCreditUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getHistoryTypesUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getLoginUrl() {
        // Does not trigger decryptEndpoints itself. An address built before loadEndpoints runs
        // carries the table value as stored.
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getOfflinePaymentUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getOnlinePaymentUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getOperatorTokenUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getOtpValidationUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getPaymentCheckUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getPaymentUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getPersonalDataUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getPinPaymentUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getPinResetUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getPinValidationUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getProfileUrl() {
        // profileURL further down builds its string the same way from its own literal key. The two
        // differ only through the keys they read.
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getQrAuthUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getQrLoginUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getQrPaymentUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getRegisterUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getRegistrationUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getRemittanceUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getRequestTokenUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getResendEmailPath() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getScheduleUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getSchemaUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getSchemeUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getSendMoneyUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getSendVoucherUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getServicePaymentUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getServicesUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getTokenCallUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getTokenUrl() {
        // tokenURL and getTokenCallUrl follow the same pattern, each reading the table by its own
        // literal key. None of them reads the token field.
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getTraceUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getTransactionDetailsUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getTransactionLookupUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getTransferUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUnlinkUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUpdateAddressUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUpdateProfileUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlV2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getWithdrawalAmountUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String inicioContrasenaFaceBioURL() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String initPayRusURL() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String logout() {
        // Only returns an address. It sends no request and clears none of baseUrl, the decrypted
        // table or the key fields, so those stay as they are after it returns.
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String payCodeURL() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String payReferenceURL() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String payRusURL() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String payServiceURL() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String perfilUbigeoWuUrl() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String personInfo() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String profileURL() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String requestOtp() {
        // Returns an address only; no request is made here.
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String sendVoucherURL() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String tokenURL() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String validateDeviceURL() {
        // Like every two-branch table getter, it reads baseUrl and endpoints at call time and
        // writes nothing.
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }
}
