package app.settings;

import e.m.e_2;

/**
 * @des 空类
 */
@e_2
public class DataBindingMarker {
}
