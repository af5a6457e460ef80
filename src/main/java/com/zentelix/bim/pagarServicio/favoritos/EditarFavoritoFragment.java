/*
 * Edit screen for one favorite ServiceItem: it shows the favorite's name in an editable field
 * beside its company, service and payment code, and offers save, delete, back and a logo link
 * home. Saving with a changed, non-empty name shows a progress dialog and runs a WorkerTask with
 * the new name on a new thread; delete asks for confirmation and hands the outcome to a
 * NavigationCallable. The favorite must come from the one-argument constructor or from saved state
 * before onCreateView, which reads it directly.
 */
package com.zentelix.bim.pagarServicio.favoritos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import app.navigation.NavigationCallable;

import app.core.DialogHelper;

import loans.WorkerTask;

import navigation.FragmentNavigator;

import app.api.model.ServiceItem;

public class EditarFavoritoFragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_FLAGS = 0;

    public EditText nameInput;
    public TextView companyLabel;
    public TextView serviceLabel;
    public TextView paymentCodeLabel;
    public Button saveButton;
    public ImageView logoView;
    public ViewGroup backContainer;
    public TextView deleteLabel;
    /**
     * Saved under the key "favorite" in onSaveInstanceState and read back in onCreate, which is
     * how an instance made with the no-argument constructor gets its item.
     */
    public ServiceItem favorite;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_editar_favorito, container, false);

        this.nameInput = (EditText) view.findViewById(R.id.etNombreFav);
        this.companyLabel = (TextView) view.findViewById(R.id.tvEmpresa);
        this.serviceLabel = (TextView) view.findViewById(R.id.tvServicio);
        this.paymentCodeLabel = (TextView) view.findViewById(R.id.tvCodigoPago);
        this.deleteLabel = (TextView) view.findViewById(R.id.tvEliminar);
        this.saveButton = (Button) view.findViewById(R.id.btnGuardar);
        this.logoView = (ImageView) view.findViewById(R.id.logo);
        this.backContainer = (ViewGroup) view.findViewById(R.id.back);
        this.saveButton.setOnClickListener(this);
        this.backContainer.setOnClickListener(this);
        this.logoView.setOnClickListener(this);
        this.deleteLabel.setOnClickListener(this);
        this.nameInput.setText(this.favorite.serviceName);

        this.companyLabel.setText(this.favorite.getCompany());
        this.serviceLabel.setText(this.favorite.getService());

        this.paymentCodeLabel.setText(this.favorite.paymentCode);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("favorite", this.favorite);
    }

    @Override
    public void onClick(View view) {
        if (view == this.saveButton) {
            // An empty name does nothing at all: no message, no request, and the screen stays.
            if (this.nameInput.getText().toString().isEmpty()) {
                return;
            }
            // Compares with the stored name, so "Luz" left as "Luz" just pops the back stack
            // without a request, while changing it to "Luz casa" starts the task.
            if (this.nameInput.getText().toString().equals( this.favorite.serviceName)) {
                // Name unchanged: just go back
                getActivity().getSupportFragmentManager().popBackStack();
            } else {
                String newName = this.nameInput.getText().toString();
                DialogHelper.instance.showProgress(getContext(), "Procesando");
                Thread t = new Thread(new WorkerTask(this, newName, 11));
                t.start();
            }
        } else if (view == this.backContainer) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (view == this.logoView) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Replaces whatever content_frame holds with InicioFragment without adding to the back
            // stack; commitAllowingStateLoss lets it run even after state is saved, at the cost
            // that the change may be lost on restore.
            fragmentTransaction.replace(R.id.content_frame, new InicioFragment());
            fragmentTransaction.commitAllowingStateLoss();
        } else if (view == this.deleteLabel) {
            // The action taken on confirmation is left to the NavigationCallable built with this
            // fragment and the value 14.
            DialogHelper.instance.showConfirmation(getContext(), getString(R.string.delete_fav_question), null, new NavigationCallable(this, 14));
        }
    }

    /**
     * Used by the system when it re-creates the fragment; the fields come back in onCreate.
     */
    public EditarFavoritoFragment() {
    }

    /**
     * The item must be non-null, since onCreateView reads its serviceName, company, service and
     * paymentCode.
     */
    public EditarFavoritoFragment(ServiceItem item) {
        this.favorite = item;
    }

    @Override
    public void onCreate(Bundle savedInstancestate) {
        super.onCreate(savedInstancestate);
        // Restores the favorite only on re-creation; on a fresh start the item from the
        // constructor stays.
        if (savedInstancestate != null) {
            this.favorite = (ServiceItem) savedInstancestate.getSerializable("favorite");
        }
        // Enabled from the start and tied to this fragment's lifecycle by addCallback, so while
        // the fragment is started the system back key goes through FragmentNavigator.navigate on
        // content_frame instead of popping the back stack as the back link does.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fragmentManager = EditarFavoritoFragment.this.getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                FragmentNavigator.navigate(fragmentTransaction, R.id.content_frame);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
