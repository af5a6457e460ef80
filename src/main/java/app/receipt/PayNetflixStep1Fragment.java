/*
 * First screen of the payment flow: the user enters a 9-character phone number, typed or picked
 * from contacts, and chooses a pin option from a spinner. onCreateView wires the views and starts
 * a RequestStepTask thread, and SetSpinnerAdapterTask can later set the spinner's adapter.
 * Continue validates both inputs and starts a ResultStepTask thread. OnPaymentResultTask and
 * ShowPaymentErrorTask take this fragment and report results through its public dialogs field.
 * serviceInfo is public and read on continue, so it has to be assigned before a pin is chosen.
 */
package app.receipt;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import app.task.RequestStepTask;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.FormEditText;

import app.core.DialogHelper;
import app.core.InputTypes;

import model.ServiceInfo;

public class PayNetflixStep1Fragment extends Fragment implements View.OnClickListener {

    public static final int DEFAULT_CODE = 0;
    public ImageView homeButton;
    public ImageView menuButton;
    public ImageView contactListButton;
    public TextView continueButton;
    public FormEditText phoneInput;
    public Spinner pinSpinner;

    public ServiceInfo serviceInfo;

    public AnalyticsTracker analytics;

    /**
     * Shared with the task classes, which hide the progress dialog opened on continue and show
     * messages through this same instance.
     */
    public DialogHelper dialogs = new DialogHelper();

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the fragment is created. Only RESULT_OK is handled; a cancelled pick leaves the phone field
     * as it was.
     */
    @SuppressLint("Range")
    public ActivityResultLauncher<Intent> contactPickerLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {

                    Uri contactData = result.getData().getData();
                    String[] contactLookupProjection = new String[]{
                            ContactsContract.Contacts.LOOKUP_KEY,
                            ContactsContract.Contacts.DISPLAY_NAME
                    };
                    // Two queries: first that the picked contact is there, then the picked phone
                    // row's number (a contact has no number column). A null or empty cursor at
                    // either step leaves the field unchanged.
                    Cursor cursor = requireContext().getContentResolver().query(contactData, contactLookupProjection, null, null, null);
                    if (cursor != null && cursor.getCount() != 0) {
                        cursor.moveToFirst();
                        cursor.close();
                        cursor = requireContext().getContentResolver().query(
                                contactData,
                                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                                null,
                                null,
                                null
                        );
                        if (cursor != null && cursor.getCount() != 0) {
                            cursor.moveToFirst();
                            String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Only spaces are removed, e.g. "987 654 321" becomes "987654321",
                            // because continue needs exactly 9 characters; other separators stay
                            // in the text.
                            phoneInput.setText(phoneNumber.replace(" ", ""));
                            cursor.close();
                        }
                    }
                }
            }
    );

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_netflix1, container, false);
        // Created here rather than in onResume, which runs after onCreateView for a fragment with
        // a view, so trackScreen always finds it set.
        analytics = new AnalyticsTracker(getActivity());
        homeButton = view.findViewById(R.id.btnHome);
        menuButton = view.findViewById(R.id.btnMenu);
        pinSpinner = view.findViewById(R.id.spinnerPin);
        phoneInput = view.findViewById(R.id.inputPhone);
        contactListButton = view.findViewById(R.id.btnContactList);
        continueButton = view.findViewById(R.id.btnContinue);

        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        contactListButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        phoneInput.setProperties(InputTypes.phoneNumber);

        // A new request thread starts on every view creation, so the spinner can be empty until it
        // finishes; tapping continue before that reports that no pin was chosen.
        new Thread(new RequestStepTask(this, 29)).start();

        return view;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1000 is the code the contact button passes to requestPermissions; other codes are
        // ignored. On grant the picker opens at once. On denial a message says contact access is
        // needed, and its callback does nothing.
        if (requestCode == 1000) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.READ_CONTACTS)) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        dialogs.showMessageWithCallback(getContext(), "Es necesario el permiso de lectura de contactos para utilizar esta funcionalidad.", () -> {
                        });
                    } else {
                        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        contactPickerLauncher.launch(contactPickerIntent, null);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.trackScreen("PagarNetflix Paso1");
    }

    @Override
    public void onClick(View v) {

        if (v == homeButton) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            Fragment fragmentInstance = new InicioFragment();
            fragmentTransaction.replace(R.id.content_frame, fragmentInstance);
            fragmentTransaction.commit();

        } else if (v == menuButton) {

            DrawerLayout mDrawer = getActivity().findViewById(R.id.drawer_layout);
            mDrawer.openDrawer(Gravity.LEFT);

        } else if (v == contactListButton) {

            // Before API 23 permissions are granted at install, so the picker opens directly.
            // Otherwise a missing grant triggers a request, and onRequestPermissionsResult
            // continues the flow.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                contactPickerLauncher.launch(contactPickerIntent, null);
            } else {
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1000);
            }

        } else if (v == continueButton) {

            // Clears dialogs left from an earlier attempt before validating again.
            dialogs.dismissDialogs(getActivity());

            // The input must be exactly 9 characters: "123456789" gives "51123456789", length 11,
            // which passes. 8 or 10 characters fail, and an empty field gives "51", length 2.
            String paymentNumber = "51" + phoneInput.getText().toString();
            String pinReference = "";
            // With no selection, e.g. while the spinner has no adapter, pinReference stays empty.
            // Otherwise serviceInfo maps the shown item text to a code.
            if (pinSpinner.getSelectedItem() != null){
                pinReference = serviceInfo.getServiceCode(pinSpinner.getSelectedItem().toString());
            }

            String errorMessage = "";
            // The pin check comes first, so when both inputs are wrong only the pin message is
            // shown.
            if (pinReference.isEmpty()) {
                errorMessage = "Debes seleccionar un pin.";
            } else if (paymentNumber.length() != 11) {
                errorMessage = "Debes ingresar el número de celular.";
            }

            if (errorMessage.isEmpty()) {
                dialogs.showProgress(getContext(), "Procesando");
                // OnPaymentResultTask and ShowPaymentErrorTask both hide the progress dialog shown
                // just before this thread starts.
                new Thread(new app.task.ResultStepTask(this, pinReference, paymentNumber, 14)).start();
            } else {
                dialogs.showMessage(getContext(), errorMessage);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back always goes to the home screen by replacing the content frame, with no back-stack
        // entry. Adding it with this fragment as owner keeps it active only while the fragment is
        // started.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Fragment fragmentInstance = new InicioFragment();
                fragmentTransaction.replace(R.id.content_frame, fragmentInstance);
                fragmentTransaction.commit();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
