package com.ellezo.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private fun text(id: Int) = compose.activity.getString(id)

    @Test
    fun homeShowsItsToolsAndEachTabOpensItsScreen() {
        compose.onNodeWithText(text(R.string.home_title)).assertIsDisplayed()
        compose.onNodeWithText(text(R.string.tool_convert_title)).assertIsDisplayed()
        compose.onNodeWithText(text(R.string.batch_configure_title)).assertIsDisplayed()

        compose.onNodeWithText(text(R.string.tasks)).performClick()
        compose.onNodeWithText(text(R.string.tasks_empty_message)).assertIsDisplayed()

        compose.onNodeWithText(text(R.string.history)).performClick()
        compose.onNodeWithText(text(R.string.no_history)).assertIsDisplayed()

        compose.onNodeWithText(text(R.string.settings)).performClick()
        compose.onNodeWithText(text(R.string.settings_image_quality)).assertIsDisplayed()

        compose.onNodeWithText(text(R.string.home)).performClick()
        compose.onNodeWithText(text(R.string.home_title)).assertIsDisplayed()
    }
}
