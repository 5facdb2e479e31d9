/*
 * Read-only view of a business_center row with its coordinates. It also keeps a target point, set
 * by setTarget, from which distance measures how far this centre is.
 */
package com.fennovik.model.viewModel;

import com.fennovik.util.data.query.annotation.sql.Column;
import com.fennovik.util.data.query.annotation.sql.Table;

/**
 * The model for nearby centre locations
 */
@Table(name = "business_center")
public class BusinessCentreNearbyItem
{
    @Column(name = "id", table = "business_center")
    private Integer id;

    @Column(name = "name", table = "business_center")
    private String name;

    @Column(name = "address", table = "business_center")
    private String address;

    @Column(name = "longitude", table = "business_center")
    private Float longitude;

    @Column(name = "latitude", table = "business_center")
    private Float latitude;

    // the target latitude and longitude that we are calculating
    // the distance of this location from
    private float targetLat = 0;
    /**
     * Both target coordinates start at 0, so calling distance without setTarget measures from (0,
     * 0).
     */
    private float targetLng = 0;

    public void setTarget(final float lat, final float lng)
    {
        this.targetLat = lat;
        this.targetLng = lng;
    }

    public Double distance()
    {
        // Computes the straight-line distance in the units of the stored coordinates. For example,
        // target (3, 4) and centre (0, 0) give sqrt(9 + 16) = 5.0. latitude and longitude are
        // unboxed here, so both must be non-null.
        final float x = this.targetLat - this.latitude;
        final float y = this.targetLng - this.longitude;
        return Math.sqrt(x * x + y * y);
    }

    public String getName() { return name; }

    public String getAddress() { return address; }

    public Integer getId() { return id; }

    public Float getLongitude() { return longitude; }

    public Float getLatitude() { return latitude; }
}
