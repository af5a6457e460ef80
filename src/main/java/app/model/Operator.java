/*
 * Serializable operator entry; operatorName maps from the operador key, and operatorId, having no
 * serialized name, maps only from a key spelled operatorId.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Operator implements Serializable {
    @SerializedName("operador")
    public String operatorName;

    public int operatorId;

    public Operator() {}

    public Operator(String operatorName, int operatorId) {
        this.operatorName = operatorName;
        this.operatorId = operatorId;
    }
}
