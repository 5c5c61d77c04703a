/*
 * Runs on the view's thread after a successful delete, dropping the owner's entity from the
 * adapter's items and redrawing the whole list.
 */
package app.shorthand;

public class RemoveItemTask implements Runnable {
    private final DeleteCallback owner;

    public RemoveItemTask(DeleteCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.adapter.getItems().remove(owner.entity);
        owner.adapter.notifyDataSetChanged();
    }
}
