/*
 * Field holder for login input; nothing here validates or encodes it.
 */
package com.melvevia.carschool.model;

/** What a login sends. */
public class LoginInfo {
	public String mobile;
	public String password;
	public String token;
	public String authCode;
}
