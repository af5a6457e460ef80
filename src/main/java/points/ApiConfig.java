package points;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import app.core.AesCrypto;
import app.core.DialogHelper;

public class ApiConfig {

    public static ApiConfig instance = new ApiConfig();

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
    public final Map<Environment, String> secretsByEnv = new HashMap<Environment, String>(){{
        put(Environment.D, "");
        put(Environment.T, "");
        put(Environment.P, "");
    }};

    public String baseUrl = "";
    public String token = "";

    public boolean decrypted = false;

    public String key = "";
    public String iv = "";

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
            return environment.equals(environment) ? AesCrypto.getInstance().decryptWithKey(key, iv, secretsByEnv.get(environment)) : "";
        }
        return secretsByEnv.get(environment);
    }

    public String getUrlA() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlA2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlB() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getUrlB2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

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

    public String getUrlC2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        }
        else{
            return "";
        }
    }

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
        if(!decrypted){
            for(Map.Entry<String, String> entry : endpoints.entrySet()) {
                String endpoint = entry.getKey();
                String decryptedHost = AesCrypto.getInstance().decryptWithKey(key, iv, entry.getValue());
                endpoints.put(endpoint, decryptedHost);
                decrypted = true;
                if(endpoint.endsWith("")){
                    Log.d("APIS", endpoint + " : " + decryptedHost);
                }
            }
        }

    }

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
        if(baseUrl.isEmpty()){
            baseUrl = DialogHelper.instance.getString("") + url + "/";
        }
    }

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

    public String getUrlV() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }
    }

    public String getDecodedMapUrl() {
        Map<Environment, String> tken=new HashMap<Environment,String>(){{
            put(Environment.D,"");
            put(Environment.T,"");
            put(Environment.P,"");
        }};
        return tken.containsKey(Environment.P) ? DialogHelper.instance.getString("") + DialogHelper.instance.getString(tken.get(Environment.P)) : "";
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
        Map<Environment, String> tken=new HashMap<Environment,String>(){{
            put(Environment.D,"");
            put(Environment.T,"");
            put(Environment.P,"");
        }};
        return tken.containsKey(Environment.P) ? DialogHelper.instance.getString("") + DialogHelper.instance.getString(tken.get(Environment.P)) : "";
    }

    public String getDecodedMapUrl4() {
        if (Environment.P.equals(Environment.T)) {
            return "";
        }
        return "";
    }

    public String getUrlZ2() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        }
        else {
            return baseUrl + endpoints.get("");
        }
    }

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
        Map<Environment, String> tken=new HashMap<Environment,String>(){{
            put(Environment.D,"");
            put(Environment.T,"");
            put(Environment.P,"");
        }};
        return tken.containsKey(Environment.P) ? DialogHelper.instance.getString("") + DialogHelper.instance.getString(tken.get(Environment.P)) : "";
    }

    public String getPathC() {
        if (Environment.P.equals(Environment.T)) {
            return baseUrl + endpoints.get("");
        } else {
            return baseUrl + endpoints.get("");
        }

    }

    public String getShowPointsV2Url() {
        if(Environment.P.equals(Environment.T)){
            return "https://points-api.example/test/mostrar-puntos-v2";
        } else {
            return DialogHelper.instance.getString("") + DialogHelper.instance.getString("");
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
        if(Environment.P.equals(Environment.T)){
            return "https://points-api.example/test/mostrarpuntos-briderex";
        } else {
            return DialogHelper.instance.getString("") + DialogHelper.instance.getString("");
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
        if(Environment.P.equals(Environment.T)){
            return "https://points-api.example/test/mostrarpuntos-sacaplata";
        } else {
            return DialogHelper.instance.getString("") + DialogHelper.instance.getString("");
        }
    }

    public String getPathU() {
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
}
