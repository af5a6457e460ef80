/*
 * Shows the detail screen for one movement and lets the user reveal or mask the balance.
 * onCreateView binds the views, masks the balance, hides the content behind a loading dialog and
 * starts a ScreenStepTask on a new thread. Tapping the eye either masks the balance at once or
 * starts a BalanceTask on a new thread, which flips balanceHidden once the balance loads. The
 * balance text and eye icon are static and shared by every instance. onDestroyView clears them
 * only while they still belong to this instance's view.
 */
package movements;

import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import analytics.AnalyticsTracker;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import app.core.DeviceInfo;
import app.core.DialogHelper;

public class DetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept across re-creation through the instance state, under the key "movementId".
     */
    public String movementId;
    /**
     * Static, so these refer to the views of the most recently created instance, until its view
     * is destroyed.
     */
    public static TextView balanceText;
    public TextView welcomeText, operationNameText, amountText, feeText, transactionIdText, originText,
            destinationText, recipientText, codeText, referenceText, dateText, backButton;

    public static ImageView eyeIcon;

    public ImageView logoImage, menuIcon;
    public ConstraintLayout contentLayout;
    public DialogHelper loader = new DialogHelper();
    /**
     * True while the balance is shown. It starts false with the masked text, BalanceTask sets it
     * after the balance loads, and onClick masks the balance again and resets it.
     */
    public boolean balanceHidden = false;
    public AnalyticsTracker tracker;

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public DetailFragment() {
    }

    /**
     * Used when opening the screen for a given movement; the system does not call this constructor
     * when it re-creates the fragment.
     */
    public DetailFragment(String movementId) {
        this.movementId = movementId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_movimiento_detalle, container, false);

        // Created here rather than in onCreate, so tracker stays null until the view exists;
        // onResume relies on the lifecycle running this first.
        tracker = new AnalyticsTracker(getActivity());
        //Definición de variables
        logoImage = root.findViewById(R.id.logo);
        menuIcon = root.findViewById(R.id.burger);
        welcomeText = root.findViewById(R.id.labelWelcome);
        balanceText = root.findViewById(R.id.labelBalance);
        operationNameText = root.findViewById(R.id.labelOperacionNombre);
        amountText = root.findViewById(R.id.labelMonto);
        feeText = root.findViewById(R.id.labelComision);
        transactionIdText = root.findViewById(R.id.labelIDTrans);
        originText = root.findViewById(R.id.labelOrigen);
        destinationText = root.findViewById(R.id.labelDestino);
        recipientText = root.findViewById(R.id.labelNombre);
        codeText = root.findViewById(R.id.labelCodigo);
        referenceText = root.findViewById(R.id.labelReferencia);
        dateText = root.findViewById(R.id.labelFecha);
        contentLayout = root.findViewById(R.id.viewContent);
        backButton = root.findViewById(R.id.btnVolver);
        eyeIcon = root.findViewById(R.id.ivOjo);


        //Operaciones
        welcomeText.setText(Html.fromHtml("<html>Hola <b>" + DeviceInfo.user.userName + "</b>, <br>tu saldo es:</html>"));


        // The password variation of the number type, together with the dots text, keeps the
        // balance masked until the eye icon is tapped.
        balanceText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        balanceText.setText(".....");

        //Eventos
        logoImage.setOnClickListener(this);
        menuIcon.setOnClickListener(this);
        backButton.setOnClickListener(this);
        eyeIcon.setOnClickListener(this);

        //Carga inicial
        contentLayout.setVisibility(View.INVISIBLE);
        loader.showLoading(getActivity(), "Procesando");

        // Started on its own thread so ScreenStepTask's work stays off the UI thread; it receives
        // this fragment.
        Thread thread = new Thread(new app.task.ScreenStepTask(this, 9));
        thread.start();

        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("movementId", movementId);
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.trackScreen("MovimientoDetalle");
    }

    @Override
    public void onDestroyView() {
        View root = getView();
        // A newer instance may have replaced the static views since this one was created.
        // Comparing against this view's own widgets leaves that instance's references in place.
        if (root != null && balanceText == root.findViewById(R.id.labelBalance)) {
            balanceText = null;
        }
        if (root != null && eyeIcon == root.findViewById(R.id.ivOjo)) {
            eyeIcon = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {

        if (v == logoImage) {

            InicioFragment inicioFragment = new InicioFragment();
            // The home screen is pushed onto the back stack, so back returns to this screen.
            var fragmentManager = getActivity().getSupportFragmentManager();

            var transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, inicioFragment);
            transaction.addToBackStack(null);
            transaction.commit();

        } else if (v == menuIcon) {

            ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).openDrawer(Gravity.LEFT);

        } else if (v == backButton) {

            getActivity().onBackPressed();

        } else if (v == eyeIcon) {

            // Masking needs no request and is done inline. Revealing shows the loading dialog and
            // leaves the state change to BalanceTask, so balanceHidden flips only after a
            // successful load.
            if (balanceHidden) {
                balanceText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                balanceText.setText(".....");
                eyeIcon.setImageResource(R.drawable.ojo_inicio);
                balanceHidden = !balanceHidden;
            } else {
               loader.showLoading(getContext(), "Procesando");
               new Thread(new BalanceTask(this, 0)).start();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation, the no-argument constructor leaves movementId null, so it is restored
        // from the saved state.
        if (savedInstanceState != null) {
            movementId = savedInstanceState.getString("movementId");
        }
        // Registered with this fragment as owner, so it intercepts back only while the fragment is
        // at least started, and it is removed when the fragment is destroyed. It swaps in
        // MovementsFragment without adding to the back stack.
        var callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                var fragmentManager = DetailFragment.this.getActivity().getSupportFragmentManager();

                var transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, new MovementsFragment());
                transaction.commit();

            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
