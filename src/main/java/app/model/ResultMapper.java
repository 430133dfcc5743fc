package app.model;

import app.mapping.Mapper;
import app.mapping.MappedResult;
import app.source.ResultSource;

/**
 * A {@link Mapper} that ignores its input and returns the result of the
 * given {@link ResultSource}.
 */
public final class ResultMapper implements Mapper {

    /**
     * Create a mapper with the given source.
     *
     * @param source the provided source
     */
    public ResultMapper(ResultSource source) {
        this.source = source;
    }

    /**
     * The argument is never read. Every call goes to source.getResult(), so nothing is cached
     * here.
     */
    @Override
    public final MappedResult map(Object o)  {
        return source.getResult();
    }

    public final ResultSource source;
}
