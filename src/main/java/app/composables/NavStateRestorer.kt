/*
 * Builds a navigation controller from a saved bundle, or opens a task card's result, depending on
 * `kind`. For kind 0 it reads the bundle's navigator state, back stack, id pairs, saved back stack
 * states and deep-link flag into the controller's state object, then returns the controller. For
 * any other kind it returns Unit. A null bundle yields a controller with nothing restored.
 */
package app.composables

import android.content.Context
import android.os.Bundle
import app.util2.ConversionUtils
import app.ui.tasks.TaskCardModel

/**
 * [kind] 0 creates a navigation controller and restores it from the saved bundle;
 * any other kind opens the task of the given card.
 */
class NavStateRestorer(
    private val kind: Int,
    private val context: Context
) : Function1<Any?, Any?> {
    /**
     * Kind 0 returns the new controller, so callers get a value to keep. Every other kind runs its
     * side effect and returns Unit.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // A null bundle is allowed. The controller is still created, and every restore step
            // below is skipped.
            val bundle = p1 as Bundle?
            navigation.SavedNavController(context).also { navController ->
                bundle?.let { b ->
                    b.setClassLoader(navController.context.classLoader)
                    // Each field is written in place on the controller's own state object.
                    val controllerState = navController.state
                    // An absent key stores null rather than leaving a previous value, so the
                    // result depends only on this bundle.
                    controllerState.navigatorState = if (b.containsKey("android-support-nav:controller:navigatorState")) {
                        navigation.SavedStateReads.bundle("android-support-nav:controller:navigatorState", b)
                    } else {
                        null
                    }
                    controllerState.backStack = if (b.containsKey("android-support-nav:controller:backStack")) {
                        // The saved list of Bundles is turned into an array in its stored order.
                        navigation.SavedStateReads.parcelableList(b, "android-support-nav:controller:backStack", Bundle::class).toTypedArray()
                    } else {
                        null
                    }
                    // Cleared first so saved states from an earlier restore never outlive this one.
                    controllerState.backStackStates.clear()
                    // Both keys must be present; if either is missing, no id pairs are added.
                    // Entries are only added on top of whatever backStackIds already holds.
                    if (b.containsKey("android-support-nav:controller:backStackDestIds") &&
                        b.containsKey("android-support-nav:controller:backStackIds")
                    ) {
                        // If the key exists but holds no int array, the call falls back to
                        // SavedStateReads.missing with that key.
                        val destIds = b.getIntArray("android-support-nav:controller:backStackDestIds")
                            ?: navigation.SavedStateReads.missing("android-support-nav:controller:backStackDestIds")
                        val ids = navigation.SavedStateReads.stringArray("android-support-nav:controller:backStackIds", b)
                        // Both arrays are paired by index, so ids needs at least as many entries
                        // as destIds; an empty id is stored as null. Example: destIds [3, 5] with
                        // ids ["a", ""] gives backStackIds[3] = "a", backStackIds[5] = null.
                        destIds.forEachIndexed { index, destId ->
                            controllerState.backStackIds[destId] = if (ids[index] != "") ids[index] else null
                        }
                    }
                    if (b.containsKey("android-support-nav:controller:backStackStates")) {
                        // Each listed id has its own key with the id appended. For example, id "x"
                        // is read from "android-support-nav:controller:backStackStates:x". An id
                        // whose key is absent is skipped.
                        for (id in navigation.SavedStateReads.stringArray("android-support-nav:controller:backStackStates", b)) {
                            if (b.containsKey("android-support-nav:controller:backStackStates:$id")) {
                                val states = navigation.SavedStateReads.parcelableList(
                                    b,
                                    "android-support-nav:controller:backStackStates:$id",
                                    Bundle::class
                                )
                                // Each deque keeps the saved list's order, so the first stored
                                // Bundle becomes the first entry. Sizing it to the list avoids
                                // growth while filling.
                                val deque = ArrayDeque<navigation.SavedBackStackEntry>(states.size)
                                for (inner in states) {
                                    deque.addLast(navigation.SavedBackStackEntry(inner))
                                }
                                controllerState.backStackStates[id] = deque
                            }
                        }
                    }
                }
                if (bundle != null) {
                    // The key is read twice with opposite defaults to tell a stored false from an
                    // absent key. If the key is absent, the reads give false and true, so handled
                    // is null. A stored false gives false and false, so handled is false. A stored
                    // true gives true.
                    val deepLinkHandled = bundle.getBoolean("android-support-nav:controller:deepLinkHandled", false)
                    val handled: Boolean? =
                        if (!deepLinkHandled && bundle.getBoolean("android-support-nav:controller:deepLinkHandled", true)) {
                            null
                        } else {
                            deepLinkHandled
                        }
                    // An absent key ends as false here, just like a stored false.
                    navController.deepLinkHandled = handled ?: false
                }
            }
        }
        else -> {
            val card = p1 as TaskCardModel
            // Opens the result for the card's task through ConversionUtils, using the captured
            // context.
            ConversionUtils.openResult(context, card.task)
            Unit
        }
    }
}
