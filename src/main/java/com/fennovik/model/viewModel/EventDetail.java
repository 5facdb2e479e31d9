/*
 * Holds one events row: id, name, date, venue, description, image, url and city id. The empty
 * constructor leaves every field null. The six-argument one sets all but url and cityId, which
 * stay null.
 */
package com.fennovik.model.viewModel;

import com.fennovik.util.data.query.annotation.sql.Column;
import com.fennovik.util.data.query.annotation.sql.Table;

/**
 * The model data class for event center
 */
@Table(name = "events")
public class EventDetail
{
    @Column(name = "id", table = "events")
    private Integer id;

    @Column(name = "name", table = "events")
    private String name;

    @Column(name = "date", table = "events")
    private String date;

    @Column(name = "venue", table = "events")
    private String venue;

    @Column(name = "description", table = "events")
    private String description;

    @Column(name = "image", table = "events")
    private String image;

    @Column(name = "url", table = "events")
    private String url;

    @Column(name = "city_id", table = "events")
    private Integer cityId;

    /**
     * The title argument is stored in name, which getName returns.
     */
    public EventDetail(final int id, final String title, final String date, final String venue,
                       final String description, final String image)
    {
        this.id = id;
        this.name = title;
        this.date = date;
        this.venue = venue;
        this.description = description;
        this.image = image;
    }

    public EventDetail() { }

    public Integer getId() { return id; }

    public String getName() { return name; }

    public String getDate() { return date; }

    public String getVenue() { return venue; }

    /**
     * A null description comes back as an empty string, so callers can display it without a null
     * check.
     */
    public String getDescription() { return description != null ? description : ""; }

    /**
     * Returns the image column.
     */
    public String getImageUrl() { return image; }

    public String getUrl() { return url; }

    public Integer getCityId() { return cityId; }
}
