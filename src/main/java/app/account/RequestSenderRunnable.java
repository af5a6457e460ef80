/*
 * Sends one of three blocking JSON POST requests and hands the parsed reply, or the failure, to a
 * runnable posted on the target fragment's UI thread; taskId chooses the request. For ids 0 and 1
 * the four string fields hold address, department, province and district. For any other id they
 * carry document number, issuer, telco and issue date. The target is cast to
 * UpdateAddressFragment, LocationFragment or IssuerFragment according to taskId, so a caller must
 * pair the id with the matching fragment type. Each branch builds its own OkHttpClient with a 30 s
 * connect timeout and 60 s read and write timeouts.
 */
package app.account;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.core.DeviceInfo;
import app.core.DialogHelper;
import points.ApiConfig;
import app.profile.update.LocationFragment;
import app.profile.update.ProcessErrorRunnable;
import app.migration.IssuerFragment;
import app.migration.RegistrationRequestTask;
import app.tasks.BackgroundTask;
import app.changephone.ScreenTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class RequestSenderRunnable implements Runnable {
    /**
     * Selects the branch in run: 0 sends the address update, 1 the profile update, and any other
     * value the registration request.
     */
    public final int taskId;
    /**
     * Kept as Object and only cast inside run, so a fragment of the wrong type is not caught when
     * this runnable is built.
     */
    public final Object target;
    /**
     * In the default branch this slot holds the document number, department holds the issuer,
     * province the telco and district the issue date.
     */
    public final String address;
    public final String department;
    public final String province;
    public final String district;

    /**
     * Accepts any Fragment; the caller guarantees it matches taskId.
     */
    public RequestSenderRunnable(Fragment fragment, String address, String department, String province, String district, int taskId) {
        this.taskId = taskId;
        this.target = fragment;
        this.address = address;
        this.department = department;
        this.province = province;
        this.district = district;
    }

    @Override
    public final void run() {
        switch(this.taskId) {
            case 0:
                // The cast sits outside the try, so a mismatched target throws ClassCastException
                // out of run instead of reaching the error runnable.
                UpdateAddressFragment f = (UpdateAddressFragment)this.target;
                String address = this.address;
                String department = this.department;
                String province = this.province;
                String district = this.district;

                try {
                    // Every value passes through the fragment's loadingHelper.sanitize before it
                    // goes into the body; traza_app carries the device data as encoded JSON.
                    Map e = new HashMap();
                    e.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                    e.put("msisdn", f.loadingHelper.sanitize(DeviceInfo.INSTANCE.phoneNumber));
                    e.put("address",    f.loadingHelper.sanitize(address));
                    e.put("department",   f.loadingHelper.sanitize(department));
                    e.put("province",   f.loadingHelper.sanitize(province));
                    e.put("district",   f.loadingHelper.sanitize(district));
                    // The JSON body is built from a HashMap, so key order in the sent text follows
                    // hashing, not the order of the put calls.
                    JSONObject r = new JSONObject(e);
                    // A new client is built on every run, so no connection pool or settings are
                    // shared between requests.
                    OkHttpClient.Builder b = new OkHttpClient().newBuilder();
                    TimeUnit bu = TimeUnit.SECONDS;
                    b.connectTimeout(30L, bu);
                    b.readTimeout(60L, bu);
                    b.writeTimeout(60L, bu);
                    OkHttpClient okHttpClient1 = b.build();
                    MediaType mediaType2 = MediaType.parse("application/json");
                    RequestBody body2 = RequestBody.create(mediaType2, r.toString());
                    // Authenticates with the x-api-key token from ApiConfig plus a Basic
                    // Authorization value built by DeviceInfo.
                    Request.Builder builder = (new Request.Builder())
                            .url(ApiConfig.INSTANCE.getUpdateAddressUrl())
                            .method("POST", body2)
                            .header("Content-Type", "application/json")
                            .header("x-api-key", ApiConfig.INSTANCE.token)
                            .header("Authorization", "Basic " + DeviceInfo.INSTANCE.encodedCredentials());
                    Request request2 = builder.build();
                    // execute() blocks the calling thread until the reply arrives or a timeout
                    // fires, which is why UpdateAddressFragment starts this runnable on its own
                    // Thread.
                    Response response2 = okHttpClient1.newCall(request2).execute();
                    // An HTTP error status does not throw here; its body is parsed like any other.
                    // Only a failed call or a body that is not a JSON object reaches the catch.
                    String json2 = response2.body().string();
                    JSONObject status2 = new JSONObject(json2);
                    // getActivity() is null if the fragment was detached while the request ran;
                    // the reply is then dropped and no UI runnable is posted.
                    FragmentActivity replyActivity = f.getActivity();
                    if (replyActivity != null) {
                        // Id 1 makes ResponseHandlerRunnable open ProfileFragment on success or
                        // show the server message.
                        replyActivity.runOnUiThread((Runnable) (new ResponseHandlerRunnable(f, status2, 1)));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    FragmentActivity failActivity = f.getActivity();
                    if (failActivity != null) {
                        // Id 2 falls into StatusRequestRunnable's default branch, which hides the
                        // progress dialog and shows the generic error on the UI thread.
                        failActivity.runOnUiThread((Runnable) (new StatusRequestRunnable(f, 2)));
                    }
                }
                break;
            case 1:
                // Profile update: only the location comes from the constructor; names come from
                // the fragment's userLookup data and the other fields from LocationFragment
                // itself.
                LocationFragment f2 = (LocationFragment)this.target;
                String locationAddress = this.address;
                String locationDepartment = this.department;
                String locationProvince = this.province;
                String locationDistrict = this.district;

                try {
                    Map e2 = new HashMap();
                    e2.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                    e2.put("names", f2.dialogHelper.sanitize(f2.userLookup.userData.getNames()));
                    e2.put("paternal_name", f2.dialogHelper.sanitize(f2.userLookup.userData.getPaternalName()));
                    e2.put("maternal_name", f2.dialogHelper.sanitize(f2.userLookup.userData.getMaternalName()));
                    e2.put("user_flag", f2.dialogHelper.sanitize(f2.userFlag));
                    e2.put("email", f2.dialogHelper.sanitize(f2.email));
                    e2.put("address",   f2.dialogHelper.sanitize(locationAddress));
                    e2.put("department",   f2.dialogHelper.sanitize(locationDepartment));
                    e2.put("province",   f2.dialogHelper.sanitize(locationProvince));
                    e2.put("district",   f2.dialogHelper.sanitize(locationDistrict));
                    // Both document_country and birth_country are converted by
                    // userLookup.getCountryCode before sanitizing.
                    e2.put("document_country", f2.dialogHelper.sanitize(f2.userLookup.getCountryCode(f2.documentCountry)));
                    e2.put("document_issue_date", f2.dialogHelper.sanitize(f2.issueDate));
                    e2.put("doc_expiration_date", f2.dialogHelper.sanitize(f2.expirationDate));
                    e2.put("birth_date", f2.dialogHelper.sanitize(f2.birthDate));
                    e2.put("birth_country", f2.dialogHelper.sanitize(f2.userLookup.getCountryCode(f2.birthCountry)));
                    e2.put("occupation", f2.dialogHelper.sanitize(f2.occupation));
                    e2.put("position_level", f2.dialogHelper.sanitize(f2.positionLevel));
                    e2.put("expired_document", f2.dialogHelper.sanitize(f2.expiredDocument));
                    JSONObject r2 = new JSONObject((Map)e2);
                    OkHttpClient.Builder b2 = new OkHttpClient().newBuilder();
                    TimeUnit bu2 = TimeUnit.SECONDS;
                    b2.connectTimeout(30L, bu2);
                    b2.readTimeout(60L, bu2);
                    b2.writeTimeout(60L, bu2);
                    OkHttpClient okHttpClient2 = b2.build();
                    MediaType mediaType4 = MediaType.parse("application/json");
                    RequestBody body4 = RequestBody.create(mediaType4, r2.toString());
                    Request.Builder builder4 =   (new Request.Builder())
                            .url(ApiConfig.INSTANCE.getUpdateProfileUrl())
                            .method("POST", body4)
                            .header("Content-Type", "application/json")
                            .header("x-api-key", ApiConfig.INSTANCE.token)
                            .header("Authorization", "Basic " + DeviceInfo.INSTANCE.encodedCredentials());
                    Request request4 = builder4.build();
                    Response response4 = okHttpClient2.newCall(request4).execute();
                    String json4 = response4.body().string();
                    JSONObject status4 = new JSONObject(json4);
                    if (f2.getActivity() != null) {
                        // The reply goes to ScreenTask with id 2 on the UI thread.
                        f2.getActivity().runOnUiThread((Runnable) (new ScreenTask(f2, status4, 2)));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (f2.getActivity() != null) {
                        // Any failure, including a null userLookup or userData, ends here and
                        // posts ProcessErrorRunnable with id 0.
                        f2.getActivity().runOnUiThread((Runnable) (new ProcessErrorRunnable(f2, 0)));
                    }
                }
                break;
            default:
                // Registration branch: the generic string slots are reused under their
                // registration meanings.
                IssuerFragment f3 = (IssuerFragment)this.target;
                String documentNumber = this.address;
                String issuer = this.department;
                String telco = this.province;
                String issueDate = this.district;

                try {
                    Map e3 = new HashMap();
                    e3.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                    // Uses the shared DialogHelper instance, since IssuerFragment's own helper is
                    // not used here.
                    e3.put("msisdn", DialogHelper.shared.sanitize(DeviceInfo.INSTANCE.phoneNumber));
                    // Language, document type and profile are fixed values, not user input.
                    e3.put("idioma", DialogHelper.shared.sanitize("es"));
                    e3.put("numdocumento",   DialogHelper.shared.sanitize(documentNumber));
                    e3.put("tipodocumento",   DialogHelper.shared.sanitize("DNI"));
                    e3.put("perfil",   DialogHelper.shared.sanitize("USUARIO"));
                    e3.put("emisor",   DialogHelper.shared.sanitize(issuer));
                    // telco is lowercased before sanitizing; a null telco throws inside the try
                    // and is reported through RegistrationRequestTask.
                    e3.put("telco",   DialogHelper.shared.sanitize(telco.toLowerCase()));
                    e3.put("id_tel", DialogHelper.shared.sanitize(DeviceInfo.INSTANCE.deviceId));
                    e3.put("fecha_emision", DialogHelper.shared.sanitize( issueDate));
                    e3.put("promociones", DialogHelper.shared.sanitize(f3.issuerCode));
                    e3.put("terminos", DialogHelper.shared.sanitize(f3.issuerName));
                    e3.put("ley", DialogHelper.shared.sanitize(f3.issuerType));
                    JSONObject r3 = new JSONObject(e3);
                    OkHttpClient.Builder b3 = new OkHttpClient().newBuilder();
                    TimeUnit bu3 = TimeUnit.SECONDS;
                    b3.connectTimeout(30L, bu3);
                    b3.readTimeout(60L, bu3);
                    b3.writeTimeout(60L, bu3);
                    OkHttpClient okHttpClient3 = b3.build();
                    MediaType mediaType3 = MediaType.parse("application/json,application/json");
                    RequestBody body3 = RequestBody.create(mediaType3, r3.toString());
                    // This request sends no Authorization header; the fragment's msisdn goes in a
                    // token header instead. OkHttp's header() replaces an earlier value with the
                    // same name, so Content-Type is sent once.
                    Request.Builder builder3 = (new Request.Builder())
                            .url(ApiConfig.INSTANCE.getRegistrationUrl())
                            .method("POST", body3)
                            .header("Content-Type", "application/json")
                            .header("x-api-key", ApiConfig.INSTANCE.token)
                            .header("Content-Type", "application/json")
                            .header("token", f3.msisdn);
                    Request request3 = builder3.build();
                    Response response3 = okHttpClient3.newCall(request3).execute();
                    String json3 = response3.body().string();
                    JSONObject status3 = new JSONObject(json3);
                    if (f3.getActivity() != null) {
                        // The document number goes along with the reply so the UI step can use it;
                        // id 12 selects BackgroundTask's handling.
                        f3.getActivity().runOnUiThread((Runnable) (new BackgroundTask(f3, status3, documentNumber, 12)));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (f3.getActivity() != null) {
                        // Registration failures post RegistrationRequestTask with id 3.
                        f3.getActivity().runOnUiThread((Runnable) (new RegistrationRequestTask (f3, 3)));
                    }
                }
        }
    }
}
