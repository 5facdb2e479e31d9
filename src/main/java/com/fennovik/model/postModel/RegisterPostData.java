/*
 * Carries the fields of a registration request as strings. The nine-argument constructor sets all
 * of them. The five-argument one sets only name, email, mobile, country and service, and fills
 * idNo, dob, isConsultant and promoId with empty strings rather than null. There are no setters,
 * so values are fixed at construction.
 */
package com.fennovik.model.postModel;

public class RegisterPostData
{
    private String fullName;

    private String email;

    private String mobile;

    private String country;

    private String idNo;

    private String dob;

    private String service;

    private String isConsultant;

    private String promoId;

    /**
     * Argument order differs from field order: service comes fifth, before idNo and dob, so
     * positional calls must follow this signature.
     */
    public RegisterPostData(final String fullName, final String email, final String mobile, final String country,
                            final String service, final String idNo, final String dob, final String isConsultant,
                            final String promoId)
    {
        this.fullName = fullName;
        this.email = email;
        this.mobile = mobile;
        this.country = country;
        this.service = service;
        this.idNo = idNo;
        this.dob = dob;
        this.isConsultant = isConsultant;
        this.promoId = promoId;
    }

    public RegisterPostData(final String fullName, final String email, final String mobile, final String country, final String service)
    {
        this.fullName = fullName;
        this.email = email;
        this.mobile = mobile;
        this.country = country;
        this.service = service;
        this.idNo = "";
        this.dob = "";
        this.isConsultant = "";
        this.promoId = "";
    }

    public String getFullName() { return fullName; }

    public String getEmail() { return email; }

    public String getMobile() { return mobile; }

    public String getCountry() { return country; }

    public String getIdNo() { return idNo; }

    public String getDob() { return dob; }

    public String getService() { return service; }

    public String getIsConsultant() { return isConsultant; }

    public String getPromoId() { return promoId; }
}
