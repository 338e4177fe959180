package app.article.meta;

/**
 * Has no fields or methods; only the type itself exists.
 */
public class Placeholder {
}
