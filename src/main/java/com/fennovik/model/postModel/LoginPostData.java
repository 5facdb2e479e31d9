/*
 * Holds the credentials and login method for one login request. The values are fixed when the
 * object is built and are read back through plain getters.
 */
package com.fennovik.model.postModel;

/**
 * Values are written only by the constructor; there are no setters.
 */
public class LoginPostData
{
    private String userid;

    private String password;

    private String service;

    private String oauthId;

    private String country;

    /**
     * All five parameters are Strings, so passing them in the wrong order still compiles. The
     * order is userid, password, service, oauthId, country.
     */
    public LoginPostData(final String userid, final String password, final String service, final String oauthId,
                         final String country)
    {
        this.userid = userid;
        this.password = password;
        this.service = service;
        this.oauthId = oauthId;
        this.country = country;
    }

    public String getUserid() { return userid; }

    public String getPassword() { return password; }

    public String getService() { return service; }

    public String getOauthId() { return oauthId; }

    public String getCountry() { return country; }
}
