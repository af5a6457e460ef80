/*
 * Shows the last step of a service payment in one of two layouts chosen by isSingleResponse: a
 * plain server message with an accept button, or the voucher with amount, fee, company, service,
 * identifier and date. From the voucher the user can share it, repeat the payment, send it to a
 * phone through SendVoucherTask on a worker thread, or toggle the favorite state. All constructor
 * data lives in public fields that onSaveInstanceState writes to the bundle and onCreate reads
 * back, so re-creation through the no-argument constructor rebuilds the same screen. System back
 * is consumed, and the user leaves through the logo, home or accept button.
 */
package app.voucher;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;
import com.zentelix.bim.pagarServicio.favoritos.ListarFavoritosFragment;

import analytics.AnalyticsTracker;
import app.core.DeviceInfo;
import app.core.DialogHelper;
import app.core.util.FragmentHelper;
import app.favorites2.AddFavoriteFragment;
import app.navigation.NavigationCallable;
import navigation.FragmentNavigator;
import payment.CompanyOrder;
import payment.ServiceDetail;

public class VoucherFragment extends Fragment implements View.OnClickListener, AddFavoriteFragment.FavoriteCallback {
    public static final int DEFAULT_MODE = 0;
    public static final int DEFAULT_FLAG = 0;
    public String amount;
    public String commission;
    public String identifierTitle;
    public String identifierCode;
    public String operationDate;
    /**
     * Operation id that SendVoucherTask sends as id_tran.
     */
    public String operationId;
    /**
     * Company record reused by the repeat button; only the two constructors that take it set it,
     * so it is null otherwise unless restored.
     */
    public CompanyOrder operationRecord;
    public ServiceDetail voucherDetail;
    /**
     * When true, the screen shows the add-favorite text with the outline star, and a tap starts
     * PaymentRequestRunnable. When false, a tap asks for confirmation first.
     */
    public boolean isFavorite = false;
    /**
     * Selects the message layout in onCreateView; only the two message constructors set it.
     */
    public boolean isSingleResponse = false;
    public String singleResponseMessage = "";
    /**
     * FAVORITOS makes the repeat button open the favorites list; the constructors that take a
     * CompanyOrder leave this empty.
     */
    public String origin = "";
    public TextView amountLabel;
    public TextView commissionLabel;
    public TextView companyLabel;
    public TextView serviceLabel;
    public TextView identifierTitleLabel;
    public TextView identifierCodeLabel;
    public TextView operationDateLabel;
    public TextView shareButton;
    public TextView repeatButton;
    public EditText phoneInput;
    public TextView sendVoucherButton;
    public ImageView logoImage;
    public ImageView menuButton;
    public TextView homeButton;
    public ProgressBar progressBar;
    public TextView singleResponseLabel;
    public TextView acceptButton;
    public ScrollView contentScroll;
    public ConstraintLayout messageLayout;
    public AnalyticsTracker analytics;
    public TextView favLabel;
    public ImageView favIcon;
    /**
     * This fragment's own helper for progress, messages, sharing and the voucher send; the
     * favorite toggle uses DialogHelper.shared instead, which ProblemAlertTask also hides.
     */
    public DialogHelper dialogHelper = new DialogHelper();

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public VoucherFragment() {
    }

    /**
     * Voucher constructor for callers without a CompanyOrder; the repeat button then passes a null
     * record to PayServiceCompanyFragment unless origin is FAVORITOS.
     */
    public VoucherFragment(String amount, String commission, String identifierTitle, String identifierCode, ServiceDetail voucherDetail, String operationId, String operationDate, boolean isFavorite, String origin) {
        this.amount = amount;
        this.commission = commission;
        this.identifierTitle = identifierTitle;
        this.identifierCode = identifierCode;
        this.voucherDetail = voucherDetail;
        this.operationId = operationId;
        this.operationDate = operationDate;
        this.isFavorite = isFavorite;
        this.origin = origin;
    }

    /**
     * Message-only constructor; the voucher fields stay null, and onCreateView does not read them
     * in this mode.
     */
    public VoucherFragment(String message, String origin) {
        this.isSingleResponse = true;
        this.singleResponseMessage = message;
        this.origin = origin;
    }

    /**
     * Voucher constructor with a CompanyOrder; origin stays empty, so repeat always reopens the
     * company payment screen.
     */
    public VoucherFragment(CompanyOrder operationRecord, String amount, String commission, String identifierTitle, String identifierCode, ServiceDetail voucherDetail, String operationId, String operationDate, boolean isFavorite) {
        this.amount = amount;
        this.commission = commission;
        this.identifierTitle = identifierTitle;
        this.identifierCode = identifierCode;
        this.voucherDetail = voucherDetail;
        this.operationId = operationId;
        this.operationDate = operationDate;

        this.operationRecord = operationRecord;
        this.isFavorite = isFavorite;
    }

    /**
     * Message-only constructor that keeps the record; origin stays empty.
     */
    public VoucherFragment(CompanyOrder operationRecord, String message) {
        this.isSingleResponse = true;
        this.singleResponseMessage = message;

        this.operationRecord = operationRecord;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle values override whatever the constructor set. The keys must match
        // onSaveInstanceState exactly, or the fields come back null or false.
        if (savedInstanceState != null) {
            this.amount = savedInstanceState.getString("amount");
            this.commission = savedInstanceState.getString("commission");
            this.identifierTitle = savedInstanceState.getString("identifierTitle");
            this.identifierCode = savedInstanceState.getString("identifierCode");
            this.operationDate = savedInstanceState.getString("operationDate");
            this.operationId = savedInstanceState.getString("operationId");
            this.operationRecord = (CompanyOrder) savedInstanceState.getSerializable("operationRecord");
            this.voucherDetail = (ServiceDetail) savedInstanceState.getSerializable("voucherDetail");
            this.isFavorite = savedInstanceState.getBoolean("isFavorite");
            this.isSingleResponse = savedInstanceState.getBoolean("isSingleResponse");
            this.singleResponseMessage = savedInstanceState.getString("singleResponseMessage");
            this.origin = savedInstanceState.getString("origin");
        }
        // Swallows the back button on the final payment screen
        OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
            }
        };
        // Tied to this fragment's lifecycle, so back is swallowed only while the fragment is at
        // least started.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Every field that onCreateView reads is written here, and CompanyOrder and ServiceDetail
        // go in as Serializable objects.
        super.onSaveInstanceState(outState);
        outState.putString("amount", amount);
        outState.putString("commission", commission);
        outState.putString("identifierTitle", identifierTitle);
        outState.putString("identifierCode", identifierCode);
        outState.putString("operationDate", operationDate);
        outState.putString("operationId", operationId);
        outState.putSerializable("operationRecord", operationRecord);
        outState.putSerializable("voucherDetail", voucherDetail);
        outState.putBoolean("isFavorite", isFavorite);
        outState.putBoolean("isSingleResponse", isSingleResponse);
        outState.putString("singleResponseMessage", singleResponseMessage);
        outState.putString("origin", origin);
    }

    @Override
    public void onResult(String payload) {
        if (payload.equals("1")) {
            isFavorite = false;
            showRemoveFavorite();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paga_servicio4_final, container, false);

        analytics = new AnalyticsTracker(getActivity());

        contentScroll = (ScrollView) view.findViewById(R.id.viewContent);
        messageLayout = (ConstraintLayout) view.findViewById(R.id.viewServiceMessage);

        // Message mode looks up only the label, the accept button and the progress bar, so the
        // voucher view fields stay null.
        if (isSingleResponse) {
            singleResponseLabel = (TextView) view.findViewById(R.id.labelServiceResponse);
            acceptButton = (TextView) view.findViewById(R.id.btnAceptar);

            singleResponseLabel.setText(singleResponseMessage);
            acceptButton.setOnClickListener(this);

            contentScroll.setVisibility(View.GONE);
            messageLayout.setVisibility(View.VISIBLE);

            progressBar = view.findViewById(R.id.progressBar);

            progressBar.setVisibility(View.GONE);
        } else {
            logoImage = (ImageView) view.findViewById(R.id.logo);
            menuButton = (ImageView) view.findViewById(R.id.burger);
            amountLabel = (TextView) view.findViewById(R.id.labelAmount);
            commissionLabel = (TextView) view.findViewById(R.id.labelCommission);
            companyLabel = (TextView) view.findViewById(R.id.labelCompany);
            serviceLabel = (TextView) view.findViewById(R.id.labelService);
            identifierTitleLabel = (TextView) view.findViewById(R.id.labelIdentifierTitle);
            identifierCodeLabel = (TextView) view.findViewById(R.id.labelIdentifierCode);
            operationDateLabel = (TextView) view.findViewById(R.id.labelOpeDate);
            shareButton = (TextView) view.findViewById(R.id.btnShare);
            repeatButton = (TextView) view.findViewById(R.id.btnRepeatOpeartion);
            phoneInput = (EditText) view.findViewById(R.id.inputPhoneToSendVoucher);
            sendVoucherButton = (TextView) view.findViewById(R.id.btnSendVoucher);
            homeButton = (TextView) view.findViewById(R.id.btnHome);
            progressBar = view.findViewById(R.id.progressBar);
            favLabel = view.findViewById(R.id.tvFav);
            favIcon = view.findViewById(R.id.ivFav);

            // The progress bar is shown full on the voucher layout and hidden in message mode.
            progressBar.setProgress(100);

            logoImage.setOnClickListener(this);
            // The burger is disabled and gets no listener, so its onClick branch is not reached
            // from this setup.
            menuButton.setEnabled(false);
            shareButton.setOnClickListener(this);
            repeatButton.setOnClickListener(this);
            homeButton.setOnClickListener(this);
            sendVoucherButton.setOnClickListener(this);
            favLabel.setOnClickListener(this);
            favIcon.setOnClickListener(this);

            // Each label is filled by FragmentNavigator.setFormattedText from a builder seeded
            // with the currency prefix S/ and the raw amount or commission.
            FragmentNavigator.setFormattedText(FragmentHelper.newBuilder("S/ "), amount, amountLabel);
            FragmentNavigator.setFormattedText(FragmentHelper.newBuilder("S/ "), commission, commissionLabel);
            // voucherDetail must be non-null in voucher mode.
            companyLabel.setText(voucherDetail.getCompany());
            serviceLabel.setText(voucherDetail.getService());
            identifierTitleLabel.setText(identifierTitle);
            identifierCodeLabel.setText(identifierCode);
            operationDateLabel.setText(operationDate);

            ConstraintLayout sendLayout = view.findViewById(R.id.constraintLayout6);

            // The same "USUARIO" profile check selects the USUARIO_FINAL profile in
            // LoadCategoriesTask. Here it hides the send-by-phone section.
            if (DeviceInfo.INSTANCE.userProfile.equals("USUARIO")) {
                sendLayout.setVisibility(View.GONE);
            }

            contentScroll.setVisibility(View.VISIBLE);
            messageLayout.setVisibility(View.GONE);

            // Sets the favorite label and icon from isFavorite before the view is returned.
            if (isFavorite) {
                showAddFavorite();
            } else {
                showRemoveFavorite();
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        analytics.trackScreen("PagaServicio Paso4");
    }

    @Override
    public void onClick(View view) {
        // Logo, home and accept all take the else branch; in each mode the null view fields of the
        // other layout never equal a real clicked view.
        if (view != logoImage && view != homeButton && view != acceptButton) {
            if (view == menuButton) {
                ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);
            } else if (view == shareButton) {
                dialogHelper.share(getActivity(), "pago_servicio", getView());
            } else if (view == repeatButton) {
                // The fragment is replaced without addToBackStack, so back does not return to this
                // voucher.
                Fragment fragment = origin.equals("FAVORITOS") ? new ListarFavoritosFragment() : new PayServiceCompanyFragment(operationRecord, identifierTitle, identifierCode);
                FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, fragment);
                transaction.commit();
            } else if (view == sendVoucherButton) {
                dialogHelper.hideKeyboard(getActivity());
                // Country code prefix; a valid destination has 11 digits in total
                String phone = "51" + phoneInput.getText().toString();
                // Only the length is checked. Nine typed characters give 51 plus nine, 11 in
                // total, so 123456789 becomes 51123456789; eight characters give 10 and show the
                // message.
                if (phone.length() != 11) {
                    dialogHelper.showMessage(getContext(), "Debes ingresar correctamente el n\u00famero celular del destino.");
                } else {
                    // The progress dialog opens on dialogHelper, which SendVoucherTask hides in
                    // its UI-thread callbacks.
                    dialogHelper.showProgress(getContext(), "Enviando\nComprobante");
                    new Thread(new SendVoucherTask(this, phone)).start();
                }
            } else if (view == favIcon || view == favLabel) {
                // When true, PaymentRequestRunnable with code 0 starts at once on a new thread
                // under the shared progress dialog. When false, the delete_fav_question dialog
                // opens first, with a NavigationCallable built with code 11.
                if (isFavorite) {
                    DialogHelper.shared.showProgress(getContext(), "Procesando");
                    new Thread(new PaymentRequestRunnable(this, 0)).start();
                } else {
                    DialogHelper.shared.showConfirmDialog(getContext(), getString(R.string.delete_fav_question), null, new NavigationCallable(this, 11));
                }
            }
        } else {
            // commitTo on a fresh transaction for content_frame is the same exit that
            // CategoryListFragment uses for system back.
            FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            FragmentNavigator.commitTo(supportFragmentManager.beginTransaction(), R.id.content_frame);
        }
    }

    /**
     * Both show methods need favLabel and favIcon, which only the voucher layout sets.
     */
    public final void showAddFavorite() {
        favLabel.setText(getResources().getString(R.string.voucher_add_fav_text_button));
        favIcon.setImageResource(R.drawable.ic_fav_star);
    }

    public final void showRemoveFavorite() {
        favLabel.setText(getResources().getString(R.string.voucher_remove_fav_text_button));
        favIcon.setImageResource(R.drawable.ic_fav_star_filled);
    }
}
