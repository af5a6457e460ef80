/*
 * Runs the first step of sending money: the user types or picks from contacts a nine-digit phone
 * number, a background ResultStepTask looks up the destination's entities, and the screen moves
 * from an Accept stage to a Continue stage. configureEntity, selectBimCard, selectOtherEntity and
 * resetForm share the selection state (canContinue, paymentMode, recipientPhone, selectedAlias,
 * recipientName) that Continue reads before it starts a TransferRequestTask. The reply reaches
 * onPaymentResult, which on "COMPLETED" replaces the content frame with PaymentStep1Fragment. When
 * built with an entry mode, onCreateView rebuilds the selection at once without a lookup.
 * onSaveInstanceState and onCreate carry the entry values across re-creation.
 */
package app.voucher2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import navigation.FragmentNavigator;
import app.core.DialogHelper;
import app.core.DigitsOnlyFilter;
import app.core.InputTypes;
import app.core.util.FragmentHelper;
import app.dispatch.DeferredOperation;
import app.dispatch2.TaggedCallback;
import app.home.ui.ActionClickListener;
import app.home.ui.DialogClickListener;
import app.navigation.DispatchCallable;
import app.operators.OperatorAdapter;
import app.transfer.model.AccountInfo;
import app.transfer.model.EntitiesResponse;
import app.transfer.model.TransferResponse;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.FormEditText;
import com.zentelix.bim.utils.components.ButtonCustomizer;
import ui.inicio.listeners.MultiClickListener;

import java.util.List;
import java.util.regex.Pattern;

/**
 * onClick dispatches on view identity, so each button registered with this listener must also have
 * a branch there, or its clicks are ignored.
 */
public class SendMoneyFragment extends Fragment implements View.OnClickListener {
    /**
     * Entry values come only from the six-argument constructor or from the saved state in
     * onCreate; a non-null entryMode makes onCreateView prefill the screen from them.
     */
    public String entryPhone;
    public AccountInfo entryWallets;
    public EntitiesResponse entryEntity;
    public String entryMode;
    public String entryFlag;
    public String entryBank;

    public LinearLayout bimCardContainer;
    public LinearLayout scanQrButton;
    public LinearLayout backLayout;
    public ImageView bimItemView;
    public ImageView homeButton;
    public ImageView menuButton;
    public ImageView contactListButton;
    public ImageView qrIcon;
    public FormEditText phoneInput;
    public TextView qrText;
    public TextView inviteBimText;
    public TextView otherEntitiesItem;
    public ButtonCustomizer acceptButton;
    public ButtonCustomizer continueButton;
    public ConstraintLayout walletsContainer;
    public ConstraintLayout bimCardsContainer;
    public ConstraintLayout otherEntitiesContainer;
    public RecyclerView otherEntitiesList;
    /**
     * Set from the entry wallets in the prefill path or by showWallets, then handed to
     * PaymentStep1Fragment on success.
     */
    public AccountInfo selectedWallets;
    public EntitiesResponse selectedEntity;
    /**
     * Continue does something only when this is true and paymentMode is "normal" or
     * "interoperabilidad"; with any other mode the click only hides the keyboard.
     */
    public boolean canContinue = false;
    public String paymentMode = "";
    /**
     * In this class it is assigned only in the entry-mode branch of onCreateView, and it is
     * forwarded to PaymentStep1Fragment.
     */
    public String pendingPhone;
    public String recipientPhone = "";
    public String selectedAlias = "";
    public String recipientName = "";
    /**
     * Digits of the picked contact after cleaning, also the number the contacts lookup is started
     * with.
     */
    public String contactPhone = "";
    /**
     * Written into the phone field when the view is built; an empty default leaves the field
     * blank.
     */
    public String initialPhone = "";
    public static final int DEFAULT_MODE = 0;

    @SuppressLint("Range")
    public ActivityResultLauncher<Intent> contactPickerLauncher;

    public SendMoneyFragment(String entryPhone, AccountInfo entryWallets, EntitiesResponse entryEntity, String entryMode, String entryFlag, String entryBank) {
        // AndroidX needs result launchers registered before the fragment is created, which is why
        // every constructor registers it here instead of in onCreate.
        contactPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 1));
        this.entryPhone = entryPhone;
        this.entryWallets = entryWallets;
        this.entryEntity = entryEntity;
        this.entryMode = entryMode;
        this.entryFlag = entryFlag;
        this.entryBank = entryBank;
    }

    /**
     * Opens the screen with only a preset phone number; the entry fields stay null, so
     * onCreateView skips the prefill branch.
     */
    public SendMoneyFragment(String initialPhone) {
        contactPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TaggedCallback(this, 9));
        this.initialPhone = initialPhone;
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public SendMoneyFragment() {
        // Entry fields stay null here unless onCreate restores them from saved state.
        contactPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 0));
    }

    /** Takes the phone number picked from the contacts and looks it up. */
    public static void onContactPicked(SendMoneyFragment fragment, ActivityResult result) {
        // Only a confirmed pick is handled; a cancel leaves the form as onClick reset it before
        // the picker opened.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data.getData() != null) {
                // loadInBackground runs the contact query directly on the calling thread and
                // returns the cursor.
                Cursor cursor = new androidx.loader.content.CursorLoader(fragment.getContext(), data.getData(), null, null, null, null).loadInBackground();
                if (cursor != null && cursor.moveToFirst()) {
                    int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    String phoneNumber = cursor.getString(phoneIndex);

                    cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                    // Every non-digit is removed first, so "+51 987-654-321" becomes
                    // "51987654321", and the prefix step below then leaves "987654321".
                    phoneNumber = Pattern.compile("[^0-9]").matcher(phoneNumber).replaceAll("");
                    // Drop the 51 country prefix
                    if(phoneNumber.length()>2 && phoneNumber.substring(0, 2).equals("51")){
                        phoneNumber = phoneNumber.substring(2);
                    }
                    fragment.contactPhone = phoneNumber;
                    fragment.phoneInput.setText(phoneNumber);
                    DialogHelper.instance.hideKeyboard(fragment.phoneInput);
                    fragment.scanQrButton.setVisibility(View.GONE);
                    // The lookup runs on a new thread under the tag "contacts", whereas the Accept
                    // button uses "editText" for the same task.
                    DialogHelper.instance.showLoading(fragment.getContext(),"Procesando");
                    Thread workerThread = new Thread(new app.task.ResultStepTask(fragment, fragment.contactPhone,"contacts",10));
                    workerThread.start();
                }
                // The cursor is closed whenever it exists, including when it held no rows.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Only the entry arguments and initialPhone are kept; putSerializable requires AccountInfo and
     * EntitiesResponse to be Serializable, and the current selection state is not saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("entryPhone", entryPhone);
        outState.putSerializable("entryWallets", entryWallets);
        outState.putSerializable("entryEntity", entryEntity);
        outState.putString("entryMode", entryMode);
        outState.putString("entryFlag", entryFlag);
        outState.putString("entryBank", entryBank);
        outState.putString("initialPhone", initialPhone);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a fresh creation, so the constructor's values are kept.
        if (savedInstanceState != null) {
            entryPhone = savedInstanceState.getString("entryPhone");
            entryWallets = (AccountInfo) savedInstanceState.getSerializable("entryWallets");
            entryEntity = (EntitiesResponse) savedInstanceState.getSerializable("entryEntity");
            entryMode = savedInstanceState.getString("entryMode");
            entryFlag = savedInstanceState.getString("entryFlag");
            entryBank = savedInstanceState.getString("entryBank");
            initialPhone = savedInstanceState.getString("initialPhone");
        }
        // Back presses go through FragmentNavigator with the slide-out animations instead of the
        // default back-stack pop.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentTransaction transaction = FragmentHelper.createTransaction(
                        SendMoneyFragment.this.getActivity().getSupportFragmentManager(),
                        R.anim.from_left,
                        R.anim.to_right
                );

                FragmentNavigator.navigate(transaction, R.id.content_frame);
            }
        };
        // Registering with this fragment as lifecycle owner removes the callback when the fragment
        // is destroyed, so it stops intercepting back presses for the next screen.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manda_plata_inicio, container, false);
        homeButton = (ImageView) view.findViewById(R.id.btnHome);
        menuButton = (ImageView) view.findViewById(R.id.btnMenu);
        backLayout = (LinearLayout) view.findViewById(R.id.back);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        phoneInput = (FormEditText) view.findViewById(R.id.inputNumeroPhone);
        contactListButton = (ImageView) view.findViewById(R.id.btnContactList);
        scanQrButton = (LinearLayout) view.findViewById(R.id.btnScannerQR);
        qrIcon = (ImageView) view.findViewById(R.id.iconoQr);
        qrText = (TextView) view.findViewById(R.id.textQR);
        walletsContainer = (ConstraintLayout) view.findViewById(R.id.ContainerBilleteras);
        bimCardContainer = (LinearLayout) view.findViewById(R.id.ContainerCardBim);
        inviteBimText = (TextView) view.findViewById(R.id.invitarBim);
        ImageView bimImage = (ImageView) view.findViewById(R.id.imageBim);
        bimCardsContainer = (ConstraintLayout) view.findViewById(R.id.cardsEntidadBim);
        bimItemView = (ImageView) view.findViewById(R.id.itemBim);
        otherEntitiesItem = (TextView) view.findViewById(R.id.itemOtrasEntidades);
        otherEntitiesContainer = (ConstraintLayout) view.findViewById(R.id.viewOtrasEntidades);
        otherEntitiesList = (RecyclerView) view.findViewById(R.id.recyclerOtrasEntidades);
        continueButton = (ButtonCustomizer) view.findViewById(R.id.btnContinue);
        acceptButton = (ButtonCustomizer) view.findViewById(R.id.btnAceptar);
        // The phone field is configured before its text and listeners are set.
        phoneInput.setProperties(InputTypes.phoneNumber);
        phoneInput.setText(initialPhone);
        acceptButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        contactListButton.setOnClickListener(this);
        bimItemView.setOnClickListener(this);
        otherEntitiesItem.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        phoneInput.setOnFocusChangeListener(new FocusChangeListener(this, 0));

        scanQrButton.setOnClickListener(new ActionClickListener(this, 1));

        phoneInput.setOnKeyListener(new PhoneKeyListener(this));

        // The nine-character limit matches the exact length that validatePhone requires.
        InputFilter.LengthFilter filter = new InputFilter.LengthFilter(9);
        phoneInput.setFilters(new InputFilter[]{new DigitsOnlyFilter(filter)});

        /*Fill info from parameters*/
        if (entryMode!=null) {
            String phone = entryPhone;
            AccountInfo wallets = entryWallets;
            EntitiesResponse entity = entryEntity;
            scanQrButton.setVisibility(View.GONE);
            selectedEntity = entity;
            pendingPhone = phone;
            phoneInput.setText(entity.destinationMsisdn.startsWith("51")?entity.destinationMsisdn.substring(2):entity.destinationMsisdn);
            // pendingPhone is passed as the mode, so the contact-only branches in configureEntity
            // run only if it equals "contacts"; selectBimCard then marks BIM as chosen and enables
            // Continue.
            configureEntity(selectedEntity, pendingPhone);
            selectBimCard(selectedEntity);

            // With a non-empty flag, the other-entity selection overrides the BIM choice made
            // above and disables Continue again; entryBank is used as the mode, and "SinBim" also
            // hides the BIM cards.
            if (entryFlag!=null && !entryFlag.equals("")) {
                this.selectedWallets = wallets;
                selectOtherEntity(selectedEntity, entryBank);
                showOtherEntities(wallets.getOtherEntities(), wallets);
            }
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 1000 is the request code that onClick uses when it asks for READ_CONTACTS.
        if (requestCode == 1000) {
            // Each returned permission is checked by position, and only READ_CONTACTS is acted on:
            // a denial shows an explanation dialog, and a grant opens the picker.
            for (int count = 0; count < permissions.length; count = count + 1) {
                String permission = permissions[count];
                if (permission.equals(android.Manifest.permission.READ_CONTACTS)) {
                    if (grantResults[count] == PackageManager.PERMISSION_DENIED) {
                        DialogHelper.instance.showPermissionDialog(getContext(), "Es necesario el permiso de lectura de contactos para utilizar esta funcionalidad.", new DispatchCallable(this, 4));
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        contactPickerLauncher.launch(intent,null);
                    }
                }
            }
        }
    }

    /**
     * Returns the screen to the Accept stage and clears the recipient fields; Continue is hidden
     * and disabled, so a leftover canContinue cannot start a transfer through it.
     */
    public final void resetForm(){
        walletsContainer.setVisibility(View.GONE);
        bimCardContainer.setVisibility(View.GONE);
        bimCardsContainer.setVisibility(View.GONE);
        bimItemView.setVisibility(View.GONE);
        otherEntitiesItem.setVisibility(View.GONE);
        otherEntitiesContainer.setVisibility(View.GONE);
        acceptButton.setVisibility(View.VISIBLE);
        acceptButton.setEnabled(true);
        continueButton.setVisibility(View.GONE);
        continueButton.setBackgroundColor(getResources().getColor(R.color.plomizo));
        continueButton.setEnabled(false);
        bimItemView.setBackgroundResource(R.drawable.unselect_item);
        otherEntitiesItem.setBackgroundResource(R.drawable.unselect_item);
        scanQrButton.setVisibility(View.VISIBLE);
        phoneInput.setText("");
        paymentMode = "";
        recipientPhone = "";
        selectedAlias = "";
        recipientName= "";
        contactPhone = "";
    }

    /** Handles clicks on the screen's buttons. */
    @Override
    public void onClick(View v) {
        if (v == contactListButton) {
            // The previous lookup is cleared before picking, so a picked contact always starts
            // from an empty form.
            resetForm();
            // Runtime permission checks exist only from API 23; on older versions the permission
            // is granted at install, so the picker opens directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //SDK >= 23
                if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS}, 1000);
                }else{
                    Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    contactPickerLauncher.launch(intent,null);
                }
            }else{
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                contactPickerLauncher.launch(intent,null);
            }
        } else if (v == homeButton) {
            // Home and the back layout both replace the content with InicioFragment, using the
            // same slide-out animations as the back callback.
            FragmentTransaction transaction = FragmentHelper.createTransaction(
                    this.getActivity().getSupportFragmentManager(),
                    R.anim.from_left,
                    R.anim.to_right
            );
            transaction.replace(R.id.content_frame, new InicioFragment());
            transaction.commit();
        } else if (v == menuButton) {
            DrawerLayout drawer = (DrawerLayout) this.getActivity()
                    .findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.LEFT);
        } else if (v == acceptButton) {
            // The typed number is checked first; when it is invalid, validatePhone runs again only
            // to get the error text to show.
            String inputPhone = phoneInput.getText().toString();
            DialogHelper.instance.hideKeyboard(phoneInput);
            if (validatePhone(inputPhone).equals("")) {
                scanQrButton.setVisibility(View.GONE);
                DialogHelper.instance.showLoading(getContext(),"Procesando");
                Thread workerThread = new Thread(new app.task.ResultStepTask(this, inputPhone,"editText",10));
                workerThread.start();
            }else {
                DialogHelper.instance.showError(getContext(),validatePhone(inputPhone));
            }
        }else if(v == continueButton){
            DialogHelper.instance.hideKeyboard(phoneInput);
            if (canContinue && paymentMode.equals("interoperabilidad")){
                DialogHelper.instance.showLoading(getContext(),"Procesando");
                // Tag 1 starts the interoperability transfer check and tag 0 the normal one; the
                // loading dialog shown first is hidden in onPaymentResult.
                Thread workerThread = new Thread(new TransferRequestTask(this,1));
                workerThread.start();
            } else if (canContinue && paymentMode.equals("normal")) {
                DialogHelper.instance.showLoading(getContext(),"Procesando");
                Thread workerThread = new Thread(new TransferRequestTask(this,0));
                workerThread.start();
            }
        } else if (v == backLayout) {
            FragmentTransaction transaction = FragmentHelper.createTransaction(
                    this.getActivity().getSupportFragmentManager(),
                    R.anim.from_left,
                    R.anim.to_right
            );
            transaction.replace(R.id.content_frame, new InicioFragment());
            transaction.commit();
        }
    }

    /**
     * Returns "" when the number is valid and a message otherwise: "987654321" passes, "98765432"
     * fails on length, and "812345678" fails on the leading digit. A null input throws inside the
     * try and gets the generic message.
     */
    public final String validatePhone(String inputPhone) {
        try {
            if (inputPhone.length() != 9 || !inputPhone.matches("\\d+") || !inputPhone.startsWith("9")) {
                return "Por favor verifique el número de celular y vuelva intentarlo.";
            }
            return "";
        }catch(Exception e){
            return "Ocurrió un inconveniente durante el proceso.";
        }
    }

    /** Configures the entity views for the looked-up phone. */
    public final void configureEntity(EntitiesResponse entity, String mode){
        walletsContainer.setVisibility(View.VISIBLE);
        acceptButton.setVisibility(View.GONE);
        continueButton.setVisibility(View.VISIBLE);
        continueButton.setEnabled(false);
        if (entity.flagMsisdn.equals("0")) {
            bimCardContainer.setVisibility(View.VISIBLE);
            // Only a contact-started lookup sets the recipient here; it stays unselected with
            // Continue disabled until the user picks an entity.
            if(mode.equals("contacts")) {
                bimItemView.setBackgroundResource(R.drawable.unselect_item);
                continueButton.setBackgroundColor(getResources().getColor(R.color.plomizo));
                canContinue = false;
                paymentMode = "normal";
                continueButton.setEnabled(false);
                selectedAlias = "";
                recipientPhone = entity.destinationMsisdn;
                // The first entity name becomes recipientName, with "BIM" used when it is null or
                // empty.
                recipientName = (entity.parseEntities().get(0) != null && !entity.parseEntities().get(0).equals("")) ? entity.parseEntities().get(0) : "BIM";
            }
            // With more than one entity, the second is offered as the other-entities item and the
            // BIM item stays hidden.
            if(entity.parseEntities().size()>1) {
                bimCardsContainer.setVisibility(View.VISIBLE);
                bimItemView.setVisibility(View.GONE);
                otherEntitiesItem.setVisibility(View.VISIBLE);
                bimItemView.setContentDescription(entity.parseEntities().get(0));
                otherEntitiesItem.setText(entity.parseEntities().get(1));
            }else {
                otherEntitiesItem.setVisibility(View.GONE);
                bimItemView.setContentDescription(entity.parseEntities().get(0));
            }
            otherEntitiesItem.setOnClickListener(new ItemClickListener(this, entity, 1));
            inviteBimText.setOnClickListener(new MultiClickListener(this, 1));
        } else if (entity.flagMsisdn.equals("1")) {
            bimCardsContainer.setVisibility(View.VISIBLE);
            // With this flag the contact's BIM card is preselected, so Continue is enabled at once
            // in "normal" mode.
            if(mode.equals("contacts")) {
                bimItemView.setBackgroundResource(R.drawable.select_item);
                continueButton.setBackgroundColor(getResources().getColor(R.color.button_text_color));
                canContinue = true;
                paymentMode = "normal";
                continueButton.setEnabled(true);
                selectedAlias = "";
                recipientPhone = entity.destinationMsisdn;
                recipientName = (entity.parseEntities().get(0) != null && !entity.parseEntities().get(0).equals("")) ? entity.parseEntities().get(0) : "BIM";
            }
            // A single entity is selected automatically through selectBimCard; with two or more,
            // both items are shown for the user to choose.
            if(entity.parseEntities().size()>1) {
                bimCardContainer.setVisibility(View.GONE);
                bimItemView.setVisibility(View.VISIBLE);
                otherEntitiesItem.setVisibility(View.VISIBLE);
                bimItemView.setContentDescription(entity.parseEntities().get(0));
                otherEntitiesItem.setText(entity.parseEntities().get(1));
            }else {
                bimCardContainer.setVisibility(View.GONE);
                otherEntitiesItem.setVisibility(View.GONE);
                bimItemView.setVisibility(View.VISIBLE);
                bimItemView.setContentDescription(entity.parseEntities().get(0));
                selectBimCard(entity);
            }
            // The other-entities item uses a DialogClickListener in this branch, while the "0"
            // branch uses an ItemClickListener.
            otherEntitiesItem.setOnClickListener(new DialogClickListener(this,entity,1));
            bimItemView.setOnClickListener(new ItemClickListener(this,entity,0));
        } else {
            walletsContainer.setVisibility(View.GONE);
            DialogHelper.instance.showError(this.getActivity(),entity.message);
        }
    }

    /**
     * Choosing the BIM card makes the transfer "normal" with no alias, enables Continue,
     * highlights BIM, hides the entity grid and takes the recipient name from the first entity,
     * falling back to "BIM".
     */
    public final void selectBimCard(EntitiesResponse entity) {
        canContinue = true;
        paymentMode = "normal";
        continueButton.setEnabled(true);
        selectedAlias = "";
        continueButton.setBackgroundColor(getResources().getColor(R.color.button_text_color));
        bimItemView.setBackgroundResource(R.drawable.select_item);
        otherEntitiesItem.setBackgroundResource(R.drawable.unselect_item);
        otherEntitiesContainer.setVisibility(View.GONE);
        recipientPhone = entity.destinationMsisdn;
        recipientName = (entity.parseEntities().get(0) == null || entity.parseEntities().get(0).equals("")) ? "BIM" : entity.parseEntities().get(0);
    }

    /**
     * Highlighting another entity only sets the recipient phone and disables Continue; this method
     * never re-enables it, so a later selection has to.
     */
    public final void selectOtherEntity(EntitiesResponse entity, String mode) {
        canContinue = false;
        continueButton.setEnabled(false);
        continueButton.setBackgroundColor(getResources().getColor(R.color.plomizo));
        otherEntitiesItem.setBackgroundResource(R.drawable.select_item);
        bimItemView.setBackgroundResource(R.drawable.unselect_item);
        recipientPhone = entity.destinationMsisdn;
        if(mode.equals("SinBim")){
            otherEntitiesItem.setVisibility(View.GONE);
            bimCardsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Lists the given entity names in a four-column grid; the adapter's DeferredOperation listener
     * receives the wallets with tag 5.
     */
    public final void showOtherEntities(List<String> list, AccountInfo wallets){
        otherEntitiesContainer.setVisibility(View.VISIBLE);
        OperatorAdapter entidadAdapter = new OperatorAdapter(getActivity(), list);
        otherEntitiesList.setAdapter(entidadAdapter);
        otherEntitiesList.setLayoutManager(new GridLayoutManager(getActivity(),4));
        entidadAdapter.listener = new DeferredOperation(this,wallets,5);
    }

    public final void onPaymentResult(TransferResponse transfer){
        // The loading dialog is hidden on both outcomes; any status other than "COMPLETED" shows
        // the reply's message.
        if(transfer.status.equals("COMPLETED")) {
            DialogHelper.instance.hideLoading();
            // The next step gets the entry phone, the chosen wallets and entity, this transfer
            // reply, the alias and the entry bank.
            PaymentStep1Fragment step1Fragment = new PaymentStep1Fragment(pendingPhone,selectedWallets,selectedEntity,transfer,selectedAlias, entryBank);
            // The activity may be gone by the time the reply arrives; in that case the navigation
            // is skipped.
            if (this.getActivity() != null) {
                FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();

                // The four animations cover entering and leaving on the forward move and on the
                // matching back-stack pop.
                transaction.setCustomAnimations(
                        R.anim.from_right,
                        R.anim.to_left,
                        R.anim.from_left,
                        R.anim.to_right
                );

                transaction.replace(
                        R.id.content_frame,
                        step1Fragment
                );

                transaction.commit();
            }

        }else{
            DialogHelper.instance.hideLoading();
            DialogHelper.instance.showError(this.getActivity(),transfer.message);
        }
    }

    /**
     * Shows the wallets found for the destination phone (wallet lookup reply) as the grid of other
     * entities to pick from.
     */
    public final void showWallets(List<String> wallets, AccountInfo account) {
        // The account is stored first so that a later successful transfer passes it to
        // PaymentStep1Fragment.
        this.selectedWallets = account;
        showOtherEntities(wallets, account);
    }

    /** A failed wallet lookup clears the destination, so it must be entered again. */
    public final void resetDestination() {
        // Clears the same fields as a manual reset, returning the screen to the Accept stage.
        resetForm();
    }

    /** Reply of the normal transfer check; see onPaymentResult. */
    public final void showTransferResult(TransferResponse transfer) {
        // Both transfer replies share one handler, so success and error behave the same for either
        // payment mode.
        onPaymentResult(transfer);
    }

    /** Reply of the interoperability transfer check; see onPaymentResult. */
    public final void handleTransferResponse(TransferResponse transfer) {
        onPaymentResult(transfer);
    }
}
