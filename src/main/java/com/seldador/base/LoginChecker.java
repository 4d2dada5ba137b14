/*
 * Static shortcuts that read and write the login flag on the shared LoginCustomer singleton, so
 * every caller sees one flag.
 */
package com.seldador.base;

import com.seldador.model.LoginCustomer;

/**
 * The logged-in flag, held by the LoginCustomer session.
 */
public final class LoginChecker {

	public static boolean isLoggedIn() {
		return LoginCustomer.getInstance().getLogin();
	}

	public static void setLoggedIn(boolean loggedIn) {
		LoginCustomer.getInstance().setLogin(loggedIn);
	}
}
