/*
 * Shows a form for naming a new favourite for the service given to the constructor. onCreateView
 * inflates the layout and sends clicks on the save, back and logo views to onClick, which tells
 * them apart by identity. Save checks the name with getNameError, where an empty string means
 * valid. It then shows the loading dialog and passes the name to a BackgroundTask on a new thread.
 * serviceId and serviceCode survive re-creation because onSaveInstanceState writes them and
 * onCreate reads them back.
 */
package app.favorites2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.async.BackgroundTask;

import app.core.DialogHelper;

import navigation.FragmentNavigator;

public class AddFavoriteFragment extends Fragment implements View.OnClickListener {

    public Button saveButton; //Guardar
    public Button backButton; //Volver
    public ImageView logoView;
    public EditText nameInput; //Nombre del favorito
    public String serviceId;
    public String serviceCode;
    public static final int DEFAULT_VALUE = 0;
    public AddFavoriteFragment.FavoriteCallback callback;

    public interface FavoriteCallback {
        void onResult(String errorMessage);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(com.zentelix.bim.R.layout.fragment_agregar_favorito, container, false);

        nameInput = fragmentView.findViewById(com.zentelix.bim.R.id.etNombreFav);
        backButton = fragmentView.findViewById(com.zentelix.bim.R.id.btnVolver);
        saveButton = fragmentView.findViewById(com.zentelix.bim.R.id.btnGuardar);
        logoView = fragmentView.findViewById(com.zentelix.bim.R.id.logo);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        logoView.setOnClickListener(this);

        return fragmentView;
    }


    @Override
    public void onClick(View view) {
        // A logo tap hands a fresh transaction for content_frame to FragmentNavigator, the same
        // call the system back callback makes. Unlike the back button, it does not pop the back
        // stack.
        if (view == logoView) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            FragmentNavigator.navigate(fragmentTransaction, com.zentelix.bim.R.id.content_frame);
        } else if (view == saveButton) {
            String messageError = getNameError();
            // getNameError returns "" for a valid name, so any non-empty string blocks the save
            // and is shown as an alert instead.
            if (messageError.isEmpty()) {
                String nameFavorite = nameInput.getText().toString();
                // The loading dialog is shown before the worker starts, so it is already up when
                // any result arrives.
                DialogHelper.instance.showLoading(getContext(),"Procesando");
                // The network work runs off the UI thread, and the 10 is passed through unchanged
                // to BackgroundTask.
                Thread taskThread = new Thread(new BackgroundTask(this, nameFavorite, 10));
                taskThread.start();
            } else {
                DialogHelper.instance.showAlert(getContext(),messageError);
            }
        } else if (view == backButton) {
            // The back button pops the back stack, while the system back gesture goes to
            // FragmentNavigator through the callback registered in onCreate.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public AddFavoriteFragment() {
    }

    /**
     * Values set here are lost when the system re-creates the fragment with the no-arg
     * constructor; onSaveInstanceState and onCreate carry them across.
     */
    public AddFavoriteFragment(String serviceId, String serviceCode) {
        this.serviceId = serviceId;
        this.serviceCode = serviceCode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, so the constructor values are kept. On re-creation
        // the saved values replace them.
        if (savedInstanceState != null) {
            serviceId = savedInstanceState.getString("serviceId");
            serviceCode = savedInstanceState.getString("serviceCode");
        }
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                FragmentNavigator.navigate(fragmentTransaction, com.zentelix.bim.R.id.content_frame);
            }
        };
        // With this fragment as lifecycle owner, the callback is active only while the fragment is
        // started and is removed when it is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Only an empty name is rejected. A name such as " " passes because the text is not trimmed.
     */
    public final String getNameError() {
        String errorMessage = "";
        String name = nameInput.getText().toString();
        if (name.isEmpty()) {
            errorMessage = "Ingresa un nombre";
        }

        return errorMessage;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate, or the values come back null.
        outState.putString("serviceId", serviceId);
        outState.putString("serviceCode", serviceCode);
    }
}
