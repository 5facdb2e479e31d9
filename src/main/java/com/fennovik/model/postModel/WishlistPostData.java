/*
 * Carries a wishlist share request as strings: sender and recipient names and emails, a message, a
 * ccMe flag, the shared products and a country. The single constructor sets every field, and there
 * are no setters, so an instance is fixed once built.
 */
package com.fennovik.model.postModel;

public class WishlistPostData
{
    private String senderName;
    private String senderEmail;
    private String recipientName;
    private String recipientEmail;
    private String message;
    private String ccMe;
    private String sharedProducts;
    private String country;

    public WishlistPostData(final String senderName, final String senderEmail, final String recipientName,
                            final String recipientEmail, final String message, final String ccMe, final String sharedProducts,
                            final String country)
    {
        this.senderName = senderName;
        this.senderEmail = senderEmail;
        this.recipientName = recipientName;
        this.recipientEmail = recipientEmail;
        this.message = message;
        // ccMe and sharedProducts are plain strings, so their encoding is set by whoever builds
        // the object.
        this.ccMe = ccMe;
        this.sharedProducts = sharedProducts;
        this.country = country;
    }

    public String getSenderName() { return senderName; }

    public String getSenderEmail() { return senderEmail; }

    public String getRecipientName() { return recipientName; }

    public String getRecipientEmail() { return recipientEmail; }

    public String getMessage() { return message; }

    public String getCcMe() { return ccMe; }

    public String getSharedProducts() { return sharedProducts; }

    public String getCountry() { return country; }
}
