/*
 * Checked I/O exception type that carries a caller-supplied detail message.
 */
package com.bramevo.palmgame.fragment.request;

import java.io.IOException;

public class CEFormatException extends IOException {

    public CEFormatException(String s) {
        super(s);
    }

}
