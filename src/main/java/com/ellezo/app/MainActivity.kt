/*
 * Shows ElleZoRoot through Compose. If the content frame already holds a ComposeView, that view is
 * reused. Otherwise a new one is attached after making sure the decor view carries lifecycle,
 * ViewModel store and saved-state owners.
 */
package com.ellezo.app

import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 边到边显示：状态栏透明，导航栏使用默认遮罩色
        enableEdgeToEdge()

        // 复用已有的 ComposeView，否则新建一个并设为内容视图
        val content: @Composable () -> Unit = {
            ElleZoRoot()
        }
        // Only the first child of the content frame is checked. Any other view there leads to a
        // new ComposeView.
        val existingComposeView = window.decorView
            .findViewById<ViewGroup>(android.R.id.content)
            ?.getChildAt(0) as? ComposeView
        if (existingComposeView != null) {
            // A null parent context makes the view build its own composition from its window
            // instead of joining an outer one.
            existingComposeView.setParentCompositionContext(null)
            existingComposeView.setContent(content)
            return
        }
        val composeView = ComposeView(this)
        composeView.setParentCompositionContext(null)
        composeView.setContent(content)
        val contentDecorView = window.decorView
        // Compose finds these owners through the view tree when the view attaches. Each tag is set
        // only when no owner is found, so existing owners are kept.
        if (contentDecorView.findViewTreeLifecycleOwner() == null) {
            contentDecorView.setTag(R.id.view_tree_lifecycle_owner, this)
        }
        if (contentDecorView.findViewTreeViewModelStoreOwner() == null) {
            contentDecorView.setTag(R.id.view_tree_view_model_store_owner, this)
        }
        if (contentDecorView.findViewTreeSavedStateRegistryOwner() == null) {
            contentDecorView.setTag(R.id.view_tree_saved_state_registry_owner, this)
        }
        setContentView(
            composeView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT),
        )
    }
}
