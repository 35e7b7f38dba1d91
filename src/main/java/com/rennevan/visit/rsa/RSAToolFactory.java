/*
 * Returns a new stateless RSATool on each call.
 */
package com.rennevan.visit.rsa;

/**
 * RSA工具工厂
 */
public class RSAToolFactory {

	public static RSATool getRSATool() {
		return new RSATool();
	}
}
