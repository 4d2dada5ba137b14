/*
 * Extends Customer with login and online flags and a product URL, and hands out one shared, lazily
 * created instance.
 */
package com.seldador.model;

public class LoginCustomer extends Customer {

	private String producturl;	
	private boolean online = false;
	private boolean isLogin = false;
	
	private static LoginCustomer instance = null;	
	
	/**
	 * The first call creates the instance and every later call returns that same object, so any
	 * state set through it is shared.
	 */
	public static LoginCustomer getInstance() {
		if (instance == null) 
			instance = new LoginCustomer();
		
		return instance;
	}

	public Boolean getLogin() {
		// Boxes the primitive flag, so this never returns null.
		return isLogin;
	}

	public String getProductUrl() {
		return producturl;
	}

	public boolean isOffline() {
		return !online;
	}

	public boolean isOnline() {
		return online;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
	
	public void setOnline(boolean online) {
		this.online = online;
	}
	
	public void setProductUrl(String url) {
		this.producturl = url;
	}

}
