/*
 * Gson fills the fields through their SerializedName keys; a key absent from the JSON leaves total
 * at 0 and codes null.
 */
package validator.module.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of codes, with the total number of codes the serial holds.
 */
public class History implements Serializable {
    @SerializedName ("total")
    private int total;

    @SerializedName ("codes")
    private List<Code> codes;

    public int getTotal() {
        return total;
    }

    public List<Code> getCodes() {
        return codes;
    }
}
