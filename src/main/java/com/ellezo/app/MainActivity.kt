package com.ellezo.app

import activity.ArrayListConverter
import activity.ClickHandler
import activity.EdgeToEdgeApi28
import activity.EdgeToEdgeApi29
import activity.EdgeToEdgeApi30
import activity.EdgeToEdgeApi35
import activity.EdgeToEdgeBase
import activity.EncodePlan
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.a_2
import androidx.lifecycle.P_2
import callback.ValueCallback
import layout.ContentLayoutParams
import repository.ViewOwnerLookup

@StabilityInferred(parameters = 0)
class MainActivity : ClickHandler() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 边到边显示：状态栏透明，导航栏使用默认遮罩色
        val detectStatusBarDark: ValueCallback = a_2(6)
        val statusBarStyle = EncodePlan(0, 0, detectStatusBarDark)
        val detectNavigationBarDark: ValueCallback = a_2(6)
        val navigationBarStyle =
            EncodePlan(
                ArrayListConverter.lightScrim,
                ArrayListConverter.darkScrim,
                detectNavigationBarDark,
            )
        val decorView = window.decorView
        // Both dark flags come from the decor view's resources before setUp, which receives them
        // only as plain booleans.
        val statusBarIsDark =
            detectStatusBarDark.invoke(decorView.resources) as Boolean
        val navigationBarIsDark =
            detectNavigationBarDark.invoke(decorView.resources) as Boolean

        // The chosen implementation is cached in ArrayListConverter.impl, so the SDK check runs
        // once per process. Levels are tested from newest down, so the first match wins.
        val impl = ArrayListConverter.impl ?: when {
            Build.VERSION.SDK_INT >= 35 -> EdgeToEdgeApi35()
            Build.VERSION.SDK_INT >= 30 -> EdgeToEdgeApi30()
            Build.VERSION.SDK_INT >= 29 -> EdgeToEdgeApi29()
            Build.VERSION.SDK_INT >= 28 -> EdgeToEdgeApi28()
            else -> EdgeToEdgeBase()
        }.also {
            ArrayListConverter.impl = it
        }

        impl.setUp(
            statusBarStyle,
            navigationBarStyle,
            window,
            decorView,
            statusBarIsDark,
            navigationBarIsDark,
        )
        impl.adjustLayout(window)

        // 复用已有的 ComposeView，否则新建一个并设为内容视图
        val content: @Composable () -> Unit = {
            ElleZoRoot()
        }
        val existingComposeView = window.decorView
            .findViewById<ViewGroup>(android.R.id.content)
            .getChildAt(0) as? ComposeView
        // A ComposeView that is already present is reused with the new content, and the early
        // return skips creating a view and setting owner tags.
        if (existingComposeView != null) {
            existingComposeView.setParentCompositionContext(null)
            existingComposeView.setContent(content)
            return
        }
        val composeView = ComposeView(this)
        composeView.setParentCompositionContext(null)
        composeView.setContent(content)
        val contentDecorView = window.decorView
        // Each tag is set only when its lookup finds nothing, so an owner already attached to the
        // decor view is kept. All three are set before setContentView.
        if (P_2.d(contentDecorView) == null) {
            contentDecorView.setTag(2131099766, this)
        }
        if (P_2.e(contentDecorView) == null) {
            contentDecorView.setTag(2131099770, this)
        }
        if (ViewOwnerLookup.findOwner(contentDecorView) == null) {
            contentDecorView.setTag(2131099769, this)
        }
        setContentView(composeView, ContentLayoutParams.defaultParams)
    }
}
