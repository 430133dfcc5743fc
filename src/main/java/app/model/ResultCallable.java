package app.model;

import java.util.concurrent.Callable;

import app.request.RequestParams;

/**
 * A {@link Callable} that delegates to a {@link ResultProducer}, calling
 * {@link ResultProducer#compute} with {@code null}.
 */
public final class ResultCallable implements Callable {

    /**
     * Create a callable with the given worker.
     *
     * @param worker the worker
     * @param request not used
     */
    public ResultCallable(ResultProducer worker, RequestParams request) {
        this.worker = worker;
    }

    /**
     * Compute the result of the operation.
     *
     * @return the worker's result
     */
    @Override
    public final Object call()  {
        // compute always receives null. The request given to the constructor is not kept.
        return worker.compute(null);
    }

    public final ResultProducer worker;
}
