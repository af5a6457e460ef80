package registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentelix.bim.R;

/**
 * A screen that ends the registration with a message: its only button closes the registration
 * host, which returns to the login screen below it (fragment_registration_end).
 */
public abstract class RegistrationEndFragment extends Fragment implements View.OnClickListener {
    private final String message;
    public Button closeButton;

    protected RegistrationEndFragment(String message) {
        this.message = message;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_end, container, false);
        TextView label = view.findViewById(R.id.tvMessage);
        label.setText(message);
        closeButton = view.findViewById(R.id.btnContinue);
        closeButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            requireActivity().finish();
        }
    }
}
