package dispatch;

import runtime.ExecutionContext;

/** Runs blocks of work somewhere; dispatchYield defaults to dispatch. */
public abstract class Dispatcher {
    public abstract void dispatch(ExecutionContext context, Runnable block);

    public void dispatchYield(ExecutionContext context, Runnable block) {
        dispatch(context, block);
    }
}
