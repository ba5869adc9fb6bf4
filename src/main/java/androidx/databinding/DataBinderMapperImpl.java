/*
 * A merged mapper whose only child is the app's own mapper, added when the constructor runs.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name; data binding's compiler would generate it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.brinevio.DataBinderMapperImpl());
    }
}
