/*
 * Serializable wrapper around a list of SimulationUserInfo records.
 */
package com.tencent.news.ui.debug.model;

import java.io.Serializable;
import java.util.List;

public class SimulationUserList implements Serializable {
    public static final long serialVersionUID = 2571759862206415056L;
    public List<SimulationUserInfo> list;
}
