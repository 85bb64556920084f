/*
 * Holds the contact record parsed from the "Response" object of the contact-us reply: a name, an
 * address, coordinates, and contact details in two shapes, as lists of any length and as fixed
 * numbered pairs. Gson fills the fields by their serialized names. The getters and setters only
 * read and replace references, with no copying or checks.
 */
package com.dortavex.Entites;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ContactUsResponce {

    @SerializedName("FacsimileNum")
    private ArrayList<String> FacsimileNum;
    @SerializedName("Email")
    private ArrayList<String> Email;
    @SerializedName("ContactNum")
    private ArrayList<String> ContactNum;
    @Expose
    @SerializedName("SchName")
    private String schName;
    @Expose
    @SerializedName("TeleNum1")
    private String teleNum1;
    @Expose
    @SerializedName("TeleNum2")
    private String teleNum2;
    @Expose
    @SerializedName("FacsimileNum1")
    private String facsimileNum1;
    @Expose
    @SerializedName("FacsimileNum2")
    private String facsimileNum2;
    @Expose
    @SerializedName("Email1")
    private String email1;
    @Expose
    @SerializedName("Email2")
    private String email2;
    /**
     * Coordinates are kept as strings and never parsed here, so a caller converting them to
     * numbers has to handle null or non-numeric text.
     */
    @Expose
    @SerializedName("longitude")
    private String longitude;
    @Expose
    @SerializedName("latitude")
    private String latitude;
    @Expose
    @SerializedName("Address")
    private String address;

    public ArrayList<String> getFacsimileNum() {
        return FacsimileNum;
    }

    /**
     * The field name differs from the parameter only by case, so the plain assignment sets the
     * field without needing this.
     */
    public void setFacsimileNum(ArrayList<String> facsimileNum) {
        FacsimileNum = facsimileNum;
    }

    public ArrayList<String> getEmail() {
        return Email;
    }

    public void setEmail(ArrayList<String> email) {
        Email = email;
    }

    public ArrayList<String> getContactNum() {
        return ContactNum;
    }

    public void setContactNum(ArrayList<String> contactNum) {
        ContactNum = contactNum;
    }


    public String getSchName() {
        return schName;
    }

    public void setSchName(String schName) {
        this.schName = schName;
    }

    public String getTeleNum1() {
        return teleNum1;
    }

    public void setTeleNum1(String teleNum1) {
        this.teleNum1 = teleNum1;
    }

    public String getTeleNum2() {
        return teleNum2;
    }

    public void setTeleNum2(String teleNum2) {
        this.teleNum2 = teleNum2;
    }

    public String getFacsimileNum1() {
        return facsimileNum1;
    }

    public void setFacsimileNum1(String facsimileNum1) {
        this.facsimileNum1 = facsimileNum1;
    }

    public String getFacsimileNum2() {
        return facsimileNum2;
    }

    public void setFacsimileNum2(String facsimileNum2) {
        this.facsimileNum2 = facsimileNum2;
    }

    public String getEmail1() {
        return email1;
    }

    public void setEmail1(String email1) {
        this.email1 = email1;
    }

    public String getEmail2() {
        return email2;
    }

    public void setEmail2(String email2) {
        this.email2 = email2;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
