/*
 * Adds nothing to LoginCustomer; calling getInstance through this class still returns a
 * LoginCustomer.
 */
package com.seldador.model;

public class LoginCustomer2 extends LoginCustomer {

}
