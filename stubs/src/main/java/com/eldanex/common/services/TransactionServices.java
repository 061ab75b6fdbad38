/* Stand-in for the asset server's client API (the real server cannot be had): in-memory, called members only. */
package com.eldanex.common.services;

import javax.transaction.Status;
import javax.transaction.UserTransaction;

import com.eldanex.common.exception.BaseTeamsException;

/**
 * Transactions of the server. The stand-in's stores are changed at once, so a transaction only
 * keeps its status; a rollback does not undo what was done.
 */
public class TransactionServices {
    public static UserTransaction getTransaction() throws BaseTeamsException {
        return new UserTransaction() {
            private int status = Status.STATUS_NO_TRANSACTION;

            public void begin() {
                status = Status.STATUS_ACTIVE;
            }

            // Unlike a JTA UserTransaction, commit here never throws, even without begin or after
            // setRollbackOnly.
            public void commit() {
                status = Status.STATUS_COMMITTED;
            }

            public void rollback() {
                status = Status.STATUS_ROLLEDBACK;
            }

            public void setRollbackOnly() {
                status = Status.STATUS_MARKED_ROLLBACK;
            }

            public int getStatus() {
                return status;
            }

            public void setTransactionTimeout(int seconds) {
            }
        };
    }
}
