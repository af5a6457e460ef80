/*
 * Gson-mapped holder for a debt's extra data: its debt code and account name.
 */
package app.debt;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdditionalData implements Serializable {

    @SerializedName("debtcode")
    private String debtCode;



    @SerializedName("nameaccount")
    private String accountName;
}
