// Stand-in for room-rxjava2's EmptyResultSetException (the served room-rxjava2 2.0.0 lacks RxRoom.createSingle,
// which the generated DAO code calls): a single-row query found no row.
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
