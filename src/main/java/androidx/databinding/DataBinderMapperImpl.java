package androidx.databinding;

/**
 * The app's root mapper, which DataBindingUtil creates by this name: it starts from the app
 * module's mapper, whose dependencies bring in the base, player, security and swipeback mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.pelletro.tob.DataBinderMapperImpl());
  }
}
