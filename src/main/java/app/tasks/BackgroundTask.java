/*
 * Runs one of many unrelated jobs, chosen in run() by the integer type, with owner, data and extra
 * as untyped slots that each branch casts to its own classes. Several types make a blocking OkHttp
 * POST whose JSON body is built from a map holding traza_app from DeviceInfo plus encoded fields,
 * sent with an x-api-key header from ApiConfig; they then post a result or error Runnable to the
 * UI thread. The other types apply an already received response to a screen by updating views,
 * showing DialogHelper dialogs or replacing fragments. Type 15 can start a new thread running
 * another BackgroundTask of type 16, which continues the startup flow with a QR login.
 */
package app.tasks;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.account.UpdateAddressFragment;
import app.accountswitch.FaceCaptureFragment;
import app.accountswitch.SubmitAccountChangeTask;
import app.activation.PasswordFragment;
import app.activation.ResultHandlerTask;
import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.Response;
import app.core.AesCrypto;
import app.core.ConfigHolder;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.device.change.ApiTask;
import app.lormenex.DniStepOneFragment;
import app.lormenex.TransferErrorTask;
import app.lormenex.TransferResultTask;
import app.entities.StatusResponse;
import app.issuer.ChangeIssuerFragment;
import app.issuer.IssuerConfirmFragment;
import app.migration.MigrationStepOneFragment;
import app.migration.ActionCallable;
import app.migration.RegisterDniFragment;
import app.migration.ResponseTask;
import app.navigation.DispatchCallable;
import app.navigation.NavigationCallable;
import app.passwordreset.PasswordResetFragment;
import app.pay.receipt.PagaSunatRusInicioFragment;
import app.pay.receipt.PaymentConfirmFragment;
import app.payment.ErrorRunnable;
import app.payment.QrPaymentFragment;
import app.payment.PayStaticQrFragment;
import app.profile.update.LocationFragment;
import app.token.LoginQrRequestTask;
import app.transfer.model.EntitiesResponse;
import app.transfer.model.TransferConfirmResponse;
import app.transfer.model.TransferOperationResponse;
import app.voucher.ServiceDebtFragment;
import app.voucher2.ErrorEnableRunnable;
import app.voucher2.PaymentStep1Fragment;
import app.voucher2.PaymentStep2Fragment;
import app.voucher2.ResultRunnable;
import app.voucher2.SendMoneyFragment;
import app.api.model.ServiceItem;
/* Only case 0 (a Firebase Messaging callback, kept out of the build) uses these two.
import async.ValueCallback;
*/
import credit.history.CreditHistoryStep1Fragment;
import database.DatabaseHelper;
import model.DocumentInfo;
import models.HistoryResult;
import com.google.gson.Gson;
import payment.DebtResponse;
import points.ApiConfig;
import points.Environment;
import app.model.PaymentOperation;
import registration.AlreadyRegisteredFragment;
import registration.RegistrationStepFragment;
import registration.UnderageFragment;
import response.PaymentResponse;
import ubigeo.UbigeoResponse;

/*
import com.google.firebase.messaging.EnhancedIntentService;
*/
import com.zentelix.bim.R;
import com.zentelix.bim.introduction.IntroductionActivity;
import com.zentelix.bim.login.LoginActivity;
import com.zentelix.bim.login.LoginQRActivity;
import com.zentelix.bim.pagarServicio.favoritos.ListarFavoritosFragment;
import com.zentelix.bim.splash.MaintenanceActivity;
import com.zentelix.bim.splash.NeedUpdateActivity;
import com.zentelix.bim.splash.SplashActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * {@link Runnable} que ejecuta, según su tipo, una tarea asociada a un objeto y sus argumentos.
 */
public final class BackgroundTask implements Runnable {
  /**
   * The object the task acts on or reports back to: a fragment, an activity, or for type 17 the
   * payment operation itself. Each branch casts it to its own class, so a mismatched object throws
   * ClassCastException only when run() executes.
   */
  public final Object owner;
  /**
   * First argument, whose meaning depends on type: a server payload, a parsed response, a PIN, an
   * OTP, a QR value or a document list.
   */
  public final Object data;
  /**
   * Second argument, again per type: a location level, a document number, a path, a token or the
   * calling fragment. Several branches call methods on it directly, so null fails for those types.
   */
  public final Object extra;
  /**
   * Selects the branch in run(). The numbers are only codes shared with the code that builds the
   * task; a value with no matching case runs the default branch.
   */
  public final int type;

  /**
   * Stores the four values unchanged; nothing is checked until run() casts them.
   */
  public BackgroundTask(Object owner, Object data, Object extra, int type) {
    this.owner = owner;
    this.data = data;
    this.extra = extra;
    this.type = type;
  }

  /**
   * Returns a positive number when first is the newer version, a negative one when it is older and
   * zero when both are equal. It splits on dots and walks the longer list, so a missing trailing
   * component compares as empty, the same as zero: "1.2" equals "1.2.0". Example: "1.10" against
   * "1.9" compares "10" with "9"; the lengths are 2 and 1, so the result is 1.
   */
  private static int compareVersions(String first, String second) {
    String[] a = first.split("\\.");
    String[] b = second.split("\\.");
    for (int i = 0; i < Math.max(a.length, b.length); i++) {
      String x = versionPart(a, i);
      String y = versionPart(b, i);
      // Comparing digit count first and then text orders digit strings with no leading zeros
      // numerically, without parsing them, so a component of any length cannot overflow.
      int result = x.length() != y.length() ? x.length() - y.length() : x.compareTo(y);
      if (result != 0) {
        return result;
      }
    }
    return 0;
  }

  /**
   * Returns the leading run of digits of one component with leading zeros removed, or empty when
   * the index is past the end. Example: " 07-rc " trims to "07-rc", keeps "07" and strips it to
   * "7". "0", "00" and "beta" all give "", so each counts as zero.
   */
  private static String versionPart(String[] parts, int index) {
    String part = index < parts.length ? parts[index].trim() : "";
    int end = 0;
    while (end < part.length() && part.charAt(end) >= '0' && part.charAt(end) <= '9') {
      end++;
    }
    return part.substring(0, end).replaceFirst("^0+", "");
  }

  /**
   * Applies a location lookup payload to a LocationFragment, with extra naming the level. The
   * whole payload is parsed into an UbigeoResponse and its fields are decoded before the status is
   * checked. Only "PROVINCIA" or "DISTRITO", in any case, changes the spinners; any other level
   * changes nothing on screen, but the loader is still hidden.
   */
  private void handleLocationResponse() {
    LocationFragment fragment = (LocationFragment) owner;
    JSONObject payload = (JSONObject) data;
    String level = (String) extra;
    try {
      // The status is compared in its raw form, without decoding, against the literal below, while
      // the message is decoded before it is shown.
      String status = payload.getString("status");
      Gson jsonParser = new Gson();
      // loader is replaced on every response, including one whose status does not match, so the
      // fragment always keeps the last payload received.
      fragment.loader = jsonParser.fromJson(payload.toString(), UbigeoResponse.class);
      fragment.loader.decodeFields();
      if (status.equals("Q09NUExFVEVE")) {
        if (level.equalsIgnoreCase("PROVINCIA")) {
          // clear() empties the old list object, and any adapter still bound to it sees the empty
          // list; the field then points to a fresh list taken from the loader.
          fragment.provinceList.clear();
          fragment.provinceList = fragment.loader.getProvinces();
          // The placeholder takes position 0, so real entries start at spinner position 1 and any
          // code that reads the selection must skip position 0.
          fragment.provinceList.add(0, "Selecciona");
          ArrayAdapter<String> adapter = new ArrayAdapter<>(fragment.getContext(),
              android.R.layout.simple_spinner_dropdown_item, fragment.provinceList);
          fragment.provinceSpinner.setAdapter(adapter);
          // The spinner, its label and its indicator are shown together. Nothing in this method
          // hides them again on a later error.
          fragment.provinceSpinner.setVisibility(View.VISIBLE);
          fragment.provinceLabel.setVisibility(View.VISIBLE);
          fragment.provinceIndicator.setVisibility(View.VISIBLE);
        } else if (level.equalsIgnoreCase("DISTRITO")) {
          fragment.districtList.clear();
          fragment.districtList = fragment.loader.getDistricts();
          fragment.districtList.add(0, "Selecciona");
          ArrayAdapter<String> adapter = new ArrayAdapter<>(fragment.getContext(),
              android.R.layout.simple_spinner_dropdown_item, fragment.districtList);
          fragment.districtSpinner.setAdapter(adapter);
          fragment.districtSpinner.setVisibility(View.VISIBLE);
          fragment.districtLabel.setVisibility(View.VISIBLE);
          fragment.districtIndicator.setVisibility(View.VISIBLE);
        }
      } else {
        // On a non-matching status the server message is decoded and shown, and the loader is
        // hidden right after.
        String message = fragment.loadingHelper.decode(payload.getString("message"));
        fragment.loadingHelper.showError(fragment.getContext(), message);
      }
      fragment.loadingHelper.hide();
    } catch (Exception e) {
      // A missing key or a failed cast ends here. The spinners keep their earlier state unless the
      // failure came after clear() had already run.
      e.printStackTrace();
      fragment.loadingHelper.hide();
      fragment.loadingHelper.showError(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
    }
  }

  /**
   * Handles the DNI registration check for a RegisterDniFragment, with extra as the document
   * number. On success it saves the document and the user type through DialogHelper and opens the
   * migration step or the registration step. On failure it routes by the exact decoded message
   * text.
   */
  private void handleRegistrationResponse() {
    RegisterDniFragment fragment = (RegisterDniFragment) owner;
    JSONObject payload = (JSONObject) data;
    String document = (String) extra;
    try {
      if (payload.getString("status").equals("Q09NUExFVEVE")) {
        DialogHelper.instance.hide();
        DialogHelper.instance.saveDocument(fragment.getContext(), document);
        DialogHelper.instance.saveUserType(fragment.getContext(), "USUARIO");
        Fragment next;
        FragmentTransaction transaction;
        // The decoded migracion flag must be exactly "1" to start migration. Any other value,
        // including empty, opens the normal registration step; both screens receive the owner's
        // registrationInfo.
        if (DialogHelper.instance.decode(payload.getString("migracion")).equals("1")) {
          next = new MigrationStepOneFragment(fragment.registrationInfo, fragment.migrationInfo);
          FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
          transaction = fragmentManager.beginTransaction();
        } else {
          next = new RegistrationStepFragment(fragment.registrationInfo);
          FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
          transaction = fragmentManager.beginTransaction();
        }
        // Both branches use the same animations, and addToBackStack lets back return to the DNI
        // screen.
        transaction.setCustomAnimations(R.anim.from_bottom, R.anim.to_top, R.anim.from_top, R.anim.to_bottom);
        transaction.replace(R.id.frame, next);
        transaction.addToBackStack(null);
        transaction.commit();
      } else {
        String message = DialogHelper.instance.decode(payload.getString("message"));
        DialogHelper.instance.hide();
        FragmentTransaction transaction;
        Fragment next;
        // Routing depends on exact message text. If the server changes the wording by one
        // character, the underage and already-registered screens are skipped and the text appears
        // as a plain error.
        if (message.equals("Para poder registrarte en Bim es necesario que seas mayor de edad")) {
          FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
          transaction = fragmentManager.beginTransaction();
          transaction.setCustomAnimations(R.anim.from_bottom, R.anim.to_top, R.anim.from_top, R.anim.to_bottom);
          next = new UnderageFragment();
        } else {
          // Any other message is shown in a dialog, and the method returns before a transaction is
          // started.
          if (!message.equals("Tu DNI ya se encuentra registrado")) {
            DialogHelper.instance.showError(fragment.getContext(), message);
            return;
          }
          FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
          transaction = fragmentManager.beginTransaction();
          transaction.setCustomAnimations(R.anim.from_bottom, R.anim.to_top, R.anim.from_top, R.anim.to_bottom);
          next = new AlreadyRegisteredFragment();
        }
        transaction.replace(R.id.frame, next);
        transaction.addToBackStack(null);
        transaction.commit();
      }
    } catch (Exception e) {
      // Failures, including a null activity from a detached fragment, hide the dialog and show the
      // generic error.
      e.printStackTrace();
      DialogHelper.instance.hide();
      DialogHelper.instance.showError(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
    }
  }

  /**
   * Sends a PIN reset for a PasswordResetFragment; data is the OTP and extra the new PIN, sent as
   * both pinnuevo and pinnuevorepetido. The call uses execute(), which blocks, so this type must
   * run off the main thread. The JSON reply goes to ResponseTask type 6 on the UI thread, and any
   * exception goes to ErrorRunnable type 7.
   */
  private void resetPin() {
    PasswordResetFragment fragment = (PasswordResetFragment) owner;
    String otp = (String) data;
    String newPin = (String) extra;
    try {
      Map<String, String> body = new HashMap<>();
      DeviceInfo device = DeviceInfo.instance;
      body.put("traza_app", device.toEncodedJson());
      // Phone number, OTP and PIN pass through the fragment's encode before they are sent.
      body.put("msisdn", fragment.dialogHelper.encode(device.phoneNumber));
      body.put("otp", fragment.dialogHelper.encode(otp));
      body.put("pinnuevo", fragment.dialogHelper.encode(newPin));
      body.put("pinnuevorepetido", fragment.dialogHelper.encode(newPin));
      JSONObject json = new JSONObject(body);

      // Read and write timeouts are 60 seconds; the connect timeout keeps OkHttp's default.
      OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
      builder.readTimeout(60, TimeUnit.SECONDS);
      builder.writeTimeout(60, TimeUnit.SECONDS);
      OkHttpClient client = builder.build();
      MediaType mediaType = MediaType.parse("application/json,application/json");
      RequestBody requestBody = RequestBody.create(mediaType, json.toString());
      Request.Builder requestBuilder = new Request.Builder();
      requestBuilder.url(ApiConfig.instance.getPinResetUrl());
      requestBuilder.method("POST", requestBody);
      // header() replaces any earlier value with the same name, so setting Content-Type twice
      // leaves a single header.
      requestBuilder.header("Content-Type", "application/json");
      requestBuilder.header("x-api-key", ApiConfig.instance.apiKey);
      requestBuilder.header("Content-Type", "application/json");
      // The empty-string prefix turns a null token into the text "null" instead of passing null to
      // header().
      requestBuilder.header("token", "" + fragment.token);

      Call response = client.newCall(requestBuilder.build());
      Response serverResponse = response.execute();
      // A body that is not a JSON object, such as an HTML error page, makes this constructor throw
      // and runs the error path.
      JSONObject result = new JSONObject(serverResponse.body().string());
      // getActivity() is null once the fragment is detached; the reply is then dropped without any
      // message.
      if (fragment.getActivity() != null) {
        fragment.getActivity().runOnUiThread(new ResponseTask(fragment, result, 6));
      }
    } catch (Exception exception) {
      exception.printStackTrace();
      if (fragment.getActivity() != null) {
        fragment.getActivity().runOnUiThread(new ErrorRunnable(fragment, 7));
      }
    }
  }

  /**
   * Acts on the startup check for SplashActivity, with data as the HTTP response and extra as its
   * JSON. On a completed status it may force an update, syncs the cached slider images, and then
   * opens the login, introduction or QR login flow, clearing the task with finishAffinity. It
   * starts activities and shows dialogs, so it must run on the main thread.
   */
  private void handleSplashResponse() {
    SplashActivity activity = (SplashActivity) owner;
    Response response = (Response) data;
    JSONObject payload = (JSONObject) extra;
    int code = response.code();
    // optString gives empty for a missing key, so a missing status ends on the maintenance screen.
    String status = activity.dialogHelper.decode(payload.optString("status"));
    if (status.equals("COMPLETED")) {
      String installedVersion = "0.0.0";
      try {
        installedVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
      } catch (Exception ignored) {
      }
      String message = activity.dialogHelper.decode(payload.optString("message"));
      // A message containing this marker stops the flow. The message is shown with an action that
      // runs NavigationCallable type 24, and nothing else in this branch runs.
      if (!message.contains("980020080")) {
        String publishedVersion = activity.dialogHelper.decode(payload.optString("android"));
        boolean needsUpdate;
        // If either version string is empty, no update is forced.
        if (!installedVersion.isEmpty() && !publishedVersion.isEmpty()) {
          // The versions are compared component by component as integers, using each component's
          // leading digits; a missing component counts as zero. For example, installed "1.2.3"
          // and published "1.3" differ in the second component, 3 > 2, so an update is required.
          // If the installed version could not be read, "0.0.0" is used, so any published version
          // with a non-zero component forces the update.
          needsUpdate = compareVersions(publishedVersion, installedVersion) > 0;
        } else {
          needsUpdate = false;
        }
        if (needsUpdate) {
          // The message goes into a static field before the activity starts, so NeedUpdateActivity
          // can read it.
          NeedUpdateActivity.updateMessage = message;
          activity.startActivity(new Intent(activity, NeedUpdateActivity.class));
          activity.finishAffinity();
          return;
        }
        // The decrypted path is handed on to the next screen as the PATH extra, or to the QR login
        // task.
        String encryptedPath = activity.dialogHelper.decode(payload.optString("kmSTnoCZk3rbAUVjjcyr"));
        String path = AesCrypto.getInstance().decrypt(encryptedPath);
        String slides = activity.dialogHelper.decode(payload.optString("home_slider"));
        String deletedSlides = activity.dialogHelper.decode(payload.optString("delete_slider"));
        // Sincroniza las imágenes del slider guardadas en la base local
        try {
          // If either slider field is not valid JSON, the whole sync is skipped and startup
          // continues.
          JSONArray slideArray = new JSONArray(slides);
          JSONArray deletedArray = new JSONArray(deletedSlides);
          for (int i = 0; i < slideArray.length(); i++) {
            String imageId = slideArray.getJSONObject(i).getString("imageId");
            // A slide is refreshed only when the server version is strictly greater than the
            // stored one. Example: stored 1.0 and server 2.0 updates both image and version;
            // server 1.0 leaves the row unchanged.
            if ((float) slideArray.getJSONObject(i).getDouble("version")
                > DatabaseHelper.getInstance(activity).getSlide(slideArray.getJSONObject(i).getString("imageId")).version) {
              SQLiteOpenHelper helper = DatabaseHelper.getInstance(activity);
              String slideId = slideArray.getJSONObject(i).getString("imageId");
              String image = slideArray.getJSONObject(i).getString("imagen");
              float version = (float) slideArray.getJSONObject(i).getDouble("version");
              SQLiteDatabase database = helper.getWritableDatabase();
              ContentValues values = new ContentValues();
              values.put("imagen", image);
              values.put("version", Float.valueOf(version));
              // update() changes existing rows only, so a slide id with no row in home_slider is
              // not added. Each write opens the database and closes it again.
              database.update("home_slider", values, "imageId = ?", new String[]{slideId});
              database.close();
            } else if ((float) slideArray.getJSONObject(i).getDouble("version") == 0.0F) {
              for (int j = 0; j < deletedArray.length(); j++) {
                // The cast needs delete_slider entries to be strings; any other type throws and
                // ends the rest of the sync.
                if (imageId.equals((String) deletedArray.get(j))) {
                  String deletedId = (String) deletedArray.get(j);
                  float version = (float) slideArray.getJSONObject(i).getDouble("version");
                  SQLiteDatabase database = DatabaseHelper.getInstance(activity).getWritableDatabase();
                  ContentValues values = new ContentValues();
                  values.put("imagen", "");
                  values.put("version", Float.valueOf(version));
                  database.update("home_slider", values, "imageId = ?", new String[]{deletedId});
                  database.close();
                }
              }
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        // The app is marked initialized before any navigation, including the QR path.
        activity.app.initialized = Boolean.TRUE;
        DeviceInfo device = DeviceInfo.instance;
        Intent intent;
        // With the flag set and a stored QR value, login is tried with that value on a new thread
        // (type 16), which then navigates on its own. With the flag set and no QR value, the login
        // screen opens; without the flag, the introduction screen opens.
        if (device.firstRun) {
          if (!device.qrCode.isEmpty()) {
            String qrValue = device.qrCode;
            new Thread(new BackgroundTask(activity, qrValue, path, 16)).start();
            return;
          }
          intent = new Intent(activity, LoginActivity.class);
        } else {
          intent = new Intent(activity, IntroductionActivity.class);
        }
        intent.putExtra("PATH", path);
        activity.startActivity(intent);
        activity.finishAffinity();
        return;
      }
      activity.dialogHelper.showAction(activity, message, new NavigationCallable(activity, 24));
      return;
    } else if (status.equals("FAILED") && code != 500) {
      activity.dialogHelper.showAction(activity,
          "Ocurrió un inconveniente. Por favor verifica tu conexión a internet y reinicia tu Bim.",
          new ActionCallable(activity, 5));
      return;
    }
    // Every path that did not return above ends here on the maintenance screen. That covers
    // FAILED with code 500 and any other status, with no dialog.
    activity.startActivity(new Intent(activity, MaintenanceActivity.class));
    activity.finishAffinity();
  }

  /**
   * Tries a QR login with the stored value as data and the decrypted path as extra. The QR value
   * is sent as stored, without encode. execute() blocks, so this type needs a worker thread, such
   * as the one handleSplashResponse starts.
   */
  private void loginWithQr() {
    Activity activity = (SplashActivity) owner;
    String qrValue = (String) data;
    String path = (String) extra;
    try {
      Map<String, String> body = new HashMap<>();
      body.put("traza_app", DeviceInfo.instance.toEncodedJson());
      body.put("valor_qr", qrValue);
      JSONObject json = new JSONObject(body);
      MediaType mediaType = MediaType.parse("application/json");
      RequestBody requestBody = RequestBody.create(mediaType, json.toString());
      Request.Builder requestBuilder = new Request.Builder();
      requestBuilder.url(ApiConfig.instance.getQrLoginUrl());
      requestBuilder.method("POST", requestBody);
      requestBuilder.header("Content-Type", "application/json");
      requestBuilder.header("x-api-key", ApiConfig.instance.getApiKey());
      Request request = requestBuilder.build();

      OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
      builder.connectTimeout(20, TimeUnit.SECONDS);
      builder.readTimeout(60, TimeUnit.SECONDS);
      builder.writeTimeout(60, TimeUnit.SECONDS);
      Call response = builder.build().newCall(request);
      JSONObject result = new JSONObject(response.execute().body().string());
      // On a JSON reply, ResultStepTask type 26 runs on the UI thread with the path and the reply.
      activity.runOnUiThread(new app.task.ResultStepTask(activity, path, result, 26));
    } catch (Exception exception) {
      exception.printStackTrace();
      // Any failure, including a reply that is not JSON, falls back to the login screen with the
      // same path and clears the task.
      Intent intent = new Intent(activity, LoginActivity.class);
      intent.putExtra("PATH", path);
      activity.startActivity(intent);
      activity.finishAffinity();
    }
  }

  /**
   * Submits a registration for a PasswordFragment; data is the PIN, sent as both pin and
   * pinrepetido, and extra is the nro_ce document value. The blocking reply is parsed by Gson into
   * a ServerResponse and decoded. ResultHandlerTask type 0 then receives it together with the PIN,
   * and any failure posts ErrorRunnable type 16 without printing a stack trace.
   */
  private void submitRegistration() {
    PasswordFragment fragment = (PasswordFragment) owner;
    String pin = (String) data;
    String foreignDocument = (String) extra;
    try {
      Map<String, String> body = new HashMap<>();
      DeviceInfo device = DeviceInfo.instance;
      body.put("traza_app", device.toEncodedJson());
      body.put("msisdn", fragment.dialogHelper.encode(device.phoneNumber));
      // The device ids, the document value and the fragment's promotions, terms and policies
      // values are encoded with the shared DialogHelper instance.
      body.put("id_tel", DialogHelper.instance.encode(device.deviceId));
      body.put("id_old", DialogHelper.instance.encode(device.legacyDeviceId));
      body.put("pin", fragment.dialogHelper.encode(pin));
      body.put("pinrepetido", fragment.dialogHelper.encode(pin));
      body.put("nro_ce", DialogHelper.instance.encode(foreignDocument));
      body.put("promociones", DialogHelper.instance.encode(fragment.promotions));
      body.put("terminos", DialogHelper.instance.encode(fragment.terms));
      body.put("politicas", DialogHelper.instance.encode(fragment.policies));
      JSONObject json = new JSONObject(body);

      OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
      builder.connectTimeout(30, TimeUnit.SECONDS);
      builder.readTimeout(60, TimeUnit.SECONDS);
      builder.writeTimeout(60, TimeUnit.SECONDS);
      OkHttpClient client = builder.build();
      MediaType mediaType = MediaType.parse("application/json,application/json");
      RequestBody requestBody = RequestBody.create(mediaType, json.toString());
      Request.Builder requestBuilder = new Request.Builder();
      requestBuilder.url(ApiConfig.instance.getRegisterUrl());
      requestBuilder.method("POST", requestBody);
      requestBuilder.header("Content-Type", "application/json");
      requestBuilder.header("x-api-key", ApiConfig.instance.apiKey);
      requestBuilder.header("Content-Type", "application/json");
      requestBuilder.header("token", fragment.token);

      Call response = client.newCall(requestBuilder.build());
      Response serverResponse = response.execute();
      Gson parser = new Gson();
      app.menu.ServerResponse result = parser.fromJson(
              serverResponse.body().string(),
              app.menu.ServerResponse.class);
      // An empty body makes Gson return null, so this call throws and the error path runs. On
      // success, decoding happens here on the worker thread, so the UI task receives decoded
      // values.
      result.decodeFields();
      if (fragment.getActivity() != null) {
        fragment.getActivity().runOnUiThread(new ResultHandlerTask(fragment, result, pin, 0));
      }
    } catch (Exception exception) {
      if (fragment.getActivity() != null) {
        fragment.getActivity().runOnUiThread(new ErrorRunnable(fragment, 16));
      }
    }
  }

  /**
   * Dispatches on type. Types 13, 16, 18, 6, 4, 2 and 1 call OkHttp execute() and block, so they
   * must run off the main thread. The other types touch views, dialogs or fragments and must run
   * on the main thread.
   */
  @Override
  public void run() {
    switch (type) {
      case 16: loginWithQr(); break;
      case 15: handleSplashResponse(); break;
      case 14: {
        // Type 14 highlights, in a CreditHistoryStep1Fragment's document list, the entry whose
        // number matches the document number in extra.
        CreditHistoryStep1Fragment fragment = (CreditHistoryStep1Fragment) owner;
        List<DocumentInfo> documentList = (List<DocumentInfo>) data;
        HistoryResult filter = (HistoryResult) extra;
        Objects.requireNonNull(fragment);
        // The first pass greys every row. findViewHolderForAdapterPosition returns null for rows
        // that are not laid out, and those rows are skipped.
        for (int i = 0; i < documentList.size(); i++) {
          RecyclerView.ViewHolder holder = fragment.documentTypeList.findViewHolderForAdapterPosition(i);
          if (holder != null) {
            View container = holder.itemView;
            TextView text = container.findViewById(R.id.document);
            text.setTextColor(Color.parseColor("#A7A7A7"));
          }
        }
        // Only the first match is used, and the loop stops there even when its row is off screen;
        // selectedDocument is set only when that row is visible. The first pass resets the text
        // colour but not the background, so a row highlighted earlier keeps select_item_3dp.
        for (int i = 0; i < documentList.size(); i++) {
          DocumentInfo item = documentList.get(i);
          if (item.getNumber().equals(filter.getDocumentNumber())) {
            RecyclerView.ViewHolder holder = fragment.documentTypeList.findViewHolderForAdapterPosition(i);
            if (holder != null) {
              View container = holder.itemView;
              TextView text = container.findViewById(R.id.document);
              fragment.selectedDocument = item;
              text.setBackgroundResource(R.drawable.select_item_3dp);
              text.setTextColor(Color.parseColor("#554A9E"));
            }
            break;
          }
        }
        // The continue button is enabled only when both inputs hold text; this branch never
        // disables it.
        if (!fragment.emailInput.getText().toString().isEmpty() && !fragment.documentNumberInput.getText().toString().isEmpty()) {
          fragment.continueButton.setEnabled(true);
          fragment.continueButton.setBackgroundColor(fragment.getResources().getColor(R.color.button_text_color));
        }
      }
        break;
      case 13: resetPin(); break;
      case 12: handleRegistrationResponse(); break;
      case 11: handleLocationResponse(); break;
      case 10: {
        // Type 10 handles the result of an issuer change, with extra as the new issuer. Each
        // branch hides the progress dialog.
        ChangeIssuerFragment fragment = (ChangeIssuerFragment) owner;
        StatusResponse response = (StatusResponse) data;
        String issuer = (String) extra;
        Objects.requireNonNull(fragment);
        // The new issuer is stored as the user's issuer only on COMPLETED, and before the
        // confirmation screen opens.
        if (response.getStatus().equals("COMPLETED")) {
          fragment.progressDialog.hide();
          DeviceInfo.instance.setIssuer(issuer);
          // The confirmation screen receives the spinner's current selection text, not the issuer
          // value from extra.
          IssuerConfirmFragment next = new IssuerConfirmFragment(fragment.issuerSpinner.getSelectedItem().toString());
          FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
          FragmentTransaction transaction = fragmentManager.beginTransaction();
          transaction.replace(R.id.content_frame, next);
          transaction.addToBackStack(null);
          transaction.commit();
        } else if (response.getStatus().equals("TIMEOUT")) {
          fragment.progressDialog.hide();
          fragment.progressDialog.showAction(fragment.getContext(), response.getMessage(), new DispatchCallable(fragment, 25));
        } else {
          fragment.progressDialog.hide();
          fragment.progressDialog.showError(fragment.getContext(), response.getMessage());
        }
      }
        break;
      case 9: {
        // Type 9 repeats the steps of handleLocationResponse for an UpdateAddressFragment: the
        // same parsing, placeholder and visibility rules. A change to one of them must be made to
        // the other too.
        UpdateAddressFragment fragment = (UpdateAddressFragment) owner;
        JSONObject payload = (JSONObject) data;
        String type = (String) extra;
        Objects.requireNonNull(fragment);
        try {
          String status = payload.getString("status");
          Gson jsonParser = new Gson();
          fragment.loader = jsonParser.fromJson(payload.toString(), UbigeoResponse.class);
          fragment.loader.decodeFields();
          if (status.equals("Q09NUExFVEVE")) {
            if (type.equalsIgnoreCase("PROVINCIA")) {
              fragment.provinceList.clear();
              fragment.provinceList = fragment.loader.getProvinces();
              fragment.provinceList.add(0, "Selecciona");
              ArrayAdapter<String> adapter = new ArrayAdapter<>(fragment.getContext(),
                  android.R.layout.simple_spinner_dropdown_item, fragment.provinceList);
              fragment.provinceSpinner.setAdapter(adapter);
              fragment.provinceSpinner.setVisibility(View.VISIBLE);
              fragment.provinceLabel.setVisibility(View.VISIBLE);
              fragment.provinceIndicator.setVisibility(View.VISIBLE);
            } else if (type.equalsIgnoreCase("DISTRITO")) {
              fragment.districtList.clear();
              fragment.districtList = fragment.loader.getDistricts();
              fragment.districtList.add(0, "Selecciona");
              ArrayAdapter<String> adapter = new ArrayAdapter<>(fragment.getContext(),
                  android.R.layout.simple_spinner_dropdown_item, fragment.districtList);
              fragment.districtSpinner.setAdapter(adapter);
              fragment.districtSpinner.setVisibility(View.VISIBLE);
              fragment.districtLabel.setVisibility(View.VISIBLE);
              fragment.districtIndicator.setVisibility(View.VISIBLE);
            }
          } else {
            String message = fragment.loadingHelper.decode(payload.getString("message"));
            fragment.loadingHelper.showError(fragment.getContext(), message);
          }
          fragment.loadingHelper.hide();
        } catch (Exception e) {
          e.printStackTrace();
          fragment.loadingHelper.hide();
          fragment.loadingHelper.showError(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
        }
      }
        break;
      case 8: {
        // Type 8 handles a debt query for a favourite service from ListarFavoritosFragment. On
        // COMPLETED it opens ServiceDebtFragment with payment limits; otherwise it shows the
        // server message.
        Fragment fragment = (ListarFavoritosFragment) owner;
        ServiceItem serviceItem = (ServiceItem) data;
        DebtResponse debtResponse = (DebtResponse) extra;
        Objects.requireNonNull(fragment);
        if (debtResponse.getStatus().equals("COMPLETED")) {
          DialogHelper.instance.hide();
          // The limits default to "1" and the total debt. partialPayment is set only when payment
          // is enabled, and limits are read from the additional JSON only for the collectors
          // @kasnet and @wu.
          String minCollector = "1";
          String maxCollector = debtResponse.getTotalDebt();
          if (debtResponse.isPaymentEnabled()) {
            serviceItem.partialPayment = "1";
            if (serviceItem.getCollector().equals("@kasnet") ||
                serviceItem.getCollector().equals("@wu")) {
              try {
                // A non-zero min replaces the default as the text of a double, so 5 becomes "5.0".
                // A missing or unreadable min leaves "1".
                if (debtResponse.getAdditionalJson().getDouble("min") != 0.0) {
                  minCollector = "" + debtResponse.getAdditionalJson().getDouble("min");
                }
              } catch (Exception onError) {
              }
              try {
                // A non-zero max wins, and a zero max falls back to importetotal. If max or
                // importetotal cannot be read, the total debt is used. Example: max 0 and
                // importetotal "120.50" gives "120.50".
                if (debtResponse.getAdditionalJson().getDouble("max") != 0.0) {
                  maxCollector = "" + debtResponse.getAdditionalJson().getDouble("max");
                } else {
                  maxCollector = debtResponse.getAdditionalJson().getString("importetotal");
                }
              } catch (Exception onError) {
                maxCollector = debtResponse.getTotalDebt();
              }
            }
          }
          // Only the first identifier, with a colon appended, and the first param ordinal are
          // passed, so both arrays must be non-empty. "FAVORITOS" marks the screen this came from.
          ServiceDebtFragment next = new ServiceDebtFragment(
                  serviceItem,
                  serviceItem.getIdentifiers()[0] + ":",
                  serviceItem.getParamOrdinals()[0],
                  serviceItem.paymentCode,
                  debtResponse.getAdditionalData(),
                  debtResponse.getTotalDebt(),
                  debtResponse.getDebts(),
                  minCollector,
                  maxCollector,
                  "FAVORITOS",
                  serviceItem.serviceName);
          FragmentManager fragmentManager = fragment.requireActivity().getSupportFragmentManager();
          FragmentTransaction transaction = fragmentManager.beginTransaction();
          transaction.replace(R.id.content_frame, next);
          transaction.addToBackStack(null);
          // commitAllowingStateLoss lets the replacement run even after the activity has saved its
          // state; the transaction is then not part of that saved state.
          transaction.commitAllowingStateLoss();
        } else {
          DialogHelper.instance.hide();
          DialogHelper.instance.showError(
                  fragment.getContext(),
                  debtResponse.getMessage());
        }
      }
        break;
      case 7: {
        // Type 7 handles a status response for a PagaSunatRusInicioFragment, with extra as the RUC
        // passed to the confirmation screen.
        PagaSunatRusInicioFragment fragment = (PagaSunatRusInicioFragment) owner;
        api.response.StatusResponse serverResponse = (api.response.StatusResponse) data;
        String ruc = (String) extra;
        String status = serverResponse.getStatus();
        if (status.equals("COMPLETED")) {
          DialogHelper.instance.hide();
          // If the activity or the fragment manager is null, navigation is skipped and only the
          // dialog is hidden.
          FragmentActivity activity = fragment.getActivity();
          if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
              FragmentTransaction transaction = fragmentManager.beginTransaction();
              // Only enter and exit animations are set, and nothing is added to the back stack, so
              // back does not return to this screen.
              transaction.setCustomAnimations(R.anim.from_right, R.anim.to_left);
              // String.valueOf turns a null period field into the text "null".
              String category = String.valueOf(fragment.periodo);
              String period = String.valueOf(fragment.responsePeriodo);
              PaymentConfirmFragment next = new PaymentConfirmFragment();
              next.category = category;
              next.period = period;
              next.ruc = ruc;
              transaction.replace(R.id.content_frame, next);
              transaction.commit();
            }
          }
        } else {
          DialogHelper.instance.hide();
          // Any other status shows the message in a dialog with empty button texts and no
          // callback.
          DialogHelper.instance.showDialog(fragment.getContext(), serverResponse.getMessage(), "", "", null, false);
        }
      }
        break;
      case 6: {
        // Type 6 sends face capture data for a FaceCaptureFragment. data is the raw template and
        // extra the image buffer, both sent as given; the other fields go through
        // loadingDialog.encode. The call blocks.
        FaceCaptureFragment fragment = (FaceCaptureFragment) owner;
        String templateRaw = (String) data;
        String imageBuffer = (String) extra;
        Objects.requireNonNull(fragment);
        DeviceInfo device = DeviceInfo.instance;
        Map<String, String> bodyFields = new HashMap<>();
        bodyFields.put("traza_app", device.toEncodedJson());
        bodyFields.put("template_raw_widget", templateRaw);
        bodyFields.put("image_buffer_widget", imageBuffer);
        bodyFields.put("msisdn", fragment.loadingDialog.encode(device.phoneNumber));
        bodyFields.put("num_doc", fragment.loadingDialog.encode(fragment.pinValue));
        bodyFields.put("reintentar", fragment.loadingDialog.encode(fragment.pinState));
        bodyFields.put("isFrom", fragment.loadingDialog.encode(fragment.profileType));
        String jsonBody = new JSONObject(bodyFields).toString();

        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
        clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        clientBuilder.readTimeout(60, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(60, TimeUnit.SECONDS);
        OkHttpClient client = clientBuilder.build();

        MediaType mediaType = MediaType.parse("application/json,application/json");
        RequestBody requestBody = RequestBody.create(mediaType, jsonBody);
        Request.Builder requestBuilder = new Request.Builder();
        // La ruta depende del entorno configurado
        ApiConfig config = ApiConfig.instance;
        StringBuilder url = new StringBuilder();
        url.append(config.baseUrl);
        // The TEST environment reads the fn100t entry; any other environment reads fn100.
        if (Environment.current.equals(Environment.TEST)) {
          url.append(config.paths.get("fn100t"));
        } else {
          url.append(config.paths.get("fn100"));
        }
        requestBuilder.url(url.toString());
        requestBuilder.method("POST", requestBody);
        requestBuilder.header("Content-Type", "application/json");
        requestBuilder.header("x-api-key", ApiConfig.instance.apiKey);
        // DeviceInfo credentials go in a Basic Authorization header, and the encoded session token
        // goes in a session header.
        requestBuilder.header("Authorization", "Basic " + device.getEncodedCredentials());
        requestBuilder.header("session", fragment.loadingDialog.encode(fragment.sessionToken));
        requestBuilder.header("Content-Type", "application/json");
        Request request = requestBuilder.build();

        try {
          Call response = client.newCall(request);
          Response serverResponse = response.execute();
          // When a reply arrives, its body is read and nothing is posted back. Only an exception
          // posts SubmitAccountChangeTask type 1 to the UI thread.
          serverResponse.body().string();
        } catch (Exception error) {
          error.printStackTrace();
          if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new SubmitAccountChangeTask(fragment, 1));
          }
        }
      }
        break;
      case 5: {
        // Type 5 applies a recipient lookup to a SendMoneyFragment, with extra as the phone that
        // was queried. On any other status the message is shown and the form is reset.
        SendMoneyFragment fragment = (SendMoneyFragment) owner;
        EntitiesResponse response = (EntitiesResponse) data;
        String queryPhone = (String) extra;
        Objects.requireNonNull(fragment);
        if (response.status.equals("COMPLETED")) {
          DialogHelper.instance.hide();
          // The recipient found goes on to the amount step, and back from it rebuilds this one.
          fragment.selectedEntity = response;
          fragment.configureEntity(response, queryPhone);
        } else {
          DialogHelper.instance.hide();
          DialogHelper.instance.showError(fragment.getActivity(), response.message);
          fragment.resetForm();
        }
        // pendingPhone records the queried phone whatever the outcome.
        fragment.pendingPhone = queryPhone;
      }
        break;
      case 4: {
        // Type 4 sends money from PaymentStep2Fragment; data is the reason and extra the PIN. The
        // PIN goes only into the Authorization header, as the encoded "phone:pin" pair.
        PaymentStep2Fragment fragment = (PaymentStep2Fragment) owner;
        String motivoVal = (String) data;
        String pin = (String) extra;
        Objects.requireNonNull(fragment);
        try {
          DeviceInfo device = DeviceInfo.instance;
          Map<String, String> body = new HashMap<>();
          body.put("traza_app", device.toEncodedJson());
          body.put("origen", DialogHelper.instance.encode(device.phoneNumber));
          body.put("destino", DialogHelper.instance.encode(fragment.detail.destinationMsisdn));
          body.put("monto", DialogHelper.instance.encode(fragment.detail.amount));
          body.put("trx", DialogHelper.instance.encode("MANDAR_PLATA"));
          body.put("motivo", DialogHelper.instance.encode(motivoVal));
          body.put("entidad_destino", DialogHelper.instance.encode(fragment.detail.destinationEntity));
          JSONObject json = new JSONObject(body);

          OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
          builder.connectTimeout(30, TimeUnit.SECONDS);
          builder.readTimeout(60, TimeUnit.SECONDS);
          builder.writeTimeout(60, TimeUnit.SECONDS);
          // Redirects are not followed, so the body of a 3xx reply is what Gson parses below.
          builder.followRedirects(false);
          OkHttpClient client = builder.build();
          MediaType mediaType = MediaType.parse("application/json");
          RequestBody requestBody = RequestBody.create(mediaType, json.toString());
          Request.Builder requestBuilder = new Request.Builder();
          requestBuilder.url(ApiConfig.instance.getSendMoneyUrl());
          requestBuilder.method("POST", requestBody);
          requestBuilder.header("Content-Type", "application/json");
          requestBuilder.header("x-api-key", ApiConfig.instance.apiKey);
          requestBuilder.header("Authorization", "Basic " + DialogHelper.instance.encode(device.phoneNumber + ":" + pin));

          Call response = client.newCall(requestBuilder.build());
          Response serverResponse = response.execute();
          Gson parser = new Gson();
          TransferOperationResponse transferResponse = parser.fromJson(serverResponse.body().string(), TransferOperationResponse.class);
          // Fields are trimmed on the worker thread. The result goes to ResultRunnable type 0, and
          // any failure to ErrorEnableRunnable type 0.
          transferResponse.trimFields();
          if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ResultRunnable(fragment, transferResponse, 0));
          }
        } catch (Exception exception) {
          exception.printStackTrace();
          if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new ErrorEnableRunnable(fragment, 0));
          }
        }
      }
        break;
      case 3: {
        // Type 3 passes the response and phone to the fragment's own callback, with an empty third
        // argument.
        PaymentStep1Fragment fragment = (PaymentStep1Fragment) owner;
        TransferConfirmResponse response = (TransferConfirmResponse) data;
        String phone = (String) extra;
        fragment.onTransferResult(response, phone, "");
      }
        break;
      case 2: {
        // Type 2 asks for QR login authorization for LoginQRActivity. data is a ready value placed
        // after "Basic " without encoding, and extra is a secret passed through to ApiTask
        // unchanged.
        LoginQRActivity activity = (LoginQRActivity) owner;
        String sessionToken = (String) data;
        String secret = (String) extra;
        Objects.requireNonNull(activity);
        try {
          Map<String, String> body = new HashMap<>();
          body.put("traza_app", DeviceInfo.instance.toEncodedJson());
          body.put("id_oblazo", ConfigHolder.instance.oblazoId);
          JSONObject json = new JSONObject(body);

          OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
          builder.connectTimeout(30, TimeUnit.SECONDS);
          builder.readTimeout(60, TimeUnit.SECONDS);
          builder.writeTimeout(60, TimeUnit.SECONDS);
          OkHttpClient client = builder.build();
          MediaType mediaType = MediaType.parse("application/json");
          RequestBody requestBody = RequestBody.create(mediaType, json.toString());
          Request.Builder requestBuilder = new Request.Builder();
          requestBuilder.url(ApiConfig.instance.getQrAuthUrl());
          requestBuilder.method("POST", requestBody);
          requestBuilder.header("Content-Type", "application/json");
          requestBuilder.header("x-api-key", ApiConfig.instance.apiKey);
          requestBuilder.header("Authorization", "Basic " + sessionToken);

          Call response = client.newCall(requestBuilder.build());
          Response serverResponse = response.execute();
          Gson parser = new Gson();
          app.menu.ServerResponse result = parser.fromJson(
                  serverResponse.body().string(),
                  app.menu.ServerResponse.class);
          result.decodeFields();
          // ApiTask type 2 gets the decoded result, the raw Response and the secret. Any failure
          // posts LoginQrRequestTask type 1 without printing a stack trace.
          activity.runOnUiThread(new ApiTask(activity, result, serverResponse, secret, 2));
        } catch (Exception exception) {
          activity.runOnUiThread(new LoginQrRequestTask(activity, 1));
        }
      }
        break;
      case 18: submitRegistration(); break;
      case 1: {
        // Type 1 sends an amount for a DniStepOneFragment. data is the amount and extra a token
        // used in the encoded "phone:token" Authorization value.
        DniStepOneFragment fragment = (DniStepOneFragment) owner;
        String amount = (String) data;
        String token = (String) extra;
        Objects.requireNonNull(fragment);
        try {
          DeviceInfo device = DeviceInfo.instance;
          Map<String, String> body = new HashMap<>();
          body.put("traza_app", device.toEncodedJson());
          body.put("monto", fragment.dialogs.encode(amount));
          JSONObject json = new JSONObject(body);

          OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
          clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
          clientBuilder.readTimeout(60, TimeUnit.SECONDS);
          clientBuilder.writeTimeout(60, TimeUnit.SECONDS);
          OkHttpClient client = clientBuilder.build();
          MediaType mediaType = MediaType.parse("application/json");
          RequestBody requestBody = RequestBody.create(mediaType, json.toString());
          Request.Builder requestBuilder = new Request.Builder();
          requestBuilder.url(ApiConfig.instance.getAmountUrl());
          requestBuilder.method("POST", requestBody);
          requestBuilder.header("Content-Type", "application/json");
          requestBuilder.header("x-api-key", ApiConfig.instance.apiKey);
          requestBuilder.header(
                  "Authorization",
                  "Basic " + fragment.dialogs.encode(device.phoneNumber + ":" + token));

          Call response = client.newCall(requestBuilder.build());
          Response serverResponse = response.execute();
          Gson parser = new Gson();
          PaymentResponse paymentResponse = parser.fromJson(serverResponse.body().string(), PaymentResponse.class);
          // The response is sanitized before TransferResultTask receives the raw response, the
          // parsed one and the original amount.
          paymentResponse.sanitize();
          if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new TransferResultTask(fragment, serverResponse, paymentResponse, amount));
          }
        } catch (Exception exception) {
          exception.printStackTrace();
          if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new TransferErrorTask(fragment));
          }
        }
      }
        break;
      case 17: {
        // Type 17 acts on a payment operation in owner. data is the expected reader name, and null
        // skips the reader check; extra is the calling fragment.
        PaymentOperation operation = (PaymentOperation) owner;
        String readerName = (String) data;
        Fragment caller = (Fragment) extra;
        DialogHelper.instance.hide();
        if (operation.getStatus().equals("COMPLETED")) {
          // Example: reader "A" expected and the operation reports "B", so an error is shown and
          // no screen opens.
          if (readerName != null && !operation.getReaderName().equals(readerName)) {
            DialogHelper.instance.showError(caller.getContext(), "No usó el lector QR apropiado");
          } else {
            Fragment fragment;
            // PAGO opens QrPaymentFragment and INGRESA_MONTO opens PayStaticQrFragment, each given
            // the caller's simple class name. Any other operation type leaves the screen as it is,
            // with the dialog already hidden.
            if (operation.getOperationType().equals("PAGO")) {
              fragment = new QrPaymentFragment(operation, caller.getClass().getSimpleName());
              FragmentManager fragmentManager = caller.getActivity().getSupportFragmentManager();
              FragmentTransaction transaction = fragmentManager.beginTransaction();
              transaction.setCustomAnimations(R.anim.from_right, R.anim.to_left, R.anim.from_left, R.anim.to_right);
              transaction.replace(R.id.content_frame, fragment);
              transaction.addToBackStack(null);
              transaction.commit();
            } else if (operation.getOperationType().equals("INGRESA_MONTO")) {
              fragment = new PayStaticQrFragment(operation, caller.getClass().getSimpleName());
              FragmentManager fragmentManager = caller.getActivity().getSupportFragmentManager();
              FragmentTransaction transaction = fragmentManager.beginTransaction();
              transaction.setCustomAnimations(R.anim.from_right, R.anim.to_left, R.anim.from_left, R.anim.to_right);
              transaction.replace(R.id.content_frame, fragment);
              transaction.addToBackStack(null);
              transaction.commit();
            }
          }
        } else {
          DialogHelper.instance.showError(caller.getContext(), operation.getMessage());
        }
      }
        break;
      /* Case 0 is Firebase Messaging's own service callback, merged into this class by the
         shrinker; nothing in the app posts it and the library keeps its own copy.
      case 0: {
        EnhancedIntentService service = (EnhancedIntentService) owner;
        Intent intent = (Intent) data;
        ValueCallback callback = (ValueCallback) extra;
        EnhancedIntentService.b(service, intent, callback);
      }
        break;
      */
      // Handles any type outside 0 to 18 as a registration result for a PasswordFragment, with
      // extra as the PIN.
      default: {
        // Delegates to the fragment's registration result handler with extra as the PIN. Type 0
        // also lands here, since no active case handles it.
        PasswordFragment fragment = (PasswordFragment) owner;
        app.menu.ServerResponse result = (app.menu.ServerResponse) data;
        String pin = (String) extra;
        fragment.handleRegistrationResult(result, pin);
      }
        break;
    }

  }
}
