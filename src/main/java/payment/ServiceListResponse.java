/*
 * Maps a reply listing one company's services, with the list sent as an encoded JSON string.
 * parseServices decodes the string fields through DialogHelper, wraps a lone param_ordinal "1" in
 * an array, then fills services with Gson. image is left as received.
 */
package payment;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import app.core.DialogHelper;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.annotations.SerializedName;

public class ServiceListResponse{
    @SerializedName("status")
    public String status;
    @SerializedName("message")
    public String message;
    @SerializedName("empresa")
    public String company;
    @SerializedName("servicios")
    public String servicesJson;
    public List<ServiceDetail> services;
    @SerializedName("imagen")
    public String image = "";

    public ServiceListResponse(){
    }

    public void parseServices(){
        DialogHelper dH = new DialogHelper();
        try{
            status = dH.decode(status);
            message = dH.decode(message);
            company = dH.decode(company);
            servicesJson = dH.decode(servicesJson);
        } catch (Exception e){
            e.printStackTrace();
        }
        // A null servicesJson, for example after a failed decode, makes replace throw, and the
        // exception is rethrown unchecked. The match is literal, so "param_ordinal":"1" with no
        // space after the colon stays unchanged.
        try{
            // A single param_ordinal value is wrapped in an array so it maps to String[]
            servicesJson = servicesJson.replace("\"param_ordinal\": \"1\"", "\"param_ordinal\": [\"1\"]");
        } catch (Exception e){
            throw new RuntimeException(e);
        }
        // A JsonSyntaxException is printed and leaves services unchanged, which is null on a fresh
        // object.
        try{
            Type type = new TypeToken<List<ServiceDetail>>(){}.getType();
            Gson parser = new Gson();
            services = parser.fromJson(servicesJson, type);
        } catch (JsonSyntaxException e){
            e.printStackTrace();
        }
    }
}
