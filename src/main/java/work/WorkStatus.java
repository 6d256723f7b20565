package work;

/**
 * WorkManager's WorkInfo.State constants under the compiled name StatusSwitchMaps reads them by
 * (a Java file can't take a Kotlin alias).
 */
public enum WorkStatus { ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED }
