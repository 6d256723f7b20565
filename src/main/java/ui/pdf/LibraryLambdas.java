package ui.pdf;

import android.view.View;
import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider;
import androidx.compose.foundation.text.selection.AndroidSelectionHandles_androidKt;
import androidx.compose.foundation.text.selection.OffsetProvider;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.ExposedDropdownMenu_androidKt;
import androidx.compose.material3.IconButtonColors;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.SegmentedButtonKt;
import androidx.compose.material3.TimePickerDialogKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.retain.RetainedValuesStoreRegistry;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.unit.Density;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function5;

/**
 * The library calls PdfScreenLambda makes through the libraries' file classes (CanvasKt,
 * IconButtonKt, ComposerKt, ...), which Kotlin does not see: the Kotlin names stand for this class
 * (type aliases in the libraries' packages). The restart members stand for the restart lambdas of
 * library composables: each calls that composable again with the caller's composer and its own
 * change flags forced, as the library's lambda does; the composables the library keeps private are
 * reached through reflection. The others hand the call on as it is.
 */
public final class LibraryLambdas {
    private LibraryLambdas() {}

    private static int forced(int changedFlags) {
        return RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
    }

    /** Calls the library's own [name] of [owner], private or synthetic, and hands back what it throws. */
    public static Object callHidden(Class<?> owner, String name, Class<?>[] types, Object... args) {
        try {
            Method method = owner.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Canvas(modifier, contentDescription, onDraw). */
    public static Object restartCanvas(Modifier modifier, String contentDescription, Function1 onDraw, int changedFlags, Composer composer, int changed) {
        CanvasKt.Canvas(modifier, contentDescription, onDraw, composer, forced(changedFlags));
        return Unit.INSTANCE;
    }

    /** The default text context menu's dropdown for an open session. */
    public static Object restartOpenContextMenu(TextContextMenuSession session, TextContextMenuDataProvider provider, Function0 onDismiss, int changedFlags, Composer composer, int changed) {
        callHidden(DefaultTextContextMenuDropdownProvider_androidKt.class, "access$OpenContextMenu",
                new Class<?>[] {TextContextMenuSession.class, TextContextMenuDataProvider.class, Function0.class, Composer.class, int.class},
                session, provider, onDismiss, composer, forced(changedFlags));
        return Unit.INSTANCE;
    }

    /** ProvideBasicTextContextMenu(providableCompositionLocal, contextMenu, content). */
    public static Object restartProvideBasicTextContextMenu(ProvidableCompositionLocal local, Function5 contextMenu, Function2 content, int changedFlags, Composer composer, int changed) {
        BasicTextContextMenuProviderKt.ProvideBasicTextContextMenu(local, contextMenu, content, composer, forced(changedFlags));
        return Unit.INSTANCE;
    }

    /** HandlePopup(positionProvider, handleReferencePoint, content) of a selection handle. */
    public static Object restartHandlePopup(OffsetProvider positionProvider, Alignment handleReferencePoint, Function2 content, int changedFlags, Composer composer, int changed) {
        AndroidSelectionHandles_androidKt.HandlePopup(positionProvider, handleReferencePoint, content, composer, forced(changedFlags));
        return Unit.INSTANCE;
    }

    /** The exposed dropdown menu's soft keyboard listener. */
    public static Object restartSoftKeyboardListener(View view, Density density, Function0 onKeyboardVisibilityChange, int changedFlags, Composer composer, int changed) {
        callHidden(ExposedDropdownMenu_androidKt.class, "SoftKeyboardListener",
                new Class<?>[] {View.class, Density.class, Function0.class, Composer.class, int.class},
                view, density, onKeyboardVisibilityChange, composer, forced(changedFlags));
        return Unit.INSTANCE;
    }

    /** A segmented button's content (icon, label, padding). */
    public static Object restartSegmentedButtonContent(Function2 icon, Function2 content, PaddingValues contentPadding, int changedFlags, Composer composer, int changed) {
        callHidden(SegmentedButtonKt.class, "access$SegmentedButtonContent",
                new Class<?>[] {Function2.class, Function2.class, PaddingValues.class, Composer.class, int.class},
                icon, content, contentPadding, composer, forced(changedFlags));
        return Unit.INSTANCE;
    }

    /** TimePickerCustomLayout(title, actions, content) of the time picker dialog. */
    public static Object restartTimePickerCustomLayout(Function2 title, Function2 actions, Function3 content, int changedFlags, Composer composer, int changed) {
        TimePickerDialogKt.TimePickerCustomLayout(title, actions, content, composer, forced(changedFlags));
        return Unit.INSTANCE;
    }

    /** A composable lambda of two parameters, run again. */
    public static Object restartLambda(ComposableLambdaImpl lambda, Object p1, Object p2, int changedFlags, Composer composer, int changed) {
        return lambda.invoke(p1, p2, composer, RecomposeScopeImplKt.updateChangedFlags(changedFlags) | 1);
    }

    /** The registry's LocalRetainedValuesStoreProvider(key, content). */
    public static Object restartLocalRetainedValuesStoreProvider(RetainedValuesStoreRegistry registry, Object key, Function2 content, int changedFlags, Composer composer, int changed) {
        registry.LocalRetainedValuesStoreProvider(key, content, composer, forced(changedFlags));
        return Unit.INSTANCE;
    }

    public static Object IconButton(Function0 onClick, Modifier modifier, boolean enabled, IconButtonColors colors,
            MutableInteractionSource interactionSource, Shape shape, Function2 content, Composer composer, int changed, int defaults) {
        IconButtonKt.IconButton(onClick, modifier, enabled, colors, interactionSource, shape, content, composer, changed, defaults);
        return Unit.INSTANCE;
    }

    public static boolean isTraceInProgress() {
        return ComposerKt.isTraceInProgress();
    }

    public static void traceEventStart(int key, int dirty1, int dirty2, String info) {
        ComposerKt.traceEventStart(key, dirty1, dirty2, info);
    }

    public static void traceEventEnd() {
        ComposerKt.traceEventEnd();
    }

    public static int updateChangedFlags(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }

    public static Modifier materializeModifier(Composer composer, Modifier modifier) {
        return ComposedModifierKt.materializeModifier(composer, modifier);
    }
}
