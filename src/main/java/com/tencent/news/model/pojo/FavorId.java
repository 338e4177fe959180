/*
 * Identifies a stored item by id, with id_type and time strings. Equality and hash both use the
 * id, so FavorId can serve as a set or map key. toString serializes the whole object to JSON with
 * Gson.
 */
package com.tencent.news.model.pojo;

import com.google.gson.Gson;

import app.netutil.StringUtils;

import java.io.Serializable;

public class FavorId implements Serializable {

    public static final long serialVersionUID = -7939572285545478058L;

    public String id;
    public String id_type;
    public String time;

    public FavorId() {
    }

    public FavorId(String id) {
        this.id = id;
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof FavorId) {
            // Only the id takes part, so two records with different id_type or time are equal when
            // their ids match.
            return ((FavorId) o).getId().equals(this.id);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    public String getId() {
        return StringUtils.orEmpty(id);
    }

    public String getId_type() {
        return StringUtils.orEmpty(id_type);
    }

    public String getTime() {
        return StringUtils.orDefault(time);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
