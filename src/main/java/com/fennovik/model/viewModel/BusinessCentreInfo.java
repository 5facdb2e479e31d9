/*
 * Read-only view of one business_center row: city id, name, contact details, a three-part address
 * and coordinates. Each field maps to a column through @Column, and each getter returns it without
 * conversion.
 */
package com.fennovik.model.viewModel;

import com.fennovik.util.data.query.annotation.sql.Column;
import com.fennovik.util.data.query.annotation.sql.Table;

@Table(name = "business_center")
public class BusinessCentreInfo
{
    /**
     * Fields use boxed types, so any getter may return null. Unboxing cityId, longitude or
     * latitude therefore needs a null check.
     */
    @Column(name = "city_id", table = "business_center")
    private Integer cityId;

    @Column(name = "name", table = "business_center")
    private String name;

    @Column(name = "fax", table = "business_center")
    private String fax;

    @Column(name = "address", table = "business_center")
    private String address;

    /**
     * The address is split over address, address2 and address3; joining them for display is left
     * to the caller.
     */
    @Column(name = "address2", table = "business_center")
    private String address2;

    @Column(name = "address3", table = "business_center")
    private String address3;

    @Column(name = "tel", table = "business_center")
    private String tel;

    @Column(name = "email", table = "business_center")
    private String email;

    @Column(name = "longitude", table = "business_center")
    private Float longitude;

    @Column(name = "latitude", table = "business_center")
    private Float latitude;

    public Integer getCityId() { return cityId; }

    public String getName() { return name; }

    public String getFax() { return fax; }

    public String getAddress() { return address; }

    public String getAddress2() { return address2; }

    public String getAddress3() { return address3; }

    public String getTel() { return tel; }

    public String getEmail() { return email; }

    public Float getLongitude() { return longitude; }

    public Float getLatitude() { return latitude; }
}
