package unnamed;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs every task inline on the calling thread, so a delayed direct task blocks its caller for the
 * whole delay.
 */
public final class ImmediateScheduler extends Scheduler{
   private static final ImmediateScheduler INSTANCE=new ImmediateScheduler();


   /**
    * Returns singleton instance.
    */

   public static ImmediateScheduler getInstance(){
      return INSTANCE;
   }

   /* used to prevent instantiation other than singleton */
   ImmediateScheduler(){
   }

   @Override
   public AdListener scheduleDirect(Runnable run,long delay,TimeUnit unit){
      try{
         // since we are executing immediate inline we will block thread to emulate execution
         unit.sleep(delay);
         run= ErrorHandler.onSchedule(run);
         run.run();
      }
      catch(InterruptedException e){
         // Restores the interrupt flag for callers; an interrupted sleep means the task never
         // runs.
         Thread.currentThread().interrupt();
         ErrorHandler.handleError(e);
      }
      // The task has already run or been dropped by this point, so there is nothing left to
      // cancel.
      return EmptyDisposable.INSTANCE;
   }

   @Override
   public AdListener scheduleDirect(Runnable run){
      run= ErrorHandler.onSchedule(run);
      run.run();
      return EmptyDisposable.INSTANCE;
   }

   /**
    * An {@link unnamed.Scheduler.Worker} that schedules sleeping when submitting an action.
    */
   @Override
   public Worker createWorker(){
      return new TrampolineWorker();
   }

   static final class SleepingRunnable implements Runnable{
      private final Runnable delegate;
      private final TrampolineWorker worker;
      private final long execTime;

      SleepingRunnable(Runnable delegate,TrampolineWorker worker,long execTime){
         this.delegate=delegate;
         this.worker=worker;
         this.execTime=execTime;
      }

      @Override
      public void run(){
         if(worker.disposed){
            return;
         }

         // check timer first
         long timeSinceStarted=worker.now(TimeUnit.MILLISECONDS);
         // execTime is an absolute worker time in milliseconds. For example, execTime 1500 at now
         // 1200 sleeps 300 ms; a time already passed runs at once.
         if(execTime>timeSinceStarted){
            // sleep to satisfy schedule
            try{
               Thread.sleep(execTime-timeSinceStarted);
            }
            catch(InterruptedException e){
               // strict scheduling requires re-interrupting on failure (we can't swallow it)
               Thread.currentThread().interrupt();
               ErrorHandler.handleError(e);
               return;
            }
         }

         // check if cancelled while sleeping
         if(worker.disposed){
            return;
         }

         // run block of code
         delegate.run();
      }
   }

   static final class TimedRunnable implements Comparable<TimedRunnable>{
      final Runnable runnable;
      final long execTime;
      final int counter;

      volatile boolean disposed;

      TimedRunnable(Runnable runnable,Long execTime,int counter){
         this.runnable=runnable;
         this.execTime=execTime;
         this.counter=counter;
      }

      @Override
      public int compareTo(TimedRunnable that){
         // Earlier execTime runs first; equal times fall back to submission order.
         int result=ComparisonUtils.compareLong(execTime,that.execTime);
         if(result==0){
            // If timed runnable are scheduled at the same time, we compare them by their order of adding.
            // This way we always use stable-sort.
            return ComparisonUtils.compareInt(counter,that.counter);
         }
         return result;
      }
   }

   static final class TrampolineWorker extends Worker implements AdListener{
      volatile boolean disposed;

      // queue of actions to execute
      final PriorityBlockingQueue<TimedRunnable> queue=new PriorityBlockingQueue<TimedRunnable>();

      // Number of items in wip
      private final AtomicInteger wip=new AtomicInteger();

      // Assign a counter to every action to keep them ordered.
      final AtomicInteger counter=new AtomicInteger();

      @Override
      public AdListener schedule(Runnable run,long delay,TimeUnit unit){
         // Hack to determine the time to sleep.
         // We compute the target execution time, then the SleepingRunnable will recompute the current time.
         // Because the time has passed between these two calls, the underlying scheduler will wait
         // the time which is left since the creation of SleepingRunnable.
         long execTime=now(TimeUnit.MILLISECONDS)+unit.toMillis(delay);

         // The sleep happens on the draining thread, so later queued tasks wait behind a delayed
         // one.
         return enqueue(new SleepingRunnable(run,this,execTime),execTime);
      }

      @Override
      public AdListener schedule(Runnable action){
         return enqueue(action,now(TimeUnit.MILLISECONDS));
      }

      AdListener enqueue(Runnable action,long execTime){
         if(disposed){
            return EmptyDisposable.INSTANCE;
         }
         // Each enqueue takes a new counter value, which gives equal-time tasks a stable order.
         final TimedRunnable timedAction=new TimedRunnable(action,execTime,counter.incrementAndGet());
         queue.add(timedAction);

         // Only the thread that raises wip from zero drains the queue. Tasks scheduled from inside
         // a running task are queued and run after it, not nested.
         if(wip.getAndIncrement()==0){
            int missed=1;

            // this thread will become the drain task thread
            for(;;){

               // Disposal seen during a drain discards every pending task.
               if(disposed){
                  queue.clear();
                  return EmptyDisposable.INSTANCE;
               }

               final TimedRunnable polled=queue.poll();
               if(polled==null){// there were canceled pending items so keep looping
                  // missed counts the enqueues this loop has accounted for. It exits only when no
                  // enqueue arrived since the last check; otherwise it polls again.
                  missed=wip.addAndGet(-missed);
                  if(missed==0){
                     // we are done emptying the queue
                     return EmptyDisposable.INSTANCE;
                  }
               }
               else if(!polled.disposed){
                  polled.runnable.run();
               }
            }
         }
         // this is an appending worker so let the submitting thread return
         return Disposables.fromRunnable(new QueueRemover(timedAction));
      }

      @Override
      public void dispose(){
         // Only sets the flag: a running task finishes, and queued ones are cleared or skipped by
         // the drain.
         disposed=true;
      }

      /**
       * Marks the task disposed before removing it, so the drain skips it even if the drain polled
       * it first.
       */
      final class QueueRemover implements Runnable{
         final TimedRunnable timed;

         QueueRemover(TimedRunnable timed){
            this.timed=timed;
         }

         @Override
         public void run(){
            // We don't have to guarantee the strictly correct multi-threaded queue behavior.
            // If two Runnables will be canceled in-parallel, we still can call Queue.remove() sequentially
            // In this case one of the Runnable will be removed,another one will be flagged as canceled
            timed.disposed=true;
            queue.remove(timed);
         }
      }

   }
}
