package profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

/**
 * Last screen of the profile update (opened by changephone.ScreenTask kind 2 after LocationFragment
 * saved the data): says the data was updated and offers the way back home
 * (fragment_profile_updated).
 */
public class ProfileUpdatedFragment extends Fragment implements View.OnClickListener {
    public TextView messageLabel;
    public Button homeButton;
    public AnalyticsTracker tracker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tracker = new AnalyticsTracker(getActivity());
        View root = inflater.inflate(R.layout.fragment_profile_updated, container, false);
        messageLabel = root.findViewById(R.id.tvMessage);
        homeButton = root.findViewById(R.id.btnGoHome);
        homeButton.setOnClickListener(this);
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
