/*
 * Integer type codes 0, 1 and 2 on an annotation type with default class retention.
 */
package app.article.meta;

public @interface ModeConstants2 {
    int TYPE_DEFAULT = 0;
    int TYPE_ONE = 1;
    int TYPE_TWO = 2;
}
