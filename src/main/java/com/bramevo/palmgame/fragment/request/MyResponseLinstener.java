/*
 * Declares an empty public class with no fields or methods.
 */
package com.bramevo.palmgame.fragment.request;



public class MyResponseLinstener {


}
