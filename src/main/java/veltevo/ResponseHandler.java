/*
 * Runnable that RemittanceTask posts to the main thread with a parsed JSON reply for
 * RemittanceFormFragment. Mode 0 treats the reply as a quote and maps its encoded status string to
 * a route. The route opens VeltevoStepTwoFragment (last flag true or false),
 * VeltevoNoCurrencyFragment or MaxLimitFragment, each pushed onto the back stack. For any other
 * status it shows the server's message. Every other mode treats the reply as the catalog: it
 * stores it on the fragment and fills the spinners for one status value, or alerts otherwise. Both
 * paths close the loading dialog, and any exception shows a generic alert whose callback returns
 * home.
 */
package veltevo;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.core.DialogHelper;
import com.google.gson.Gson;
import app.migration.NavigationCallable;
import app.model2.ExpenseCategories;
import app.model2.ExpenseReasonList;
import app.model2.RelationCategories;
import app.model2.RelationList;
import app.model2.TransactionResponse;
import app.transfer.model2.QuoteResponse;

import com.zentelix.bim.R;

import java.util.Objects;

import org.json.JSONObject;

public final class ResponseHandler implements Runnable {

    public final int mode;
    public final RemittanceFormFragment owner;
    public final JSONObject response;

    public ResponseHandler(RemittanceFormFragment fragment, JSONObject response, int mode) {
        this.mode = mode;
        this.owner = fragment;
        this.response = response;
    }

    @Override
    public final void run() {

        FragmentManager fm;
        switch (mode) {
            case 0:
                RemittanceFormFragment fragment = this.owner;
                JSONObject response = this.response;
                int defaultIndex = RemittanceFormFragment.DEFAULT_INDEX;
                Objects.requireNonNull(fragment);

                try {
                    // getString throws when "status" is missing, which sends control to the catch
                    // block.
                    String status = response.getString("status");
                    Gson parser = new Gson();
                    String rawJson = response.toString();
                    QuoteResponse parsedResponse = parser.fromJson(rawJson, QuoteResponse.class);
                    // Parsed before routing, so a reply that fails parseFields never navigates and
                    // ends in the generic alert.
                    parsedResponse.parseFields();

                    Fragment destination;
                    int routing;
                    // Statuses are compared as exact strings; anything unlisted gives -1 and
                    // reaches the message alert.
                    switch (status) {
                        case "Tk9DVVJSRU5DWQ==":
                            routing = 2;
                            break;
                        case "TVRDTkVYQ0VFRFNUSEVMSU1JVA==":
                            routing = 3;
                            break;
                        case "Tk9URk9VTkQ=":
                            routing = 1;
                            break;
                        case "Q09NUExFVEVE":
                            routing = 0;
                            break;
                        default:
                            routing = -1;
                    }

                    // Routes 0 and 1 build the same fragment with the form's captured codes and
                    // differ only in the last argument.
                    switch (routing) {
                        case 0:
                            destination = new VeltevoStepTwoFragment(parsedResponse, fragment.trackingNumber, fragment.catalogVersion, fragment.purposeCode, fragment.politicalAnswer, fragment.relationCode, true);
                            fm = fragment.getActivity().getSupportFragmentManager();
                            FragmentTransaction txAlpha = fm.beginTransaction();
                            txAlpha.replace(R.id.content_frame, destination);
                            // Pushed on the back stack, so popping it returns to this form with
                            // its fields intact.
                            txAlpha.addToBackStack(null);
                            txAlpha.commit();
                            break;
                        case 1:
                            destination = new VeltevoStepTwoFragment(parsedResponse, fragment.trackingNumber, fragment.catalogVersion, fragment.purposeCode, fragment.politicalAnswer,fragment.relationCode, false);
                            fm = fragment.getActivity().getSupportFragmentManager();
                            FragmentTransaction txBeta = fm.beginTransaction();
                            txBeta.replace(R.id.content_frame, destination);
                            txBeta.addToBackStack(null);
                            txBeta.commit();
                            break;
                        case 2:
                            destination = new VeltevoNoCurrencyFragment(fragment.trackingNumber);
                            fm = fragment.getActivity().getSupportFragmentManager();
                            FragmentTransaction txGamma = fm.beginTransaction();
                            txGamma.replace(R.id.content_frame, destination);
                            txGamma.addToBackStack(null);
                            txGamma.commit();
                            break;
                        case 3:
                            destination = new MaxLimitFragment(fragment.trackingNumber);
                            fm = fragment.getActivity().getSupportFragmentManager();
                            FragmentTransaction txDelta = fm.beginTransaction();
                            txDelta.replace(R.id.content_frame, destination);
                            txDelta.addToBackStack(null);
                            txDelta.commit();
                            break;
                        default:
                            DialogHelper d = fragment.dialogs;
                            Context context = fragment.getContext();
                            String msg = parsedResponse.getMessage();
                            NavigationCallable m = new NavigationCallable(fragment, 6);
                            d.showAlert(context, msg, m);
                    }

                    // Runs after every route, the alert included, so the loading dialog closes and
                    // continue is usable again whichever way routing went.
                    fragment.dialogs.hideLoading();
                    fragment.continueButton.setEnabled(true);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    fragment.continueButton.setEnabled(true);
                    fragment.dialogs.hideLoading();
                    DialogHelper d = fragment.dialogs;
                    Context context = fragment.getContext();
                    d.showAlert(context, "Ocurrió un inconveniente durante el proceso", new ReturnToHomeFromFailureCallback(fragment));
                }
                break;
            default:
                fragment = this.owner;
                response = this.response;
                defaultIndex = RemittanceFormFragment.DEFAULT_INDEX;
                Objects.requireNonNull(fragment);

                try {
                    String status = response.getString("status");
                    Gson parser = new Gson();
                    String rawJson = response.toString();
                    // Assigned before the status check, so even a failed reply replaces the
                    // fragment's catalog and catalogVersion.
                    fragment.catalog = parser.fromJson(rawJson, TransactionResponse.class);
                    fragment.catalogVersion = fragment.catalog.getBufferUserId();
                    // catalogVersion is read on the line above, before this call.
                    fragment.catalog.decryptAndParse();
                    DialogHelper d;
                    if (status.equals("Q09NUExFVEVE")) {
                        ExpenseCategories reasonCategories = fragment.catalog.reasonCategories;
                        // A missing category object throws here, and the user gets the generic
                        // alert instead of empty spinners.
                        Objects.requireNonNull(reasonCategories);
                        fragment.reasonOptions = new ExpenseReasonList(reasonCategories);
                        RelationCategories relationCategories = fragment.catalog.relationCategories;
                        Objects.requireNonNull(relationCategories);
                        fragment.relationOptions = new RelationList(relationCategories);

                        // The placeholder at position 0 is what the form's validation rejects as
                        // "no choice", so real options start at position 1.
                        fragment.reasonOptions.add(0, "selecciona");
                        fragment.relationOptions.add(0, "selecciona");
                        // The adapters wrap the same list objects stored on the fragment, so the
                        // spinner items and reasonOptions/relationOptions match.
                        ArrayAdapter reasonAdapter = new ArrayAdapter(fragment.getContext(), android.R.layout.simple_spinner_dropdown_item, fragment.reasonOptions);
                        ArrayAdapter relationAdapter = new ArrayAdapter(fragment.getContext(), android.R.layout.simple_spinner_dropdown_item, fragment.relationOptions);
                        fragment.reasonSpinner.setAdapter(reasonAdapter);
                        fragment.relationSpinner.setAdapter(relationAdapter);
                    } else {
                        d = fragment.dialogs;
                        Context context = fragment.getContext();
                        String msg = fragment.catalog.getMessage();
                        d.showAlert(context, msg, new ReturnToHomeFromStatusCallback(fragment));
                    }

                    // continueButton is left alone in this branch, since loading the catalog does
                    // not disable it.
                    fragment.dialogs.hideLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                    fragment.dialogs.hideLoading();
                    DialogHelper d = fragment.dialogs;
                    Context context1 = fragment.getContext();
                    d.showAlert(context1, "Ocurrió un inconveniente durante el proceso", new ReturnToHomeFromErrorCallback(fragment));
                }
        }

    }
}
