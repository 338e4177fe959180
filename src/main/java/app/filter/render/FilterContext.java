package app.filter.render;

public abstract class FilterContext {
}
