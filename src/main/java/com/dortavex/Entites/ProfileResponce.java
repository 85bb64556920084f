/*
 * Holds one user profile that Gson reads from the server's JSON, with a getter for each field and
 * no setters. Gson fills the private fields by reflection. It matches each field to the key in its
 * SerializedName, not to the Java name, so renaming a field does not change which key it reads.
 */
package com.dortavex.Entites;

import com.google.gson.annotations.SerializedName;

/**
 * The "Response" object of UserProfile; a key the server leaves out stays null.
 */
public class ProfileResponce {

    /**
     * Key names are matched exactly, capital letters included, so a key the server spells
     * differently leaves the field null.
     */
    @SerializedName("Photo")
    private String photo;
    @SerializedName("Name")
    private String name;
    @SerializedName("SchoolName")
    private String schoolName;
    @SerializedName("Qualification")
    private String qualification;
    @SerializedName("Designation")
    private String designation;
    /**
     * Filled from the key "DOB"; the field name itself plays no part in parsing.
     */
    @SerializedName("DOB")
    private String dOB;
    @SerializedName("DateOfJoin")
    private String dateOfJoin;
    @SerializedName("Gender")
    private String gender;
    @SerializedName("MobileNo")
    private String mobileNo;
    @SerializedName("Address")
    private String address;
    @SerializedName("Email")
    private String email;
    /**
     * All values, dates included, are kept as the strings sent; nothing here parses or checks
     * them.
     */
    @SerializedName("StudentClass")
    private String studentClass;
    @SerializedName("AdmissionNo")
    private String admissionNo;
    @SerializedName("ClassTeacher")
    private String classTeacher;
    @SerializedName("FatherName")
    private String fatherName;
    @SerializedName("MotherName")
    private String motherName;
    @SerializedName("House")
    private String house;
    @SerializedName("BloodGroup")
    private String bloodGroup;
    @SerializedName("BusRoute")
    private String busRoute;

    /**
     * Getters only read; nothing in the class changes a value after Gson has filled it.
     */
    public String getPhoto() {
        return photo;
    }

    public String getName() {
        return name;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getQualification() {
        return qualification;
    }

    public String getDesignation() {
        return designation;
    }

    public String getDOB() {
        return dOB;
    }

    public String getDateOfJoin() {
        return dateOfJoin;
    }

    public String getGender() {
        return gender;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getStudentClass() {
        return studentClass;
    }

    public String getAdmissionNo() {
        return admissionNo;
    }

    public String getClassTeacher() {
        return classTeacher;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getMotherName() {
        return motherName;
    }

    public String getHouse() {
        return house;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public String getBusRoute() {
        return busRoute;
    }
}
