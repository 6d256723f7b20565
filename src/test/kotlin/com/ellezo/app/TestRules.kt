package com.ellezo.app

import androidx.lifecycle.ViewModelProvider
import org.junit.rules.ExternalResource
import org.junit.rules.TestRule

/**
 * ViewModelProvider.AndroidViewModelFactory keeps the first Application it is given in a static
 * field, and Robolectric makes a new Application for each test of the JVM: emptied before the
 * activity starts, the factory gives the view models this test's Application (its database and
 * WorkManager) rather than an earlier test's. Outer to the activity's rule.
 */
fun freshViewModelFactory(): TestRule = object : ExternalResource() {
    override fun before() {
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }
            .set(null, null)
    }
}
