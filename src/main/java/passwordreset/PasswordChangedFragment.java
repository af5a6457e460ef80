package passwordreset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.zentelix.bim.R;

/**
 * Shown after the face-check variant of a password reset changed the password
 * (app.changephone.ScreenTask kind 12). Its button closes the reset screen, which returns to the
 * login screen that opened it, as PasswordChangedAction does for the document variant
 * (fragment_password_changed).
 */
public class PasswordChangedFragment extends Fragment implements View.OnClickListener {
    public Button acceptButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_changed, container, false);
        acceptButton = view.findViewById(R.id.btnAceptar);
        acceptButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == acceptButton && getActivity() != null) {
            getActivity().finish();
        }
    }
}
