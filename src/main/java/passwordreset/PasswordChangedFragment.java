package passwordreset;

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
 * Shown after the face-check variant of a password reset changed the password
 * (app.changephone.ScreenTask kind 12). Its button closes the reset screen, which returns to the
 * login screen that opened it, as PasswordChangedAction does for the document variant. The app
 * has no layout for it, so the views are built here.
 */
public class PasswordChangedFragment extends Fragment implements View.OnClickListener {
    public Button acceptButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setText("Tu contraseña ha sido restablecido correctamente. Puede ingresar a tu cuenta usando la nueva contraseña.");
        acceptButton = new Button(getContext());
        acceptButton.setText("Aceptar");
        acceptButton.setOnClickListener(this);
        view.addView(label);
        view.addView(acceptButton);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == acceptButton && getActivity() != null) {
            getActivity().finish();
        }
    }
}
