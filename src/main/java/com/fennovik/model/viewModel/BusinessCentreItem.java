/*
 * Holds one business_center row. DatabaseQuery.select lists every @Column field in the SELECT and
 * assigns values by position. The Integer fields are read with getInt, and a NULL column leaves
 * the field null.
 */
package com.fennovik.model.viewModel;

import com.fennovik.util.data.query.annotation.sql.Column;
import com.fennovik.util.data.query.annotation.sql.Table;

/**
 * A business_center row for the centre lists.
 */
@Table(name = "business_center")
public class BusinessCentreItem
{
    @Column(name = "id", table = "business_center")
    private Integer id;

    @Column(name = "name", table = "business_center")
    private String name;

    /**
     * This is an Integer rather than an int, so a row with no city keeps it null instead of 0.
     */
    @Column(name = "city_id", table = "business_center")
    private Integer cityId;

    @Column(name = "tel", table = "business_center")
    private String tel;

    public Integer getId() { return id; }

    public String getName() { return name; }

    public Integer getCityId() { return cityId; }

    public String getTel() { return tel; }
}
