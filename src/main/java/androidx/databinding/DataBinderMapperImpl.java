package androidx.databinding;

/** The class DataBindingUtil loads by name, as the data-binding compiler would generate it. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.renranex.passenger.DataBinderMapperImpl());
  }
}
