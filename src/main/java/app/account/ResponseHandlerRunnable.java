/*
 * Runs on the UI thread to act on a JSON reply for UpdateAddressFragment. Id 0 handles the
 * address-data reply from StatusRequestRunnable and fills the department spinner. Any other id,
 * which RequestSenderRunnable sends as 1, handles the save reply and opens ProfileFragment on
 * success. A reply counts as successful only when its "status" equals one fixed string; otherwise
 * the server's "message" is formatted and shown. Each path, including a parse failure, ends by
 * hiding the progress dialog.
 */
package app.account;

import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import api.model.UserLookupResponse;

import com.google.gson.Gson;
import com.zentelix.bim.R;

import org.json.JSONObject;

public final class ResponseHandlerRunnable implements Runnable {
    public final int taskId;
    public final UpdateAddressFragment fragment;
    public final JSONObject response;

    public ResponseHandlerRunnable  (UpdateAddressFragment fragment, JSONObject response, int taskId) {
        this.taskId = taskId;
        this.fragment = fragment;
        this.response = response;
    }

    @Override
    public void run() {
        switch(this.taskId) {
            case 0:
                UpdateAddressFragment f = this.fragment;
                JSONObject r = this.response;

                try {
                    String status = r.getString("status");
                    // The whole reply is parsed into addressData before the status is checked, so
                    // the fragment's previous data is replaced even when the status reports
                    // failure.
                    f.addressData = (UserLookupResponse)(new Gson()).fromJson(r.toString(), UserLookupResponse.class);
                    f.addressData.parseResponse();
                    String message;
                    if (status.equals("Q09NUExFVEVE")) {
                        UserLookupResponse userLookupResponse = f.addressData;
                        // The returned list is discarded; only the call on the next line is used
                        // for the check.
                        userLookupResponse.getUbigeoDepartments();
                        // A successful status with no departments is treated as a failure and
                        // shows the generic message.
                        if (!userLookupResponse.getUbigeoDepartments().isEmpty()) {
                            f.countryLabel.setText(userLookupResponse.userData.getDisplayName());
                            f.departmentSpinner.setOnItemSelectedListener(new ProvinceSpinnerListener(f));
                            f.departmentList = f.addressData.getUbigeoDepartments();
                            // The placeholder at index 0 is what validateForm rejects with a
                            // selection position of 0, so real departments start at index 1.
                            f.departmentList.add(0, "Selecciona");
                            // ArrayAdapter keeps a reference to departmentList, so later changes
                            // to that list show in the spinner after a notify call.
                            ArrayAdapter adapterDepartments = new ArrayAdapter(f.getContext(), android.R.layout.simple_spinner_dropdown_item, f.departmentList);
                            f.departmentSpinner.setAdapter(adapterDepartments);
                            f.provinceSpinner.setOnItemSelectedListener(new DistrictSpinnerListener(f));
                        }
                        else {
                            f.loadingHelper.showMessage(f.getContext(),   "Ocurrió un inconveniente durante el proceso");
                        }
                    }
                    else {
                        // getString throws JSONException when "message" is absent, which sends
                        // control to the catch and the generic error text.
                        message = r.getString("message");
                        message = f.loadingHelper.formatMessage(message);
                        f.loadingHelper.showMessage(f.getContext(), message);
                    }

                    f.loadingHelper.hideProgress();
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    f.loadingHelper.hideProgress();
                    f.loadingHelper.showMessage(f.getContext(),   "Ocurrió un inconveniente durante el proceso");
                    return;
                }
            default:
                UpdateAddressFragment f2 = this.fragment;
                JSONObject r2 = this.response;

                try {

                    if (r2.getString("status").equals("Q09NUExFVEVE")) {
                        ProfileFragment  nextFragment = new ProfileFragment ();
                        // If the fragment is detached, getActivity() is null; the resulting
                        // exception is caught and the generic error is shown.
                        FragmentManager fragmentMgr = f2.getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentMgr.beginTransaction();
                        fragmentTransaction.replace(R.id.content_frame, nextFragment);
                        // The replace is committed without addToBackStack, so Back does not return
                        // to the address form.
                        fragmentTransaction.commit();
                    } else {
                        String message = r2.getString("message");
                        message = f2.loadingHelper.formatMessage(message);
                        f2.loadingHelper.showMessage(f2.getContext(), message);
                    }

                    f2.loadingHelper.hideProgress();
                    return;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    f2.loadingHelper.hideProgress();
                    f2.loadingHelper.showMessage(f2.getContext(),   "Ocurrió un inconveniente durante el proceso");
                    return;
                }
        }


    }
}
