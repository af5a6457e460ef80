/*
 * Shows the virtual payment options screen: both containers start hidden, a loading overlay
 * appears, and RemoteLoadTask fetches the data on a new thread and reports back through UI-thread
 * tasks. On resume it publishes its class to PaymentMethodFragment's shared view model.
 */
package briderex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zentelix.bim.R;

import app.core.DialogHelper;

import app.entities.FinancialEntity;

import java.util.List;

public class VirtualPaymentFragment extends Fragment
{
    public static final int DEFAULT_CODE = 0;

    public LinearLayout webContainer, appContainer;
    public List<FinancialEntity> paymentList, virtualPaymentList;
    public float screenDensity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_pon_plata_virtual, container, false);

        screenDensity = getResources().getDisplayMetrics().density;
        appContainer = rootView.findViewById(R.id.mainConteinerApp);
        webContainer = rootView.findViewById(R.id.mainConteinerWeb);

        webContainer.setVisibility(View.GONE);
        appContainer.setVisibility(View.GONE);

        DialogHelper.INSTANCE.showLoading(getActivity(), "Cargando Datos");

        // Mode 0 performs a blocking network call, so it must stay off the main thread.
        new Thread( new RemoteLoadTask(this, 0) ).start();

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Relies on the static view model set in PaymentMethodFragment.onCreateView; that fragment
        // creates this one, so the field is already assigned.
        PaymentMethodFragment.viewModel.classLiveData.setValue(getClass());
    }
}
