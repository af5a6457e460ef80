package remittancemodel;

import com.google.gson.annotations.SerializedName;

import app.core.DialogHelper;

/** One destination country of the Western Union send catalog (InitResponse.countries). */
public class CountryOption {
    @SerializedName("cod")
    private String code;

    @SerializedName("name")
    private String name;

    public void decodeFields() {
        code = DialogHelper.instance.decode(code);
        name = DialogHelper.instance.decode(name);
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
