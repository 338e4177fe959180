package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name. The data binding compiler writes it for every app
 * to join the app's own mappers; this app has one, app.settings.DataBinderMapperImpl, which
 * builds the comment and content-detail bindings.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new app.settings.DataBinderMapperImpl());
    }
}
