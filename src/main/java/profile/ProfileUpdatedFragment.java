package profile;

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

import analytics.AnalyticsTracker;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

/**
 * Last screen of the profile update (opened by changephone.ScreenTask kind 2 after LocationFragment
 * saved the data): says the data was updated and offers the way back home. No layout of its own
 * ships with the app, so the two views are built in code.
 */
public class ProfileUpdatedFragment extends Fragment implements View.OnClickListener {
    public TextView messageLabel;
    public Button homeButton;
    public AnalyticsTracker tracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tracker = new AnalyticsTracker(getActivity());
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        messageLabel = new TextView(getContext());
        messageLabel.setGravity(Gravity.CENTER);
        messageLabel.setText("Tus datos fueron actualizados correctamente.");
        homeButton = new Button(getContext());
        homeButton.setText("Ir al inicio");
        homeButton.setOnClickListener(this);
        root.addView(messageLabel);
        root.addView(homeButton);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        tracker.trackScreen("Datos Actualizados Mi Perfil Bim");
    }

    @Override
    public void onClick(View view) {
        if (view == homeButton) {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, new InicioFragment());
            transaction.commit();
        }
    }
}
