/*
 * Applies a server reply to ProfileFragment on the UI thread, chosen by mode. Mode 0 fills the
 * profile screen, mode 1 finishes an unlink and restarts the app at the splash screen, and any
 * other mode confirms an email update. In every mode, success means the status field equals one
 * fixed string; otherwise the decoded message field is shown. Field values go through
 * dialogs.decode before use. Any exception, including a missing required key, hides the progress
 * dialog and shows the generic failure message.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.google.firebase.installations.FirebaseInstallations;

import com.zentelix.bim.splash.SplashActivity;

import app.core.AppUris;
import app.core.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileResponseRunnable implements Runnable {
    public final int mode;
    public final ProfileFragment owner;
    public final JSONObject response;

    public ProfileResponseRunnable(ProfileFragment fragment, JSONObject json, int mode) {
        this.mode = mode;
        this.owner = fragment;
        this.response = json;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ProfileFragment fragment = owner;
                JSONObject response = this.response;
                int defaultFlags = ProfileFragment.defaultFlags;
                try {
                    // status is compared as it arrives, without decoding, unlike the other fields.
                    if (response.getString("status").equals("Q09NUExFVEVE")) {
                        // nombre is read with getString, so a missing key throws and goes to the
                        // outer catch. The other fields use optString, which returns "" for an
                        // absent key.
                        String name = fragment.dialogs.decode(response.getString("nombre")),
                               accountType = fragment.dialogs.decode(response.optString("tipo_cuenta"));

                        String phone = fragment.dialogs.decode(response.optString("num_tel")),
                               email = fragment.dialogs.decode(response.optString("email")),
                               telco = fragment.dialogs.decode(response.optString("telco")),
                               emisor = fragment.dialogs.decode(response.optString("emisor")),
                               direccion = fragment.dialogs.decode(response.optString("direccion")),
                               nacionalidad = fragment.dialogs.decode(response.optString("nacionalidad"));

                        // addressValue takes num_doc and phoneValue takes tipo_doc; both feed
                        // dniView below. For example, decoded tipo_doc "DNI" and num_doc
                        // "12345678" produce the title "DNI : " and the description "12345678".
                        fragment.addressValue = fragment.dialogs.decode(response.optString("num_doc"));
                        fragment.phoneValue = fragment.dialogs.decode(response.optString("tipo_doc"));

                        fragment.userNameLabel.setText(name);
                        fragment.phoneLabel.setText(phone);

                        // Empty optional fields are hidden with View.GONE rather than shown
                        // blank.
                        if (email != null && !email.isEmpty()) fragment.emailLabel.setText(email);
                        else fragment.emailLabel.setVisibility(View.GONE);

                        fragment.operatorLabel.setText(telco);

                        if (emisor != null && !emisor.isEmpty()) fragment.entityLabel.setText(emisor);
                        else fragment.entityLabel.setVisibility(View.GONE);

                        if (nacionalidad != null && !nacionalidad.isEmpty()) fragment.nationalityLabel.setText(nacionalidad);
                        else fragment.nationalityLabel.setVisibility(View.GONE);

                        fragment.dniView.setDescriptionText(fragment.addressValue);
                        fragment.dniView.setTitleText(fragment.phoneValue + " : ");
                        fragment.accountTypeLabel.setText(accountType);
                        fragment.addressView.setDescriptionText(direccion);

                        try {
                            // This inner try lets a missing credito_asignado or emisor key skip
                            // only this button. The button is made visible only when the credit
                            // flag decodes to "1" and the issuer decodes to exactly one specific
                            // name. Otherwise the button keeps its layout visibility.
                            if (fragment.dialogs.decode(response.getString("credito_asignado")).equals("1")
                                    && fragment.dialogs.decode(response.getString("emisor")).equals("Financiera Lanlera")) {
                                fragment.editAccountTypeButton.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException ignored) {}

                        // Whether the email is empty decides which block is shown: the entry
                        // section asking for an email, or the current-email section with an edit
                        // button.
                        if (email.isEmpty()) {
                            fragment.emailSection.setVisibility(View.GONE);
                            fragment.editEmailDescLabel.setText("Déjanos tu correo para poder estar permanentemente comunicados");
                            fragment.editEmailSection.setVisibility(View.VISIBLE);
                            fragment.editEmailButton.setVisibility(View.GONE);
                        } else {
                            fragment.emailSection.setVisibility(View.VISIBLE);
                            fragment.editEmailDescLabel.setText("Actualiza aquí tu correo:");
                            fragment.editEmailSection.setVisibility(View.GONE);
                            fragment.editEmailButton.setVisibility(View.VISIBLE);
                        }

                        // A non-empty account type is stored in the BIM_APP preferences with
                        // apply(), which writes in the background. An empty value leaves any
                        // earlier stored value in place.
                        if (!accountType.isEmpty()) {
                            SharedPreferences prefs = fragment.getContext().getSharedPreferences("BIM_APP", Context.MODE_PRIVATE);
                            SharedPreferences.Editor prefsEditor = prefs.edit();
                            prefsEditor.putString("accountType", accountType);
                            prefsEditor.apply();
                        }

                        // The content is revealed only after every field above has been filled, so
                        // a failure part-way through leaves it hidden.
                        fragment.profileContent.setVisibility(View.VISIBLE);
                        fragment.dialogs.hideProgress();
                    } else {
                        // message is read with getString, so a reply without it falls to the catch
                        // and shows the generic text instead.
                        String message = fragment.dialogs.decode(response.getString("message"));
                        fragment.dialogs.hideProgress();
                        fragment.dialogs.showMessage(fragment.getContext(), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    fragment.dialogs.hideProgress();
                    fragment.dialogs.showMessage(fragment.getContext(), "Ocurrió un inconveniente durante el proceso");
                }
                return;

            case 1:
                ProfileFragment fragment2 = owner;
                JSONObject response2 = this.response;
                int defaultFlags2 = ProfileFragment.defaultFlags;
                try {
                    if (response2.getString("status").equals("Q09NUExFVEVE")) {
                        // The progress dialog is hidden first because the activities are finished
                        // below.
                        fragment2.dialogs.hideProgress();
                        DeviceInfo deviceInfoInstance = DeviceInfo.NO_INSTANCE;
                        DeviceInfo device = DeviceInfo.INSTANCE;
                        // Local device state is cleared and then reloaded through DeviceInfo
                        // before the restart.
                        device.clearQr(fragment2.getContext());
                        device.loadState(fragment2.getContext());

                        Uri BASE_URI = AppUris.BASE_URI;
                        try {
                            Object lock = FirebaseInstallations.class;
                            // Deleting the Firebase installation is best-effort; any exception is
                            // ignored so the restart still happens.
                            FirebaseInstallations.getInstance(com.google.firebase.FirebaseApp.getInstance()).delete();
                        } catch (Exception ignored) {}

                        DeviceInfo.NO_INSTANCE.INSTANCE.collectDeviceInfo(fragment2.getActivity());

                        // SplashActivity is started, then finishAffinity closes every activity
                        // with this one's affinity, so back cannot return to the unlinked profile.
                        fragment2.startActivity(new Intent(fragment2.getContext(), SplashActivity.class));
                        fragment2.getActivity().finishAffinity();
                    } else {
                        String message = fragment2.dialogs.decode(response2.getString("message"));
                        fragment2.dialogs.hideProgress();
                        fragment2.dialogs.showMessage(fragment2.getContext(), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    fragment2.dialogs.hideProgress();
                    fragment2.dialogs.showMessage(fragment2.getContext(), "Ocurrió un inconveniente durante el proceso");
                }
                return;

            default:
                ProfileFragment fragment3 = owner;
                JSONObject response3 = this.response;
                int defaultFlags3 = ProfileFragment.defaultFlags;
                try {
                    if (response3.getString("status").equals("Q09NUExFVEVE")) {
                        // The email shown is the one the user typed into newEmailInput, not a
                        // value from the reply. The input is cleared after it is read.
                        String newEmail = fragment3.newEmailInput.getText().toString();
                        fragment3.newEmailInput.setText("");
                        fragment3.emailLabel.setText(newEmail);
                        // This undoes the GONE that mode 0 sets on the label and section when the
                        // profile had no email.
                        fragment3.emailLabel.setVisibility(View.VISIBLE);
                        fragment3.emailSection.setVisibility(View.VISIBLE);
                        fragment3.editEmailDescLabel.setText("Actualiza aquí tu correo:");
                        fragment3.editEmailSection.setVisibility(View.GONE);
                        fragment3.editEmailButton.setVisibility(View.VISIBLE);
                        fragment3.dialogs.hideProgress();
                    } else {
                        // On a failed update the typed email stays in the input, since the field
                        // is only cleared on success.
                        String message = fragment3.dialogs.decode(response3.getString("message"));
                        fragment3.dialogs.hideProgress();
                        fragment3.dialogs.showMessage(fragment3.getContext(), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    fragment3.dialogs.hideProgress();
                    fragment3.dialogs.showMessage(fragment3.getContext(), "Ocurrió un inconveniente durante el proceso");
                }
        }
    }
}
