package com.fennovik.model.viewModel;

import com.fennovik.util.data.query.annotation.sql.Column;
import com.fennovik.util.data.query.annotation.sql.Table;

/**
 * The model of city item for Business center city list
 */
@Table(name = "business_city")
public class BusinessCityItem
{
    @Column(name = "id", table = "business_city")
    private Integer id;

    /**
     * The field is name but the column is cityName; keep the annotation in step when renaming.
     */
    @Column(name = "cityName", table = "business_city")
    private String name;

    public Integer getId() { return this.id; }

    public String getName() { return this.name; }
}
