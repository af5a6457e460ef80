/*
 * Runs one of five behaviours, chosen by type. Types 0 and 1 build a JSON body from the device
 * trace, the origin and destination numbers and the destination entity. They POST it synchronously
 * to the transfer URL with OkHttp, parse the reply as TransferResponse and post the result to the
 * UI thread as a BackgroundTask. Type 1 also sends the selected alias in a session header and
 * hands off to the app.task variant. On failure either type posts an error runnable instead. Types
 * 2, 3 and any other touch dialogs or fragments: 2 shows the generic error, 3 returns to the start
 * screen, and the rest also reset the form.
 */
package app.voucher2;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.background.BackgroundTask;
import app.transfer.model.TransferResponse;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.connection.RealCall;

import points.ApiConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class TransferRequestTask implements Runnable {
    public final int type;

    /**
     * Every branch reads this fragment. Types 0 and 1 read recipientPhone, recipientName and, for
     * type 1, selectedAlias when they run, so these must be filled in before the task starts.
     */
    public final SendMoneyFragment fragment;



    public TransferRequestTask(SendMoneyFragment fragment, int i) {
        this.type = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.type) {
            // Blocking network call through execute(); this branch must run on a worker thread,
            // since Android rejects network I/O on the main thread.
            case 0: {
                SendMoneyFragment fragment2 = this.fragment;
                int DEFAULT_MODE = SendMoneyFragment.DEFAULT_MODE;
                try {
                    HashMap hashMap = new HashMap();
                    // Every value except traza_app goes through DialogHelper.encode; HashMap
                    // leaves the order of keys in the resulting JSON unspecified.
                    hashMap.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                    hashMap.put("destination_msisdn", DialogHelper.INSTANCE.encode(fragment2.recipientPhone));
                    hashMap.put("origin_msisdn", DialogHelper.INSTANCE.encode(DeviceInfo.INSTANCE.phoneNumber));
                    hashMap.put("destination_entity", DialogHelper.INSTANCE.encode(fragment2.recipientName));
                    String jsonObject = new JSONObject(hashMap).toString();
                    
                    

                    OkHttpClient.Builder client = new OkHttpClient().newBuilder();
                    TimeUnit unit = TimeUnit.SECONDS;
                    client.connectTimeout(30L, unit);
                    client.readTimeout(60L, unit);
                    client.writeTimeout(60L, unit);
                    // With retries off, a dropped connection ends up as an exception in the catch
                    // instead of OkHttp sending the POST again.
                    client.retryOnConnectionFailure(false);
                    OkHttpClient httpClient = new OkHttpClient(client);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject);
                    Request.Builder addHeaders = new Request.Builder();
                    addHeaders.url(ApiConfig.instance.getTransferUrl());
                    addHeaders.method("POST", requestBody);
                    addHeaders.addHeader("Content-Type", "application/json");
                    addHeaders.addHeader("x-api-key", ApiConfig.instance.token);
                    addHeaders.addHeader("Authorization", "Basic " + DeviceInfo.INSTANCE.encodedCredentials());
                    // execute() returns for any HTTP status, so the body of an error status is
                    // parsed like a success; I/O failures and unparseable bodies throw here.
                    String stringData = ((RealCall) httpClient.newCall(addHeaders.build())).execute().body().string();
                    TransferResponse responseData = new Gson().fromJson(stringData, TransferResponse.class);
                    // An empty reply makes Gson return null, so trimFields throws
                    // NullPointerException and the catch reports the generic error.
                    responseData.trimFields();
                    FragmentActivity activity = fragment2.getActivity();
                    // If the fragment was detached during the request, getActivity() is null and
                    // the result is dropped without touching the UI.
                    if (activity != null) {
                        // The parsed response goes to BackgroundTask with code 16, run on the UI
                        // thread.
                        activity.runOnUiThread(new BackgroundTask(fragment2, responseData, 16));
                    }
                } catch (Exception e) {
                    
                    e.printStackTrace();
                    
                    FragmentActivity activity = fragment2.getActivity();
                    if (activity != null) {
                        // The failure path comes back into this class as type 2, which hides the
                        // loading dialog and shows the message without resetting the form.
                        activity.runOnUiThread(
                            new TransferRequestTask(
                                fragment2, 2
                            )
                        );
                    }
                }
            return;
            }
            case 1: {
                SendMoneyFragment fragment3 = this.fragment;
                int DEFAULT_MODE2 = SendMoneyFragment.DEFAULT_MODE;
                
                try {
                    HashMap hashMap2 = new HashMap();
                    hashMap2.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                    hashMap2.put("destination_msisdn", DialogHelper.INSTANCE.encode(fragment3.recipientPhone));
                    hashMap2.put("origin_msisdn", DialogHelper.INSTANCE.encode(DeviceInfo.INSTANCE.phoneNumber));
                    hashMap2.put("destination_entity", DialogHelper.INSTANCE.encode(fragment3.recipientName));
                    String jsonObject2 = new JSONObject(hashMap2).toString();
                    
                    
                    OkHttpClient.Builder client = new OkHttpClient().newBuilder();
                    TimeUnit unit = TimeUnit.SECONDS;
                    client.connectTimeout(30L, unit);
                    client.readTimeout(60L, unit);
                    client.writeTimeout(60L, unit);
                    client.retryOnConnectionFailure(false);
                    OkHttpClient httpClient = new OkHttpClient(client);
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject2);
                    
                    Request.Builder addHeaders = new Request.Builder();
                    addHeaders.url(ApiConfig.instance.getTransferUrl());
                    addHeaders.method("POST", requestBody);
                    addHeaders.addHeader("Content-Type", "application/json");
                    addHeaders.addHeader("x-api-key", ApiConfig.instance.token);
                    addHeaders.addHeader("Authorization", "Basic " + DeviceInfo.INSTANCE.encodedCredentials());
                    // The only difference from type 0's request: the fragment's selectedAlias goes
                    // in a session header.
                    addHeaders.addHeader("session", fragment3.selectedAlias);
                    String stringData = ((RealCall) httpClient.newCall(addHeaders.build())).execute().body().string();
                    TransferResponse responseData = new Gson().fromJson(stringData, TransferResponse.class);
                    responseData.trimFields();
                    FragmentActivity activity = fragment3.getActivity();
                    if (activity != null) {
                        // Type 1 hands off to app.task.BackgroundTask, not the imported
                        // app.background one, with code 17.
                        activity.runOnUiThread(
                            new app.task.BackgroundTask(fragment3, responseData, 17)
                        );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FragmentActivity activity = fragment3.getActivity();
                    if (activity != null) {
                        // Failure goes to ErrorRunnable type 0, which, like type 2 here, shows the
                        // error but keeps the form.
                        activity.runOnUiThread(new ErrorRunnable(fragment3, 0));
                    }
                }
            return;
            }
            case 2: {
                Fragment fragment = this.fragment;

                int DEFAULT_MODE2 = SendMoneyFragment.DEFAULT_MODE;
                
                DialogHelper.INSTANCE.hideLoading();
                DialogHelper.INSTANCE.showMessage(
                    fragment.getActivity(),
                    "Ocurrió un inconveniente durante el proceso"
                );
            return;
            }
            case 3: {
                int DEFAULT_MODE3 = SendMoneyFragment.DEFAULT_MODE;
                // Navigation is skipped when the fragment is no longer attached, since there is no
                // activity to take a FragmentManager from.
                if (this.fragment.getActivity() != null) {
                    FragmentManager supportFragmentManager = this.fragment.getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();

                    // The four animations are enter, exit, pop-enter and pop-exit, in that order.
                    transaction.setCustomAnimations(R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
                    transaction.replace(R.id.content_frame, new InicioFragment(true));
                    transaction.commit();
                }
            return;
            }
            // Any type outside 0 to 3 shows the error and also clears the send form through
            // resetForm.
            default: {
                Fragment fragment = this.fragment;

                int DEFAULT_MODE4 = SendMoneyFragment.DEFAULT_MODE;
                
                
                DialogHelper.INSTANCE.hideLoading();
                DialogHelper.INSTANCE.showMessage(
                    ((SendMoneyFragment) fragment).getActivity(), "Ocurrió un inconveniente durante el proceso"
                );
                ((SendMoneyFragment) fragment).resetForm();
            }
        }
    }
}
