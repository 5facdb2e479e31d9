/*
 * Wraps one topic name, and toString returns that name as is, even when it is null.
 */
package com.fennovik.model.viewModel;

public class TopicItem{

    private String name;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name ;
    }

    public TopicItem(String name) {
        this.name = name;
    }
}
