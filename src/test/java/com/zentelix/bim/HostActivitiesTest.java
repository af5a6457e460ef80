package com.zentelix.bim;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zentelix.bim.brideRex.BrideRex;
import com.zentelix.bim.brideRex.activity.BrideRexBim;
import com.zentelix.bim.mandaPlata.MandaPlata;
import com.zentelix.bim.pagaCompra.myqr.MyQRCodeActivity;
import com.zentelix.bim.pagaCompra.pagaCompraPosMC.PagaCompraPosMC;
import com.zentelix.bim.pagaCompra.pagaCompraTlf.PagaCompraTlf;
import com.zentelix.bim.pagaPrestamo.PagaPrestamos;
import com.zentelix.bim.pagoUnique.PagaUnique;
import com.zentelix.bim.payCajaSullana.PayCajaSullanaActivity;
import com.zentelix.bim.recargaCelular.RecargaCelular;
import com.zentelix.bim.sacaPlata.SacaPlata;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.async.PayLoanFragment;
import app.debts.PayCajaSullanaStep1Fragment;
import app.payment3.PagaCompraPasoUnoFragment;
import app.payment4.PaymentStep1Fragment;
import app.qr.QrScanFragment;
import app.recharge.PhoneNumberFragment;
import app.voucher2.SendMoneyFragment;
import app.withdrawal.WithdrawStep1Fragment;
import briderex.PaymentMethodFragment;
import briderex.VirtualPaymentFragment;
import payment3.ConsultoraCodeFragment;
import points.ApiConfig;
import stubs.StandInServer;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The host activities nothing in the app starts (an Intent naming one opens it): each opens its
 * flow's first step, and the later steps find the content_frame they replace.
 */
@RunWith(RobolectricTestRunner.class)
public class HostActivitiesTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = new StandInServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signedIn() {
        server.reset();
        ApiConfig.instance.baseUrl = server.url();
        Screens.signInLuis();
    }

    @Test
    public void eachHostOpensItsFlowsFirstStep() {
        firstStep(MandaPlata.class, R.id.frame, SendMoneyFragment.class);
        firstStep(PagaCompraPosMC.class, R.id.frame, PagaCompraPasoUnoFragment.class);
        firstStep(PagaCompraTlf.class, R.id.frame, PaymentStep1Fragment.class);
        firstStep(PagaPrestamos.class, R.id.pagaPrestamo, PayLoanFragment.class);
        firstStep(PagaUnique.class, R.id.pagaUnique, ConsultoraCodeFragment.class);
        firstStep(RecargaCelular.class, R.id.flrecplata, PhoneNumberFragment.class);
        firstStep(BrideRex.class, R.id.briderex, PaymentMethodFragment.class);
        firstStep(BrideRexBim.class, R.id.frame, VirtualPaymentFragment.class);
        firstStep(PayCajaSullanaActivity.class, R.id.content_frame, PayCajaSullanaStep1Fragment.class);
        firstStep(MyQRCodeActivity.class, R.id.content_frame, QrScanFragment.class);
    }

    @Test
    public void laterStepsOfSendMoneyAndWithdrawOpenInTheirHosts() {
        MandaPlata send = Robolectric.buildActivity(MandaPlata.class).setup().get();
        SendMoneyFragment first = (SendMoneyFragment) send.getSupportFragmentManager().findFragmentById(R.id.frame);
        first.phoneInput.setText("911111111");
        first.acceptButton.performClick();
        Screens.await(() -> first.canContinue, "the recipient found");
        first.continueButton.performClick();
        Screens.await(() -> send.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof app.voucher2.PaymentStep1Fragment, "the amount step");
        SacaPlata withdraw = Robolectric.buildActivity(SacaPlata.class).setup().get();
        Screens.await(() -> withdraw.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                instanceof WithdrawStep1Fragment, "the withdraw step");
        assertEquals(1, server.requestKinds().stream().filter(k -> k.equals("withdraw-check")).count());
    }

    @Test
    public void recreatedPurchaseHostsKeepASingleFirstStep() {
        for (Class<? extends FragmentActivity> host : java.util.List.of(PagaCompraPosMC.class, PagaCompraTlf.class)) {
            org.robolectric.android.controller.ActivityController<? extends FragmentActivity> controller =
                    Robolectric.buildActivity(host).setup().recreate();
            assertEquals(host.getSimpleName(), 1, controller.get().getSupportFragmentManager().getFragments().size());
        }
    }

    private static void firstStep(Class<? extends FragmentActivity> host, int container, Class<? extends Fragment> step) {
        FragmentActivity activity = Robolectric.buildActivity(host).setup().get();
        Fragment shown = Screens.await(() -> activity.getSupportFragmentManager().findFragmentById(container),
                host.getSimpleName() + "'s first step");
        assertEquals(step, shown.getClass());
        assertNotNull(shown.getView());
        assertNotNull(host.getSimpleName() + " has no content_frame", activity.findViewById(R.id.content_frame));
        androidx.drawerlayout.widget.DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(android.view.Gravity.LEFT); // what the flows' menu buttons do
    }
}
