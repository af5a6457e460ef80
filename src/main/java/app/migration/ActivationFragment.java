/*
 * Final screen of the migration flow. It inflates the activation layout and hides the host
 * activity's topContainer while it does so. On Continue it opens HomeDrawerActivity and calls
 * finishAffinity, which clears the registration screens beneath it.
 */
package app.migration;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import app.menu.ServerResponse;
import com.zentelix.bim.R;
import com.zentelix.bim.inicio.newHomeMenuScreen.HomeDrawerActivity;

public class ActivationFragment extends Fragment implements View.OnClickListener {

    public Button continueButton;

    /**
     * Used by the system when it re-creates the fragment.
     */
    public ActivationFragment() {
    }

    public ActivationFragment(ServerResponse jsonResponse) {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registro_activacion, container, false);

        try {
            // The lookup goes through the host activity, not this fragment's view. Any exception
            // from it, such as a missing host or view, is rethrown unchecked.
            ViewGroup topContainer = getActivity().findViewById(R.id.topContainer);
            topContainer.setVisibility(View.GONE);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        continueButton = view.findViewById(R.id.btnContinue);
        continueButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }


    @Override
    public void onClick(View view) {

        if (view == continueButton) {

            // The home screen is started first. finishAffinity then removes this activity and the
            // ones below it with the same affinity from the task.
            this.startActivity(new Intent(this.getContext(), HomeDrawerActivity.class));

            this.getActivity().finishAffinity();
        }
    }


}
