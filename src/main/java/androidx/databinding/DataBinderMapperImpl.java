package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name: it hands the app's data-binding layouts to
 * the app's own mapper, solvomex.DataBinderMapperImpl.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new solvomex.DataBinderMapperImpl());
    }
}
