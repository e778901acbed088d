/*
 * Ignores any task the executor rejects, so the task is dropped without a
 * RejectedExecutionException reaching the caller.
 */
package com.talletra.http;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

final class SilentRejectionHandler
  implements RejectedExecutionHandler
{
  SilentRejectionHandler() {}
  
  @Override
  public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {}
}
