/*
 * Holds a user profile read from JSON: name, email, dial code, mobile, image and expiry.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Profile implements Serializable {
    @Expose
    @SerializedName("dial_code")
    public String dialCode;
    @Expose
    @SerializedName("email")
    public String email;
    /**
     * Boxed, so it stays null while no value is given, unlike the four strings the constructor
     * sets to empty.
     */
    @Expose
    @SerializedName("expires_in")
    public Integer expiresIn;
    @Expose
    @SerializedName("image")
    public String image;
    @Expose
    @SerializedName("mobile")
    public String mobile;
    @Expose
    @SerializedName("name")
    public String name;

    public Profile() {
        name = "";
        email = "";
        dialCode = "";
        mobile = "";
    }

    // Has no effect; no field is changed.
    public final void setValue(String value) {}
}
