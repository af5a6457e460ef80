package registration;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * A screen that ends the registration with a message: its only button closes the registration
 * host, which returns to the login screen below it. The app has no layout for these screens, so
 * the views are built here.
 */
public abstract class RegistrationEndFragment extends Fragment implements View.OnClickListener {
    private final String message;
    public Button closeButton;

    protected RegistrationEndFragment(String message) {
        this.message = message;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setText(message);
        closeButton = new Button(getContext());
        closeButton.setText("Entendido");
        closeButton.setOnClickListener(this);
        view.addView(label);
        view.addView(closeButton);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            requireActivity().finish();
        }
    }
}
