/*
 * Screen state that holds only the batch draft being configured.
 */
package app.conversion.ui

data class Configuring(val draft: BatchDraft) : ScreenState
