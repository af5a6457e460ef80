package app.passwordreset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;

/**
 * A password-reset entry that first says why the password must be reset; its button opens the
 * document step (DocumentFormFragment) in the same frame (fragment_password_notice).
 */
abstract class PasswordNoticeFragment extends Fragment implements View.OnClickListener {
    private final String message;
    public Button resetButton;

    PasswordNoticeFragment(String message) {
        this.message = message;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_notice, container, false);
        TextView label = view.findViewById(R.id.tvMessage);
        label.setText(message);
        resetButton = view.findViewById(R.id.btnContinue);
        resetButton.setOnClickListener(this);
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
