/*
 * Lists favorites in a RecyclerView, starting a RequestStepTask with this fragment and the value
 * 25 on a new thread behind a "Cargando Datos" progress dialog each time the view is built. The
 * back and logo links pop the back stack or swap InicioFragment into content_frame, while the
 * system back key goes through FragmentNavigator.navigate.
 */
package com.zentelix.bim.pagarServicio.favoritos;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import app.task.RequestStepTask;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.zentelix.bim.R;
import com.zentelix.bim.inicio.InicioFragment;

import app.core.DialogHelper;

import app.favorites.FavoritesAdapter;

import navigation.FragmentNavigator;

public class ListarFavoritosFragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_FLAGS = 0;
    public static final int DEFAULT_VALUE = 0;

    public FavoritesAdapter adapter;
    public RecyclerView favoritesList;
    public ViewGroup backContainer;
    public ImageView logoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listar_favorito, container, false);
        this.favoritesList = (RecyclerView) view.findViewById(R.id.rvFavoritos);
        this.backContainer = (ViewGroup) view.findViewById(R.id.back);
        this.logoView = (ImageView) view.findViewById(R.id.logo);
        this.logoView.setOnClickListener(this);
        this.backContainer.setOnClickListener(this);

        // Runs each time the view is built, including when the fragment returns from the back
        // stack with a new view, so the list is requested again each time.
        DialogHelper.instance.showProgress(getContext(), "Cargando Datos");
        Thread t = new Thread(new RequestStepTask(this, 25));
        t.start();
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view == this.backContainer) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else if (view == this.logoView) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // commitAllowingStateLoss lets the switch to InicioFragment go through even after the
            // activity has saved its state, but that change may then be lost on restore.
            fragmentTransaction.replace(R.id.content_frame, new InicioFragment());
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstancestate) {
        super.onCreate(savedInstancestate);
        // Registered with this fragment as lifecycle owner, so it only handles back while the
        // fragment is started and is dropped once the fragment is destroyed; the back key does not
        // pop the back stack as the back link does.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FragmentManager fragmentManager = ListarFavoritosFragment.this.getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                FragmentNavigator.navigate(fragmentTransaction, R.id.content_frame);
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
}
