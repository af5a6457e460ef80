/*
 * Shows the last step of a bank withdrawal: the delivered code, a subtitle and the entity's logo,
 * with the progress bar full. The constructor arguments are written to the saved-state bundle and
 * read back in onCreate, so they survive recreation through the no-argument constructor. Back
 * presses are swallowed. Home goes to the home screen, and accept starts the withdrawal flow again
 * from a new WithdrawStep1Fragment.
 */
package app.withdrawal;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import analytics.AnalyticsTracker;
import navigation.FragmentNavigator;

import com.zentelix.bim.R;
import com.zentelix.bim.utils.components.ButtonCustomizer;

public class BNacionOtpFragment extends Fragment implements View.OnClickListener {

    public ProgressBar progressBar;
    public AnalyticsTracker tracker;
    public String subtitle;
    public String stepLabel;
    public String code;
    public String entity;
    public TextView otpLabel;
    public TextView otpText;
    public TextView subtitleText;
    public TextView messageCodeText;
    public ButtonCustomizer acceptButton;
    public ImageView homeButton;
    public ImageView bankLogo;

    /**
     * The framework uses this constructor when it recreates the fragment. The fields are then
     * filled only from the bundle in onCreate.
     */
    public BNacionOtpFragment(){ }

    public BNacionOtpFragment(String entity, String code, String subtitle, String stepLabel) {
        super();
        this.entity = entity;
        this.code = code;
        this.subtitle = subtitle;
        this.stepLabel = stepLabel;
    }

    @Override
    public void onResume() {
        super.onResume();
        // tracker is created in onCreateView, which runs before onResume. For example, the
        // stepLabel "SacarPlataBNacion" passed by BNacionPinFragment is tracked as
        // "SacarPlataBNacion Paso3".
        tracker.trackScreen(stepLabel + " Paso3");

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("entity", entity);
        outState.putString("code", code);
        outState.putString("subtitle", subtitle);
        outState.putString("stepLabel", stepLabel);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The keys must match those written in onSaveInstanceState. With no bundle, the
        // constructor values stay.
        if (bundle != null) {
            entity = bundle.getString("entity");
            code = bundle.getString("code");
            subtitle = bundle.getString("subtitle");
            stepLabel = bundle.getString("stepLabel");
        }

        // En este paso el botón atrás no hace nada
        androidx.activity.OnBackPressedCallback callback = new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

            }
        };
        // The callback is enabled and has an empty body, so back does nothing on this screen.
        // Passing this as the lifecycle owner removes it when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_b_nacion3, viewGroup, false);

        tracker = new AnalyticsTracker(getActivity());

        progressBar = view.findViewById(R.id.progressBar);
        // The progress bar is filled completely here; the PIN step sets it to 66.
        progressBar.setProgress(100);

        homeButton = view.findViewById(R.id.home);
        otpLabel = view.findViewById(R.id.labelTitleOtp);
        otpText = view.findViewById(R.id.otp);
        subtitleText = view.findViewById(R.id.txtsub);
        bankLogo = view.findViewById(R.id.img_entidad);
        acceptButton = view.findViewById(R.id.aceptar);
        messageCodeText = view.findViewById(R.id.textMessageCode);

        homeButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        // Only "unicard" replaces the label text, because for that entity the code field shows a
        // delivery channel instead of a code. Other entities keep the layout's text.
        otpLabel.setText(entity.equals("unicard")? "Tu código te llegará por" : otpLabel.getText().toString());
        otpText.setText(code);
        subtitleText.setText(subtitle);

        subtitle.equalsIgnoreCase("Cajeros");
        messageCodeText.setText(Html.fromHtml("<html><b>Cuarto paso:</b></html>"));

        // The logo is looked up by name at runtime. For example, entity "unicard" resolves the
        // drawable "logo_unicard". getIdentifier returns 0 when no such drawable exists.
        String drawable = "logo_" + entity;

        int imageResId = getContext().getResources().getIdentifier(drawable, "drawable", getActivity().getPackageName());

        bankLogo.setImageResource(imageResId);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Each check also requires an attached activity, so a tap after detaching does nothing.
        if (view == homeButton && getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            FragmentNavigator.openHome(transaction, R.id.content_frame);
        }
        if (view == acceptButton && getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Accept opens a new step 1 screen on the back stack rather than popping back to the
            // earlier one.
            transaction.replace(R.id.content_frame, new WithdrawStep1Fragment());
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

}
