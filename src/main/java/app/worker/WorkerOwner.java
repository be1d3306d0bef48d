package app.worker;

import app.future.ResultFuture;

/** Owns the future through which a worker hands on its result. */
public class WorkerOwner {
    public final ResultFuture future = new ResultFuture();
}
