package app.device.change;

import app.task.ResultStepTask;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.account.PasswordChangeFragment;
import app.async.ServiceCallTask;
import app.core.ConfigHolder;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.issuer.ChangeIssuerFragment;
import app.issuer.IssuerLoadTask;
import app.menu.ServerResponse;
import app.passwordreset.DocumentFormFragment;
import app.payment.DynamicQrFragment;
import app.payment.PayStaticQrFragment;
import app.payment.ResultErrorRunnable;
import app.payment.ShowStatusRunnable;
import app.payment.StaticPaymentErrorTask;
import app.payment.StaticPaymentResultTask;
import app.model.PaymentData;
import app.model.PaymentResult;
import app.changephone.ChangePhoneIdentityFragment;
import app.profile.update.LocationFragment;
import app.profile.update.ProcessErrorRunnable;
import app.recharge.RechargeFetchTask;
import app.recharge.RechargePhoneFragment;
import app.recharge.RechargePinFragment;
import app.veltevo.ui.RemittanceErrorRunnable;
import app.veltevo.ui.SendRemittanceFragment;
import app.responses.DetailResponse;
import app.response.TransactionResponse;
import app.entities.StatusResponse;
import app.core.util.TaskRunnable;
import app.tasks.BackgroundTask;
import app.transfer.model.TransferConfirmResponse;
import app.migration.MigrationPasswordFragment;
import app.migration.ResponseTask;
import app.migration.StatusCheckTask;
import app.voucher2.ErrorDialogRunnable;
import app.voucher2.PaymentStep1Fragment;
import ui.fragments.PasswordFragment;
import app.migration.StatusCheckTask;
import com.google.gson.Gson;
import com.zentelix.bim.R;
import com.zentelix.bim.login.LoginQRActivity;
import com.zentelix.bim.login.TokenContrasena;

import experian.api.PhoneChangeResponse;

import credit.history.CreditHistoryStep2Fragment;
import models.CreditSummary;
import model.DocumentInfo;

import points.ApiConfig;
import points.Environment;

import ubigeo.UbigeoResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * One runnable with four loosely typed slots (owner, data, text, extra) and a kind. Each kind
 * casts the slots back to its own types outside its try block. A caller must fill the slots
 * exactly as the selected method reads them, or run() throws ClassCastException before any request
 * is built. Most kinds make a blocking HTTP call, so they must run off the main thread. They
 * report back by posting another runnable through the owner's activity with runOnUiThread.
 */
public final class ApiTask implements Runnable {

    public final int kind;

    public final Object owner;
    public final Object data;
    public final String text;
    public final Object extra;

    public ApiTask(Fragment owner, Object data, String text, String extra, int kind) {
            // This class uses this layout itself to queue kinds 5 and 13. It puts a parsed
            // response in data and two strings in text and extra.
            this.kind = kind; this.owner = owner; this.data = data; this.text = text; this.extra = extra;
        }
    public ApiTask(Object owner, ServerResponse response,
                    Response serverResponse, String text,
                    int kind) {
            // Matches what sendCallbackRequest1, verifyLoginQr and verifyTokenPassword read. data
            // holds the parsed ServerResponse, extra the OkHttp Response whose code() is used, and
            // text the value joined to the phone number in the credential.
            this.kind = kind; this.owner = owner; this.data = response; this.extra = serverResponse; this.text = text;
        }
    /**
     * If the second and third arguments are both declared String, this constructor and the first
     * one are equally specific and the call does not compile. Cast one argument to Object to pick
     * one.
     */
    public ApiTask(Fragment owner, String text, Object data, Object extra,
            int kind) {
            this.kind = kind; this.owner = owner; this.text = text; this.data = data; this.extra = extra;
        }
    public ApiTask(String root,
                        String product,
                        String tag,
                        Fragment fragment,
                        int kind) {
            // This constructor stores its arguments in a different order from the others: root
            // goes to text, product to owner, tag to data and the fragment to extra.
            // startFaceBioEnrollment and loadCityUbigeo read this layout, so their fragment comes
            // from extra.
            this.kind = kind; this.text = root; this.owner = product; this.data = tag; this.extra = fragment;
        }

    /**
     * Sends the new issuer and the commercial answer. Success posts BackgroundTask with the
     * decoded reply and issuer; any failure posts IssuerLoadTask with code 1.
     */
    private void sendCommercialReply() { ChangeIssuerFragment change2 = (ChangeIssuerFragment) owner;
                        String issuer = text;
                        String reply = (String) data;
                        String token = (String) extra;
                        try {
                            Map<String, Object> params = new HashMap<>();
                            params.put("traza_app", DeviceInfo.getInstance().toEncodedJson());
                            // traza_app is sent as toEncodedJson returns it, while every other
                            // field passes through codi.
                            params.put("nuevo_emisor", change2.helper.codi(issuer));
                            params.put("respuesta_comercial", change2.helper.codi(reply));

                            JSONObject json = new JSONObject(params);
                            String safeparams = json.toString();

                            OkHttpClient client = new OkHttpClient().newBuilder()
                                    .connectTimeout(30, TimeUnit.SECONDS)
                                    .readTimeout(60, TimeUnit.SECONDS)
                                    .writeTimeout(60, TimeUnit.SECONDS)
                                    .build();
                            MediaType mediaType = MediaType.parse("application/json");
                            RequestBody body = RequestBody.create(mediaType, safeparams);
                            Request request = new Request.Builder()
                                    .url(ApiConfig.instance.getPathQ())
                                    .method("POST", body)
                                    .addHeader("Content-Type", "application/json")
                                    .addHeader("x-api-key", ApiConfig.instance.APIKEY)
                                    .addHeader("Authorization", "Basic " + change2.helper.codi(DeviceInfo.getInstance().getPhoneNumber() + ":" + token))
                                    .build();

                            // execute() blocks until a reply arrives or a timeout expires: 30 s to
                            // connect, 60 s to read or write. The HTTP status is not checked;
                            // whatever body comes back is parsed, and only a parse or decode
                            // failure reaches the catch.
                            Response response =  client.newCall(request).execute();
                            String in = response.body().string();

                            Gson p = new Gson();

                            // Gson returns null for an empty body, so decode() then throws and the
                            // error runnable is posted instead of the result.
                            StatusResponse prueba = p.fromJson(in, StatusResponse.class);
                            prueba.decode();
                            if (change2.getActivity() != null) {
                                change2.getActivity().runOnUiThread(new BackgroundTask(change2,prueba,issuer,10));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Both paths post only while the fragment is still attached.
                            if (change2.getActivity() != null) {
                                change2.getActivity().runOnUiThread(new IssuerLoadTask(change2, 1));
                            }
                        }}
    /**
     * Slots: text is the document number, data the issue date, extra the answer to the question
     * the fragment holds. The rest of the body comes from the fragment's fields.
     */
    private void validateIdentityChange() {
        ChangePhoneIdentityFragment change2 = (ChangePhoneIdentityFragment) owner;
                        String dni = text;
                        String issueDate = (String) data;
                        String answer = (String) extra;
                        try {
                            Map<String, Object> params = new HashMap<>();
                            params.put("traza_app", DeviceInfo.getInstance().toEncodedJson());
                            params.put("old_msisdn", DialogHelper.instance.codi(change2.oldPhone));
                            params.put("new_msisdn", DialogHelper.instance.codi(change2.newPhone));
                            params.put("operator_name", DialogHelper.instance.codi(change2.operatorCode));
                            params.put("process_identifier", DialogHelper.instance.codi(change2.processId));

                            params.put("document_number", DialogHelper.instance.codi(dni));
                            params.put("date_issue", DialogHelper.instance.codi(issueDate));
                            params.put("question", DialogHelper.instance.codi(change2.question));
                            params.put("question_code", DialogHelper.instance.codi(change2.questionCode));
                            params.put("question_answer", DialogHelper.instance.codi(answer));

                            // The address is chosen by comparing Environment.CURRENT with STAGING.
                            // Any other environment value uses the second address.
                            String endpoint = Environment.CURRENT.equals(Environment.STAGING)?
                                    "https://staging.service.example/phone-change/validate-identity" :
                                    "https://service.example/phone-change/validate-identity";


                            String safeparams = change2.config.toJson(params);

                            MediaType mediaType = MediaType.parse("application/json");
                            RequestBody body = RequestBody.create(mediaType, safeparams);

                            Request request = new Request.Builder()
                                    .url(ApiConfig.instance.onBaseUrl(endpoint))
                                    .method("POST", body)
                                    .addHeader("Content-Type", "application/json")
                                    .addHeader("x-api-key", ApiConfig.instance.INIT_APIKEY())
                                    .addHeader("session-token", DialogHelper.instance.codi(change2.sessionToken))
                                    .build();

                            OkHttpClient clientHttp = new OkHttpClient().newBuilder()
                                    .connectTimeout(30, TimeUnit.SECONDS)
                                    .readTimeout(60, TimeUnit.SECONDS)
                                    .writeTimeout(60, TimeUnit.SECONDS)
                                    .build();
                            Response response = clientHttp.newCall(request).execute();
                            String in = response.body().string();
                            Gson p = new Gson();
                            PhoneChangeResponse prueba = p.fromJson(in, PhoneChangeResponse.class);
                            prueba.decode();
                            if (change2.getActivity() != null) {
                                change2.getActivity().runOnUiThread(new ServiceCallTask(change2,prueba,27));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (change2.getActivity() != null) {
                                change2.getActivity().runOnUiThread(
                                        new app.payment.BackgroundTask(change2,2));
                            }
                        }}
    /**
     * Requests locations for one department and province. The label in extra is returned untouched
     * with the reply.
     */
    private void fetchUbigeoLocations() {
        LocationFragment fragment = (LocationFragment) owner;
                        String chosen = text;
                        String idKey = (String) data;
                        String label = (String) extra;
                        try {
                            Map<String, Object> params = new HashMap<>();
                            params.put("traza_app", DeviceInfo.getInstance().toEncodedJson());
                            // Country and state are fixed, so only the department (text) and
                            // province (data) vary between calls. label is not sent; it only
                            // travels to the UI task.
                            params.put("pais", fragment.helper.codi("PE"));
                            params.put("estado", fragment.helper.codi(""));
                            params.put("departamento", fragment.helper.codi(chosen));
                            params.put("provincia", fragment.helper.codi(idKey));

                            JSONObject json = new JSONObject(params);
                            String safeparams = json.toString();

                            OkHttpClient client = new OkHttpClient().newBuilder()
                                    .connectTimeout(30, TimeUnit.SECONDS)
                                    .readTimeout(60, TimeUnit.SECONDS)
                                    .writeTimeout(60, TimeUnit.SECONDS)
                                    .build();

                            MediaType mediaType = MediaType.parse("application/json");
                            RequestBody body = RequestBody.create(mediaType, safeparams);
                            Request request = new Request.Builder()
                                    .url(ApiConfig.instance.perfilUbigeoWuUrl())
                                    .method("POST", body)
                                    .addHeader("Content-Type", "application/json")
                                    .addHeader("x-api-key", ApiConfig.instance.APIKEY)
                                    .addHeader("Authorization", "Basic " + DeviceInfo.getInstance().encodedCredentials())
                                    .build();

                            Response response =  client.newCall(request).execute();
                            String in = response.body().string();
                            // The reply is kept as a raw JSONObject for the UI task. A non-JSON
                            // body throws JSONException and takes the error path.
                            JSONObject jsonObject = new JSONObject(in);

                            if (fragment.getActivity() != null) {
                                fragment.getActivity().runOnUiThread(new BackgroundTask(fragment, jsonObject, label, 11));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (fragment.getActivity() != null) {
                                fragment.getActivity().runOnUiThread(new ProcessErrorRunnable(fragment, 1));
                            }
                        }}
    /**
     * Slots: text is the recharge id, data the phone, extra the amount string. The reply is handed
     * to kind 13, not straight to a fragment task.
     */
    private void sendRecharge() { RechargePhoneFragment fragment = (RechargePhoneFragment) owner;
                        String rechargeId = text;
                        String phone = (String) data;
                        String amountStr = (String) extra;

                        try {
                            // The value stored under rechargeId is parsed as a JSON object and
                            // must contain "nombre". If it doesn't, getString throws and the error
                            // runnable is posted before any request is sent.
                            JSONObject rechargeJson = new JSONObject(fragment.rechargeData.getString(rechargeId));
                            String rechargeName = rechargeJson.getString("nombre");

                            Map<String, Object> requestBody = new HashMap<>();
                            requestBody.put("traza_app", DeviceInfo.getInstance().toEncodedJson());
                            requestBody.put("origen", fragment.helper.codi(DeviceInfo.getInstance().getPhoneNumber()));
                            // Phone and recharge name are joined with no separator, so "900000000"
                            // and "Plan" are sent as "900000000Plan".
                            requestBody.put("recarga", fragment.helper.codi(phone + rechargeName));
                            requestBody.put("monto", fragment.helper.codi(amountStr));

                            String jsonBody = new JSONObject(requestBody).toString();

                            OkHttpClient httpClient = new OkHttpClient().newBuilder()
                                    .connectTimeout(30, TimeUnit.SECONDS)
                                    .readTimeout(60, TimeUnit.SECONDS)
                                    .writeTimeout(60, TimeUnit.SECONDS)
                                    .build();

                            MediaType contentType = MediaType.parse("application/json");
                            RequestBody body = RequestBody.create(contentType, jsonBody);

                            Request request = new Request.Builder()
                                    .url(ApiConfig.instance.getPathD2())
                                    .method("POST", body)
                                    .addHeader("Content-Type", "application/json")
                                    .addHeader("x-api-key", ApiConfig.instance.APIKEY)
                                    .addHeader("Authorization", "Basic " + DeviceInfo.getInstance().encodedCredentials())
                                    .build();

                            Response response = httpClient.newCall(request).execute();
                            String responseStream = response.body().string();
                            JSONObject responseJson = new JSONObject(responseStream);

                            // rechargeName and the raw amount string travel with the parsed reply
                            // so kind 13 can build the next screen from them.
                            if (fragment.getActivity() != null) {
                                fragment.getActivity().runOnUiThread(new ApiTask(fragment, responseJson, rechargeName, fragment.helper.codi(amountStr), 13));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (fragment.getActivity() != null) {
                                fragment.getActivity().runOnUiThread(new RechargeFetchTask(fragment, 2));
                            }
                        }}
    private void handleRechargeResponse() {
        RechargePhoneFragment fragment = (RechargePhoneFragment) owner;
                        JSONObject response = (JSONObject) data;
                        String rechargeName = text;
                        String encodedAmount = (String) extra;

                        try {
                            String status = response.getString("status");

                            // The status is compared with this fixed literal exactly as it
                            // arrives, without decoding. Any other value, including one that
                            // differs only in case, takes the message branch.
                            if (status.equals("Q09NUExFVEVE")) {
                                String decodedAmount = fragment.helper.decode(encodedAmount);
                                String origin = fragment.phoneNumber;
                                String name = fragment.userName;
                                // The stored amount is decoded, removePrefix strips "S/" from that
                                // decoded text, and the remainder reaches RechargePinFragment.
                                String amount = fragment.helper.removePrefix(decodedAmount, "S/");
                                String operator = fragment.operatorId;
                                String commission = fragment.helper.normalize(response.getString("comision"));

                                // Every path here, the catch included, dismisses the loading
                                // indicator before showing the next screen or an error.
                                fragment.helper.dismissLoading();

                                RechargePinFragment nextFragment = new RechargePinFragment(origin, name, amount, commission, operator, rechargeName);
                                FragmentManager manager = fragment.getActivity().getSupportFragmentManager();
                                FragmentTransaction transaction = manager.beginTransaction();
                                // The four animations apply to enter, exit, pop enter and pop
                                // exit, in that order.
                                transaction.setCustomAnimations(R.anim.from_right, R.anim.to_left, R.anim.from_left, R.anim.to_right);
                                transaction.replace(R.id.content_frame, nextFragment);
                                // Adding the transaction to the back stack lets Back return to the
                                // phone entry screen.
                                transaction.addToBackStack(null);
                                transaction.commit();
                            } else {

                                String model = fragment.helper.normalize(response.getString("message"));
                                fragment.helper.dismissLoading();
                                fragment.helper.showError(fragment.getContext(), model);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            fragment.helper.dismissLoading();
                            // Reached when status, comision or message is absent, because
                            // getString throws for a missing key, or when a helper call fails.
                            fragment.helper.showError(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                        }}
    /**
     * Fetches esquema and nveces and, when both are present, stores them in ConfigHolder before
     * the password flow continues.
     */
    private void loadSchemaConfig() {
        PasswordFragment fragment = (PasswordFragment) owner;
                        String envelope = text;
                        ServerResponse res = (ServerResponse) data;
                        String pass = (String) extra;

                        try {
                            Map<String, Object> params = new HashMap<>();
                            // The map is empty, so the body is always "{}". Only the Authorization
                            // header built from the passed value distinguishes callers.
                            JSONObject json = new JSONObject(params);
                            String safeparams = json.toString();

                            OkHttpClient client = new OkHttpClient().newBuilder()
                                    .connectTimeout(30, TimeUnit.SECONDS)
                                    .readTimeout(60, TimeUnit.SECONDS)
                                    .writeTimeout(60, TimeUnit.SECONDS)
                                    .build();
                            MediaType mediaType = MediaType.parse("application/json");
                            RequestBody body = RequestBody.create(mediaType, safeparams);
                            Request request = new Request.Builder()
                                    .url(ApiConfig.instance.getPathX())
                                    .method("POST", body)
                                    .addHeader("Content-Type", "application/json")
                                    .addHeader("x-api-key", ApiConfig.instance.APIKEY)
                                    .addHeader("Authorization", "Basic " + envelope)
                                    .build();
                            Response response =  client.newCall(request).execute();
                            String in = response.body().string();
                            JSONObject jsonObject = new JSONObject(in);

                            String esquema = DialogHelper.instance.normalize(jsonObject.optString("esquema"));;
                            String nveces = DialogHelper.instance.normalize(jsonObject.optString("nveces"));;

                            // optString returns "" for an absent key. The config is updated only
                            // when both normalized values are non-empty. Otherwise the previous
                            // configuration stays, and the success runnable below is still posted.
                            if (!esquema.isEmpty() && !nveces.isEmpty()) {
                                ConfigHolder config = ConfigHolder.getInstance();
                                config.schema = DialogHelper.instance
                                        .normalize(jsonObject.optString("esquema"));

                                // config.schema has already been assigned above. A non-numeric
                                // nveces therefore makes parseInt throw after the schema changed
                                // but before configure runs. The catch then posts the failure
                                // runnable, and the new schema stays in place.
                                int nvecesInt = Integer.parseInt(nveces);
                                config.configure(nvecesInt,fragment.getContext());
                            }

                            if (fragment.getActivity() != null) {
                                fragment.getActivity().runOnUiThread(new ResultStepTask(fragment, res, pass, 21));
                            }
                        } catch (Exception e) {
                            // Both outcomes forward res and pass unchanged, so the next step gets
                            // the same values whether or not the configuration loaded.
                            if (fragment.getActivity() != null) {
                                fragment.getActivity().runOnUiThread(new StatusCheckTask(fragment, res, pass, 1));
                            }
                        }}
    private void loadSchemaConfigAlt() {
        MigrationPasswordFragment fragment = (MigrationPasswordFragment) owner;
                        String token = text;
                        ServerResponse res = (ServerResponse) data;
                        String pin = (String) extra;

                        try {
                            Map<String, Object> params = new HashMap<>();
                            JSONObject json = new JSONObject(params);
                            String safeparams = json.toString();

                            OkHttpClient client = new OkHttpClient().newBuilder()
                                    .connectTimeout(30, TimeUnit.SECONDS)
                                    .readTimeout(60, TimeUnit.SECONDS)
                                    .writeTimeout(60, TimeUnit.SECONDS)
                                    .build();

                            MediaType mediaType = MediaType.parse("application/json");
                            RequestBody body = RequestBody.create(mediaType, safeparams);
                            Request request = new Request.Builder()
                                    .url(ApiConfig.instance.getPathX())
                                    .method("POST", body)
                                    .addHeader("Content-Type", "application/json")
                                    .addHeader("x-api-key", ApiConfig.instance.APIKEY)
                                    .addHeader("Authorization", "Basic " + token)
                                    .build();

                            Response response =  client.newCall(request).execute();
                            String in = response.body().string();
                            JSONObject jsonObject = new JSONObject(in);

                            String esquema = fragment.dialogHelper.normalize(jsonObject.optString("esquema"));;
                            String nveces = fragment.dialogHelper.normalize(jsonObject.optString("nveces"));;

                            // Same rule as loadSchemaConfig: an empty esquema or nveces skips the
                            // update. A non-numeric nveces fails only after config.schema was
                            // already set.
                            if (!esquema.isEmpty() && !nveces.isEmpty()) {
                                ConfigHolder config = ConfigHolder.getInstance();
                                config.schema = fragment.dialogHelper.normalize(jsonObject.optString("esquema"));
                                int num = Integer.parseInt(nveces);
                                config.configure(num,fragment.getContext());
                            }
                            if (fragment.getActivity() != null) {
                                fragment.getActivity().runOnUiThread(new ResultStepTask(fragment,res,pin,23));
                            }
                        } catch (Exception e) {
                            // As in loadSchemaConfig, res and pin are forwarded unchanged on
                            // failure.
                            if (fragment.getActivity() != null) {
                                fragment.getActivity().runOnUiThread(new StatusCheckTask(fragment,res,pin,1));
                            }
                        }}
    private void startFaceBioEnrollment() { String docType = text;
                        // String-first layout: text is the document type, owner the document
                        // number, data the emission date and extra the fragment.
                        String docNumber = (String) owner;
                        String emissionDate = (String) data;
                        DocumentFormFragment fragment = (DocumentFormFragment) extra;

                        try {
                            Map<String, Object> params = new HashMap<>();

                            params.put("traza_app", DeviceInfo.getInstance().toEncodedJson());
                            params.put("msisdn", DialogHelper.instance.codi(DeviceInfo.getInstance().getPhoneNumber()));
                            params.put("tipo_doc", DialogHelper.instance.codi(docType));
                            params.put("num_doc", DialogHelper.instance.codi(docNumber));
                            params.put("fecha_emision", DialogHelper.instance.codi(emissionDate));
                            String safeparams = fragment.config.toJson(params);

                            // No Authorization header is added to this request; only x-api-key
                            // accompanies the body.
                            String endpoint = ApiConfig.instance.inicioContrasenaFaceBioURL();

                            MediaType mediaType = MediaType.parse("application/json");
                            RequestBody body = RequestBody.create(mediaType, safeparams);
                            Request request = new Request.Builder()
                                    .url(endpoint)
                                    .method("POST", body)
                                    .addHeader("Content-Type", "application/json")
                                    .addHeader("x-api-key", ApiConfig.instance.APIKEY)
                                    .build();

                            OkHttpClient clientHttp = new OkHttpClient().newBuilder()
                                    .connectTimeout(30, TimeUnit.SECONDS)
                                    .readTimeout(60, TimeUnit.SECONDS)
                                    .writeTimeout(60, TimeUnit.SECONDS)
                                    .build();
                            Response response = clientHttp.newCall(request).execute();
                            String in = response.body().string();
                            JSONObject jsonObject = new JSONObject(in);


                            Gson p = new Gson();

                            // The body is parsed by JSONObject first, so a non-JSON reply fails
                            // there, and is then serialized again for Gson.
                            TransactionResponse prueba = p.fromJson(jsonObject.toString(), TransactionResponse.class);

                            prueba.decode();
                            if (fragment.getActivity() != null) {
                                fragment.getActivity().runOnUiThread(new ResponseTask(fragment,prueba,7));
                            }
                        } catch (Exception e) {
                            if (fragment.getActivity() != null) {
                                fragment.getActivity().runOnUiThread(
                                        new app.payment.BackgroundTask(fragment,8));
                            }
                        }}
    /**
     * Slots: text and data are the document type and number being queried, extra a DocumentInfo
     * that is not sent but forwarded.
     */
    private void sendReport() { CreditHistoryStep2Fragment h2 = (CreditHistoryStep2Fragment) owner;
                        // registerFragment and h2 are the same object.
                        CreditHistoryStep2Fragment registerFragment = h2;
                        String idFinal = text;
                        String typePhone = (String) data;
                        DocumentInfo info = (DocumentInfo) extra;

                        try {
                            Map<String, Object> params = new HashMap<>();
                            params.put("traza_app", DeviceInfo.getInstance().toEncodedJson());
                            params.put("tipo_reporte", DialogHelper.instance.codi(registerFragment.agentInfo.getCode()));
                            params.put("solicitante-tipodoc", DialogHelper.instance.codi(registerFragment.documentType));
                            params.put("solicitante-numdoc", DialogHelper.instance.codi(registerFragment.documentNumber));
                            params.put("solicitante-email", DialogHelper.instance.codi(registerFragment.email));
                            params.put("solicitante-emailvalidado", DialogHelper.instance.codi(registerFragment.experianData.isEmailValidated()));
                            params.put("historial-tipodocumento", DialogHelper.instance.codi(idFinal));
                            params.put("historial-numdocumento", DialogHelper.instance.codi(typePhone));

                            JSONObject json = new JSONObject(params);
                            String safeparams = json.toString();

                            OkHttpClient client = new OkHttpClient().newBuilder()
                                    .connectTimeout(30, TimeUnit.SECONDS)
                                    .readTimeout(60, TimeUnit.SECONDS)
                                    .writeTimeout(60, TimeUnit.SECONDS)
                                    .build();

                            MediaType mediaType = MediaType.parse("application/json");
                            RequestBody body = RequestBody.create(mediaType, safeparams);
                            Request request = new Request.Builder()
                                    .url(ApiConfig.instance.getPathF2())
                                    .method("POST", body)
                                    .addHeader("Content-Type", "application/json")
                                    .addHeader("x-api-key", ApiConfig.instance.APIKEY)
                                    .addHeader("Authorization", "Basic " + DeviceInfo.getInstance().encodedCredentials())
                                    .build();

                            Response response =  client.newCall(request).execute();
                            String in = response.body().string();
                            Gson p = new Gson();
                            CreditSummary res = p.fromJson(in, CreditSummary.class);

                            res.decode();
                            // typePhone and info travel to TaskRunnable along with the decoded
                            // summary; of the two, only typePhone was sent.
                            if (registerFragment.getActivity() != null) {
                                registerFragment.getActivity().runOnUiThread(new TaskRunnable(h2,res,typePhone,info,4));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (registerFragment.getActivity() != null) {
                                registerFragment.getActivity().runOnUiThread(new app.payment.BackgroundTask(h2,10));
                            }
                        }}
    private void loadCityUbigeo() { String country = text;
                    String type = (String) owner;
                    String state = (String) data;
                    SendRemittanceFragment fragment = (SendRemittanceFragment) extra;
                    try {
                        Map<String, Object> params = new HashMap<>();
                        params.put("traza_app", DeviceInfo.getInstance().toEncodedJson());
                        params.put("pais", DialogHelper.instance.codi(country));
                        // The state is added only when type is exactly "CITY"; for any other type
                        // the body carries just the country. type must not be null, or equals
                        // throws before the try's catch can help it reach the UI.
                        if (type.equals("CITY")) params.put("estado", DialogHelper.instance.codi(state));
                        String safeparams = fragment.jsonMapper.toJson(params);

                        String endpoint = ApiConfig.instance.perfilUbigeoWuUrl();

                        MediaType mediaType = MediaType.parse("application/json");
                        RequestBody body = RequestBody.create(mediaType, safeparams);
                        Request request = new Request.Builder()
                                .url(endpoint)
                                .method("POST", body)
                                .addHeader("Content-Type", "application/json")
                                .addHeader("x-api-key", ApiConfig.instance.APIKEY)
                                .build();

                        OkHttpClient clientHttp = new OkHttpClient().newBuilder()
                                .connectTimeout(30, TimeUnit.SECONDS)
                                .readTimeout(60, TimeUnit.SECONDS)
                                .writeTimeout(60, TimeUnit.SECONDS)
                                .build();

                        Response response = clientHttp.newCall(request).execute();
                        String in = response.body().string();
                        Gson p = new Gson();
                        UbigeoResponse res = p.fromJson(in, UbigeoResponse.class);
                        res.decode();

                        // type is forwarded so the result handler knows which list was requested.
                        if (fragment.getActivity() != null) {
                            fragment.getActivity().runOnUiThread(new ResultStepTask(fragment, res, type, 27));
                        }
                    } catch (Exception e) {
                        if (fragment.getActivity() != null) {
                            fragment.getActivity().runOnUiThread(
                                    new RemittanceErrorRunnable(fragment, 2));
                        }
                    }}
    private void sendCallbackRequest1() { ChangeDevicePinFragment fragment = (ChangeDevicePinFragment) owner;
                        ServerResponse res = (ServerResponse) data;
                        Response response = (Response) extra;
                        String url = text;

                        // Only a COMPLETED status stores the returned token and starts
                        // verification, and the token is saved before that thread starts. Any
                        // other status goes straight to handleResult with the HTTP code.
                        // getStatus() must not return null here.
                        if (res.getStatus().equals("COMPLETED")) {
                            String token = res.getToken();
                            DeviceInfo.getInstance().deviceData.saveToken(token);
                            int code = response.code();
                            String phone = DeviceInfo.getInstance().getPhoneNumber();
                            // text serves twice here: as the PIN inside the credential and as the
                            // url argument passed on to DeviceVerifyTask and handleResult.
                            String pin = url;
                            // The credential is the phone number and PIN joined by a colon, for
                            // example "900000000:1234", passed through codi as one string.
                            String auth = fragment.dialogs.codi(phone + ":" + pin);
                            // Verification runs on its own thread, so this method returns without
                            // waiting. The three verify methods pass 0, 1 and 2 respectively as
                            // the last argument.
                            new Thread(new DeviceVerifyTask(fragment,auth, code, res, url, 0)).start();
                        } else {
                            int code = response.code();
                            fragment.handleResult(code, res, url);
                        }}
    private void sendCallbackRequest2() { ChangeDeviceFirstFragment fragment = (ChangeDeviceFirstFragment) owner;
                        String dni = text;
                        String issue = (String) data;
                        String token = (String) extra;

                        try {
                            Map<String, Object> params = new HashMap<>();
                            params.put("traza_app", DeviceInfo.getInstance().toEncodedJson());
                            params.put("dni", fragment.dialogs.codi(dni));
                            // digito_verificador is always sent as "0", whatever was entered.
                            params.put("digito_verificador", fragment.dialogs.codi("0"));
                            // The date is given as dd/MM/yyyy and sent as yyyyMMdd, so 05/03/2021
                            // goes out as 20210305 before codi.
                            String parsedDate = fragment.dialogs.convertDate("dd/MM/yyyy", "yyyyMMdd", issue);
                            params.put("fecha_emision", fragment.dialogs.codi(parsedDate));
                            params.put("token", fragment.dialogs.codi(token));
                            params.put("msisdn", fragment.dialogs.codi(DeviceInfo.getInstance().getPhoneNumber()));
                            JSONObject json = new JSONObject(params);
                            String safeparams = json.toString();

                            OkHttpClient client = new OkHttpClient().newBuilder()
                                    .connectTimeout(30, TimeUnit.SECONDS)
                                    .readTimeout(60, TimeUnit.SECONDS)
                                    .writeTimeout(60, TimeUnit.SECONDS)
                                    .build();

                            MediaType mediaType = MediaType.parse("application/json");

                            RequestBody body = RequestBody.create(mediaType, safeparams);
                            Request request = new Request.Builder()
                                    .url(ApiConfig.instance.getPathI2())
                                    .method("POST", body)
                                    .addHeader("Content-Type", "application/json")
                                    .addHeader("x-api-key", ApiConfig.instance.APIKEY)
                                    .addHeader("Authorization", "Basic " + fragment.credentials)
                                    .addHeader("session", fragment.session)
                                    .header("Content-Type", "application/json")
                                    .build();

                            Response response =  client.newCall(request).execute();
                            String in = response.body().string();
                            Gson p = new Gson();
                            DetailResponse prueba = p.fromJson(in, DetailResponse.class);
                            prueba.decode();
                            if (fragment.getActivity() != null) {
                                fragment.getActivity().runOnUiThread(new ResultStepTask(fragment,prueba,dni,4));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                            if (fragment.getActivity() != null) {
                                fragment.getActivity().runOnUiThread(new ErrorRunnable(fragment,1));
                            }
                        }}
    private void verifyLoginQr() { LoginQRActivity activity = (LoginQRActivity) owner;
                        ServerResponse res = (ServerResponse) data;
                        Response response = (Response) extra;
                        String pin = text;

                        // Same flow as sendCallbackRequest1, except text is used only as the PIN
                        // and the last DeviceVerifyTask argument is 1.
                        if (res.getStatus().equals("COMPLETED")) {
                            DeviceInfo.getInstance().deviceData.saveToken(res.getToken());
                            int code = response.code();
                            String auth = activity.dialogHelper.codi(DeviceInfo.getInstance().getPhoneNumber() + ":" + pin);
                            new Thread(new DeviceVerifyTask(activity, auth, code, res, pin, 1)).start();
                        } else {
                            activity.handleResult(response.code(), res, pin);
                        }}
    private void verifyTokenPassword() { TokenContrasena activity = (TokenContrasena) owner;
                        ServerResponse res = (ServerResponse) data;
                        Response response = (Response) extra;
                        String pin = text;

                        // Same flow again, with 2 as the last DeviceVerifyTask argument.
                        if (res.getStatus().equals("COMPLETED")) {
                            DeviceInfo.getInstance().deviceData.saveToken(res.getToken());
                            int code = response.code();
                            String auth = activity.dialogHelper.codi(DeviceInfo.getInstance().getPhoneNumber() + ":" + pin);
                            new Thread(new DeviceVerifyTask(activity, auth, code, res, pin, 2)).start();
                        } else {
                            activity.handleResult(response.code(), res, pin);
                        }}
    /**
     * Slots: text is the amount sent, data the session header value, extra a value only passed on
     * to kind 5.
     */
    private void sendTransferRequest() { PaymentStep1Fragment fragment = (PaymentStep1Fragment) owner;
                        String montoP = text;
                        String conver = (String) data;
                        String target = (String) extra;

                        try {
                            Map<String, Object> params = new HashMap<>();
                            params.put("traza_app", DeviceInfo.getInstance().toEncodedJson());
                            params.put("origin_msisdn", DialogHelper.instance.codi(DeviceInfo.getInstance().getPhoneNumber()));
                            params.put("destination_msisdn", DialogHelper.instance.codi(fragment.detail.destinationMsisdn));
                            params.put("amount", DialogHelper.instance.codi(montoP));
                            params.put("destination_entity", DialogHelper.instance.codi(fragment.detail.destinationEntity));

                            JSONObject json = new JSONObject(params);
                            String safeparams = json.toString();

                            OkHttpClient client = new OkHttpClient().newBuilder()
                                    .connectTimeout(30, TimeUnit.SECONDS)
                                    .readTimeout(60, TimeUnit.SECONDS)
                                    .writeTimeout(60, TimeUnit.SECONDS)
                                    .build();

                            MediaType mediaType = MediaType.parse("application/json");
                            RequestBody body = RequestBody.create(mediaType, safeparams);

                            Request request = new Request.Builder()
                                    .url(ApiConfig.instance.getUrlL())
                                    .method("POST", body)
                                    .addHeader("Content-Type", "application/json")
                                    .addHeader("x-api-key", ApiConfig.instance.APIKEY)
                                    .addHeader("Authorization", "Basic " + DeviceInfo.getInstance().encodedCredentials())
                                    .addHeader("session", conver)
                                    .build();

                            Response response =  client.newCall(request).execute();
                            String in = response.body().string();
                            Gson p = new Gson();
                            TransferConfirmResponse res = p.fromJson(in, TransferConfirmResponse.class);

                            res.decode();
                            if (fragment.getActivity() != null) {
                                fragment.getActivity().runOnUiThread(
                                        new ApiTask(fragment,res,target,conver,5));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (fragment.getActivity() != null) {
                                fragment.getActivity().runOnUiThread(new ErrorDialogRunnable(fragment,1));
                            }
                        }}
    /**
     * Runs on the UI thread and only forwards the decoded reply and the two strings to the
     * fragment.
     */
    private void processTransferResult() { PaymentStep1Fragment fragment = (PaymentStep1Fragment) owner;
                        TransferConfirmResponse res = (TransferConfirmResponse) data;
                        String montoP = text;
                        String s = (String) extra;
                        fragment.onTransferResult(res , montoP , s);
                        }
    private void processPayment() {
        DynamicQrFragment fragment = (DynamicQrFragment) owner;
                        String string1 = text;
                        String pdp = (String) data;
                        String amount = (String) extra;
                        try {
                            Map<String, Object> params = new HashMap<>();
                            params.put("traza_app", DeviceInfo.getInstance().toEncodedJson());
                            params.put("id_pdp", fragment.dialogs.codi(fragment.operation.getId()));
                            params.put("referencia", fragment.dialogs.codi(string1));
                            JSONObject json = new JSONObject(params);
                            String safeparams = json.toString();

                            OkHttpClient client = new OkHttpClient().newBuilder()
                                    .writeTimeout(60, TimeUnit.SECONDS)
                                    .readTimeout(60, TimeUnit.SECONDS)
                                    .build();
                            MediaType mediaType = MediaType.parse("application/json");
                            RequestBody body = RequestBody.create(mediaType, safeparams);
                            Request request = new Request.Builder()
                                    .url(ApiConfig.instance.getUrlV2())
                                    .method("POST", body)
                                    .addHeader("Content-Type", "application/json")
                                    .addHeader("x-api-key", ApiConfig.instance.APIKEY)
                                    .addHeader("Authorization", "Basic " + fragment.dialogs.codi(DeviceInfo.getInstance().getPhoneNumber() + ":" + pdp))
                                    .addHeader("session", amount)
                                    .build();
                            Response response =  client.newCall(request).execute();
                            String in = response.body().string();
                            Gson p = new Gson();
                            PaymentResult res = p.fromJson(in, PaymentResult.class);
                            res.decode();
                            if (fragment.getActivity() != null) {
                                fragment.getActivity().runOnUiThread(new ShowStatusRunnable(fragment,res,0));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (fragment.getActivity() != null) {
                                fragment.getActivity().runOnUiThread(new ResultErrorRunnable(fragment,0));
                            }
                        }}
    private void processPaymentAction() {
        PayStaticQrFragment fragment = (PayStaticQrFragment) owner;
                        String string1 = text;
                        String pdp = (String) data;
                        String amount = (String) extra;

                        try {
                            Map<String, Object> params = new HashMap<>();
                            params.put("traza_app", DeviceInfo.getInstance().toEncodedJson());
                            params.put("id_pdp", fragment.messageDialog.codi(fragment.qrData.getId()));
                            params.put("referencia", fragment.messageDialog.codi(string1));
                            // monto comes from data. This request has no Authorization header and
                            // identifies the session through extra.
                            params.put("monto", fragment.messageDialog.codi(pdp));

                            JSONObject json = new JSONObject(params);
                            String safeparams = json.toString();

                            OkHttpClient client = new OkHttpClient().newBuilder()
                                    .connectTimeout(30, TimeUnit.SECONDS)
                                    .readTimeout(60, TimeUnit.SECONDS)
                                    .writeTimeout(60, TimeUnit.SECONDS)
                                    .build();

                            MediaType mediaType = MediaType.parse("application/json");
                            RequestBody body = RequestBody.create(mediaType, safeparams);
                            Request request = new Request.Builder()
                                    .url(ApiConfig.instance.getUrlA())
                                    .method("POST", body)
                                    .addHeader("Content-Type", "application/json")
                                    .addHeader("x-api-key", ApiConfig.instance.APIKEY)
                                    .addHeader("session", amount)
                                    .build();


                            Response response =  client.newCall(request).execute();
                            String in = response.body().string();
                            Gson p = new Gson();
                            PaymentData res = p.fromJson(in, PaymentData.class);

                            res.decode();
                            if (fragment.getActivity() != null) {
                                fragment.getActivity().runOnUiThread(
                                        new StaticPaymentResultTask(fragment,res,0));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (fragment.getActivity() != null) {
                                fragment.getActivity().runOnUiThread(
                                        new StaticPaymentErrorTask(fragment,0));
                            }
                        }}
    private void changePassword() { PasswordChangeFragment fragment = (PasswordChangeFragment) owner;
                    String p1 = text;
                    String s = (String) data;
                    String p3 = (String) extra;

                    try {

                        Map<String, Object> params = new HashMap<>();
                        params.put("traza_app", DeviceInfo.getInstance().toEncodedJson());
                        // All three PIN values are sent as given; this method does not compare the
                        // new and repeated ones.
                        params.put("pinantiguo", fragment.dialogs.codi(p1));
                        params.put("pinnuevo", fragment.dialogs.codi(s));
                        params.put("pinnuevorepetido", fragment.dialogs.codi(p3));
                        JSONObject json = new JSONObject(params);
                        String safeparams = json.toString();

                        OkHttpClient client = new OkHttpClient().newBuilder()
                                .connectTimeout(30, TimeUnit.SECONDS)
                                .readTimeout(60, TimeUnit.SECONDS)
                                .writeTimeout(60, TimeUnit.SECONDS)
                                .build();
                        MediaType mediaType = MediaType.parse("application/json");
                        RequestBody body = RequestBody.create(mediaType, safeparams);
                        Request request = new Request.Builder()
                                .url(ApiConfig.instance.getUrlS())
                                .method("POST", body)
                                .addHeader("Content-Type", "application/json")
                                .addHeader("x-api-key", ApiConfig.instance.APIKEY)
                                .addHeader("Authorization", "Basic " + DeviceInfo.getInstance().encodedCredentials())
                                .header("Content-Type", "application/json")
                                .build();
                        Response response =  client.newCall(request).execute();
                        String in = response.body().string();
                        JSONObject jsonObject = new JSONObject(in);
                        // The reply is handed over as a raw JSONObject with code 23. Any failure,
                        // including a non-JSON body, posts the error task with code 1.
                        if (fragment.getActivity() != null) {
                            fragment.getActivity().runOnUiThread(
                                    new ServiceCallTask(fragment,jsonObject,23));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (fragment.getActivity() != null) {
                            fragment.getActivity().runOnUiThread(
                                    new app.payment.BackgroundTask(fragment,1));
                        }
                    }}

    // The kind given at construction selects which step this runnable performs.
    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                this.sendCallbackRequest1();
                return;
            case 1:
                this.sendCallbackRequest2();
                return;
            case 2:
                this.verifyLoginQr();
                return;
            case 3:
                this.verifyTokenPassword();
                return;
            case 4:
                this.sendTransferRequest();
                return;
            // Kind 5 touches no network either. sendTransferRequest queues it on the UI thread
            // once its call returns.
            case 5:
                this.processTransferResult();
                return;
            case 6:
                this.processPayment();
                return;
            case 7:
                this.processPaymentAction();
                return;
            case 8:
                this.changePassword();
                return;
            case 9:
                this.sendCommercialReply();
                return;
            case 10:
                this.validateIdentityChange();
                return;
            case 11:
                this.fetchUbigeoLocations();
                return;
            case 12:
                this.sendRecharge();
                return;
            // Kind 13 touches no network. sendRecharge queues it on the UI thread because it
            // dismisses the loading indicator and commits a fragment transaction.
            case 13:
                this.handleRechargeResponse();
                return;
            case 14:
                this.loadSchemaConfig();
                return;
            case 15:
                this.loadSchemaConfigAlt();
                return;
            case 16:
                this.startFaceBioEnrollment();
                return;
            case 17:
                this.sendReport();
                return;
            // Every kind outside 0 to 17, negative values included, lands here. A wrong kind is
            // not rejected; it runs this request with whatever the slots hold.
            default:
                this.loadCityUbigeo();
                return;
        }
    }
}
