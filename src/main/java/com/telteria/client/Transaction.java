package com.telteria.client;

import com.telteria.client.snapshot.Node;

public class Transaction {

  public interface Handler {

    /***
     * Called with the current data at this location.
     *
     * @param  data       MutableData that can be modified.
     * @return transactionResult
     */
    public Result doTransaction(MutableData data);

    /**
     * Called once the transaction has completed.
     *
     * @param error A SyncError or null, if no error occurred
     * @param committed True if the transaction was committed, otherwise false
     * @param dataSnapshot The most recent transaction value
     */
    public void onComplete(SyncError error, boolean committed, DataSnapshot dataSnapshot);
  }

  /**
   * An aborted result carries no node, so getNode() returns null.
   */
  public static Result abort() {
    return new Result(false, null);
  }

  public static Result success(MutableData data) {
    // This takes the node held by data at the time of the call; later changes to data are not part
    // of this Result.
    return new Result(true, data.getNode());
  }

  public static class Result {
    private boolean success;
    private Node data;

    /**
     * Results are created only through abort() and success().
     */
    private Result(boolean success, Node transactionResultData) {
      this.success = success;
      this.data = transactionResultData;
    }

    public Node getNode() {
      return this.data;
    }

    public boolean isSuccess() {
      return this.success;
    }
  }
}
