// Stand-in for WorkManager's ListenableWorker, here only its Result.Success.
package androidx.work;

public abstract class ListenableWorker {
    private ListenableWorker() {
    }

    public abstract static class Result {
        private Result() {
        }

        // Stand-in for WorkManager's ListenableWorker.Result.Success.
        public static final class Success extends Result {
            public final Data outputData;

            public Success(Data outputData) {
                this.outputData = outputData;
            }
        }
    }
}
