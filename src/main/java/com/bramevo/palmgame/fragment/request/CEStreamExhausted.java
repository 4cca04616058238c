/*
 * Checked I/O exception type with no message, only the default constructor.
 */
package com.bramevo.palmgame.fragment.request;

import java.io.IOException;

public class CEStreamExhausted extends IOException {}
