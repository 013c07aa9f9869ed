/*
 * Holds a version record with public fields: a boxed id and state, which may be null when unset,
 * plus a name and content.
 */
package com.message.phone8.os11.model;

public class VersionApi {
    public Integer id;
    public String name;
    public String content;
    public Integer state;

    public VersionApi() {
    }

    public String getContent() {
        return content;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getState() {
        return state;
    }
}
