/*
 * Runnable for RechargePhoneFragment whose kind picks the job. Kind 0 runs on a background thread:
 * it posts the encoded device info as JSON, decodes the reply's recarga field into the fragment's
 * rechargeData and lists its top-level keys as operators, then posts OperatorGridTask kind 1 to
 * the UI thread. On any exception it posts kind 1 of this class instead, which shows the error
 * label and hides the list and loading bar. The last kind shows a generic alert and is not started
 * from this class.
 */
package app.recharge;


import android.view.View;
import app.core.DeviceInfo;
import app.holder.ValueHolder;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import points.ApiConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class RechargeFetchTask implements Runnable {
    public final int kind;
    public final RechargePhoneFragment owner;

    public RechargeFetchTask(RechargePhoneFragment rechargePhoneFragment, int i) {
        this.kind = i;
        this.owner = rechargePhoneFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                RechargePhoneFragment rechargePhoneFragment = this.owner;
                try {
                    // The body has a single key, traza_app, whose value is the device info already
                    // encoded as a string. The resulting JSON therefore holds a string there, not
                    // a nested object.
                    HashMap hashMap = new HashMap();
                    DeviceInfo defaultInfo = DeviceInfo.NO_INSTANCE;
                    hashMap.put("traza_app", DeviceInfo.INSTANCE.toEncodedJson());
                    String jSONObject = new JSONObject(hashMap).toString();
                    // A new client is built for each fetch. The builder starts from its defaults
                    // and sets 30 seconds to connect and 60 seconds each to read and write.
                    OkHttpClient okHttpClient = new OkHttpClient();
                    OkHttpClient.Builder builder = okHttpClient.newBuilder();
                    TimeUnit timeUnit = TimeUnit.SECONDS;
                    builder.connectTimeout(30L, timeUnit);
                    builder.readTimeout(60L, timeUnit);
                    builder.writeTimeout(60L, timeUnit);
                    OkHttpClient okHttpClient2 = builder.build();


                    MediaType.Companion mediaTypeBuilder2 = MediaType.Companion;
                    RequestBody create = RequestBody.create(MediaType.parse("application/json"), jSONObject);
                    Request.Builder builder2 = new Request.Builder();
                    // The URL and the API key header both come from the shared ApiConfig instance.
                    builder2.url(ApiConfig.instance.getPathD2());
                    builder2.method("POST", create);
                    builder2.addHeader("Content-Type", "application/json");
                    builder2.addHeader("x-api-key", ApiConfig.instance.token);
                    Request request = builder2.build();
                    // This is a blocking call, which is why kind 0 must run off the UI thread. A
                    // null body, a body that is not JSON or a missing recarga key all throw and
                    // end up in the catch below.
                    String string = okHttpClient2.newCall(request).execute().body().string();


                    JSONObject jSONObject2 = new JSONObject(string);
                    // The recarga value is itself a string that has to be decoded before parsing.
                    // Each of its keys is an operator id whose object must hold min and max, which
                    // the fragment's continue click reads later.
                    JSONObject jSONObject3 = new JSONObject(rechargePhoneFragment.helper.decode(jSONObject2.getString("recarga")));
                    rechargePhoneFragment.rechargeData = jSONObject3;
                    // A fresh list replaces any earlier one, so a retry does not add duplicate
                    // operators.
                    rechargePhoneFragment.operators = new ArrayList();
                    Iterator<String> keys = rechargePhoneFragment.rechargeData.keys();
                    while (keys.hasNext()) {
                        ValueHolder valueHolder = new ValueHolder();
                        valueHolder.value = keys.next();
                        rechargePhoneFragment.operators.add(valueHolder);
                    }
                    // When the activity is gone no UI work is posted, and the screen is popped only while still added.
                    if (rechargePhoneFragment.getActivity() != null) {
                        rechargePhoneFragment.getActivity().runOnUiThread(new OperatorGridTask(rechargePhoneFragment, 1));
                        return;
                    } else {
                        if (rechargePhoneFragment.isAdded()) {
                            rechargePhoneFragment.getParentFragmentManager().popBackStack();
                        }
                        return;
                    }
                } catch (Exception e) {
                    // The failure path mirrors the success path: UI work is posted only when an
                    // activity exists, otherwise this screen is popped if it is still added.
                    e.printStackTrace();
                    if (rechargePhoneFragment.getActivity() != null) {
                        rechargePhoneFragment.getActivity().runOnUiThread(new RechargeFetchTask(rechargePhoneFragment, 1));
                        return;
                    } else {
                        if (rechargePhoneFragment.isAdded()) {
                            rechargePhoneFragment.getParentFragmentManager().popBackStack();
                        }
                        return;
                    }
                }
            case 1:
                RechargePhoneFragment rechargePhoneFragment2 = this.owner;
                // The visible error label acts as the retry trigger, since the fragment handles
                // clicks on it by restarting the fetch.
                rechargePhoneFragment2.errorLabel.setVisibility(View.VISIBLE);
                rechargePhoneFragment2.operatorsList.setVisibility(View.GONE);
                rechargePhoneFragment2.loadingBar.setVisibility(View.GONE);
                return;
            default:
                RechargePhoneFragment rechargePhoneFragment3 = this.owner;
                // Closes the loading dialog, then shows the generic error alert in its place.
                rechargePhoneFragment3.helper.hideLoading();
                rechargePhoneFragment3.helper.showAlert(rechargePhoneFragment3.getContext(), "Ocurrió un inconveniente durante el proceso");
                return;
        }
    }
}
