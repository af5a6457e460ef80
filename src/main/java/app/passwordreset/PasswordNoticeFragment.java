package app.passwordreset;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;

/**
 * A password-reset entry that first says why the password must be reset; its button opens the
 * document step (DocumentFormFragment) in the same frame. The app has no layout for these
 * notices, so the views are built here.
 */
abstract class PasswordNoticeFragment extends Fragment implements View.OnClickListener {
    private final String message;
    public Button resetButton;

    PasswordNoticeFragment(String message) {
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
        resetButton = new Button(getContext());
        resetButton.setText("Reiniciar contraseña");
        resetButton.setOnClickListener(this);
        view.addView(label);
        view.addView(resetButton);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == resetButton) {
            FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.frame, new DocumentFormFragment());
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }
}
