/*
 * Sends JSON POST requests with OkHttp and Gson and handles their replies for payment, query,
 * voucher and phone-change screens, picking one of cases 0 to 28 or a default by an int action
 * code. A network branch builds a body from fields of the target fragment plus the argument, runs
 * the call synchronously, parses the reply and hands the result to another Runnable through the
 * fragment activity's runOnUiThread, or to an error Runnable if anything throws. A result branch
 * takes a parsed reply, dismisses the loading dialog and either pushes the next fragment or shows
 * a message. Four network branches post this same class again with a result code (8 to 9, 11 to
 * 12, 21 to 22, 24 to 25), so one instance is either a worker-thread step or a main-thread step
 * depending on its code.
 */
package app.async;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import app.task.RequestStepTask;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import api.response.StatusResponse;
import api.response.PeriodResponse;
import api.response.ResultResponse;
import api.response.TransactionResponse;
import app.api.model.SuccessResponse;
import app.changephone.ChangePhoneTokenFragment;
import experian.api.BiometricResponse;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import helpers.IntentFactory;
import app.core.util.FragmentHelper;
import app.debt.DebtDetail;
import app.debt.DebtItem;
import app.debt.DebtQueryResponse;
import app.debt.ServiceReply;
import app.debts.PayCajaSullanaStep1Fragment;
import app.debts.PayCajaSullanaStep2Fragment;
import app.debts.PayCajaSullanaStep3Fragment;
import app.debts.DebtLoadTask;
import app.debts.DebtRetryTask;
import app.dniquery.DniQueryDetail;
import app.dniquery.DniQueryResponse;
import app.favorites2.AddFavoriteErrorTask;
import app.favorites2.AddFavoriteFragment;
import app.favorites2.EditFavoriteErrorTask;
import app.ids.ViewIds;
import app.navigation.FragmentUtils;
import app.navigation.NavigationCallable;
import navigation.FragmentNavigator;
import app.pay.receipt.PagaSunatRusInicioFragment;
import app.pay.receipt.PagaSunatRusPinFragment;
import app.pay.receipt.PaySunatReceiptFragment;
import app.pay.receipt.ActionRunnable;
import app.payment.PaymentErrorRunnable;
import app.payment.PaymentErrorTask;
import app.payment.PaymentResultTask;
import app.payment.QrPaymentFragment;
import app.payment.ShowResultRunnable;
import app.payment.StaticQrFragment;
import app.model.PaymentData;
import app.model.PaymentResult;
import app.payment6.CreditCodeFragment;
import app.payment6.CreditsListFragment;
import app.payment6.CajaRuralPayFragment;
import app.payment6.HomeNavigationRunnable;
import app.payment6.NoResponseTask;
import app.payment6.PaymentResultRunnable;
import app.payment6.PaymentSummaryFragment;
import app.response2.ActionResponse;
import app.response2.OperationResponse;
import app.voucher.PayServiceCompanyFragment;
import app.voucher.PaymentPinFragment;
import app.voucher.ServiceDebtFragment;
import app.voucher.ServiceQueryErrorTask;
import com.google.gson.Gson;
import com.zentelix.bim.R;
import com.zentelix.bim.pagarServicio.favoritos.EditarFavoritoFragment;
import com.zentelix.bim.utils.FormEditText;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import okhttp3.RequestBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;
import okhttp3.internal.connection.RealCall;
import payment.AmountResponse;
import payment.DebtResponse;
import payment.OperationResult;
import payment.ServiceDetail;
import payment3.AmountFragment;
import payment3.ConsultoraCodeFragment;
import payment3.PasswordFragment;
import payment3.PaymentVoucherFragment;
import points.ApiConfig;
import points.Environment;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.text.StringsKt;
import com.google.gson.GsonBuilder;

/**
 * Runs one of several background requests or UI callbacks, chosen by {@code action}.
 */
public final class BackgroundTask implements Runnable {
   /**
    * Selects the branch in run(): values 0 to 28 map to a case or a helper method, and any other
    * value, negative ones included, falls to the default branch, which runs changeNumber.
    */
   public final int action;
   /**
    * The object each branch casts to its expected type, in most branches a fragment. The casts sit
    * before any try block, so a wrong type fails with ClassCastException straight out of run.
    * Action 23 reverses the roles: it expects a JSONObject here and the fragment in argument.
    */
   public final Object target;
   /**
    * Per-action input such as a PIN, a DNI, a typed identifier or a parsed response object. Its
    * type must match what the selected branch casts it to, or run fails before any request is
    * sent.
    */
   public final Object argument;

   /**
    * Stores the three values unchanged. Nothing runs until run() is called, and the caller decides
    * the thread: network actions need a worker thread and result actions need the main thread.
    */
   public BackgroundTask(Object target, Object argument, int action) {
      this.action = action;
      this.target = target;
      this.argument = argument;
   }

   /**
    * Sends the voucher of the last RUS payment to the phone passed as argument. The parsed
    * ResultResponse goes to ServiceCallTask with code 3; any failure posts RequestStepTask with code 21.
    */
   private void sendPhoneTransfer()  {

      PaySunatReceiptFragment paySunatReceiptFragment = (PaySunatReceiptFragment)target;
      String phoneToSend = (String)argument;

      // These Intrinsics checks throw right away if the fragment or the phone is null. They run
      // before the try block, so that failure is not turned into the code-21 error task.
      Intrinsics.checkNotNullParameter(paySunatReceiptFragment, "this$0");
      Intrinsics.checkNotNullParameter(phoneToSend, "$phoneToSend");

      try {
         HashMap<Object, Object> parameters = new HashMap<>();
         DeviceInfo deviceInfo = DeviceInfo.instance;
         parameters.put("traza_app", deviceInfo.toEncodedJson());
         TransactionResponse transactionData = paySunatReceiptFragment.transactionData;
         // transactionData is read from the fragment. When it is null, codi receives null instead
         // of a transaction id, and a null result from codi makes the check on the next line throw
         // inside the try.
         String encodedTransactionId = DialogHelper.instance.codi(transactionData != null ? transactionData.getTransID() : null);
         Intrinsics.checkNotNullExpressionValue(encodedTransactionId, "instance.codi(responsePayRus?.transID)");
         parameters.put("id_tran", encodedTransactionId);
         String encodedPhone = DialogHelper.instance.codi(deviceInfo.phoneNumber);
         Intrinsics.checkNotNullExpressionValue(encodedPhone, "instance.codi(BimSession.instance.phone)");
         parameters.put("msisdn_origen", encodedPhone);
         String encodedDestPhone = DialogHelper.instance.codi(phoneToSend);
         Intrinsics.checkNotNullExpressionValue(encodedDestPhone, "instance.codi(phoneToSend)");
         parameters.put("msisdn_destino", encodedDestPhone);
         // Gson serializes the HashMap as one flat JSON object with the four keys. Key order in
         // the body follows HashMap iteration, not insertion order.
         String jsonBody = new GsonBuilder().create().toJson(parameters);
         OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
         TimeUnit timeUnit = TimeUnit.SECONDS;
         // A new client is built for this single request, with 30 seconds to connect and 60
         // seconds each to read and write. The builder is passed to the OkHttpClient constructor,
         // so these limits apply only here.
         clientBuilder.connectTimeout(30L, timeUnit);
         clientBuilder.readTimeout(60L, timeUnit);
         clientBuilder.writeTimeout(60L, timeUnit);
         OkHttpClient httpClient = new OkHttpClient(clientBuilder);
         MediaType mediaType = MediaType.parse("application/json");
         Intrinsics.checkNotNullExpressionValue(jsonBody, "parametersToJson");
         // Use the media type's charset, falling back to UTF-8 and declaring it on the media type.
         Charset charset = Charsets.UTF_8;
         // Worked case: the parsed type is application/json with no charset parameter, so charset
         // stays null, UTF-8 is chosen and the type is re-parsed as application/json;
         // charset=utf-8. A charset name that Charset.forName rejects throws an
         // IllegalArgumentException subclass and lands in the same fallback.
         if (mediaType != null) {
            charset = null;
            try {
               String mediaCharset = mediaType.parameter("charset");
               if (mediaCharset != null) charset = Charset.forName(mediaCharset);
            } catch (IllegalArgumentException ignored) {}
            if (charset == null) {
               charset = Charsets.UTF_8;
               StringBuilder sb = new StringBuilder();
               sb.append(mediaType).append("; charset=utf-8");
               mediaType = MediaType.parse(sb.toString());
            }
         }
         byte[] bytes = jsonBody.getBytes(charset);
         Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
         int length = bytes.length;
         // The offset is 0 and the count is the full array length, so this range check passes.
         // RequestBody.create then wraps exactly those bytes under the adjusted media type.
         Util.checkOffsetAndCount(bytes.length, 0, length);
         RequestBody requestBody = RequestBody.create(bytes, mediaType, 0, length);
         Request.Builder requestBuilder = new Request.Builder();
         String sendVoucherUrl = ApiConfig.instance.sendVoucherURL();
         Intrinsics.checkNotNullExpressionValue(sendVoucherUrl, "instance.sendVoucherURL()");
         requestBuilder.url(sendVoucherUrl);
         requestBuilder.method("POST", requestBody);
         requestBuilder.addHeader("Content-Type", "application/json");
         String apiKey = ApiConfig.instance.APIKEY;
         Intrinsics.checkNotNullExpressionValue(apiKey, "instance.APIKEY");
         requestBuilder.addHeader("x-api-key", apiKey);

         // The Authorization header is Basic followed by deviceInfo.encodedCredentials(), with no
         // PIN involved. The x-api-key header above carries ApiConfig's APIKEY.
         StringBuilder auth = new StringBuilder();
         auth.append("Basic ").append(deviceInfo.encodedCredentials());
         String authorizationHeader = auth.toString();
         requestBuilder.addHeader("Authorization", authorizationHeader);
         Request request = requestBuilder.build();
         RealCall httpCall = (RealCall)httpClient.newCall(request);
         // execute() blocks until the reply arrives or a timeout fires, so this action has to run
         // off the main thread. A timeout or a connection error throws and goes to the catch.
         Response serverResponse = httpCall.execute();

         ResponseBody responseBody = serverResponse.body();

         // An absent body throws here and goes to the catch. The HTTP status code is not examined,
         // so any body that arrives is parsed as a ResultResponse.
         Intrinsics.checkNotNull(responseBody);
         String responseDataJson = responseBody.string();
         // If the body is empty, Gson returns null and sanitizeFields throws, which also ends in
         // the code-21 error task.
         ResultResponse voucherResponse = new Gson().fromJson(responseDataJson, ResultResponse.class);
         voucherResponse.sanitizeFields();

         // When the fragment is detached, getActivity() returns null and the result is dropped
         // without any UI callback.
         Activity activity = paySunatReceiptFragment.getActivity();
         if (activity != null) activity.runOnUiThread(new ServiceCallTask(paySunatReceiptFragment, voucherResponse, 3));
      } catch (Exception e) {
         Activity activity = paySunatReceiptFragment.getActivity();
         if (activity != null) activity.runOnUiThread(new RequestStepTask(paySunatReceiptFragment, 21));
      }
   }

   /**
    * Queries a debt for the selected service of the company-payment fragment, with argument as the
    * value the user typed. On success it posts action 9 of this class with the DebtResponse, so
    * handlePaymentResult runs on the main thread. Any exception posts ServiceQueryErrorTask with
    * code 1.
    */
   private void sendServicePayment()  {
      PayServiceCompanyFragment payServiceCompanyFragment = (PayServiceCompanyFragment)target;
      String identifier = (String)argument;
      // Throws NullPointerException for a null fragment before the try block. A null identifier is
      // not checked at this point.
      Objects.requireNonNull(payServiceCompanyFragment);
      try {
         // Spinner positions are shifted down by one: position 2 reads getParamOrdinals()[1].
         // Position 0 gives index -1, and the resulting ArrayIndexOutOfBoundsException is caught
         // and posts the error task.
         String paramType = payServiceCompanyFragment.selectedService.getParamOrdinals()[payServiceCompanyFragment.identifierSpinner.getSelectedItemPosition() - 1];
         HashMap<Object, Object> parameters = new HashMap<>();
         DeviceInfo deviceInfo = DeviceInfo.instance;
         parameters.put("traza_app", deviceInfo.toEncodedJson());
         // Each value passes through the fragment's loadingDialog.codi before it is stored. Most
         // of them come from selectedService, and a null selectedService throws inside the try.
         parameters.put("idProducto", payServiceCompanyFragment.loadingDialog.codi(payServiceCompanyFragment.selectedService.getProductId()));
         parameters.put("recaudador", payServiceCompanyFragment.loadingDialog.codi(payServiceCompanyFragment.selectedService.getCollector()));
         parameters.put("idCliente", payServiceCompanyFragment.loadingDialog.codi(payServiceCompanyFragment.selectedService.getServiceId()));
         parameters.put("param_ordinal", payServiceCompanyFragment.loadingDialog.codi(paramType));
         parameters.put("param_valor", payServiceCompanyFragment.loadingDialog.codi(identifier));
         parameters.put("operador", payServiceCompanyFragment.loadingDialog.codi(deviceInfo.phoneNumber));
         parameters.put("tipo_servicio", payServiceCompanyFragment.loadingDialog.codi(payServiceCompanyFragment.selectedService.getType()));
         parameters.put("subtipo_servicio", payServiceCompanyFragment.loadingDialog.codi(payServiceCompanyFragment.selectedService.getSubtype()));
         parameters.put("pago_parcial", payServiceCompanyFragment.loadingDialog.codi(payServiceCompanyFragment.selectedService.partialPayment));
         // org.json's JSONObject serializes the map here instead of Gson. Both produce a flat
         // object from the same map.
         String jsonBody = (new JSONObject(parameters)).toString();
         OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
         TimeUnit timeUnit = TimeUnit.SECONDS;
         clientBuilder.connectTimeout(30L, timeUnit)
                 .readTimeout(60L, timeUnit)
                 .writeTimeout(60L, timeUnit);
         OkHttpClient httpClient = new OkHttpClient(clientBuilder);
         // The (MediaType, String) form of RequestBody.create applies the same UTF-8 fallback that
         // other actions write out line by line. Both paths therefore send application/json;
         // charset=utf-8.
         RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonBody);
         Request.Builder requestBuilder = new Request.Builder();
         requestBuilder.url(ApiConfig.instance.consultDebtURL());
         // The method and header names are assembled through StringBuilders, but the resulting
         // strings are plain POST, Content-Type, x-api-key and Authorization.
         StringBuilder methodBuilder = new StringBuilder();
         methodBuilder.append("POST");
         requestBuilder.method(methodBuilder.toString(), requestBody);
         methodBuilder = new StringBuilder();
         methodBuilder.append("Content-Type");
         String contentTypeKey = methodBuilder.toString();
         StringBuilder contentTypeValue = new StringBuilder();
         contentTypeValue.append("application/json");
         requestBuilder.addHeader(contentTypeKey, contentTypeValue.toString());
         methodBuilder = new StringBuilder();
         methodBuilder.append("x-api-key");
         contentTypeKey = ApiConfig.instance.APIKEY;
         requestBuilder.addHeader(methodBuilder.toString(), contentTypeKey);
         methodBuilder = new StringBuilder();
         methodBuilder.append("Authorization");
         contentTypeKey = methodBuilder.toString();
         contentTypeValue = new StringBuilder();
         // Same Basic value as the other query actions: the prefix followed by
         // deviceInfo.encodedCredentials(), with no PIN.
         contentTypeValue.append("Basic ").append(deviceInfo.encodedCredentials());
         requestBuilder.addHeader(contentTypeKey, contentTypeValue.toString());
         Request request = requestBuilder.build();
         RealCall httpCall = (RealCall)httpClient.newCall(request);
         Response serverResponse = httpCall.execute();

         // body() is not null-checked here. A null body or an empty reply leads to a
         // NullPointerException, which the catch turns into the error task.
         String responseDataJson = serverResponse.body().string();
         DebtResponse debtResponse = new Gson().fromJson(responseDataJson, DebtResponse.class);
         debtResponse.sanitizeFields();

         Activity activity = payServiceCompanyFragment.getActivity();
         // Posts this same class with action 9 and the parsed DebtResponse as argument, so the
         // next step runs handlePaymentResult on the main thread.
         if (activity != null) activity.runOnUiThread(new BackgroundTask(payServiceCompanyFragment, debtResponse, 9));
      } catch (Exception e) {
         e.printStackTrace();
         Activity activity = payServiceCompanyFragment.getActivity();
         if (activity != null) activity.runOnUiThread(new ServiceQueryErrorTask(payServiceCompanyFragment, 1));
      }
   }

   /**
    * Main-thread step for action 9. A COMPLETED status opens ServiceDebtFragment in the content
    * frame with a back-stack entry. Any other status dismisses the loading dialog and shows the
    * server message. There is no try block, so a null status or a detached fragment throws out of
    * run.
    */
   private void handlePaymentResult() {
      PayServiceCompanyFragment payServiceCompanyFragment = (PayServiceCompanyFragment)target;
      DebtResponse debtResponse = (DebtResponse)argument;
      Objects.requireNonNull(payServiceCompanyFragment);
      if (debtResponse.getStatus().equals("COMPLETED")) {
         payServiceCompanyFragment.loadingDialog.dismissLoading();
         StringBuilder labelBuilder = new StringBuilder();
         // appendViewText receives the identifier title view, a builder and a colon. Its return
         // value is handed to the next fragment as the label.
         String labelValue = FragmentUtils.appendViewText(payServiceCompanyFragment.identifierTitle, labelBuilder, ":");
         // Uses the same minus-one shift as the request, turned into a string: spinner position 3
         // becomes "2".
         String selectedIndex = "" + (payServiceCompanyFragment.identifierSpinner.getSelectedItemPosition() - 1);
         String identifierValue = payServiceCompanyFragment.identifierInput.getText().toString();
         String totalDebt = debtResponse.getTotalDebt();
         // Defaults used when no adjustment applies: the minimum amount is "1" and the maximum is
         // the reported total debt.
         String minimumAmount = "1";
         if (debtResponse.isPaymentEnabled()) {
            ServiceDetail selectedService = payServiceCompanyFragment.selectedService;
            // Sets partialPayment to "1" on the fragment's own selectedService. The same object is
            // passed to ServiceDebtFragment, so later requests that read partialPayment send that
            // value.
            selectedService.partialPayment = "1";
            // Min and max are read from the additional JSON for just two collector values. Every
            // other collector keeps the defaults above.
            if (selectedService.getCollector().equals("@kasnet") || payServiceCompanyFragment.selectedService.getCollector().equals("@wu")) {
               try {
                  // A min of 0.0 or a missing key keeps "1". Otherwise the double is turned into
                  // text, so a min of 5 becomes "5.0".
                  if (debtResponse.getAdditionalJson().getDouble("min") != 0.0)
                     minimumAmount = "" + debtResponse.getAdditionalJson().getDouble("min");
               } catch (Exception ignored) {}
               try {
                  // Worked cases: a max of 120.5 gives "120.5", and a max of 0.0 falls back to the
                  // importetotal string. Any exception, such as a missing key, restores
                  // getTotalDebt().
                  if (debtResponse.getAdditionalJson().getDouble("max") != 0.0) {
                     StringBuilder maxBuilder = new StringBuilder();
                     maxBuilder.append("").append(debtResponse.getAdditionalJson().getDouble("max"));
                     totalDebt = maxBuilder.toString();
                  } else {
                     totalDebt = debtResponse.getAdditionalJson().getString("importetotal");
                  }
               } catch (Exception e) {
                  totalDebt = debtResponse.getTotalDebt();
               }
            }
         }
         // Passes the raw total debt and the possibly adjusted maximum as separate arguments, next
         // to the minimum, so the next screen gets the server total and its limits apart.
         ServiceDebtFragment serviceDebtFragment = new ServiceDebtFragment(payServiceCompanyFragment.company, payServiceCompanyFragment.selectedService, labelValue, selectedIndex, identifierValue, debtResponse.getAdditionalData(), debtResponse.getTotalDebt(), debtResponse.getDebts(), minimumAmount, totalDebt);
         FragmentManager fragmentManager = payServiceCompanyFragment.getActivity().getSupportFragmentManager();
         FragmentTransaction transaction = fragmentManager.beginTransaction();
         // replace plus addToBackStack(null) lets the back button return to the company fragment.
         transaction.replace(R.id.content_frame, serviceDebtFragment);
         transaction.addToBackStack(null);
         transaction.commit();
      } else {
         payServiceCompanyFragment.loadingDialog.dismissLoading();
         payServiceCompanyFragment.loadingDialog.showMessage(payServiceCompanyFragment.getContext(), debtResponse.getMessage());
      }
   }

   /**
    * Sends the service id, the service code and the argument as nombre_servicio from
    * AddFavoriteFragment. Only the network call and the parsing sit in the try. Building the body,
    * the client and the request happens before it, so an exception there leaves run without
    * posting AddFavoriteErrorTask. Success posts ServiceCallTask with code 9.
    */
   private void requestServicePayment()  {
      AddFavoriteFragment addFavoriteFragment = (AddFavoriteFragment)target;
      String subtype = (String)argument;
      Objects.requireNonNull(addFavoriteFragment);
      DeviceInfo deviceInfo = DeviceInfo.instance;
      // perfil_user is "USUARIO_FINAL" only when userProfile is exactly "USUARIO"; every other
      // value sends an empty string. A null userProfile throws here.
      String userProfile = deviceInfo.userProfile.equals("USUARIO") ? "USUARIO_FINAL" : "";
      HashMap<Object, Object> parameters = new HashMap<>();
      parameters.put("traza_app", deviceInfo.toEncodedJson());
      parameters.put("perfil_user", DialogHelper.instance.codi(userProfile));
      parameters.put("idservicio", DialogHelper.instance.codi(addFavoriteFragment.serviceId));
      parameters.put("nombre_servicio", DialogHelper.instance.codi(subtype));
      // IntentFactory.putEncodedAndToJson receives the service code, the map and the key
      // codigo_pago, and its return value becomes the JSON body. The map already holds the four
      // entries above at that point.
      String jsonBody = IntentFactory.putEncodedAndToJson(DialogHelper.instance, addFavoriteFragment.serviceCode, parameters, "codigo_pago", parameters);
      OkHttpClient.Builder clientBuilder = FragmentHelper.createClientBuilder();
      TimeUnit timeUnit = TimeUnit.SECONDS;
      clientBuilder.connectTimeout(30L, timeUnit);
      clientBuilder.readTimeout(60L, timeUnit);
      // Connect and read timeouts are set on the builder directly. The 60-second value and its
      // unit go with the builder to IntentFactory.buildClient, which returns the client used
      // below.
      OkHttpClient httpClient = IntentFactory.buildClient(clientBuilder, 60L, timeUnit, clientBuilder);
      RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonBody);
      Request.Builder requestBuilder = new Request.Builder();
      ApiConfig apiConfig = ApiConfig.instance;
      Objects.requireNonNull(apiConfig);
      StringBuilder urlBuilder;
      Map<String, String> paths;
      String pathKey;
      // The path key depends on the environment: TEST uses fn143t and every other value uses
      // fn143. The key is looked up in ApiConfig's paths map and appended after baseUrl, and a key
      // absent from the map yields null there.
      if (Environment.current.equals(Environment.TEST)) {
         urlBuilder = new StringBuilder();
         urlBuilder.append(apiConfig.baseUrl);
         paths = apiConfig.paths;
         pathKey = "fn143t";
      } else {
         urlBuilder = new StringBuilder();
         urlBuilder.append(apiConfig.baseUrl);
         paths = apiConfig.paths;
         pathKey = "fn143";
      }
      // FragmentHelper.appendAndRegister receives the base URL builder, the path, the request
      // builder, the method and the body. In these two favorite requests the URL and the POST body
      // come from this call, not from url() and method().
      FragmentHelper.appendAndRegister(urlBuilder, paths.get(pathKey), requestBuilder, "POST", requestBody);
      requestBuilder.addHeader("Content-Type", "application/json");
      // Two helpers finish the headers. addAndStartBuilder receives the x-api-key name, APIKEY and
      // the Basic prefix. appendAndAdd receives deviceInfo and the Authorization name and returns
      // the built Request.
      Request request = FragmentHelper.appendAndAdd(deviceInfo, FragmentHelper.addAndStartBuilder(requestBuilder, "x-api-key", ApiConfig.instance.APIKEY, "Basic "), requestBuilder, "Authorization");
      try {
         // The call is chained with no null checks, so a null body or a null parse result throws
         // inside the try and posts AddFavoriteErrorTask.
         String serverResponse = ((RealCall)httpClient.newCall(request)).execute().body().string();
         SuccessResponse successResponse = (new Gson()).fromJson(serverResponse, SuccessResponse.class);
         successResponse.sanitizeFields();
         if (addFavoriteFragment.getActivity() != null) {
            addFavoriteFragment.getActivity().runOnUiThread(new ServiceCallTask(addFavoriteFragment, successResponse, 9));
         }
      } catch (Exception e) {
         e.printStackTrace();
         if (addFavoriteFragment.getActivity() != null) {
            addFavoriteFragment.getActivity().runOnUiThread(new AddFavoriteErrorTask(addFavoriteFragment));
         }
      }
   }

   /**
    * Builds the same request shape as requestServicePayment, but fed from EditarFavoritoFragment's
    * favorite, with the argument as nombre_servicio and the fn145 or fn145t path. Success posts
    * action 12 of this class, so handleTransactionStatus runs on the main thread. A failed call
    * posts EditFavoriteErrorTask.
    */
   private void requestFavoritePayment()  {
      EditarFavoritoFragment editarFavoritoFragment = (EditarFavoritoFragment)target;
      String cliente = (String)argument;
      Objects.requireNonNull(editarFavoritoFragment);
      DeviceInfo deviceInfo = DeviceInfo.instance;
      // Same profile rule as in requestServicePayment: exactly USUARIO maps to USUARIO_FINAL and
      // anything else to an empty string. This line sits outside any try.
      String perfilUsuario = deviceInfo.userProfile.equals("USUARIO") ? "USUARIO_FINAL" : "";
      HashMap<Object, Object> parameters = new HashMap<>();
      parameters.put("traza_app", deviceInfo.toEncodedJson());
      parameters.put("perfil_user", DialogHelper.instance.codi(perfilUsuario));
      parameters.put("idservicio", DialogHelper.instance.codi(editarFavoritoFragment.favorite.getServiceId()));
      parameters.put("nombre_servicio", DialogHelper.instance.codi(cliente));
      String jsonBody = IntentFactory.putEncodedAndToJson(DialogHelper.instance, editarFavoritoFragment.favorite.paymentCode, parameters, "codigo_pago", parameters);
      OkHttpClient.Builder clientBuilder = FragmentHelper.createClientBuilder();
      TimeUnit timeUnit = TimeUnit.SECONDS;
      clientBuilder.connectTimeout(30L, timeUnit);
      clientBuilder.readTimeout(60L, timeUnit);
      OkHttpClient httpClient = IntentFactory.buildClient(clientBuilder, 60L, timeUnit, clientBuilder);
      MediaType mediaType = MediaType.parse("application/json");
      RequestBody requestBody = RequestBody.create(mediaType, jsonBody);
      Request.Builder requestBuilder = new Request.Builder();
      ApiConfig apiConfig = ApiConfig.instance;
      Objects.requireNonNull(apiConfig);
      StringBuilder urlBuilder;
      Map<String, String> paths;
      String pathKey;
      if (Environment.current.equals(Environment.TEST)) {
         urlBuilder = new StringBuilder();
         urlBuilder.append(apiConfig.baseUrl);
         paths = apiConfig.paths;
         pathKey = "fn145t";
      } else {
         urlBuilder = new StringBuilder();
         urlBuilder.append(apiConfig.baseUrl);
         paths = apiConfig.paths;
         pathKey = "fn145";
      }
      FragmentHelper.appendAndRegister(urlBuilder, paths.get(pathKey), requestBuilder, "POST", requestBody);
      requestBuilder.addHeader("Content-Type", "application/json");
      Request request = FragmentHelper.appendAndAdd(deviceInfo, FragmentHelper.addAndStartBuilder(requestBuilder, "x-api-key", ApiConfig.instance.APIKEY, "Basic "), requestBuilder, "Authorization");
      try {
         String serverResponse = ((RealCall)httpClient.newCall(request)).execute().body().string();
         SuccessResponse successResponse = (new Gson()).fromJson(serverResponse, SuccessResponse.class);
         successResponse.sanitizeFields();
         if (editarFavoritoFragment.getActivity() != null) {
            editarFavoritoFragment.getActivity().runOnUiThread(new BackgroundTask(editarFavoritoFragment, successResponse, 12));
         }
      } catch (Exception e) {
         e.printStackTrace();
         if (editarFavoritoFragment.getActivity() != null) {
            editarFavoritoFragment.getActivity().runOnUiThread(new EditFavoriteErrorTask(editarFavoritoFragment));
         }
      }
   }

   /**
    * Main-thread step for action 12. It dismisses the loading dialog first, then compares the
    * status with two string resources. The completed value pops the back stack, the failed value
    * shows the message as is, and any other status shows the message after DialogHelper.decode.
    */
   private void handleTransactionStatus()  {
      EditarFavoritoFragment editarFavoritoFragment = (EditarFavoritoFragment)target;
      SuccessResponse successResponse = (SuccessResponse)argument;
      Objects.requireNonNull(editarFavoritoFragment);
      DialogHelper.instance.dismissLoading();
      try {
         // getString reads a resource through the fragment and throws IllegalStateException if the
         // fragment is detached. That exception, like a null status, lands in the catch and shows
         // the generic message.
         if (successResponse.status.equals(editarFavoritoFragment.getString(R.string.response_status_completed))) {
            // Returns to the previous screen instead of pushing a new one.
            editarFavoritoFragment.getActivity().getSupportFragmentManager().popBackStack();
         } else {
            if (successResponse.status.equals(editarFavoritoFragment.getString(R.string.response_status_failed))) {
               DialogHelper.instance.showErrorMessage(editarFavoritoFragment.getContext(), successResponse.message);
            } else {
               String message = DialogHelper.instance.decode(successResponse.message);
               DialogHelper.instance.showErrorMessage(editarFavoritoFragment.getContext(), message);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         DialogHelper.instance.dismissLoading();
         DialogHelper.instance.showMessage(editarFavoritoFragment.getContext(), "Ocurrió un inconveniente durante el proceso");
      }
   }

   /**
    * Queries by a code typed into ConsultoraCodeFragment, sending msisdn and param_valor to
    * consultCodeURL. It adds only the Content-Type and x-api-key headers, with no Authorization.
    * The parsed reply goes to ServiceCallTask with code 12, and a failure posts RequestStepTask
    * with code 26.
    */
   private void requestMobileRecharge()  {
      ConsultoraCodeFragment consultoraCodeFragment = (ConsultoraCodeFragment)target;
      String cliente = (String)argument;
      Objects.requireNonNull(consultoraCodeFragment);
      try {
         HashMap<Object, Object> parameters = new HashMap<>();
         DeviceInfo deviceInfo = DeviceInfo.instance;
         parameters.put("traza_app", deviceInfo.toEncodedJson());
         parameters.put("msisdn", DialogHelper.instance.codi(deviceInfo.phoneNumber));
         parameters.put("param_valor", DialogHelper.instance.codi(cliente));
         String jsonBody = (new JSONObject(parameters)).toString();
         OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
         TimeUnit timeUnit = TimeUnit.SECONDS;
         clientBuilder.connectTimeout(30L, timeUnit);
         clientBuilder.readTimeout(60L, timeUnit);
         clientBuilder.writeTimeout(60L, timeUnit);
         OkHttpClient httpClient = new OkHttpClient(clientBuilder);
         RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonBody);
         Request.Builder requestBuilder = new Request.Builder();
         requestBuilder.url(ApiConfig.instance.consultCodeURL());
         requestBuilder.method("POST", requestBody);
         requestBuilder.addHeader("Content-Type", "application/json");
         requestBuilder.addHeader("x-api-key", ApiConfig.instance.APIKEY);
         Request request = requestBuilder.build();
         String serverResponse = ((RealCall)httpClient.newCall(request)).execute().body().string();
         // Written fully qualified because payment.DebtResponse is imported under the same simple
         // name.
         app.response2.DebtResponse codeResponse = (new Gson()).fromJson(serverResponse, app.response2.DebtResponse.class);
         codeResponse.sanitizeFields();
         if (consultoraCodeFragment.getActivity() != null) {
            consultoraCodeFragment.getActivity().runOnUiThread(new ServiceCallTask(consultoraCodeFragment, codeResponse, 12));
         }
      } catch (Exception e) {
         e.printStackTrace();
         if (consultoraCodeFragment.getActivity() != null) {
            consultoraCodeFragment.getActivity().runOnUiThread(new RequestStepTask(consultoraCodeFragment, 26));
         }
      }
   }

   /**
    * Main-thread step for an ActionResponse on the amount screen. COMPLETED pushes
    * PasswordFragment, built from this response and the fragment's earlier response. FAILED with
    * action 02 shows a dialog carrying NavigationCallable with code 16. Every other outcome shows
    * the message with empty extra texts and no callback.
    */
   private void handleRechargeResult() {
      AmountFragment amountFragment = (AmountFragment)target;
      ActionResponse actionResponse = (ActionResponse)argument;
      Objects.requireNonNull(amountFragment);
      try {
         if (actionResponse.getStatus().equals("COMPLETED")) {
            DialogHelper.instance.dismissLoading();
            PasswordFragment passwordFragment = new PasswordFragment(actionResponse, amountFragment.response);
            FragmentManager fragmentManager = amountFragment.getActivity().getSupportFragmentManager();
            FragmentTransaction backStackTransaction = fragmentManager.beginTransaction();
            // The incoming password screen slides in with from_right and the outgoing amount
            // screen leaves with to_left.
            backStackTransaction.setCustomAnimations(R.anim.from_right, R.anim.to_left);
            backStackTransaction.replace(R.id.content_frame, passwordFragment);
            backStackTransaction.addToBackStack(null);
            backStackTransaction.commit();
         } else {
            if (actionResponse.getStatus().equals("FAILED")) {
               DialogHelper.instance.dismissLoading();
               // Action code 02 on a FAILED reply is the only case here that passes a callback.
               // Other failures get the same plain dialog as unknown statuses.
               if (actionResponse.getAction().equals("02")) {
                  DialogHelper.instance.showDialog(amountFragment.getContext(), actionResponse.getMessage(), "Para poner plata presiona el siguiente botón", "Pon plata", new NavigationCallable(amountFragment, 16), true);
               } else {
                  DialogHelper.instance.showDialog(amountFragment.getContext(), actionResponse.getMessage(), "", "", null, false);
               }
            } else {
               DialogHelper.instance.dismissLoading();
               DialogHelper.instance.showDialog(amountFragment.getContext(), actionResponse.getMessage(), "", "", null, false);
            }
         }
      } catch (Exception e) {
         // Any exception, such as a null status or a null action, dismisses loading and shows the
         // generic Spanish message.
         e.printStackTrace();
         DialogHelper.instance.dismissLoading();
         DialogHelper.instance.showDialog(amountFragment.getContext(), "Ocurrió un inconveniente durante el proceso", "", "", null, false);
      }
   }

   /**
    * Main-thread step for the OperationResponse of PasswordFragment. COMPLETED and TIMEOUT both
    * open PaymentVoucherFragment: the first with the action, debt and operation responses, the
    * second with only the server message. FAILED and any other status keep the current screen and
    * enable continueButton again.
    */
   private void handleTimeoutResult()  {
      PasswordFragment passwordFragment = (PasswordFragment)target;
      OperationResponse operationResponse = (OperationResponse)argument;
      Objects.requireNonNull(passwordFragment);
      try {
         PaymentVoucherFragment paymentVoucherFragment;
         FragmentTransaction backStackTransaction;
         FragmentManager fragmentManager;
         if (operationResponse.getStatus().equals("COMPLETED")) {
            DialogHelper.instance.dismissLoading();
            paymentVoucherFragment = new PaymentVoucherFragment(passwordFragment.actionResponse, passwordFragment.debtResponse, operationResponse);
            fragmentManager = passwordFragment.getActivity().getSupportFragmentManager();
            backStackTransaction = fragmentManager.beginTransaction();
            backStackTransaction.setCustomAnimations(R.anim.from_right, R.anim.to_left);
            backStackTransaction.replace(R.id.content_frame, paymentVoucherFragment);
            backStackTransaction.addToBackStack(null);
            backStackTransaction.commit();
         } else {
            // TIMEOUT moves forward instead of failing, using the one-argument constructor that
            // takes just the message.
            if (operationResponse.getStatus().equals("TIMEOUT")) {
               DialogHelper.instance.dismissLoading();
               paymentVoucherFragment = new PaymentVoucherFragment(operationResponse.getMessage());
               fragmentManager = passwordFragment.getActivity().getSupportFragmentManager();
               backStackTransaction = fragmentManager.beginTransaction();
               backStackTransaction.setCustomAnimations(R.anim.from_right, R.anim.to_left);
               backStackTransaction.replace(R.id.content_frame, paymentVoucherFragment);
               backStackTransaction.addToBackStack(null);
               backStackTransaction.commit();
            } else if (operationResponse.getStatus().equals("FAILED")) {
               DialogHelper.instance.dismissLoading();
               passwordFragment.continueButton.setEnabled(true);
               // As on the amount screen, action 02 adds a callback, here NavigationCallable with
               // code 17.
               if (operationResponse.getAction().equals("02")) {
                  DialogHelper.instance.showDialog(passwordFragment.getContext(), operationResponse.getMessage(), "Para poner plata presiona el siguiente botón", "Pon plata", new NavigationCallable(passwordFragment, 17), true);
               } else {
                  DialogHelper.instance.showDialog(passwordFragment.getContext(), operationResponse.getMessage(), "", "", null, false);
               }
            } else {
               DialogHelper.instance.dismissLoading();
               passwordFragment.continueButton.setEnabled(true);
               DialogHelper.instance.showDialog(passwordFragment.getContext(), operationResponse.getMessage(), "", "", null, false);
            }
         }
      } catch (Exception e) {
         // continueButton is enabled again after the dialog, even when the exception came from a
         // detached fragment's null activity.
         e.printStackTrace();
         DialogHelper.instance.dismissLoading();
         DialogHelper.instance.showDialog(passwordFragment.getContext(), "Ocurrió un inconveniente durante el proceso", "", "", null, false);
         passwordFragment.continueButton.setEnabled(true);
      }
   }

   /**
    * Main-thread step after a voucher send from PaymentVoucherFragment. The phone input is cleared
    * first, outside the try, then either the fixed success text or the server message is shown in
    * a dialog.
    */
   private void showVoucherResult()  {
      PaymentVoucherFragment voucherFragment = (PaymentVoucherFragment)target;
      StatusResponse response = (StatusResponse)argument;
      voucherFragment.phoneInput.setText("");
      try {
         String message;
         Objects.requireNonNull(DialogHelper.instance);
         // Comparing from the literal side means a null status throws nothing; it falls to the
         // else branch and shows getMessage().
         if ("COMPLETED".equals(response.getStatus())) {
            message = "El comprobante se ha enviado correctamente.";
            DialogHelper.instance.dismissLoading();
            DialogHelper.instance.showDialog(voucherFragment.getContext(), message, "", "", null, false);
         } else {
            DialogHelper.instance.dismissLoading();
            DialogHelper.instance.showDialog(voucherFragment.getContext(), response.getMessage(), "", "", null, false);
         }
      } catch (Exception e) {
         e.printStackTrace();
         DialogHelper.instance.dismissLoading();
         DialogHelper.instance.showDialog(voucherFragment.getContext(), "Ocurrió un inconveniente durante el proceso", "", "", null, false);
      }
   }

   /**
    * Queries by DNI for the target fragment. The body is serialized with the fragment's
    * config.toJson, and the Request is built before the client. After parsing, a ServiceDetail and
    * a DniQueryDetail are stored on the fragment before ResultStepTask with code 12 is posted. Any
    * exception posts HomeNavigationRunnable with code 1.
    */
   private void fetchDebtInfo()  {
      CajaRuralPayFragment dniQueryFragment = (CajaRuralPayFragment)target;
      String dni = (String)argument;
      Objects.requireNonNull(dniQueryFragment);
      try {
         DeviceInfo deviceInfo = DeviceInfo.instance;
         // Profiles other than USUARIO send BIMER here instead of an empty string. A null profile
         // throws inside the try and posts the navigation task.
         String usuarioTipo = deviceInfo.userProfile.equals("USUARIO") ? "USUARIO_FINAL" : "BIMER";
         HashMap<Object, Object> parameters = new HashMap<>();
         parameters.put("traza_app", deviceInfo.toEncodedJson());
         parameters.put("tipo_usuario", DialogHelper.instance.codi(usuarioTipo));
         parameters.put("dni", DialogHelper.instance.codi(dni));
         String jsonBody = dniQueryFragment.config.toJson(parameters);
         RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonBody);
         Request.Builder requestBuilder = new Request.Builder();
         requestBuilder.url(ApiConfig.instance.consultDniURL());
         StringBuilder methodBuilder = new StringBuilder();
         methodBuilder.append("POST");
         requestBuilder.method(methodBuilder.toString(), requestBody);
         methodBuilder = new StringBuilder();
         methodBuilder.append("Content-Type");
         String contentTypeKey = methodBuilder.toString();
         StringBuilder contentTypeValue = new StringBuilder();
         contentTypeValue.append("application/json");
         requestBuilder.addHeader(contentTypeKey, contentTypeValue.toString());
         methodBuilder = new StringBuilder();
         methodBuilder.append("x-api-key");
         contentTypeKey = ApiConfig.instance.APIKEY;
         requestBuilder.addHeader(methodBuilder.toString(), contentTypeKey);
         methodBuilder = new StringBuilder();
         methodBuilder.append("Authorization");
         contentTypeKey = methodBuilder.toString();
         contentTypeValue = new StringBuilder();
         contentTypeValue.append("Basic ").append(deviceInfo.encodedCredentials());
         requestBuilder.addHeader(contentTypeKey, contentTypeValue.toString());
         Request request = requestBuilder.build();
         OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
         TimeUnit timeUnit = TimeUnit.SECONDS;
         clientBuilder.connectTimeout(30L, timeUnit);
         clientBuilder.readTimeout(60L, timeUnit);
         clientBuilder.writeTimeout(60L, timeUnit);
         OkHttpClient httpClient = new OkHttpClient(clientBuilder);
         RealCall httpCall = (RealCall)httpClient.newCall(request);
         Response serverResponse = httpCall.execute();

         String responseDataJson = serverResponse.body().string();
         DniQueryResponse debtQueryResponse = (new Gson()).fromJson(responseDataJson, DniQueryResponse.class);
         debtQueryResponse.sanitizeFields();
         // getServiceJson and getDebtJson are JSON strings inside the reply, and each gets a
         // second Gson parse. Both fields are written on the worker thread before the UI callback
         // is posted, so that callback sees them.
         dniQueryFragment.service = (new Gson().fromJson(debtQueryResponse.getServiceJson(), ServiceDetail.class));
         dniQueryFragment.detail = (new Gson().fromJson(debtQueryResponse.getDebtJson(), DniQueryDetail.class));

         // ResultStepTask receives both the parsed body and the raw Response.
         if (dniQueryFragment.getActivity() != null) {
            dniQueryFragment.getActivity().runOnUiThread(new app.task.ResultStepTask(dniQueryFragment, debtQueryResponse, serverResponse, 12));
         }
      } catch (Exception e) {
         e.printStackTrace();
         if (dniQueryFragment.getActivity() != null) {
            dniQueryFragment.getActivity().runOnUiThread(new HomeNavigationRunnable(dniQueryFragment, 1));
         }
      }
   }

   /**
    * Queries a debt like sendServicePayment, but for CreditCodeFragment's company, with
    * param_ordinal fixed at "1" and the argument sent as param_valor. Failures post
    * RequestStepTask with code 27.
    */
   private void sendPaymentDetails()  {
      CreditCodeFragment creditCodeFragment = (CreditCodeFragment)target;
      String totalAmount = (String)argument;
      Objects.requireNonNull(creditCodeFragment);
      try {
         HashMap<Object, Object> parameters = new HashMap<>();
         DeviceInfo deviceInfo = DeviceInfo.instance;
         parameters.put("traza_app", deviceInfo.toEncodedJson());
         parameters.put("idProducto", creditCodeFragment.dialogHelper.codi(creditCodeFragment.company.getProductId()));
         parameters.put("recaudador", creditCodeFragment.dialogHelper.codi(creditCodeFragment.company.getCollector()));
         parameters.put("idCliente", creditCodeFragment.dialogHelper.codi(creditCodeFragment.company.getServiceId()));
         parameters.put("param_ordinal", creditCodeFragment.dialogHelper.codi("1"));
         parameters.put("param_valor", creditCodeFragment.dialogHelper.codi(totalAmount));
         parameters.put("operador", creditCodeFragment.dialogHelper.codi(deviceInfo.phoneNumber));
         parameters.put("tipo_servicio", creditCodeFragment.dialogHelper.codi(creditCodeFragment.company.getType()));
         parameters.put("subtipo_servicio", creditCodeFragment.dialogHelper.codi(creditCodeFragment.company.getSubtype()));
         parameters.put("pago_parcial", creditCodeFragment.dialogHelper.codi(creditCodeFragment.company.partialPayment));
         String jsonBody = (new JSONObject(parameters)).toString();
         OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
         TimeUnit timeUnit = TimeUnit.SECONDS;
         clientBuilder.connectTimeout(30L, timeUnit);
         clientBuilder.readTimeout(60L, timeUnit);
         clientBuilder.writeTimeout(60L, timeUnit);
         OkHttpClient httpClient = new OkHttpClient(clientBuilder);
         RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonBody);
         Request.Builder requestBuilder = new Request.Builder();
         requestBuilder.url(ApiConfig.instance.consultDebtURL());
         StringBuilder methodBuilder = new StringBuilder();
         methodBuilder.append("POST");
         requestBuilder.method(methodBuilder.toString(), requestBody);
         methodBuilder = new StringBuilder();
         methodBuilder.append("Content-Type");
         String contentTypeKey = methodBuilder.toString();
         StringBuilder contentTypeValue = new StringBuilder();
         contentTypeValue.append("application/json");
         requestBuilder.addHeader(contentTypeKey, contentTypeValue.toString());
         methodBuilder = new StringBuilder();
         methodBuilder.append("x-api-key");
         contentTypeKey = ApiConfig.instance.APIKEY;
         requestBuilder.addHeader(methodBuilder.toString(), contentTypeKey);
         methodBuilder = new StringBuilder();
         methodBuilder.append("Authorization");
         contentTypeKey = methodBuilder.toString();
         contentTypeValue = new StringBuilder();
         contentTypeValue.append("Basic ").append(deviceInfo.encodedCredentials());
         requestBuilder.addHeader(contentTypeKey, contentTypeValue.toString());
         Request request = requestBuilder.build();
         RealCall httpCall = (RealCall)httpClient.newCall(request);
         Response serverResponse = httpCall.execute();

         String responseDataJson = serverResponse.body().string();
         DebtResponse debtResponse = new Gson().fromJson(responseDataJson, DebtResponse.class);
         debtResponse.sanitizeFields();

         if (creditCodeFragment.getActivity() != null) {
            // ResultStepTask receives the DebtResponse together with the same argument string that
            // was sent as param_valor.
            creditCodeFragment.getActivity().runOnUiThread(new app.task.ResultStepTask(creditCodeFragment, debtResponse, totalAmount, 13));
         }
      } catch (Exception e) {
         e.printStackTrace();
         if (creditCodeFragment.getActivity() != null) {
            creditCodeFragment.getActivity().runOnUiThread(new RequestStepTask(creditCodeFragment, 27));
         }
      }
   }

   /**
    * Sends the payment fields of CreditsListFragment to payServiceURL, authorized with the user's
    * phone and the PIN passed as argument. The raw Response and the parsed OperationResult go to
    * PaymentResultRunnable, and failures post NoResponseTask.
    */
   private void consultService() {
      CreditsListFragment creditsListFragment = (CreditsListFragment)target;
      String pin = (String)argument;
      Objects.requireNonNull(creditsListFragment);
      try {
         // idTransaccionPDP is the debt's transaction id followed by the collector, so id "8812"
         // and collector "ABC" give "8812ABC". With no selected debt it is an empty string.
         String transactionIdWithCode = creditsListFragment.selectedDebt == null ? "" : creditsListFragment.selectedDebt.getTransactionId() + creditsListFragment.service.getCollector();
         HashMap<Object, Object> parameters = new HashMap<>();
         DeviceInfo deviceInfo = DeviceInfo.instance;
         parameters.put("traza_app", deviceInfo.toEncodedJson());
         parameters.put("idServicio", creditsListFragment.dialogs.codi(creditsListFragment.service.getServiceId()));
         parameters.put("idTransaccionPDP", creditsListFragment.dialogs.codi(transactionIdWithCode));
         parameters.put("param_ordinal", creditsListFragment.dialogs.codi(creditsListFragment.paramOrdinal));
         parameters.put("param_valor", creditsListFragment.dialogs.codi(creditsListFragment.paramValue));
         parameters.put("operador", creditsListFragment.dialogs.codi(deviceInfo.phoneNumber));
         parameters.put("idProducto", creditsListFragment.dialogs.codi(creditsListFragment.service.getProductId()));
         parameters.put("recaudador", creditsListFragment.dialogs.codi(creditsListFragment.service.getCollector()));
         parameters.put("empresa", creditsListFragment.dialogs.codi(creditsListFragment.service.getCompany()));
         parameters.put("servicio", creditsListFragment.dialogs.codi(creditsListFragment.service.getService()));
         parameters.put("monto", creditsListFragment.dialogs.codi(creditsListFragment.amount));
         parameters.put("pago_parcial", creditsListFragment.dialogs.codi(creditsListFragment.service.partialPayment));
         parameters.put("tipo_servicio", creditsListFragment.dialogs.codi(creditsListFragment.service.getType()));
         parameters.put("tipo_trx", creditsListFragment.dialogs.codi(creditsListFragment.service.getTransactionType()));
         parameters.put("subtipo_servicio", creditsListFragment.dialogs.codi(creditsListFragment.service.getSubtype()));
         parameters.put("datos_adicionales", creditsListFragment.dialogs.codi(creditsListFragment.extraData));
         String jsonBody = (new JSONObject(parameters)).toString();
         OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
         TimeUnit timeUnit = TimeUnit.SECONDS;
         clientBuilder.connectTimeout(30L, timeUnit);
         clientBuilder.readTimeout(60L, timeUnit);
         clientBuilder.writeTimeout(60L, timeUnit);
         OkHttpClient httpClient = new OkHttpClient(clientBuilder);
         RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonBody);
         Request.Builder requestBuilder = new Request.Builder();
         requestBuilder.url(ApiConfig.instance.payServiceURL());
         StringBuilder methodBuilder = new StringBuilder();
         methodBuilder.append("POST");
         requestBuilder.method(methodBuilder.toString(), requestBody);
         methodBuilder = new StringBuilder();
         methodBuilder.append("Content-Type");
         String contentTypeKey = methodBuilder.toString();
         StringBuilder contentTypeValue = new StringBuilder();
         contentTypeValue.append("application/json");
         requestBuilder.addHeader(contentTypeKey, contentTypeValue.toString());
         methodBuilder = new StringBuilder();
         methodBuilder.append("x-api-key");
         contentTypeKey = ApiConfig.instance.APIKEY;
         requestBuilder.addHeader(methodBuilder.toString(), contentTypeKey);
         methodBuilder = new StringBuilder();
         methodBuilder.append("Authorization");
         contentTypeKey = methodBuilder.toString();
         contentTypeValue = new StringBuilder();
         // Here the credentials are the phone number and the PIN joined by a colon and passed
         // through codi: phone 900 and PIN 1234 give codi("900:1234").
         contentTypeValue.append("Basic ").append(creditsListFragment.dialogs.codi(deviceInfo.phoneNumber + ":" + pin));
         requestBuilder.addHeader(contentTypeKey, contentTypeValue.toString());
         Request request = requestBuilder.build();
         RealCall httpCall = (RealCall)httpClient.newCall(request);
         Response serverResponse = httpCall.execute();

         String responseDataJson = serverResponse.body().string();
         OperationResult operationResponse = (new Gson()).fromJson(responseDataJson, OperationResult.class);
         operationResponse.sanitizeFields();

         if (creditsListFragment.getActivity() != null) {
            creditsListFragment.getActivity().runOnUiThread(new PaymentResultRunnable(creditsListFragment, serverResponse, operationResponse));
         }
      } catch (Exception e) {
         e.printStackTrace();
         if (creditsListFragment.getActivity() != null) {
            creditsListFragment.getActivity().runOnUiThread(new NoResponseTask(creditsListFragment));
         }
      }
   }

   /**
    * Runs the step-one DNI query. The reply holds two nested JSON strings, which this worker
    * thread parses into currentService and currentRespuestaPorDNI on the fragment before it posts
    * action 22. handleDebtResponse depends on that order: it throws
    * UninitializedPropertyAccessException when currentRespuestaPorDNI is still null.
    */
   private void consultCreditByDni() {
      String dni = (String)argument;
      PayCajaSullanaStep1Fragment step1Fragment = (PayCajaSullanaStep1Fragment)target;
      Intrinsics.checkNotNullParameter(dni, "$dni");
      Intrinsics.checkNotNullParameter(step1Fragment, "this$0");
      try {
         DeviceInfo deviceInfo = DeviceInfo.instance;
         // Intrinsics.areEqual accepts a null profile, which then maps to BIMER instead of
         // throwing.
         String usuarioTipo = Intrinsics.areEqual(deviceInfo.userProfile, "USUARIO") ? "USUARIO_FINAL" : "BIMER";
         HashMap<Object, Object> parameters = new HashMap<>();
         parameters.put("traza_app", deviceInfo.toEncodedJson());
         parameters.put("tipo_usuario", DialogHelper.instance.codi(usuarioTipo));
         parameters.put("dni", DialogHelper.instance.codi(dni));
         String jsonBody = step1Fragment.config.toJson(parameters);
         MediaType mediaType = MediaType.parse("application/json");
         Intrinsics.checkNotNullExpressionValue(jsonBody, "parametersJson");
         Charset charset = Charsets.UTF_8;
         if (mediaType != null) {
            charset = null;
            try {
               String mediaCharset = mediaType.parameter("charset");
               if (mediaCharset != null) charset = Charset.forName(mediaCharset);
            } catch (IllegalArgumentException ignored) {}
            if (charset == null) {
               charset = Charsets.UTF_8;
               StringBuilder sb = new StringBuilder();
               sb.append(mediaType).append("; charset=utf-8");
               mediaType = MediaType.parse(sb.toString());
            }
         }
         byte[] bytes = jsonBody.getBytes(charset);
         Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
         int length = bytes.length;
         Util.checkOffsetAndCount(bytes.length, 0, length);
         RequestBody requestBody = RequestBody.create(bytes, mediaType, 0, length);
         Request.Builder requestBuilder = new Request.Builder();
         String consultaDniUrl = ApiConfig.instance.consultCreditDNI();
         Intrinsics.checkNotNullExpressionValue(consultaDniUrl, "instance.consultCreditDNI()");
         requestBuilder.url(consultaDniUrl);
         StringBuilder methodBuilder = new StringBuilder();
         methodBuilder.append("POST");
         requestBuilder.method(methodBuilder.toString(), requestBody);
         methodBuilder = new StringBuilder();
         methodBuilder.append("Content-Type");
         String contentTypeKey = methodBuilder.toString();
         StringBuilder contentTypeValue = new StringBuilder();
         contentTypeValue.append("application/json");
         requestBuilder.addHeader(contentTypeKey, contentTypeValue.toString());
         methodBuilder = new StringBuilder();
         methodBuilder.append("x-api-key");
         contentTypeKey = ApiConfig.instance.APIKEY;
         Intrinsics.checkNotNullExpressionValue(contentTypeKey, "instance.APIKEY");
         requestBuilder.addHeader(methodBuilder.toString(), contentTypeKey);
         methodBuilder = new StringBuilder();
         methodBuilder.append("Authorization");
         contentTypeKey = methodBuilder.toString();
         contentTypeValue = new StringBuilder();
         contentTypeValue.append("Basic ").append(deviceInfo.encodedCredentials());
         requestBuilder.addHeader(contentTypeKey, contentTypeValue.toString());
         Request request = requestBuilder.build();
         OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
         TimeUnit timeUnit = TimeUnit.SECONDS;
         clientBuilder.connectTimeout(30L, timeUnit);
         clientBuilder.readTimeout(60L, timeUnit);
         clientBuilder.writeTimeout(60L, timeUnit);
         OkHttpClient httpClient = new OkHttpClient(clientBuilder);
         RealCall httpCall = (RealCall)httpClient.newCall(request);
         Response serverResponse = httpCall.execute();

         ResponseBody responseBody = serverResponse.body();
         Intrinsics.checkNotNull(responseBody);
         String responseDataJson = responseBody.string();
         ServiceReply debtQueryResponse = new Gson().fromJson(responseDataJson, ServiceReply.class);
         debtQueryResponse.sanitizeFields();

         // If getService() is null, Gson returns null and the check on the next line throws, so
         // currentService keeps its earlier value and DebtRetryTask is posted.
         Object serviceDetail = new Gson().fromJson(debtQueryResponse.getService(), ServiceDetail.class);
         Intrinsics.checkNotNullExpressionValue(serviceDetail, "Gson().fromJson(response\u2026cio, Service::class.java)");
         step1Fragment.currentService = (ServiceDetail)serviceDetail;

         Object respuestaPorDni = new Gson().fromJson(debtQueryResponse.getRespuesta(), DebtQueryResponse.class);
         Intrinsics.checkNotNullExpressionValue(respuestaPorDni, "Gson().fromJson(response\u2026puestaPorDNI::class.java)");
         step1Fragment.currentRespuestaPorDNI = (DebtQueryResponse)respuestaPorDni;

         Activity activity = step1Fragment.getActivity();
         // A null activity throws here inside the try. The catch then finds the activity still
         // null and posts nothing, so no retry task appears in that case.
         Intrinsics.checkNotNull(activity);
         activity.runOnUiThread(new BackgroundTask(step1Fragment, debtQueryResponse, 22));
      } catch (Exception e) {
         e.printStackTrace();
         // Failures are both printed and logged with Log.e before DebtRetryTask with code 1 is
         // posted.
         Log.e("error:", e.toString());
         Activity activity = step1Fragment.getActivity();
         if (activity != null) activity.runOnUiThread(new DebtRetryTask(step1Fragment, 1));
      }
   }

   /**
    * Main-thread step for action 22, with three outcomes. A COMPLETED reply whose nested status
    * code is 200 opens the step-two fragment with the DNI, the client name, the service and the
    * debt list. A COMPLETED reply with another code shows body.message from the raw respuesta
    * JSON. A non-COMPLETED reply shows its top-level message. Each branch dismisses the loading
    * dialog.
    */
   private void handleDebtResponse() {
      PayCajaSullanaStep1Fragment step1Fragment = (PayCajaSullanaStep1Fragment)target;
      ServiceReply debtQueryResponse = (ServiceReply)argument;
      Intrinsics.checkNotNullParameter(step1Fragment, "this$0");
      Intrinsics.checkNotNullExpressionValue(debtQueryResponse, "response");
      DialogHelper dialogHelper;
      Context context;
      String message;

      if (Intrinsics.areEqual(debtQueryResponse.getStatus(), "COMPLETED")) {
         DebtQueryResponse respuestaPorDni = step1Fragment.currentRespuestaPorDNI;
         if (respuestaPorDni == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentRespuestaPorDNI");
            throw null;
         }
         if (respuestaPorDni.getStatusCode() == 200) {
            DialogHelper.instance.dismissLoading();
            // The DNI is read again from the input view, not taken from the request argument, so
            // step two gets whatever the field holds when the reply arrives.
            String dni = String.valueOf(((FormEditText)step1Fragment.findViewCached(ViewIds.inputDNI)).getText());
            DebtQueryResponse respuestaForClient = step1Fragment.currentRespuestaPorDNI;
            if (respuestaForClient == null) {
               Intrinsics.throwUninitializedPropertyAccessException("currentRespuestaPorDNI");
               throw null;
            }
            String clientName = respuestaForClient.getCliente();
            Intrinsics.checkNotNullExpressionValue(clientName, "this.currentRespuestaPorDNI.cliente");
            ServiceDetail currentService = step1Fragment.currentService;
            if (currentService == null) {
               Intrinsics.throwUninitializedPropertyAccessException("currentService");
               throw null;
            }
            DebtQueryResponse respuestaForDebts = step1Fragment.currentRespuestaPorDNI;
            if (respuestaForDebts == null) {
               Intrinsics.throwUninitializedPropertyAccessException("currentRespuestaPorDNI");
               throw null;
            }
            List<DebtItem> debtList = respuestaForDebts.getListadeudas();
            Intrinsics.checkNotNullExpressionValue(debtList, "currentRespuestaPorDNI.listadeudas");
            PayCajaSullanaStep2Fragment step2Fragment = new PayCajaSullanaStep2Fragment();
            step2Fragment.dni = dni;
            step2Fragment.clientName = clientName;
            step2Fragment.serviceSelected = currentService;
            step2Fragment.listDebt = debtList;
            FragmentActivity activity = step1Fragment.getActivity();
            // If the activity or its fragment manager is null, the method returns without
            // navigating or showing anything.
            if (activity != null) {
               FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
               if (supportFragmentManager != null) {
                  FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                  fragmentTransaction.replace(R.id.content_frame, step2Fragment);
                  fragmentTransaction.addToBackStack(null);
                  fragmentTransaction.commit();
                  return;
               }
            }
            return;
         }
         DialogHelper.instance.dismissLoading();
         dialogHelper = DialogHelper.instance;
         context = step1Fragment.getContext();
         String respuesta = debtQueryResponse.getRespuesta();
         Intrinsics.checkNotNullExpressionValue(respuesta, "response.respuesta");
         try {
            // Worked case: respuesta {"body":{"message":"X"}} yields X. optString turns a missing
            // message into an empty string, and respuesta that is not JSON or has no body object
            // gives an empty message through the catch.
            JSONObject bodyJson = new JSONObject(respuesta).getJSONObject("body");
            Intrinsics.checkNotNullExpressionValue(bodyJson, "respuestaDataJson.getJSONObject(\"body\")");
            message = bodyJson.optString("message");
         } catch (JSONException e) {
            e.printStackTrace();
            message = "";
         }
      } else {
         DialogHelper.instance.dismissLoading();
         dialogHelper = DialogHelper.instance;
         context = step1Fragment.getContext();
         message = debtQueryResponse.getMessage();
      }
      dialogHelper.showMessage(context, message);
   }

   /**
    * Main-thread step for action 23, with target and argument swapped: target is the JSONObject
    * and argument is the step-one fragment. When the status matches a fixed encoded literal,
    * tipo_cuenta goes through DialogHelper.decode into the account-type label. Otherwise
    * FragmentNavigator.replace runs with a new transaction on the content frame.
    */
   private void showAccountType() {
      JSONObject body = (JSONObject)target;
      PayCajaSullanaStep1Fragment step1Fragment = (PayCajaSullanaStep1Fragment)argument;
      Intrinsics.checkNotNullParameter(body, "$jsonObject");
      Intrinsics.checkNotNullParameter(step1Fragment, "this$0");

      DialogHelper.instance.dismissLoading();
      // optString returns an empty string for a missing status, which does not match, so that case
      // takes the navigation branch.
      if (Intrinsics.areEqual(body.optString("status"), "Q09NUExFVEVE")) {
         TextView labelTypeAccount = (TextView)step1Fragment.findViewCached(ViewIds.labelTypeAccount);
         labelTypeAccount.setText(DialogHelper.instance.decode(body.optString("tipo_cuenta")));
      } else {
         FragmentActivity activity = step1Fragment.getActivity();
         Intrinsics.checkNotNull(activity);
         FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
         FragmentNavigator.replace(supportFragmentManager.beginTransaction(), R.id.content_frame);
      }
   }

   /**
    * Runs the step-two amount query: origin phone, collector, the total amount argument, service
    * type and transaction type go to consultPayServiceURL. It then posts action 25 of this class
    * with the AmountResponse. Any failure, a null serviceSelected included, posts DebtLoadTask
    * with code 2.
    */
   private void consultPayService() {
      PayCajaSullanaStep2Fragment step2Fragment = (PayCajaSullanaStep2Fragment)target;
      String totalAmount = (String)argument;
      Intrinsics.checkNotNullParameter(step2Fragment, "this$0");
      Intrinsics.checkNotNullParameter(totalAmount, "$totalAmount");
      try {
         HashMap<Object, Object> parameters = new HashMap<>();
         DeviceInfo deviceInfo = DeviceInfo.instance;
         parameters.put("traza_app", deviceInfo.toEncodedJson());
         parameters.put("origen", DialogHelper.instance.codi(deviceInfo.phoneNumber));
         DialogHelper dh = DialogHelper.instance;
         ServiceDetail serviceDetail = step2Fragment.serviceSelected;
         // serviceSelected is read and checked again before each use. These checks sit inside the
         // try, so a null value ends in DebtLoadTask rather than a crash.
         if (serviceDetail == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serviceSelected");
            throw null;
         }
         parameters.put("recaudador", dh.codi(serviceDetail.getCollector()));
         parameters.put("monto", DialogHelper.instance.codi(totalAmount));
         dh = DialogHelper.instance;
         serviceDetail = step2Fragment.serviceSelected;
         if (serviceDetail == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serviceSelected");
            throw null;
         }
         parameters.put("tipo_servicio", dh.codi(serviceDetail.getType()));
         dh = DialogHelper.instance;
         serviceDetail = step2Fragment.serviceSelected;
         if (serviceDetail == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serviceSelected");
            throw null;
         }
         parameters.put("tipo_trx", dh.codi(serviceDetail.getTransactionType()));
         String jsonBody = step2Fragment.config.toJson(parameters);
         MediaType mediaType = MediaType.parse("application/json");
         Intrinsics.checkNotNullExpressionValue(jsonBody, "parametersJson");
         Charset charset = Charsets.UTF_8;
         if (mediaType != null) {
            charset = null;
            try {
               String mediaCharset = mediaType.parameter("charset");
               if (mediaCharset != null) charset = Charset.forName(mediaCharset);
            } catch (IllegalArgumentException ignored) {}
            if (charset == null) {
               charset = Charsets.UTF_8;
               StringBuilder sb = new StringBuilder();
               sb.append(mediaType).append("; charset=utf-8");
               mediaType = MediaType.parse(sb.toString());
            }
         }
         byte[] bytes = jsonBody.getBytes(charset);
         Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
         int length = bytes.length;
         Util.checkOffsetAndCount(bytes.length, 0, length);
         RequestBody requestBody = RequestBody.create(bytes, mediaType, 0, length);
         Request.Builder requestBuilder = new Request.Builder();
         String payServiceUrl = ApiConfig.instance.consultPayServiceURL();
         Intrinsics.checkNotNullExpressionValue(payServiceUrl, "instance.consultPayServiceURL()");
         requestBuilder.url(payServiceUrl);
         StringBuilder methodBuilder = new StringBuilder();
         methodBuilder.append("POST");
         requestBuilder.method(methodBuilder.toString(), requestBody);
         methodBuilder = new StringBuilder();
         methodBuilder.append("Content-Type");
         String contentTypeKey = methodBuilder.toString();
         StringBuilder contentTypeValue = new StringBuilder();
         contentTypeValue.append("application/json");
         requestBuilder.addHeader(contentTypeKey, contentTypeValue.toString());
         methodBuilder = new StringBuilder();
         methodBuilder.append("x-api-key");
         contentTypeKey = ApiConfig.instance.APIKEY;
         Intrinsics.checkNotNullExpressionValue(contentTypeKey, "instance.APIKEY");
         requestBuilder.addHeader(methodBuilder.toString(), contentTypeKey);
         methodBuilder = new StringBuilder();
         methodBuilder.append("Authorization");
         contentTypeKey = methodBuilder.toString();
         contentTypeValue = new StringBuilder();
         contentTypeValue.append("Basic ").append(deviceInfo.encodedCredentials());
         requestBuilder.addHeader(contentTypeKey, contentTypeValue.toString());
         Request request = requestBuilder.build();
         OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
         TimeUnit timeUnit = TimeUnit.SECONDS;
         clientBuilder.connectTimeout(30L, timeUnit);
         clientBuilder.readTimeout(60L, timeUnit);
         clientBuilder.writeTimeout(60L, timeUnit);
         OkHttpClient httpClient = new OkHttpClient(clientBuilder);
         RealCall httpCall = (RealCall)httpClient.newCall(request);
         Response serverResponse = httpCall.execute();

         ResponseBody responseBody = serverResponse.body();
         Intrinsics.checkNotNull(responseBody);
         String responseDataJson = responseBody.string();
         AmountResponse amountResponse = new Gson().fromJson(responseDataJson, AmountResponse.class);
         amountResponse.sanitizeFields();

         Activity activity = step2Fragment.getActivity();
         if (activity != null) {
            Intrinsics.checkNotNull(activity);
            activity.runOnUiThread(new BackgroundTask(step2Fragment, amountResponse, 25));
         }
      } catch (Exception e) {
         // This catch neither prints nor logs the exception; the failure shows only through
         // DebtLoadTask.
         Activity activity = step2Fragment.getActivity();
         if (activity != null) {
            Intrinsics.checkNotNull(activity);
            activity.runOnUiThread(new DebtLoadTask(step2Fragment, 2));
         }
      }
   }

   /**
    * Main-thread step for action 25. On COMPLETED it fills a new step-three fragment from step
    * two's fields plus the returned amount and commission, then replaces the content frame with
    * it. Otherwise it shows the server message. There is no try block, so a failed null check
    * below throws out of run.
    */
   private void handlePayServiceResponse() {
      PayCajaSullanaStep2Fragment step2Fragment = (PayCajaSullanaStep2Fragment)target;
      AmountResponse amountResponse = (AmountResponse)argument;
      Intrinsics.checkNotNullParameter(step2Fragment, "this$0");
      Intrinsics.checkNotNullExpressionValue(amountResponse, "response");
      DialogHelper.instance.dismissLoading();

      if (Intrinsics.areEqual(amountResponse.getStatus(), "COMPLETED")) {
         DebtDetail selectedDebt;
         String dni = step2Fragment.dni;
         String creditNumber = step2Fragment.creditNumber;
         String clientName = step2Fragment.clientName;
         String amount = amountResponse.getAmount();
         Intrinsics.checkNotNullExpressionValue(amount, "response.amount");
         String commission = amountResponse.getCommission();
         Intrinsics.checkNotNullExpressionValue(commission, "response.commission");
         String extraData = step2Fragment.extraData;
         ServiceDetail serviceSelected = step2Fragment.serviceSelected;
         if (serviceSelected != null) {
            String type = serviceSelected.getType();
            Intrinsics.checkNotNullExpressionValue(type, "serviceSelected.type");
            // Locale.ROOT keeps the case folding independent of the device language: ONLINE,
            // Online and online all become online.
            String lowerCase = type.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
            // An online service with partial payment carries no selected debt. Every other
            // combination requires currentDebt and throws if it was never set.
            if (Intrinsics.areEqual(lowerCase, "online") && serviceSelected.isPartialPayment()) {
               selectedDebt = null;
            } else {
               selectedDebt = step2Fragment.currentDebt;
               if (selectedDebt == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("currentDebt");
                  throw null;
               }
            }
            String nombreCredito = step2Fragment.nombreCredito;

            // These checks throw if any of the step-two strings is null, before the step-three
            // fragment is created.
            Intrinsics.checkNotNullParameter(dni, "dni");
            Intrinsics.checkNotNullParameter(creditNumber, "creditNumber");
            Intrinsics.checkNotNullParameter(clientName, "clientName");
            Intrinsics.checkNotNullParameter(extraData, "extraData");
            Intrinsics.checkNotNullParameter(nombreCredito, "nombreCredito");

            PayCajaSullanaStep3Fragment step3Fragment = new PayCajaSullanaStep3Fragment();
            step3Fragment.dni = dni;
            // The same DNI is stored in both dni and clientDni of the new fragment.
            step3Fragment.clientDni = dni;
            step3Fragment.creditNumber = creditNumber;
            step3Fragment.clientName = clientName;
            step3Fragment.amount = amount;
            step3Fragment.commission = commission;
            step3Fragment.extraData = extraData;

            step3Fragment.serviceSelected = serviceSelected;
            step3Fragment.currentDebt = selectedDebt;
            step3Fragment.creditType = nombreCredito;

            FragmentActivity activity = step2Fragment.getActivity();
            if (activity != null) {
               FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
               if (supportFragmentManager != null) {
                  FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                  fragmentTransaction.replace(R.id.content_frame, step3Fragment);
                  fragmentTransaction.addToBackStack(null);
                  fragmentTransaction.commit();
               }
            }
         } else {
            // A null serviceSelected reaches this branch and throws, so a COMPLETED reply cannot
            // move on without a selected service.
            Intrinsics.throwUninitializedPropertyAccessException("serviceSelected");
            throw null;
         }
      } else {
         DialogHelper.instance.showMessage(step2Fragment.getContext(), amountResponse.getMessage());
      }
   }

   /**
    * Runs the step-three payment: the full payment field set goes to payServiceURL with Basic
    * credentials made from the phone and the PIN argument. The OperationResult then goes to
    * ServiceCallTask with code 18. Any failure, including a null serviceSelected, posts
    * RequestStepTask with code 28.
    */
   private void executePayment()  {
      PayCajaSullanaStep3Fragment step3Fragment = (PayCajaSullanaStep3Fragment)target;
      String pin = (String)argument;
      Intrinsics.checkNotNullParameter(step3Fragment, "this$0");
      Intrinsics.checkNotNullParameter(pin, "$pin");
      try {
         DebtDetail currentDebt = step3Fragment.currentDebt;
         String transactionIdWithCode;
         ServiceDetail serviceDetail;
         // No current debt gives an empty idTransaccionPDP. Otherwise it is the debt's transaction
         // id followed by the collector, the same rule as in consultService.
         if (currentDebt == null) {
            transactionIdWithCode = "";
         } else {
            StringBuilder idBuilder = new StringBuilder();
            DebtDetail debt = step3Fragment.currentDebt;
            Intrinsics.checkNotNull(debt);
            StringBuilder idWithTransaction = idBuilder.append(debt.getTransactionId());
            serviceDetail = step3Fragment.serviceSelected;
            if (serviceDetail == null) {
               Intrinsics.throwUninitializedPropertyAccessException("serviceSelected");
               throw null;
            }
            transactionIdWithCode = idWithTransaction.append(serviceDetail.getCollector()).toString();
         }
         HashMap<Object, Object> parameters = new HashMap<>();
         DeviceInfo deviceInfo = DeviceInfo.instance;
         parameters.put("traza_app", deviceInfo.toEncodedJson());
         DialogHelper dh = DialogHelper.instance;
         serviceDetail = step3Fragment.serviceSelected;
         if (serviceDetail == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serviceSelected");
            throw null;
         }
         parameters.put("idServicio", dh.codi(serviceDetail.getServiceId()));
         parameters.put("idTransaccionPDP", DialogHelper.instance.codi(transactionIdWithCode));
         // param_ordinal comes from the fragment's paramOrdinal field, and param_valor is the DNI
         // the fragment holds.
         parameters.put("param_ordinal", DialogHelper.instance.codi(step3Fragment.paramOrdinal));
         parameters.put("param_valor", DialogHelper.instance.codi(step3Fragment.dni));
         parameters.put("operador", DialogHelper.instance.codi(deviceInfo.phoneNumber));
         dh = DialogHelper.instance;
         serviceDetail = step3Fragment.serviceSelected;
         if (serviceDetail == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serviceSelected");
            throw null;
         }
         parameters.put("idProducto", dh.codi(serviceDetail.getProductId()));
         dh = DialogHelper.instance;
         serviceDetail = step3Fragment.serviceSelected;
         if (serviceDetail == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serviceSelected");
            throw null;
         }
         parameters.put("recaudador", dh.codi(serviceDetail.getCollector()));
         dh = DialogHelper.instance;
         serviceDetail = step3Fragment.serviceSelected;
         if (serviceDetail == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serviceSelected");
            throw null;
         }
         parameters.put("empresa", dh.codi(serviceDetail.getCompany()));
         dh = DialogHelper.instance;
         serviceDetail = step3Fragment.serviceSelected;
         if (serviceDetail == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serviceSelected");
            throw null;
         }
         parameters.put("servicio", dh.codi(serviceDetail.getService()));
         parameters.put("monto", DialogHelper.instance.codi(step3Fragment.amount));
         dh = DialogHelper.instance;
         serviceDetail = step3Fragment.serviceSelected;
         if (serviceDetail == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serviceSelected");
            throw null;
         }
         parameters.put("pago_parcial", dh.codi(serviceDetail.partialPayment));
         dh = DialogHelper.instance;
         serviceDetail = step3Fragment.serviceSelected;
         if (serviceDetail == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serviceSelected");
            throw null;
         }
         parameters.put("tipo_servicio", dh.codi(serviceDetail.getType()));
         dh = DialogHelper.instance;
         serviceDetail = step3Fragment.serviceSelected;
         if (serviceDetail == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serviceSelected");
            throw null;
         }
         parameters.put("tipo_trx", dh.codi(serviceDetail.getTransactionType()));
         dh = DialogHelper.instance;
         serviceDetail = step3Fragment.serviceSelected;
         if (serviceDetail == null) {
            Intrinsics.throwUninitializedPropertyAccessException("serviceSelected");
            throw null;
         }
         parameters.put("subtipo_servicio", dh.codi(serviceDetail.getSubtype()));
         parameters.put("datos_adicionales", DialogHelper.instance.codi(step3Fragment.extraData));
         String jsonBody = step3Fragment.config.toJson(parameters);
         MediaType mediaType = MediaType.parse("application/json");
         Intrinsics.checkNotNullExpressionValue(jsonBody, "parametersJson");
         Charset charset = Charsets.UTF_8;
         if (mediaType != null) {
            charset = null;
            try {
               String mediaCharset = mediaType.parameter("charset");
               if (mediaCharset != null) charset = Charset.forName(mediaCharset);
            } catch (IllegalArgumentException ignored) {}
            if (charset == null) {
               charset = Charsets.UTF_8;
               StringBuilder sb = new StringBuilder();
               sb.append(mediaType).append("; charset=utf-8");
               mediaType = MediaType.parse(sb.toString());
            }
         }
         byte[] bytes = jsonBody.getBytes(charset);
         Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
         int length = bytes.length;
         Util.checkOffsetAndCount(bytes.length, 0, length);
         RequestBody requestBody = RequestBody.create(bytes, mediaType, 0, length);
         Request.Builder requestBuilder = new Request.Builder();
         String payServiceUrl = ApiConfig.instance.payServiceURL();
         Intrinsics.checkNotNullExpressionValue(payServiceUrl, "instance.payServiceURL()");
         requestBuilder.url(payServiceUrl);
         StringBuilder methodBuilder2 = new StringBuilder();
         methodBuilder2.append("POST");
         requestBuilder.method(methodBuilder2.toString(), requestBody);
         methodBuilder2 = new StringBuilder();
         methodBuilder2.append("Content-Type");
         String contentTypeKey = methodBuilder2.toString();
         StringBuilder contentTypeValue2 = new StringBuilder();
         contentTypeValue2.append("application/json");
         requestBuilder.addHeader(contentTypeKey, contentTypeValue2.toString());
         methodBuilder2 = new StringBuilder();
         methodBuilder2.append("x-api-key");
         contentTypeKey = ApiConfig.instance.APIKEY;
         Intrinsics.checkNotNullExpressionValue(contentTypeKey, "instance.APIKEY");
         requestBuilder.addHeader(methodBuilder2.toString(), contentTypeKey);
         methodBuilder2 = new StringBuilder();
         methodBuilder2.append("Authorization");
         contentTypeKey = methodBuilder2.toString();
         contentTypeValue2 = new StringBuilder();
         contentTypeValue2.append("Basic ").append(DialogHelper.instance.codi(deviceInfo.phoneNumber + ":" + pin));
         requestBuilder.addHeader(contentTypeKey, contentTypeValue2.toString());
         Request request = requestBuilder.build();
         OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
         TimeUnit timeUnit = TimeUnit.SECONDS;
         clientBuilder.connectTimeout(30L, timeUnit);
         clientBuilder.readTimeout(60L, timeUnit);
         clientBuilder.writeTimeout(60L, timeUnit);
         OkHttpClient httpClient = new OkHttpClient(clientBuilder);
         RealCall httpCall = (RealCall)httpClient.newCall(request);
         Response serverResponse = httpCall.execute();

         ResponseBody responseBody = serverResponse.body();
         Intrinsics.checkNotNull(responseBody);
         String responseDataJson = responseBody.string();
         OperationResult operationResponse = new Gson().fromJson(responseDataJson, OperationResult.class);
         operationResponse.sanitizeFields();

         Activity activity = step3Fragment.getActivity();
         if (activity != null) {
            Intrinsics.checkNotNull(activity);
            activity.runOnUiThread(new ServiceCallTask(step3Fragment, operationResponse, 18));
         }
      } catch (Exception e) {
         Activity activity = step3Fragment.getActivity();
         if (activity != null) {
            Intrinsics.checkNotNull(activity);
            activity.runOnUiThread(new RequestStepTask(step3Fragment, 28));
         }
      }
   }

   /**
    * Sends id_pdp from QrPaymentFragment's QR data and the reference argument to
    * consultReferenceURL, with only the Content-Type and x-api-key headers. Failures post
    * PaymentErrorRunnable with code 0.
    */
   private void requestPaymentReference() {
      QrPaymentFragment qrPaymentFragment = (QrPaymentFragment)target;
      String reference = (String)argument;
      Objects.requireNonNull(qrPaymentFragment);
      try {
         HashMap<Object, Object> parameters = new HashMap<>();
         parameters.put("traza_app", DeviceInfo.instance.toEncodedJson());
         // A null qrData throws NullPointerException inside the try and posts
         // PaymentErrorRunnable.
         parameters.put("id_pdp", qrPaymentFragment.dialogs.codi(qrPaymentFragment.qrData.getPdpId()));
         parameters.put("referencia", qrPaymentFragment.dialogs.codi(reference));

         String jsonBody = (new JSONObject(parameters)).toString();
         OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
         TimeUnit timeUnit = TimeUnit.SECONDS;
         clientBuilder.connectTimeout(30L, timeUnit);
         clientBuilder.readTimeout(60L, timeUnit);
         clientBuilder.writeTimeout(60L, timeUnit);
         OkHttpClient httpClient = new OkHttpClient(clientBuilder);
         RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonBody);
         Request.Builder requestBuilder = new Request.Builder();
         requestBuilder.url(ApiConfig.instance.consultReferenceURL());
         StringBuilder methodBuilder = new StringBuilder();
         methodBuilder.append("POST");
         requestBuilder.method(methodBuilder.toString(), requestBody);
         methodBuilder = new StringBuilder();
         methodBuilder.append("Content-Type");
         String contentTypeKey = methodBuilder.toString();
         StringBuilder contentTypeValue = new StringBuilder();
         contentTypeValue.append("application/json");
         requestBuilder.addHeader(contentTypeKey, contentTypeValue.toString());
         methodBuilder = new StringBuilder();
         methodBuilder.append("x-api-key");
         contentTypeKey = ApiConfig.instance.APIKEY;
         requestBuilder.addHeader(methodBuilder.toString(), contentTypeKey);

         Request request = requestBuilder.build();
         RealCall httpCall = (RealCall)httpClient.newCall(request);
         Response serverResponse = httpCall.execute();

         String responseDataJson = serverResponse.body().string();
         PaymentData paymentData = new Gson().fromJson(responseDataJson, PaymentData.class);
         paymentData.sanitizeFields();

         if (qrPaymentFragment.getActivity() != null) {
            // ShowResultRunnable receives the parsed data together with the reference the caller
            // passed in, with code 0.
            qrPaymentFragment.getActivity().runOnUiThread(new ShowResultRunnable(qrPaymentFragment, paymentData, reference, 0));
         }
      } catch (Exception e) {
         e.printStackTrace();
         if (qrPaymentFragment.getActivity() != null) {
            qrPaymentFragment.getActivity().runOnUiThread(new PaymentErrorRunnable(qrPaymentFragment, 0));
         }
      }
   }

   /**
    * Sends id_pdp and the reference of StaticQrFragment's current payment to payReferenceURL,
    * authorized with the phone plus the PIN argument. The PaymentResult goes to PaymentResultTask
    * with code 1, and failures go to PaymentErrorTask with code 1.
    */
   private void consultPaymentReference() {
      StaticQrFragment staticQrFragment = (StaticQrFragment)target;
      String pin = (String)argument;
      Objects.requireNonNull(staticQrFragment);
      try {
         HashMap<Object, Object> parameters = new HashMap<>();
         DeviceInfo deviceInfo = DeviceInfo.instance;
         parameters.put("traza_app", deviceInfo.toEncodedJson());
         parameters.put("id_pdp", staticQrFragment.dialogs.codi(staticQrFragment.paymentId));
         parameters.put("referencia", staticQrFragment.dialogs.codi(staticQrFragment.payment.getReference()));
         String jsonBody = (new JSONObject(parameters)).toString();
         OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
         TimeUnit timeUnit = TimeUnit.SECONDS;
         clientBuilder.connectTimeout(30L, timeUnit)
                 .readTimeout(60L, timeUnit)
                 .writeTimeout(60L, timeUnit);
         OkHttpClient httpClient = new OkHttpClient(clientBuilder);
         RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonBody);
         Request.Builder requestBuilder = new Request.Builder();
         requestBuilder.url(ApiConfig.instance.payReferenceURL());
         StringBuilder methodBuilder = new StringBuilder();
         methodBuilder.append("POST");
         requestBuilder.method(methodBuilder.toString(), requestBody);
         methodBuilder = new StringBuilder();
         methodBuilder.append("Content-Type");
         String contentTypeKey = methodBuilder.toString();
         StringBuilder contentTypeValue = new StringBuilder();
         contentTypeValue.append("application/json");
         requestBuilder.addHeader(contentTypeKey, contentTypeValue.toString());
         methodBuilder = new StringBuilder();
         methodBuilder.append("x-api-key");
         contentTypeKey = ApiConfig.instance.APIKEY;
         requestBuilder.addHeader(methodBuilder.toString(), contentTypeKey);
         methodBuilder = new StringBuilder();
         methodBuilder.append("Authorization");
         contentTypeKey = methodBuilder.toString();
         contentTypeValue = new StringBuilder();
         contentTypeValue.append("Basic ").append(staticQrFragment.dialogs.codi(deviceInfo.phoneNumber + ":" + pin));
         requestBuilder.addHeader(contentTypeKey, contentTypeValue.toString());
         Request request = requestBuilder.build();
         RealCall httpCall = (RealCall)httpClient.newCall(request);
         Response serverResponse = httpCall.execute();

         String responseDataJson = serverResponse.body().string();
         PaymentResult paymentResult = new Gson().fromJson(responseDataJson, PaymentResult.class);
         paymentResult.sanitizeFields();

         if (staticQrFragment.getActivity() != null) {
            staticQrFragment.getActivity().runOnUiThread(new PaymentResultTask(staticQrFragment, paymentResult, 1));
         }
      } catch (Exception e) {
         e.printStackTrace();
         if (staticQrFragment.getActivity() != null) {
            staticQrFragment.getActivity().runOnUiThread(new PaymentErrorTask(staticQrFragment, 1));
         }
      }
   }

   /**
    * Sends the old and new phone numbers, the operator code, the process id and the token argument
    * from ChangePhoneTokenFragment to an endpoint chosen by environment. Instead of Basic
    * credentials it uses INIT_APIKEY() and two token headers. Success posts ServiceCallTask with
    * code 28. This method is reached from run's default branch, so any unmapped action code ends
    * up here.
    */
   private void changeNumber() {
      ChangePhoneTokenFragment changePhoneTokenFragment = (ChangePhoneTokenFragment)target;
      String token = (String)argument;
      Intrinsics.checkNotNullParameter(changePhoneTokenFragment, "this$0");
      Intrinsics.checkNotNullParameter(token, "$token");
      try {
         HashMap<Object, Object> parameters = new HashMap<>();
         parameters.put("traza_app", DeviceInfo.instance.toEncodedJson());
         parameters.put("old_msisdn", DialogHelper.instance.codi(changePhoneTokenFragment.oldPhone));
         parameters.put("new_msisdn", DialogHelper.instance.codi(changePhoneTokenFragment.newPhone));
         parameters.put("operator_name", DialogHelper.instance.codi(changePhoneTokenFragment.operatorCode));
         parameters.put("process_identifier", DialogHelper.instance.codi(changePhoneTokenFragment.processId));
         parameters.put("token", DialogHelper.instance.codi(token));
         String jsonBody = changePhoneTokenFragment.config.toJson(parameters);
         MediaType mediaType = MediaType.parse("application/json");
         Intrinsics.checkNotNullExpressionValue(jsonBody, "parametersJson");
         Charset charset = Charsets.UTF_8;
         if (mediaType != null) {
            charset = null;
            try {
               String mediaCharset = mediaType.parameter("charset");
               if (mediaCharset != null) charset = Charset.forName(mediaCharset);
            } catch (IllegalArgumentException ignored) {}
            if (charset == null) {
               charset = Charsets.UTF_8;
               StringBuilder sb = new StringBuilder();
               sb.append(mediaType).append("; charset=utf-8");
               mediaType = MediaType.parse(sb.toString());
            }
         }
         byte[] bytes = jsonBody.getBytes(charset);
         Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
         int length = bytes.length;
         Util.checkOffsetAndCount(bytes.length, 0, length);
         RequestBody requestBody = RequestBody.create(bytes, mediaType, 0, length);
         Request.Builder requestBuilder = new Request.Builder();
         Objects.requireNonNull(ApiConfig.instance);
         // TEST selects one fixed address and every other environment selects the other. The
         // chosen address goes through onBaseUrl before it is set on the request.
         requestBuilder.url(ApiConfig.instance.onBaseUrl(Environment.current.equals(Environment.TEST) ? "https://staging.api.example/number-change/start"
                 : "https://api.example/number-change/start"));
         StringBuilder methodBuilder = new StringBuilder();
         methodBuilder.append("POST");
         requestBuilder.method(methodBuilder.toString(), requestBody);
         methodBuilder = new StringBuilder();
         methodBuilder.append("Content-Type");
         String contentTypeKey = methodBuilder.toString();
         StringBuilder contentTypeValue = new StringBuilder();
         contentTypeValue.append("application/json");
         requestBuilder.addHeader(contentTypeKey, contentTypeValue.toString());
         methodBuilder = new StringBuilder();
         methodBuilder.append("x-api-key");
         // INIT_APIKEY() supplies the x-api-key here, whereas the other requests in this class use
         // the APIKEY field.
         contentTypeKey = ApiConfig.instance.INIT_APIKEY();
         Intrinsics.checkNotNullExpressionValue(contentTypeKey, "instance.INIT_APIKEY()");
         requestBuilder.addHeader(methodBuilder.toString(), contentTypeKey);
         methodBuilder = new StringBuilder();
         methodBuilder.append("session-token");
         contentTypeKey = DialogHelper.instance.codi(changePhoneTokenFragment.questionCode);
         Intrinsics.checkNotNullExpressionValue(contentTypeKey, "instance.codi(this.sessionToken)");
         requestBuilder.addHeader(methodBuilder.toString(), contentTypeKey);
         methodBuilder = new StringBuilder();
         methodBuilder.append("operation-token");
         contentTypeKey = DialogHelper.instance.codi(changePhoneTokenFragment.sessionToken);
         Intrinsics.checkNotNullExpressionValue(contentTypeKey, "instance.codi(this.operatorToken)");
         requestBuilder.addHeader(methodBuilder.toString(), contentTypeKey);
         Request request = requestBuilder.build();
         OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
         TimeUnit timeUnit = TimeUnit.SECONDS;
         clientBuilder.connectTimeout(30L, timeUnit);
         clientBuilder.readTimeout(60L, timeUnit);
         clientBuilder.writeTimeout(60L, timeUnit);
         OkHttpClient httpClient = new OkHttpClient(clientBuilder);
         RealCall httpCall = (RealCall)httpClient.newCall(request);
         Response serverResponse = httpCall.execute();

         ResponseBody responseBody = serverResponse.body();
         Intrinsics.checkNotNull(responseBody);
         String responseDataJson = responseBody.string();
         BiometricResponse response = new Gson().fromJson(responseDataJson, BiometricResponse.class);
         response.sanitizeFields();

         Activity activity = changePhoneTokenFragment.getActivity();
         if (activity != null) {
            Intrinsics.checkNotNull(activity);
            activity.runOnUiThread(new ServiceCallTask(changePhoneTokenFragment, response, 28));
         }
      } catch (Exception e) {
         e.printStackTrace();
         Activity activity = changePhoneTokenFragment.getActivity();
         if (activity != null) {
            Intrinsics.checkNotNull(activity);
            // The fallback is app.payment.BackgroundTask, a different class with this simple name,
            // so it is written fully qualified.
            activity.runOnUiThread(new app.payment.BackgroundTask(changePhoneTokenFragment, 3));
         }
      }
   }

   /**
    * Dispatches on action. Cases 0, 2, 3 and 5, the helpers for 6, 8, 10, 11, 13, 17, 18, 20, 21,
    * 24, 26, 27 and 28, and the default make blocking network calls and must run on a worker
    * thread. Cases 1, 4, 7 and 19 and the helpers for 9, 12, 14, 15, 16, 22, 23 and 25 touch views
    * and fragment transactions and must run on the main thread.
    */
   @Override
   public final void run() {
      switch(this.action) {
      case 0: {
         // Sends origin phone, collector, amount, service type, payment code and subtype from the
         // PIN-entry fragment to payCodeURL, authorized with the phone and the PIN argument. The
         // raw Response and the OperationResult go to the result task with code 1, and failures go
         // to PaymentErrorTask2 with code 1.
         PinEntryFragment pinEntryFragment = (PinEntryFragment)this.target;
         String pin = (String)this.argument;
         Objects.requireNonNull(pinEntryFragment);
         try {
            HashMap<Object, Object> parameters = new HashMap<>();
            DeviceInfo deviceInfo = DeviceInfo.instance;
            parameters.put("traza_app", deviceInfo.toEncodedJson());
            parameters.put("origen", pinEntryFragment.dialogs.codi(deviceInfo.phoneNumber));
            parameters.put("recaudador", pinEntryFragment.dialogs.codi(pinEntryFragment.service.getCollector()));
            parameters.put("monto", pinEntryFragment.dialogs.codi(pinEntryFragment.amount));
            parameters.put("tipo_servicio", pinEntryFragment.dialogs.codi(pinEntryFragment.service.getType()));
            parameters.put("codigo_pago", pinEntryFragment.dialogs.codi(pinEntryFragment.paymentCode));
            parameters.put("subtipo", pinEntryFragment.dialogs.codi(pinEntryFragment.service.getSubtype()));
            String jsonBody = (new JSONObject(parameters)).toString();
            OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            clientBuilder.connectTimeout(30L, timeUnit);
            clientBuilder.readTimeout(60L, timeUnit);
            clientBuilder.writeTimeout(60L, timeUnit);
            OkHttpClient httpClient = new OkHttpClient(clientBuilder);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonBody);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(ApiConfig.instance.payCodeURL());
            StringBuilder methodBuilder = new StringBuilder();
            methodBuilder.append("POST");
            requestBuilder.method(methodBuilder.toString(), requestBody);
            methodBuilder = new StringBuilder();
            methodBuilder.append("Content-Type");
            String contentTypeKey = methodBuilder.toString();
            StringBuilder contentTypeValue = new StringBuilder();
            contentTypeValue.append("application/json");
            requestBuilder.addHeader(contentTypeKey, contentTypeValue.toString());
            methodBuilder = new StringBuilder();
            methodBuilder.append("x-api-key");
            contentTypeKey = ApiConfig.instance.APIKEY;
            requestBuilder.addHeader(methodBuilder.toString(), contentTypeKey);
            methodBuilder = new StringBuilder();
            methodBuilder.append("Authorization");
            contentTypeKey = methodBuilder.toString();
            contentTypeValue = new StringBuilder();
            contentTypeValue.append("Basic ").append(pinEntryFragment.dialogs.codi(deviceInfo.phoneNumber + ":" + pin));
            requestBuilder.addHeader(contentTypeKey, contentTypeValue.toString());
            Request request = requestBuilder.build();
            RealCall httpCall = (RealCall)httpClient.newCall(request);
            Response serverResponse = httpCall.execute();

            String responseDataJson = serverResponse.body().string();
            OperationResult operationResponse = new Gson().fromJson(responseDataJson, OperationResult.class);
            operationResponse.sanitizeFields();

            if (pinEntryFragment.getActivity() != null) {
               // Written fully qualified because app.payment.PaymentResultTask is imported under
               // the same simple name.
               pinEntryFragment.getActivity().runOnUiThread(new app.async.PaymentResultTask(pinEntryFragment, serverResponse, operationResponse, 1));
            }
         } catch (Exception e) {
            e.printStackTrace();
            if (pinEntryFragment.getActivity() != null) {
               pinEntryFragment.getActivity().runOnUiThread(new PaymentErrorTask2(pinEntryFragment, 1));
            }
         }
         break;
      }
      case 1: {
         // Main-thread step after a voucher send from the loan-payment fragment. The phone input
         // is cleared first. A status equal to the fixed encoded literal shows the success text,
         // and any other status shows the message after decode.
         LoanPaymentFragment loanPaymentFragment = (LoanPaymentFragment)this.target;
         JSONObject json = (JSONObject)this.argument;
         loanPaymentFragment.phoneInput.setText("");
         try {
            String message;
            if (json.getString("status").equals("Q09NUExFVEVE")) {
               message = "El comprobante se ha enviado correctamente.";
            } else {
               // getString throws JSONException when status or message is absent, which sends the
               // flow to the generic message in the catch.
               message = loanPaymentFragment.dialogHelper.decode(json.getString("message"));
            }

            loanPaymentFragment.dialogHelper.dismissLoading();
            loanPaymentFragment.dialogHelper.showMessage(loanPaymentFragment.getContext(), message);
         } catch (Exception e) {
            e.printStackTrace();
            loanPaymentFragment.dialogHelper.dismissLoading();
            loanPaymentFragment.dialogHelper.showMessage(loanPaymentFragment.getContext(), "Ocurrió un inconveniente durante el proceso");
         }
         break;
      }
      case 2: {
         // Queries a debt for the loan company fragment, built the same way as sendServicePayment,
         // including the minus-one spinner lookup of the ordinal. The DebtResponse goes to
         // ServiceCallTask with code 1 rather than to a result action of this class. Failures post
         // ErrorDismissRunnable with code 0.
         PayLoanCompanyFragment payLoanCompanyFragment = (PayLoanCompanyFragment)this.target;
         String paymentCode = (String)this.argument;
         Objects.requireNonNull(payLoanCompanyFragment);
         try {
            String paramType = payLoanCompanyFragment.selectedService.getParamOrdinals()[payLoanCompanyFragment.identifierSpinner.getSelectedItemPosition() - 1];
            HashMap<Object, Object> parameters = new HashMap<>();
            DeviceInfo deviceInfo = DeviceInfo.instance;
            parameters.put("traza_app", deviceInfo.toEncodedJson());
            parameters.put("idProducto", payLoanCompanyFragment.dialogs.codi(payLoanCompanyFragment.selectedService.getProductId()));
            parameters.put("recaudador", payLoanCompanyFragment.dialogs.codi(payLoanCompanyFragment.selectedService.getCollector()));
            parameters.put("idCliente", payLoanCompanyFragment.dialogs.codi(payLoanCompanyFragment.selectedService.getServiceId()));
            parameters.put("param_ordinal", payLoanCompanyFragment.dialogs.codi(paramType));
            parameters.put("param_valor", payLoanCompanyFragment.dialogs.codi(paymentCode));
            parameters.put("operador", payLoanCompanyFragment.dialogs.codi(deviceInfo.phoneNumber));
            parameters.put("tipo_servicio", payLoanCompanyFragment.dialogs.codi(payLoanCompanyFragment.selectedService.getType()));
            parameters.put("subtipo_servicio", payLoanCompanyFragment.dialogs.codi(payLoanCompanyFragment.selectedService.getSubtype()));
            parameters.put("pago_parcial", payLoanCompanyFragment.dialogs.codi(payLoanCompanyFragment.selectedService.partialPayment));
            String jsonBody = (new JSONObject(parameters)).toString();
            OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            clientBuilder.connectTimeout(30L, timeUnit);
            clientBuilder.readTimeout(60L, timeUnit);
            clientBuilder.writeTimeout(60L, timeUnit);
            OkHttpClient httpClient = new OkHttpClient(clientBuilder);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonBody);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(ApiConfig.instance.consultDebtURL());
            StringBuilder methodBuilder = new StringBuilder();
            methodBuilder.append("POST");
            requestBuilder.method(methodBuilder.toString(), requestBody);
            methodBuilder = new StringBuilder();
            methodBuilder.append("Content-Type");
            String contentTypeKey = methodBuilder.toString();
            StringBuilder contentTypeValue = new StringBuilder();
            contentTypeValue.append("application/json");
            requestBuilder.addHeader(contentTypeKey, contentTypeValue.toString());
            methodBuilder = new StringBuilder();
            methodBuilder.append("x-api-key");
            contentTypeKey = ApiConfig.instance.APIKEY;
            requestBuilder.addHeader(methodBuilder.toString(), contentTypeKey);
            methodBuilder = new StringBuilder();
            methodBuilder.append("Authorization");
            contentTypeKey = methodBuilder.toString();
            contentTypeValue = new StringBuilder();
            contentTypeValue.append("Basic ").append(deviceInfo.encodedCredentials());
            requestBuilder.addHeader(contentTypeKey, contentTypeValue.toString());
            Request request = requestBuilder.build();
            RealCall httpCall = (RealCall)httpClient.newCall(request);
            Response serverResponse = httpCall.execute();

            String responseDataJson = serverResponse.body().string();
            DebtResponse debtResponse = new Gson().fromJson(responseDataJson, DebtResponse.class);
            debtResponse.sanitizeFields();

            if (payLoanCompanyFragment.getActivity() != null) {
               payLoanCompanyFragment.getActivity().runOnUiThread(new ServiceCallTask(payLoanCompanyFragment, debtResponse, 1));
            }
         } catch (Exception e) {
            e.printStackTrace();
            if (payLoanCompanyFragment.getActivity() != null) {
               payLoanCompanyFragment.getActivity().runOnUiThread(new ErrorDismissRunnable(payLoanCompanyFragment, 0));
            }
         }
         break;
      }
      case 3: {
         // Queries by the RUC string held in argument for the start fragment held in target,
         // sending only the Content-Type and x-api-key headers. Failures post ActionRunnable with
         // code 1 and are not printed or logged.
         String ruc = (String)this.argument;
         PagaSunatRusInicioFragment pagaSunatRusInicioFragment = (PagaSunatRusInicioFragment)this.target;
         Intrinsics.checkNotNullParameter(ruc, "$ruc");
         Intrinsics.checkNotNullParameter(pagaSunatRusInicioFragment, "this$0");
         try {
            HashMap<Object, Object> parameters = new HashMap<>();
            parameters.put("traza_app", DeviceInfo.instance.toEncodedJson());
            String encodedRuc = DialogHelper.instance.codi(ruc);
            Intrinsics.checkNotNullExpressionValue(encodedRuc, "instance.codi(ruc)");
            parameters.put("ruc", encodedRuc);
            String jsonBody = new Gson().toJson(parameters);
            OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            clientBuilder.connectTimeout(30L, timeUnit);
            clientBuilder.readTimeout(60L, timeUnit);
            clientBuilder.writeTimeout(60L, timeUnit);
            OkHttpClient httpClient = new OkHttpClient(clientBuilder);
            MediaType mediaType = MediaType.parse("application/json");
            Intrinsics.checkNotNullExpressionValue(jsonBody, "parametersToJson");
            Charset charset = Charsets.UTF_8;
            if (mediaType != null) {
               charset = null;
               try {
                  String mediaCharset = mediaType.parameter("charset");
                  if (mediaCharset != null) charset = Charset.forName(mediaCharset);
               } catch (IllegalArgumentException ignored) {}
               if (charset == null) {
                  charset = Charsets.UTF_8;
                  StringBuilder sb = new StringBuilder();
                  sb.append(mediaType).append("; charset=utf-8");
                  mediaType = MediaType.parse(sb.toString());
               }
            }
            byte[] bytes = jsonBody.getBytes(charset);
            Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
            int length = bytes.length;
            Util.checkOffsetAndCount(bytes.length, 0, length);
            RequestBody requestBody = RequestBody.create(bytes, mediaType, 0, length);
            Request.Builder requestBuilder = new Request.Builder();
            String rucRusUrl = ApiConfig.instance.consultarRucRus();
            Intrinsics.checkNotNullExpressionValue(rucRusUrl, "instance.consultarRucRus()");
            requestBuilder.url(rucRusUrl);
            StringBuilder methodBuilder = new StringBuilder();
            methodBuilder.append("POST");
            requestBuilder.method(methodBuilder.toString(), requestBody);
            methodBuilder = new StringBuilder();
            methodBuilder.append("Content-Type");
            String contentTypeKey = methodBuilder.toString();
            StringBuilder contentTypeValue = new StringBuilder();
            contentTypeValue.append("application/json");
            requestBuilder.addHeader(contentTypeKey, contentTypeValue.toString());
            methodBuilder = new StringBuilder();
            methodBuilder.append("x-api-key");
            contentTypeKey = ApiConfig.instance.APIKEY;
            Intrinsics.checkNotNullExpressionValue(contentTypeKey, "instance.APIKEY");
            requestBuilder.addHeader(methodBuilder.toString(), contentTypeKey);

            Request request = requestBuilder.build();
            RealCall httpCall = (RealCall)httpClient.newCall(request);
            Response serverResponse = httpCall.execute();

            ResponseBody responseBody = serverResponse.body();
            Intrinsics.checkNotNull(responseBody);
            String responseDataJson = responseBody.string();
            StatusResponse rucResponse = new Gson().fromJson(responseDataJson, StatusResponse.class);
            rucResponse.sanitizeFields();

            Activity activity = pagaSunatRusInicioFragment.getActivity();
            // app.tasks.BackgroundTask is another class with this simple name. It receives both
            // the parsed response and the original RUC string, with code 7.
            if (activity != null) activity.runOnUiThread(new app.tasks.BackgroundTask(pagaSunatRusInicioFragment, rucResponse, ruc, 7));
         } catch (Exception e) {
            Activity activity = pagaSunatRusInicioFragment.getActivity();
            if (activity != null) activity.runOnUiThread(new ActionRunnable(pagaSunatRusInicioFragment, 1));
         }
         break;
      }
      case 4: {
         // Main-thread step for a PeriodResponse. Unlike most branches it accepts a null response,
         // which counts as not completed.
         PagaSunatRusInicioFragment pagaSunatRusInicioFragment = (PagaSunatRusInicioFragment)this.target;
         PeriodResponse periodResponse = (PeriodResponse)this.argument;
         Intrinsics.checkNotNullParameter(pagaSunatRusInicioFragment, "this$0");
         String status = periodResponse != null ? periodResponse.getStatus() : null;
         Objects.requireNonNull(DialogHelper.instance);
         // StringsKt.equals with false compares case-sensitively and returns false for a null
         // status instead of throwing.
         if (StringsKt.equals(status, "COMPLETED", false)) {
            DialogHelper.instance.dismissLoading();
            String responsePeriodo;
            if (periodResponse != null) {
               responsePeriodo = periodResponse.getPeriodo();
            } else {
               responsePeriodo = null;
            }
            // The raw period stays in responsePeriodo, and case 5 sends it later as periodo. The
            // periodo field holds the display form, converted from the MMyyyy pattern to MM-yyyy.
            pagaSunatRusInicioFragment.responsePeriodo = responsePeriodo;
            DialogHelper dh = DialogHelper.instance;
            String mmyyyy = "MMyyyy";
            pagaSunatRusInicioFragment.periodo = dh.convertDate(mmyyyy, "MM-yyyy", responsePeriodo);
            TextView textPeriodo = pagaSunatRusInicioFragment.textPeriodo;
            // If textPeriodo is null this throws UninitializedPropertyAccessException out of run,
            // after both period fields have already been set.
            if (textPeriodo == null) {
               Intrinsics.throwUninitializedPropertyAccessException("textPeriodo");
               throw null;
            }
            textPeriodo.setText("Período de pago: " + pagaSunatRusInicioFragment.periodo);
         } else {
            DialogHelper.instance.dismissLoading();
            DialogHelper dialogHelper = DialogHelper.instance;
            Context context = pagaSunatRusInicioFragment.getContext();
            StringBuilder sb = new StringBuilder();
            // Appending to an empty string turns a null message, or a null response, into the
            // four-letter text null in the dialog.
            sb.append("").append(periodResponse != null ? periodResponse.getMessage() : null);
            String message = sb.toString();
            dialogHelper.showDialog(context, message, "", "", null, false);
         }
         break;
      }
      case 5: {
         // Sends origin phone, RUC, the three amount texts held by the PIN fragment and the stored
         // responsePeriodo to payRusURL, with phone-and-PIN credentials. The TransactionResponse
         // goes to ServiceCallTask with code 2, and failures post RequestStepTask with code 20.
         PagaSunatRusPinFragment pagaSunatRusPinFragment = (PagaSunatRusPinFragment)this.target;
         String inputPin = (String)this.argument;
         Intrinsics.checkNotNullParameter(pagaSunatRusPinFragment, "this$0");
         Intrinsics.checkNotNullParameter(inputPin, "$inputPin");
         try {
            HashMap<Object, Object> parameters = new HashMap<>();
            DeviceInfo deviceInfo = DeviceInfo.instance;
            parameters.put("traza_app", deviceInfo.toEncodedJson());
            String encodedOrigen = DialogHelper.instance.codi(deviceInfo.phoneNumber);
            Intrinsics.checkNotNullExpressionValue(encodedOrigen, "instance.codi(BimSession.instance.phone)");
            parameters.put("origen", encodedOrigen);
            String encodedRuc = DialogHelper.instance.codi(pagaSunatRusPinFragment.numRuc);
            Intrinsics.checkNotNullExpressionValue(encodedRuc, "instance.codi(this.ruc)");
            parameters.put("ruc", encodedRuc);
            String encodedCompras = DialogHelper.instance.codi(pagaSunatRusPinFragment.firstText);
            Intrinsics.checkNotNullExpressionValue(encodedCompras, "instance.codi(this.amountCompra)");
            parameters.put("compras", encodedCompras);
            String encodedVentas = DialogHelper.instance.codi(pagaSunatRusPinFragment.secondText);
            Intrinsics.checkNotNullExpressionValue(encodedVentas, "instance.codi(this.amountVenta)");
            parameters.put("ventas", encodedVentas);
            String encodedDetraccion = DialogHelper.instance.codi(pagaSunatRusPinFragment.thirdText);
            Intrinsics.checkNotNullExpressionValue(encodedDetraccion, "instance.codi(this.amountDestraccion)");
            parameters.put("detraccion", encodedDetraccion);
            // responsePeriodo is the value stored by case 4. If codi returns null for it, the
            // check below throws and the error task is posted.
            String encodedPeriodo = DialogHelper.instance.codi(pagaSunatRusPinFragment.responsePeriodo);
            Intrinsics.checkNotNullExpressionValue(encodedPeriodo, "instance.codi(this.responsePeriodo)");
            parameters.put("periodo", encodedPeriodo);
            String jsonBody = new Gson().toJson(parameters);

            OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
            TimeUnit timeUnit = TimeUnit.SECONDS;
            clientBuilder.connectTimeout(30L, timeUnit);
            clientBuilder.readTimeout(60L, timeUnit);
            clientBuilder.writeTimeout(60L, timeUnit);
            OkHttpClient httpClient = new OkHttpClient(clientBuilder);
            MediaType mediaType = MediaType.parse("application/json");
            Intrinsics.checkNotNullExpressionValue(jsonBody, "parametersToJson");
            Charset charset = Charsets.UTF_8;
            // Same charset fallback as the other byte-encoding branches, with the null assignment
            // moved inside the try. application/json still ends as application/json; charset=utf-8
            // with UTF-8 bytes.
            if (mediaType != null) {
               try {
                  String mediaCharset = mediaType.parameter("charset");
                  if (mediaCharset != null) charset = Charset.forName(mediaCharset);
                  else charset = null;
               } catch (IllegalArgumentException ignored) { charset = null; }
               if (charset == null) {
                  charset = Charsets.UTF_8;
                  StringBuilder sb = new StringBuilder();
                  sb.append(mediaType).append("; charset=utf-8");
                  mediaType = MediaType.parse(sb.toString());
               }
            }
            byte[] bytes = jsonBody.getBytes(charset);
            Intrinsics.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
            int length = bytes.length;
            Util.checkOffsetAndCount(bytes.length, 0, length);
            RequestBody requestBody = RequestBody.create(bytes, mediaType, 0, length);
            Request.Builder requestBuilder = new Request.Builder();
            String payRusUrl = ApiConfig.instance.payRusURL();
            Intrinsics.checkNotNullExpressionValue(payRusUrl, "instance.payRusURL()");
            requestBuilder.url(payRusUrl);
            StringBuilder methodBuilder = new StringBuilder();
            methodBuilder.append("POST");
            requestBuilder.method(methodBuilder.toString(), requestBody);
            methodBuilder = new StringBuilder();
            methodBuilder.append("Content-Type");
            String contentTypeKey = methodBuilder.toString();
            StringBuilder contentTypeValue = new StringBuilder();
            contentTypeValue.append("application/json");
            requestBuilder.addHeader(contentTypeKey, contentTypeValue.toString());
            methodBuilder = new StringBuilder();
            methodBuilder.append("x-api-key");
            contentTypeKey = ApiConfig.instance.APIKEY;
            Intrinsics.checkNotNullExpressionValue(contentTypeKey, "instance.APIKEY");
            requestBuilder.addHeader(methodBuilder.toString(), contentTypeKey);
            methodBuilder = new StringBuilder();
            methodBuilder.append("Authorization");
            contentTypeKey = methodBuilder.toString();
            contentTypeValue = new StringBuilder();
            contentTypeValue.append("Basic ").append(DialogHelper.instance.codi(deviceInfo.phoneNumber + ":" + inputPin));
            requestBuilder.addHeader(contentTypeKey, contentTypeValue.toString());
            Request request = requestBuilder.build();
            RealCall httpCall = (RealCall)httpClient.newCall(request);
            Response serverResponse = httpCall.execute();

            ResponseBody responseBody = serverResponse.body();
            Intrinsics.checkNotNull(responseBody);
            String responseDataJson = responseBody.string();
            TransactionResponse transactionResponse = new Gson().fromJson(responseDataJson, TransactionResponse.class);
            transactionResponse.sanitizeFields();

            Activity activity = pagaSunatRusPinFragment.getActivity();
            if (activity != null) activity.runOnUiThread(new ServiceCallTask(pagaSunatRusPinFragment, transactionResponse, 2));
         } catch (Exception e) {
            Activity activity = pagaSunatRusPinFragment.getActivity();
            if (activity != null) activity.runOnUiThread(new RequestStepTask(pagaSunatRusPinFragment, 20));
         }
         break;
      }
      case 6:
         sendPhoneTransfer();
         break;
      case 7: {
         // Main-thread step for an AmountResponse from ServiceDebtFragment. On COMPLETED it opens
         // PaymentPinFragment with the returned amount and commission. Otherwise it shows the
         // message as an error. There is no try block, so a null status throws out of run.
         ServiceDebtFragment serviceDebtFragment = (ServiceDebtFragment)this.target;
         AmountResponse amountResponse = (AmountResponse)this.argument;
         Objects.requireNonNull(serviceDebtFragment);
         if (amountResponse.getStatus().equals("COMPLETED")) {
            serviceDebtFragment.dialogHelper.dismissLoading();
            // An online service with partial payment clears selectedDebt on the fragment itself,
            // so the PIN screen receives null for the debt.
            if (serviceDebtFragment.service.getType().toLowerCase().equals("online") && serviceDebtFragment.service.isPartialPayment()) {
               serviceDebtFragment.selectedDebt = null;
            }

            // The two constructor calls differ only in their last argument: sourceMode FAVORITOS
            // passes that literal, and any other mode passes paymentInfo.
            PaymentPinFragment paymentPinFragment = serviceDebtFragment.sourceMode.equals("FAVORITOS") ? new PaymentPinFragment(amountResponse.getAmount(), amountResponse.getCommission(), serviceDebtFragment.serviceId, serviceDebtFragment.serviceName, serviceDebtFragment.customerCode, serviceDebtFragment.period, serviceDebtFragment.service, serviceDebtFragment.selectedDebt, "FAVORITOS") : new PaymentPinFragment(amountResponse.getAmount(), amountResponse.getCommission(), serviceDebtFragment.serviceId, serviceDebtFragment.serviceName, serviceDebtFragment.customerCode, serviceDebtFragment.period, serviceDebtFragment.service, serviceDebtFragment.selectedDebt, serviceDebtFragment.paymentInfo);
            FragmentManager fragmentManager = serviceDebtFragment.getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, paymentPinFragment);
            fragmentTransaction.addToBackStack(null);
            // commitAllowingStateLoss goes through even after the activity has saved its state,
            // where commit would throw. The replacement can then be lost if the activity is later
            // restored.
            fragmentTransaction.commitAllowingStateLoss();
         } else {
            serviceDebtFragment.dialogHelper.dismissLoading();
            serviceDebtFragment.dialogHelper.showErrorMessage(serviceDebtFragment.getContext(), amountResponse.getMessage());
         }
         break;
      }
      case 8:
         this.sendServicePayment();
         break;
      case 9:
         this.handlePaymentResult();
         break;
      case 10:
         this.requestServicePayment();
         break;
      case 11:
         this.requestFavoritePayment();
         break;
      case 12:
         this.handleTransactionStatus();
         break;
      case 13:
         this.requestMobileRecharge();
         break;
      case 14:
         this.handleRechargeResult();
         break;
      case 15:
         this.handleTimeoutResult();
         break;
      case 16:
         this.showVoucherResult();
         break;
      case 17:
         this.fetchDebtInfo();
         break;
      case 18:
         this.sendPaymentDetails();
         break;
      case 19: {
         // Main-thread step for an AmountResponse from PaymentSummaryFragment. COMPLETED opens
         // CreditsListFragment with the summary's fields plus the returned amount and commission,
         // and any other status shows the message. There is no try block, so a null status or a
         // detached fragment throws out of run.
         PaymentSummaryFragment paymentSummaryFragment = (PaymentSummaryFragment)this.target;
         AmountResponse amountResponse = (AmountResponse)this.argument;
         Objects.requireNonNull(paymentSummaryFragment);
         if (amountResponse.getStatus().equals("COMPLETED")) {
            paymentSummaryFragment.progressDialog.dismissLoading();
            CreditsListFragment creditsListFragment = new CreditsListFragment(paymentSummaryFragment.userName, paymentSummaryFragment.clientName, amountResponse.getAmount(), amountResponse.getCommission(), paymentSummaryFragment.serviceName, paymentSummaryFragment.dniNumber, paymentSummaryFragment.creditNumber, paymentSummaryFragment.phoneNumber, paymentSummaryFragment.user, paymentSummaryFragment.receiptData, paymentSummaryFragment.paymentDescription);
            FragmentManager fragmentManager = paymentSummaryFragment.getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, creditsListFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
         } else {
            paymentSummaryFragment.progressDialog.dismissLoading();
            paymentSummaryFragment.progressDialog.showMessage(paymentSummaryFragment.getContext(), amountResponse.getMessage());
         }
         break;
      }
      case 20:
         this.consultService();
         break;
      case 21:
         this.consultCreditByDni();
         break;
      case 22:
         this.handleDebtResponse();
         break;
      case 23:
         this.showAccountType();
         break;
      case 24:
         this.consultPayService();
         break;
      case 25:
         this.handlePayServiceResponse();
         break;
      case 26:
         this.executePayment();
         break;
      case 27:
         this.requestPaymentReference();
         break;
      case 28:
         this.consultPaymentReference();
         break;
      // Any action outside 0 to 28, negatives included, lands here. An unknown code raises no
      // separate error; it runs the phone-change request.
      default:
         this.changeNumber();
      }

   }

   /**
    * Works like the other constructor with the first two parameters in reverse order: the String
    * goes to argument and the Fragment to target. When a call passes a String and then a Fragment,
    * Java picks this overload as the more specific one, so the String is not stored as the target.
    */
   public BackgroundTask(String argument, Fragment target, int action) {
      this.action = action;
      this.argument = argument;
      this.target = target;
   }
}
