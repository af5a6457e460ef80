package app.registry;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import app.async.PayLoanFragment;
import app.icons.IconProvider;
import app.payment3.PagaCompraPasoUnoFragment;
import app.payment4.PaymentStep1Fragment;
import app.recharge.PhoneNumberFragment;
import app.voucher2.SendMoneyFragment;
import briderex.PaymentMethodFragment;
import payment3.ConsultoraCodeFragment;

/**
 * Maps the menu ids the server sends (home grid and drawer) to the screen each opens, and image
 * ids to bundled icons. The ids are the names of the app's flows, as its host activities are
 * named (MandaPlata, RecargaCelular...). An unknown id opens nothing (null).
 */
public final class MenuRegistry {
    private static final MenuRegistry INSTANCE = new MenuRegistry();

    private final Map<String, Supplier<Fragment>> screens = new HashMap<>();

    private MenuRegistry() {
        screens.put("MandaPlata", SendMoneyFragment::new);
        screens.put("PagaCompraPosMC", PagaCompraPasoUnoFragment::new);
        screens.put("PagaCompraTlf", PaymentStep1Fragment::new);
        screens.put("PagaPrestamos", PayLoanFragment::new);
        screens.put("PagaUnique", ConsultoraCodeFragment::new);
        screens.put("RecargaCelular", PhoneNumberFragment::new);
        screens.put("BrideRex", PaymentMethodFragment::new);
        screens.put("PagaServicio", app.voucher.CategoryListFragment::new);
        screens.put("WesternUnion", app.torbetia.TorbeTiaFragment::new);
        screens.put("Promociones", app.promotions.PromotionsFragment::new);
        screens.put("Contactanos", contactUs.ContactUsFragment::new);
        screens.put("HistorialCrediticio", () -> new credit.history.ExperianAgentFragment(true));
        screens.put("CuentaDNI", app.lormenex.IntroAccountFragment::new);
        screens.put("TransfiereCuentaDNI", app.lormenex.DniStepOneFragment::new);
        screens.put("Favoritos", com.zentelix.bim.pagarServicio.favoritos.ListarFavoritosFragment::new);
        screens.put("PinNetflix", app.receipt.PayNetflixStep1Fragment::new);
        screens.put("SunatRus", app.pay.receipt.PagaSunatRusInicioFragment::new);
        screens.put("Comisiones", app.commissions.ComisionesFragment::new);
        screens.put("PagaPrestamosEmpresas", app.async.PayLoanCompanyListFragment::new);
        screens.put("PagaConfianza", () -> new app.payment7.PaymentServiceFragment("confianza"));
        screens.put("PagaLanlera", app.payments.LanleraPayFragment::new);
        screens.put("PagaCajaSullana", app.debts.PayCajaSullanaStep1Fragment::new);
        screens.put("PagaCajaRural", app.payment6.CajaRuralPayFragment::new);
        screens.put("Perfil", app.account.ProfileFragment::new);
        screens.put("PagaCompra", app.payment2.PaymentFragment::new);
        screens.put("SacaPlata", app.withdrawal.WithdrawStep1Fragment::new);
    }

    public static MenuRegistry instance() {
        return INSTANCE;
    }

    /** A new screen for this menu id, or null when the id opens none. */
    public Fragment fragmentFor(String menuId) {
        Supplier<Fragment> screen = menuId == null ? null : screens.get(menuId);
        return screen == null ? null : screen.get();
    }

    /** The bundled icon (drawable id) for this image id. */
    public int iconFor(String imgId) {
        return IconProvider.getInstance().getIconResource(imgId);
    }
}
