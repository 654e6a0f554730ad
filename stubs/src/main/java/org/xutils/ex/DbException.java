/*
 * Stand-in for xUtils3's org.xutils.ex.DbException (not served by any registry): own code written
 * from its callers, which catch it as a checked exception of every database call.
 */
package org.xutils.ex;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
