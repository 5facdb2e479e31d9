/*
 * Holds the user's name, email and contact number for prefilling forms. Each field stays null
 * until its setter is called.
 */
package com.fennovik.model.viewModel;

/**
 * The signed-in user's details used to prefill the forms.
 */
public class UserInfo
{
    private String name;

    private String email;

    /**
     * Stored as a String, so leading zeros and symbols in the number are kept.
     */
    private String contactNo;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getEmail() { return email; }

    public void setEmail(String email) { this.email = email; }

    public String getContactNo() { return contactNo; }

    public void setContactNo(String contactNo) { this.contactNo = contactNo; }
}
