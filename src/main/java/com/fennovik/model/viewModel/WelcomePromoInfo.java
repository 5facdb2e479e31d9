/*
 * Holds a welcome promotion's name, image, description and promo id as strings. All four are set
 * once in the constructor, with no setters and no table mapping.
 */
package com.fennovik.model.viewModel;

public class WelcomePromoInfo {

    private String name;
    private String image;
    private String desc;
    private String promo_id;

    public WelcomePromoInfo(String name, String image, String desc, String promo_id) {
        this.name = name;
        this.image = image;
        this.desc = desc;
        this.promo_id = promo_id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getDesc() {
        return desc;
    }

    public String getPromo_id() {
        return promo_id;
    }
}
