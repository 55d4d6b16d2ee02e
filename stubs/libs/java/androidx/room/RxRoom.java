// Stand-in for room-rxjava2's RxRoom (the served room-rxjava2 2.0.0 lacks createSingle, which the generated DAO code
// calls): wraps a query in an RxJava Single.
package androidx.room;

import java.util.concurrent.Callable;

import io.reactivex.Single;

public final class RxRoom {
    private RxRoom() {
    }

    /** Runs the query on subscription; a null result ends in EmptyResultSetException instead of a value. */
    public static <T> Single<T> createSingle(Callable<T> callable) {
        return Single.fromCallable(() -> {
            T value = callable.call();
            if (value == null) throw new EmptyResultSetException("Query returned empty result set");
            return value;
        });
    }
}
