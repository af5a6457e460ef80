package app.core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import points.ApiConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules every job rests on: the field codec, amount formatting and where requests go. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void codecMatchesTheEncodedLiteralsTheCodeCompares() {
        DialogHelper helper = DialogHelper.instance;
        assertEquals("Q09NUExFVEVE", helper.encode("COMPLETED"));
        assertEquals("COMPLETED", helper.decode("Q09NUExFVEVE"));
        assertEquals("Señor 51 999", helper.decode(helper.encode("Señor 51 999")));
        assertEquals("", helper.decode(null));
    }

    @Test
    public void amountsAreCleanedAndFormatted() {
        DialogHelper helper = DialogHelper.instance;
        assertEquals("1234.50", helper.cleanAmount("S/ 1,234.50"));
        assertEquals("S/ 1,234.50", helper.formatCurrency("1234.5", "S/"));
        assertEquals("S/ 1,235", helper.formatCurrencyInt("1234.5", "S/"));
        assertEquals("abc", helper.formatCurrency("abc", "S/"));
        assertEquals("912 345 678", helper.formatPhone("51912345678"));
    }

    @Test
    public void requestsGoToTheConfiguredServerWhichABlankPathKeeps() {
        ApiConfig config = ApiConfig.instance;
        config.baseUrl = "http://127.0.0.1:9/";
        // The login hands on a path decrypted with the blank keys: "" must not wipe the setting.
        config.setBaseUrl("");
        assertEquals("http://127.0.0.1:9/", config.baseUrl);
        assertTrue(config.getDecodedMapUrl3().startsWith("http://127.0.0.1:9/"));
        assertTrue(config.getLoginUrl().startsWith("http://127.0.0.1:9/"));
    }
}
