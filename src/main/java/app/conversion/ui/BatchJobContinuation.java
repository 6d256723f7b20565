/*
 * A three-argument suspend lambda that pairs a BatchJob with a task list. invoke builds a fresh
 * instance bound to the given continuation and stores both values in its fields. It then runs
 * invokeSuspend, which returns them as a kotlin.Pair without suspending.
 */
package app.conversion.ui;

import com.ellezo.app.domain.model.BatchJob;

import java.util.List;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class BatchJobContinuation extends SuspendLambda implements Function3<Object, Object, Object, Object> {
  public BatchJob job;

  public List tasks;

  public BatchJobContinuation(int arity, kotlin.coroutines.Continuation<Object> completion) {
    super(arity, completion);
  }

  @Override
  public final Object invoke(Object jobArg, Object tasksArg, Object completion) {
    BatchJob job_0 = (BatchJob) jobArg;
    List tasks_0 = (List) tasksArg;
    // A new instance per call means separate invocations never share the job and tasks fields.
    // Arity 3 matches the job, tasks and continuation arguments.
    BatchJobContinuation batchJobContinuation = new BatchJobContinuation(3, (kotlin.coroutines.Continuation<Object>) completion);
    batchJobContinuation.job = job_0;
    batchJobContinuation.tasks = tasks_0;
    return batchJobContinuation.invokeSuspend(kotlin.Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object result_0) {
    BatchJob job_0 = job;
    List tasks_0 = tasks;
    Object coroutineState = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
    // A failed result passed in is rethrown here before the pair is built.
    kotlin.ResultKt.throwOnFailure(result_0);
    return new kotlin.Pair(job_0, tasks_0);
  }
}
