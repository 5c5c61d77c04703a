package listener;

/**
 * Input listener of VerificationCodeEditText: every text change, and the code once all its digits are in.
 */
public interface OnVerificationCodeChangedListener {

    void onTextChanged(CharSequence s, int start, int before, int count);

    void onInputCompleted(CharSequence s);
}
