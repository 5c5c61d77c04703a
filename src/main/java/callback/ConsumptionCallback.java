package callback;

/**
 * Told by ConsumptionDialog when the user closes it to go on (the dialog was built with hasCallback).
 */
public interface ConsumptionCallback {
    void onOpenContinue();
}
