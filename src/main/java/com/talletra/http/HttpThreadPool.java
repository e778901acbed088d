/*
 * A thread pool that drops tasks it cannot accept instead of throwing. Idle threads above the core
 * size end after two seconds.
 */
package com.talletra.http;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class HttpThreadPool
  extends ThreadPoolExecutor
{
  private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
  
  private HttpThreadPool()
  {
    super(2, 10, 2L, keepAliveUnit, new LinkedBlockingQueue(), new SilentRejectionHandler());
  }
  
  public HttpThreadPool(int type, int maxQueueSize)
  {
    // The queue is unbounded, so new tasks wait in the queue rather than starting threads beyond
    // the core size.
    super(1, 2, 2L, keepAliveUnit, new LinkedBlockingQueue(), new SilentRejectionHandler());
  }
  
  @Override
  protected final void finalize()
  {
    super.finalize();
  }
}
