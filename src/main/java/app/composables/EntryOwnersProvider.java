package app.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.compose.NavBackStackEntryProviderKt;
import kotlin.jvm.functions.Function2;

/**
 * navigation-compose's NavBackStackEntry.LocalOwnersProvider with an explicit composer, as the
 * restart lambda of ui.pdf.PdfScreenLambda (kind 10) calls it.
 */
public final class EntryOwnersProvider {
    private EntryOwnersProvider() {}

    public static void provide(NavBackStackEntry entry, SaveableStateHolder saveableStateHolder, Function2 content, Composer composer, int changed) {
        NavBackStackEntryProviderKt.LocalOwnersProvider(entry, saveableStateHolder, content, composer, changed);
    }
}
