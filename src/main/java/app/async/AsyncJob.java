/*
 * Runs a Job away from the calling thread and hands its return value to a ResultListener on the
 * main looper. execute() does nothing without a job; with an executor set, it submits the work
 * there, and otherwise it starts a new Thread. The result is stored in a field before
 * deliverResult posts the callback. The Builder has no executor setter, so jobs it builds start
 * their own thread unless setExecutor is called after build().
 */
package app.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

/**
 * A "builder" style runnable, supports running on an executor
 */
public class AsyncJob<JobResult> {

    /**
     * One static Handler on the main looper serves every instance, which is why onResult always
     * runs on the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    private JobResult result;
    private Thread thread;
    private ExecutorService executor;
    private Job job;
    private ResultListener listener;

    private void deliverResult() {
        // With no listener, the result is still stored but nothing is posted.
        if (this.listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(result);
                }
            });
        }
    }

    public ExecutorService getExecutor() {
        return this.executor;
    }

    public void setJob(Job job) {
        this.job = job;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void setExecutor(ExecutorService e) {
        this.executor = e;
    }

    public void execute() {
        if (this.job == null) {
            return;
        }

        Runnable cJob = new Runnable() {
            @Override
            public void run() {
                // If job.run throws, deliverResult is skipped. On the executor path, the exception
                // stays inside the discarded future; on the thread path, it reaches the thread's
                // uncaught-exception handler.
                result = (JobResult) job.run();
                deliverResult();
            }
        };

        if (getExecutor() != null) {
            FutureTask<?> future = (FutureTask<?>) getExecutor().submit(cJob);
        } else {
            thread = new Thread(cJob);
            thread.start();
        }
    }

    /**
     * Listener interface for executing in the ui thread when the result is available
     */
    public interface ResultListener<ActionResult> {
        void onResult(ActionResult result);
    }

    public interface Job<ActionResult> {
        ActionResult run();
    }

    public static class Builder<JobResult> {
        private Job<JobResult> job;
        private ResultListener listener;
        private ExecutorService executor;

        /**
         * The builder's executor is never assigned, so null is passed on.
         */
        public AsyncJob<JobResult> build() {
            AsyncJob<JobResult> task = new AsyncJob();
            task.setJob(this.job);
            task.setListener(this.listener);
            task.setExecutor(this.executor);

            return task;
        }

        public Builder<JobResult> setJob(Job<JobResult> job) {
            this.job = job;
            return this;
        }

        public Builder<JobResult> setListener(ResultListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
