// Stand-in for Easemob IM's HyphenateException (the IM SDK needs native code and its cloud).
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String description) {
        super(description);
    }
}
