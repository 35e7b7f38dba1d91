/*
 * Declares no members, so implementing it only marks a class with this type.
 */
package com.rennevan.visit.rsa;

public interface RSAKey
{

}
