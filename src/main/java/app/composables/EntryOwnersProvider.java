package androidx.room;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.compose.NavBackStackEntryProviderKt;
import kotlin.jvm.functions.Function2;

/**
 * Not Room: navigation-compose's restart lambda of NavBackStackEntry.LocalOwnersProvider under the
 * name ui.pdf.PdfScreenLambda (kind 10) calls it by.
 */
public final class P_2 {
    private P_2() {}

    public static void a(NavBackStackEntry entry, SaveableStateHolder saveableStateHolder, Function2 content, Composer composer, int changed) {
        NavBackStackEntryProviderKt.LocalOwnersProvider(entry, saveableStateHolder, content, composer, changed);
    }
}
