package app.pending;

import app.future.ResultFuture;

/** The future of a pending remote call. */
public class PendingResult extends ResultFuture {
}
