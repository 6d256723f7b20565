package app.convert;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ellezo.app.domain.model.ConversionTask;
import com.ellezo.app.domain.model.FileFormat;

/**
 * Core conversion contract. Each implementation handles specific
 * source/target format pairs.
 */
public interface Converter {

    /** Return true if this converter can handle the given source → target. */
    boolean supports(@NonNull FileFormat source, @NonNull FileFormat target);

    /** Execute the conversion. */
    @Nullable
    Object convert(@NonNull ConversionTask task, @NonNull kotlin.coroutines.Continuation<Object> continuation);
}
