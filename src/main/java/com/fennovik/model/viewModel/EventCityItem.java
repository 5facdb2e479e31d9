/*
 * Read-only view of an event_city row: its id, and its cityName column exposed as name.
 */
package com.fennovik.model.viewModel;

import com.fennovik.util.data.query.annotation.sql.Column;
import com.fennovik.util.data.query.annotation.sql.Table;

/**
 * The model data for event city item
 */
@Table(name = "event_city")
public class EventCityItem
{
    @Column(name = "id", table = "event_city")
    private Integer id;

    @Column(name = "cityName", table = "event_city")
    private String name;

    public Integer getId() { return this.id; }

    public String getName() { return this.name; }
}
