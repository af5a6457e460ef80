package payment;

import g7.w_2;

import java.lang.reflect.Type;
import java.util.List;

import app.core.DialogHelper;

public class ServiceListResponse{
    @h7.b_2("status")
    public String status;
    @h7.b_2("message")
    public String message;
    @h7.b_2("empresa")
    public String company;
    @h7.b_2("servicios")
    public String servicesJson;
    public List<ServiceDetail> services;
    @h7.b_2("imagen")
    public String image = "";

    public ServiceListResponse(){
    }

    /**
     * Sanitizing errors are logged and parsing goes on with whatever values were set. A null
     * servicesJson makes replace throw, which aborts this method as a RuntimeException.
     */
    public void parseServices(){
        DialogHelper dH = new DialogHelper();
        try{
            status = dH.sanitize(status);
            message = dH.sanitize(message);
            company = dH.sanitize(company);
            servicesJson = dH.sanitize(servicesJson);
        } catch (Exception e){
            e.printStackTrace();
        }
        try{
            // A single param_ordinal value is wrapped in an array so it maps to String[]
            servicesJson = servicesJson.replace("\"param_ordinal\": \"1\"", "\"param_ordinal\": [\"1\"]");
        } catch (Exception e){
            throw new RuntimeException(e);
        }
        // Only w_2 is caught here; any other exception propagates and services stays at its
        // previous value.
        try{
            Type type = new m7.a_2<List<ServiceDetail>>(){}.b;
            g7.j_2 parser = new g7.j_2();
            services = parser.c(servicesJson, type);
        } catch (w_2 e){
            e.printStackTrace();
        }
    }
}
