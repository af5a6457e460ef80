/*
 * First step of the payment flow: takes a consultant code and, when it is not empty, shows a
 * loading dialog and starts a BackgroundTask on a new thread with this fragment, the code and the
 * value 13. The continue button starts disabled, and ConsultoraCodeWatcher enables it once the
 * field has text. The logo and back button replace the content frame with InicioFragment. System
 * back instead hands a new animated transaction to FragmentNavigator.navigate.
 */
package payment3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.async.BackgroundTask;
import app.core.DialogHelper;
import app.core.util.FragmentHelper;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;
import com.zentelix.bim.utils.FormEditText;
import com.zentelix.bim.utils.components.ButtonCustomizer;

import analytics.AnalyticsTracker;

import navigation.FragmentNavigator;

public class ConsultoraCodeFragment extends Fragment implements View.OnClickListener {

    public static final int ZERO = 0;

    public AnalyticsTracker tracker;

    public ImageView logoView;
    public FormEditText codeInput;
    public ButtonCustomizer continueButton;
    public LinearLayout backButton;

    @Override
    public void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Enabled from the start. The transaction carries the left-to-right animations and the
        // content frame id is passed beside it, so FragmentNavigator decides the destination.
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                FragmentNavigator.navigate(FragmentHelper.createTransaction(getActivity().getSupportFragmentManager(),
                        R.anim.from_left, R.anim.to_right), R.id.content_frame);

            }
        };

        // Tied to this fragment's lifecycle, so the callback is removed when the fragment is
        // destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View mainView = inflater.inflate(R.layout.fragment_pago_unique1, container, false);

        tracker = new AnalyticsTracker(getActivity());

        logoView = mainView.findViewById(R.id.logo);
        codeInput = mainView.findViewById(R.id.txtcodigo);
        continueButton = mainView.findViewById(R.id.continuar1);
        backButton = mainView.findViewById(R.id.back);

        // The listeners are set here, whereas the other steps set theirs in onViewCreated; in both
        // cases the fields are assigned first.
        logoView.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        continueButton.setEnabled(false);

        return mainView;

    }

    @Override
    public void onViewCreated (@NonNull View view, Bundle savedInstanceState) {

        // Runs after onCreateView, so codeInput and continueButton are already set when the
        // watcher uses them.
        codeInput.addTextChangedListener(new ConsultoraCodeWatcher(this));

    }

    @Override
    public void onResume() {

        super.onResume();

        tracker.trackScreen("PagaLumira Paso1");

    }

    @Override
    public void onClick(View item) {

        if (item == logoView) {

            FragmentHelper.createTransaction(getActivity().getSupportFragmentManager(),
                    R.anim.from_left, R.anim.to_right)
                    .replace(R.id.content_frame, new InicioFragment())
                    .commit();

        } else if (item == continueButton) {

            DialogHelper.INSTANCE.hideKeyboard(item);

            String code = codeInput.getText().toString();

            // Only an empty code is rejected here; any non-empty text, even a single space, starts
            // the task.
            String error = code.isEmpty() ? "Debes ingresar el código de consultora." : "";

            if (error.isEmpty()) {

                DialogHelper.INSTANCE.showLoading(getContext(),
                        "Procesando");

                (new Thread(new BackgroundTask(this, code, 13)))
                        .start();

            } else DialogHelper.INSTANCE.showMessage(getContext(), error, "",
                    "",
                    null,
                    false);

        } else if (item == backButton) {

            // Unlike system back, which goes through FragmentNavigator, this replaces the frame
            // with the home fragment directly.
            FragmentHelper.createTransaction(getActivity().getSupportFragmentManager(),
                    R.anim.from_left, R.anim.to_right)
                    .replace(R.id.content_frame, new InicioFragment())
                    .commit();

        }

    }

}
