/*
 * Shows the user's profile screen inside the activity's content_frame container and turns each tap
 * into a screen change, a dialog or a background request. onCreateView inflates the layout, binds
 * views to public fields, makes this fragment the one click listener, covers the content with a
 * progress dialog and starts a ProfileRequestRunnable on a new thread. That runnable, and the
 * ServiceCallTask and DispatchCallable made in onClick, receive the fragment itself, so they work
 * against the same public fields. onClick matches the tapped view against those fields, and most
 * branches end in one shared transaction commit. A back-press callback registered in onCreate
 * replaces the content through FragmentNavigator instead of using the default back handling.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentTransaction;

import app.accountswitch.PinEntryFragment;
import analytics.AnalyticsTracker;
import app.async.ServiceCallTask;
import app.core.CancelClickListener;
import app.core.ConfirmClickListener;
import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import app.issuer.ChangeIssuerFragment;
import app.navigation.DispatchCallable;
import app.profile.update.UpdateProfileFragment;
import navigation.FragmentNavigator;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.perfil.changePhoneNumber.ChangePhoneNumberActivity;
import com.zentelix.bim.utils.TextViewTitleDescription;

public class ProfileFragment extends Fragment implements View.OnClickListener{

    /**
     * Shared helper for progress, keyboard and dialog calls; the close-account dialog listeners
     * receive this same instance.
     */
    public DialogHelper dialogs = new DialogHelper();
    public AnalyticsTracker screenTracker;
    public ImageView homeButton, menuButton, editEmailButton, editAddressButton, editAccountTypeButton,editPhoneButton,editEntityButton;
    public TextView goHomeButton, closeAccountButton,titleLabel,userNameLabel,phoneLabel,emailLabel,operatorLabel,entityLabel,accountTypeLabel,nationalityLabel;
    public ConstraintLayout emailSection,editEmailSection;
    public Button updateDataButton,updateWuButton,saveEmailButton;
    public ViewGroup changePasswordButton;
    public ScrollView profileContent;
    public TextViewTitleDescription dniView, addressView;
    /**
     * Counts taps on titleLabel and stops growing at 7; taps one to seven raise it from 0 to 7,
     * and the eighth and every later tap make editAccountTypeButton visible.
     */
    public int tapCount=0;
    public EditText newEmailInput;
    public TextView editEmailDescLabel;

    /**
     * Start as empty strings rather than null, so editAddressButton can always pass addressValue
     * to UpdateAddressFragment.
     */
    public String addressValue="",phoneValue="";

    /**
     * Passed to ProfileRequestRunnable when the profile load starts.
     */
    public static final int defaultFlags = 0;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_perfil, container, false);

        this.screenTracker = new AnalyticsTracker( getActivity() );

        this.homeButton = view.findViewById(R.id.btnHome);
        this.menuButton = view.findViewById(R.id.btnMenu);
        this.goHomeButton = view.findViewById(R.id.btnGohome);
        this.profileContent = view.findViewById(R.id.viewProfileContent);
        this.userNameLabel = view.findViewById(R.id.labelUserName);
        this.phoneLabel = view.findViewById(R.id.labelPhone);
        this.emailSection = view.findViewById(R.id.viewMiCorreo);
        this.emailLabel = view.findViewById(R.id.labelEmail);
        this.operatorLabel = view.findViewById(R.id.labelOperator);
        this.entityLabel = view.findViewById(R.id.labelEntidad);
        this.accountTypeLabel = view.findViewById(R.id.labelTipoCuenta);
        TextViewTitleDescription addressLabel = view.findViewById(R.id.labelAddress);
        this.updateDataButton = view.findViewById(R.id.btnUpdateData);
        this.editEmailButton = view.findViewById(R.id.btnEditarCorreo);
        this.changePasswordButton = view.findViewById(R.id.btncambiarcontra);
        this.editEntityButton = view.findViewById(R.id.btnEditarEntidad);
        this.closeAccountButton = view.findViewById(R.id.btnCloseAccount);
        this.editEmailSection = view.findViewById(R.id.viewEditEmail);
        this.newEmailInput = view.findViewById(R.id.nuevocorreo);
        this.saveEmailButton = view.findViewById(R.id.btnactualizar);
        this.editEmailDescLabel = view.findViewById(R.id.labelEditEmailDesc);

        TextView fechaNacimientoDescript = view.findViewById(R.id.tvFechaNacimiento);
        this.addressView = view.findViewById(R.id.tvDireccion);
        this.nationalityLabel = view.findViewById(R.id.tvNacionalidad);
        this.dniView = view.findViewById(R.id.tvDNI);
        final ViewGroup wuProfileContent = view.findViewById(R.id.wuPerfilContent);
        this.updateWuButton = view.findViewById(R.id.btnAcutalizarDatosWu);
        this.editAccountTypeButton = view.findViewById(R.id.btnEditarTipoCuenta);
        this.titleLabel = view.findViewById(R.id.titulo);
        this.editAddressButton= view.findViewById(R.id.btnEditarDireccion);

        this.editPhoneButton = view.findViewById(R.id.btnEditarNumero);



        // Every clickable view shares this fragment as its listener, and onClick tells them apart
        // by reference, so a view not registered here never reaches its branch.
        this.homeButton.setOnClickListener(this);
        this.menuButton.setOnClickListener(this);
        this.goHomeButton.setOnClickListener(this);
        this.updateDataButton.setOnClickListener(this);
        this.editEmailButton.setOnClickListener(this);
        this.changePasswordButton.setOnClickListener(this);
        this.editEntityButton.setOnClickListener(this);
        this.saveEmailButton.setOnClickListener(this);
        this.closeAccountButton.setOnClickListener(this);
        this.updateWuButton.setOnClickListener(this);
        this.editAccountTypeButton.setOnClickListener(this);
        this.editAddressButton.setOnClickListener(this);
        this.editPhoneButton.setOnClickListener(this);
        this.titleLabel.setOnClickListener(this);

        // Hidden at start; only repeated taps on the title in onClick make it visible.
        this.editAccountTypeButton.setVisibility(View.GONE);

        // Nothing in this class hides this progress dialog or shows profileContent again, so both
        // are left to the request started below.
        dialogs.showProgress( getContext(), "Procesando");
        this.profileContent.setVisibility( View.INVISIBLE );
        this.editEmailSection.setVisibility( View.GONE );

        // The profile request runs off the main thread, so the view is returned while the request
        // may still be running.
        Thread thread = new Thread(new ProfileRequestRunnable(this, defaultFlags));
        thread.start();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a pushed screen reports the screen again.
        this.screenTracker.trackScreen("Perfil");
    }

    @Override
    public void onClick(View v) {

        // Assigned only by branches that fall through to the commit at the end; every other branch
        // returns first.
        FragmentTransaction fragmentTransaction;

        // Home and goHome replace the content with InicioFragment without addToBackStack, so back
        // from there does not return to this profile.
        if(v == this.homeButton) {
            fragmentTransaction =  getActivity().getSupportFragmentManager().beginTransaction() ;
            fragmentTransaction.replace(R.id.content_frame, new InicioFragment());
        } else if (v == this.menuButton) {
            DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.LEFT);
            return;
        } else if (v == this.goHomeButton) {
            fragmentTransaction =  getActivity().getSupportFragmentManager().beginTransaction() ;
            fragmentTransaction.replace(R.id.content_frame, new InicioFragment());
        } else if (v == this.updateDataButton) {
            fragmentTransaction =  getActivity().getSupportFragmentManager().beginTransaction() ;
            fragmentTransaction.replace(R.id.content_frame, new UpdateProfileFragment());
            fragmentTransaction.addToBackStack(null);
        } else if (v == this.editEmailButton) {
            // Only shows the inline email editor; the edit icon stays hidden until the view is
            // rebuilt.
            this.editEmailSection.setVisibility( View.VISIBLE );
            this.editEmailButton.setVisibility( View.GONE );
            return;
        } else if (v == this.changePasswordButton) {
            fragmentTransaction =  getActivity().getSupportFragmentManager().beginTransaction() ;
            fragmentTransaction.replace( R.id.content_frame, new PasswordChangeFragment() );
            fragmentTransaction.addToBackStack(null);
        } else if (v == this.editEntityButton) {
            fragmentTransaction =  getActivity().getSupportFragmentManager().beginTransaction() ;
            fragmentTransaction.replace(R.id.content_frame, new ChangeIssuerFragment());
            fragmentTransaction.addToBackStack(null);
        } else if (v == this.saveEmailButton) {
            this.dialogs.hideKeyboard( getActivity() );

            // The text is sent as typed, so an empty input goes out as an empty string with
            // request kind 24.
            String emailAddress = this.newEmailInput.getText().toString();

            this.dialogs.showProgress( getContext(), "Procesando");
            new Thread(new ServiceCallTask(this, emailAddress, 24)).start();

            return;
        } else if (v == this.editAccountTypeButton){
            fragmentTransaction =  getActivity().getSupportFragmentManager().beginTransaction() ;
            fragmentTransaction.replace(R.id.content_frame, new PinEntryFragment("perfil"));
            fragmentTransaction.addToBackStack(null);
        }else if(v == this.editPhoneButton){
            // Phone changes run in a separate activity started with a fixed PROCESS_ID extra,
            // while this fragment stays in place underneath.
            Intent intent = new Intent(getActivity(), ChangePhoneNumberActivity.class);
            intent.putExtra("PROCESS_ID", "proceso_perfil_bim");
            startActivity(intent);
            return;
        }else if(v==titleLabel){
            // repeated taps on the title reveal the account type button
            if(tapCount==7){
                editAccountTypeButton.setVisibility(View.VISIBLE);
            }else {
                tapCount++;
            }
            return;
        } else if (v == this.closeAccountButton) {
            this.dialogs.hideKeyboard( getActivity() );
            DialogHelper dialogHelper = this.dialogs;
            Context context = getContext();
            // Yes runs DispatchCallable kind 24 through ConfirmClickListener, and No goes through
            // CancelClickListener; both get the same helper and dialog.
            DispatchCallable onConfirm = new DispatchCallable(this, 24);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_close_account, null);
            AlertDialog dialog = FragmentHelper.createAlertDialog(context, dialogView, false);
            ((Button) dialogView.findViewById(R.id.btn_yes))
                    .setOnClickListener(new ConfirmClickListener(dialogHelper, dialog, onConfirm));
            ((Button) dialogView.findViewById(R.id.btn_no))
                    .setOnClickListener(new CancelClickListener(dialogHelper, dialog));
            dialog.show();
            return;
        } else if (v == this.editAddressButton) {
            // Builds the screen from whatever userNameLabel shows right now and from addressValue.
            UpdateAddressFragment fragment =
                    new UpdateAddressFragment(userNameLabel.getText().toString(),
                    addressValue);

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransactionEdit = fragmentManager.beginTransaction();
            fragmentTransactionEdit.replace(R.id.content_frame, fragment);
            fragmentTransactionEdit.addToBackStack(null);
            // Commits its own transaction and returns, so it never reaches the shared commit
            // below.
            fragmentTransactionEdit.commit();
            return;
        } else {
            // Any other view is ignored, which also keeps the unassigned fragmentTransaction from
            // reaching the commit.
            return;
        }


        // Single commit for the branches that built a transaction above.
        fragmentTransaction.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enabled from the start and tied to this fragment's lifecycle, so while the fragment is
        // started back goes to whatever FragmentNavigator.replaceContent puts into content_frame.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentTransaction ft = ProfileFragment.this.getActivity().getSupportFragmentManager().beginTransaction();
                FragmentNavigator.replaceContent(ft, R.id.content_frame);
            }
        };

        this.requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
