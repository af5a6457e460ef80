/*
 * Collects the phone number to recharge, offering the device's own number in a read-only field and
 * a second field for another number, typed or picked from contacts. onCreate registers the back
 * handler, onCreateView binds the views and fills the own-number field, and onViewCreated then
 * attaches click, focus, text, key and filter listeners to those same views, so it depends on
 * onCreateView having run first. Contact picker results and focus changes are routed to dispatcher
 * objects built with this fragment and an integer code, and BackspaceKeyListener writes straight
 * into pickedContactName, pickedContactNumber and otherPhoneInput. On continue, onClick picks a
 * number and display name, validates it and replaces the content frame with RechargePhoneFragment.
 */
package app.recharge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.dispatch.CallbackDispatcher;
import app.navigation.DispatchCallable;
import app.navigation.FragmentUtils;
import helpers.IntentFactory;
import navigation.FragmentNavigator;
import app.voucher2.FocusChangeListener;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.FormEditText;

/**
 * Phone number input for the recharge flow.
 * User selects between their own number or another number (from contacts).
 */
public class PhoneNumberFragment extends Fragment implements View.OnClickListener {
    public static final int NO_FLAGS = 0;
    public static final int DEFAULT_CODE = 0;

    // region UI Components
    public LinearLayout backButton;
    public ProgressBar progressBar;
    public ImageView contactListButton;
    public ImageView menuButton;
    public ImageView homeButton;
    public Button continueButton;

    public FormEditText myPhoneInput;
    public FormEditText otherPhoneInput;
    // endregion

    // region Contact State
    public String pickedContactName = "";
    public String pickedContactNumber = "";
    // endregion

    public InputMethodManager inputMethodManager;

    /**
     * One helper instance serves both the permission rationale dialog and the validation error
     * dialog.
     */
    public DialogHelper helper = new DialogHelper();

    // Selection flag - true = own number, false = other number
    public boolean useOwnNumber = true;


    /**
     * Created as a field initializer so registration happens before the fragment is created, which
     * registerForActivityResult requires; picker results are delivered to a CallbackDispatcher
     * built with this fragment and code 21.
     */
    @SuppressLint("Range")
    public ActivityResultLauncher<Intent> contactPickerLauncher =
            registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), new CallbackDispatcher(this, 21));


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(com.zentelix.bim.R.layout.fragment_recarga_celular_inicio, container, false);

        // Initialize InputMethodManager
        if (getActivity() != null) {
            // Only set when the fragment is attached; onClick later uses it to hide the keyboard
            // before reading the other number.
            inputMethodManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        // Bind UI Components
        myPhoneInput = view.findViewById(R.id.inputMiNumero);
        otherPhoneInput = view.findViewById(R.id.inputOtroNumero);
        progressBar = view.findViewById(R.id.progressBar);
        contactListButton = view.findViewById(R.id.btnContactList);
        homeButton = view.findViewById(R.id.btnHome);
        menuButton = view.findViewById(R.id.btnMenu);

        backButton = view.findViewById(R.id.back);
        continueButton = view.findViewById(R.id.btnContinue);

        // Set phone number (strip country code if present)
        String rawPhone = DeviceInfo.INSTANCE.phoneNumber;
        // All non-digits are stripped first, then a leading "51" is dropped only when more than
        // two digits remain. Example: "+51 987 654 321" becomes "51987654321" and then
        // "987654321"; a bare "51" is kept as is.
        String cleaned = rawPhone.replaceAll("[^0-9]", "");
        if (cleaned.length() > 2 && cleaned.substring(0, 2).equals("51")) {
            cleaned = cleaned.substring(2);
        }
        myPhoneInput.setText(cleaned);

        // Default style
        applyStyle(myPhoneInput, "select");

        // The field stays focusable and clickable so its focus handler still fires, but with no
        // key listener and a hidden cursor it cannot be edited.
        myPhoneInput.setFocusable(true);
        myPhoneInput.setFocusableInTouchMode(true);
        myPhoneInput.setClickable(true);
        myPhoneInput.setCursorVisible(false);
        myPhoneInput.setKeyListener(null);

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // 1000 is the request code passed to requestPermissions in onClick. Only the READ_CONTACTS
        // entry is acted on: a denial shows the rationale with a DispatchCallable using code 29,
        // and a grant opens the same picker as onClick does.
        if (requestCode == 1000) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];

                if (permission.equals("android.permission.READ_CONTACTS")) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        helper.showPermissionRationale(
                                getContext(),
                                "Es necesario el permiso de lectura de contactos para utilizar esta funcionalidad.",
                                new DispatchCallable(this, 29));
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        // This MIME type limits the picker to phone-number rows, so the result
                        // refers to a phone entry rather than to a whole contact.
                        intent.setType("vnd.android.cursor.dir/phone_v2");
                        contactPickerLauncher.launch(intent, null);
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // All five views share this fragment as listener, and onClick tells them apart by
        // reference equality.
        contactListButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Set progress
        progressBar.setProgress(25);

        // Focus listeners
        myPhoneInput.setOnFocusChangeListener(new FocusChangeHandler(this, 1));
        // The two fields use different focus listener classes, each given this fragment and its
        // own code, 1 or 2.
        otherPhoneInput.setOnFocusChangeListener(new FocusChangeListener(this, 2));

        // Text watcher
        otherPhoneInput.addTextChangedListener(new OtherNumberWatcher(this));

        // Backspace listener
        otherPhoneInput.setOnKeyListener(new BackspaceKeyListener(this));

        // Digits-only filter with 9-char limit
        int maxLength = 9;
        // DigitsOnlyFilter applies the 9-character LengthFilter only when the inserted text is all
        // digits. Typing "5" into "12345678" is allowed, and a tenth digit is rejected. Non-digit
        // text, including a contact name set through setText and the empty source of a deletion,
        // passes through unchanged and is not length-limited.
        otherPhoneInput.setFilters(new InputFilter[]{
                new DigitsOnlyFilter(new InputFilter.LengthFilter(maxLength))
        });
    }

    @Override
    public void onClick(View v) {
        // Below API 23 permissions are granted at install time, so the picker opens directly; a
        // result of 0 from checkSelfPermission is PERMISSION_GRANTED.
        if (v == contactListButton) {
            // Check contacts permission
            if (Build.VERSION.SDK_INT < 23 || androidx.core.content.ContextCompat.checkSelfPermission(
                    getContext(), "android.permission.READ_CONTACTS") == 0) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                intent.setType("vnd.android.cursor.dir/phone_v2");
                contactPickerLauncher.launch(intent, null);
            } else {
                String[] permissions = {"android.permission.READ_CONTACTS"};
                requestPermissions(permissions, 1000);
            }
        } else if (v == homeButton) {
            // Home replaces the content without adding to the back stack, so back does not return
            // to this screen.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction tx = FragmentUtils.createAnimatedTransaction(fm,
                    R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
            Fragment fragment = new InicioFragment();
            tx.replace(R.id.content_frame, fragment);
            tx.commit();
        } else if (v == menuButton) {
            DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.LEFT);
        } else if (v == continueButton) {
            // otherEmpty is only read inside the own-number test below.
            boolean otherEmpty = IntentFactory.isEmptyField(otherPhoneInput);

            String phone = "";
            String name = "";

            // Both halves of this test require useOwnNumber, so the own number is used whenever it
            // is true, whatever the other field holds. If useOwnNumber is false and the other
            // field is empty, phone stays "" and validation reports the format error.
            if ((otherEmpty && useOwnNumber) || (!IntentFactory.isEmptyField(otherPhoneInput) && useOwnNumber)) {
                // Own number
                phone = myPhoneInput.getText().toString();
                name = "Mi número";
            } else if (!IntentFactory.isEmptyField(otherPhoneInput) && !useOwnNumber) {
                // Other number
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // A picked contact number, when present, takes priority over the text shown in the
                // field.
                if (!pickedContactNumber.equals("")) {
                    phone = pickedContactNumber;
                } else {
                    phone = otherPhoneInput.getText().toString();
                }
                name = pickedContactName;
            }

            // validatePhone returns "" for a valid number and an error message otherwise.
            String error = validatePhone(phone);
            if (!error.isEmpty()) {
                helper.showError(getContext(), error);
            } else {
                Fragment fragment2 = new RechargePhoneFragment(phone, name);
                // With no activity there is no support fragment manager, so the fragment pops its
                // own back stack entry and stops.
                if (getActivity() == null) {
                    getParentFragmentManager().popBackStack();
                    return;
                }
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction tx = FragmentUtils.createAnimatedTransaction(fm,
                        R.anim.from_right, R.anim.to_left, R.anim.from_left, R.anim.to_right);
                tx.replace(R.id.content_frame, fragment2);
                // Unlike home and back, this step is added to the back stack, so back from the
                // next screen returns here.
                tx.addToBackStack(null);
                tx.commit();
            }
        } else if (v == backButton) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction tx = FragmentUtils.createAnimatedTransaction(fm,
                    R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left);
            Fragment fragment = new InicioFragment();
            tx.replace(R.id.content_frame, fragment);
            tx.commit();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered with this fragment as lifecycle owner, so it only intercepts back presses
        // while the fragment is started and is removed when it is destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentNavigator.commitTransaction(FragmentUtils.createAnimatedTransaction(fm,
                        R.anim.from_left, R.anim.to_right, R.anim.from_right, R.anim.to_left),
                        R.id.content_frame);
            }
        };

        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    // region Private Helpers

    /**
     * Apply visual style to a text field based on selection.
     */
    public final void applyStyle(EditText field, String type) {
        // Any type other than "select" gets the unselected style.
        if (type.equals("select")) {
            // Selected - white text
            field.setBackgroundResource(com.zentelix.bim.R.drawable.button);
            field.setTextColor(Color.WHITE);
        } else {
            // Unselected - dark gray text
            field.setBackgroundResource(com.zentelix.bim.R.drawable.button_unselect);
            field.setTextColor(Color.parseColor("#595959"));
        }
    }

    public final String validatePhone(String phone) {
        try {
            // A valid number has exactly 9 characters, all digits, and starts with 9. Example:
            // "987654321" passes; "87654321" fails the length check; "98765432a" fails the digit
            // check.
            if (phone.length() != 9 || !phone.matches("\\d+") || !phone.startsWith("9")) {
                return "Debes ingresar un número de celular correctamente a recargar";
            }
            return "";
        } catch (Exception ex) {
            // A null phone makes phone.length() throw, which lands here and yields the generic
            // message instead of the format one.
            return "Ocurrió un inconveniente durante el proceso.";
        }
    }

    // endregion
}
