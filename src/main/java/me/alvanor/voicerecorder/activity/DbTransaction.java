/*
 * A single shared transaction block that hands the record DAO from the app database to a
 * transaction and then finishes it.
 */
package me.alvanor.voicerecorder.activity;

import me.alvanor.voicerecorder.db.AppDatabase;

import unnamed.Preconditions;
import unnamed.Transaction;
import unnamed.TransactionBlock;

final class DbTransaction<T> implements TransactionBlock {
    public static final DbTransaction INSTANCE = new DbTransaction<>();

    DbTransaction() {
    }

    @Override
    public final void run(Transaction transaction) {
        Preconditions.checkNotNullParameter(transaction, "e");
        transaction.execute(AppDatabase.getInstance().getRecordDao());
        // Called only after execute returns, so the DAO work comes first.
        transaction.finish();
    }
}
