// Stand-in for Play Core's task: an already completed task holding its result.
package d.c.b.c.a.h;

import java.util.concurrent.Executor;

public class o<T> {

    private final T result;

    public o(T result) {
        this.result = result;
    }

    /** Runs the success listener with the result on the executor. */
    public void c(Executor executor, final OnSuccessListener<? super T> listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
    }
}
