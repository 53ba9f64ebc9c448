/*
 * Gson-mapped code record from the server holding the code text, an updated value and a type; it
 * is Serializable so it can be written with Java object serialization.
 */
package validator.module.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Code implements Serializable {
    /**
     * The JSON keys are fixed by these annotations, so renaming the Java fields does not change
     * parsing.
     */
    @SerializedName ("code")
    private String code;

    @SerializedName ("updated")
    private long updated;

    @SerializedName ("type")
    private int type;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
