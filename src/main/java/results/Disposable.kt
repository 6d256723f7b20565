package results

/** What a LifecycleStartEffect's start block hands back, under its compiled name: [dispose] runs its stop-or-dispose part. */
fun interface Disposable {
    fun dispose()
}
